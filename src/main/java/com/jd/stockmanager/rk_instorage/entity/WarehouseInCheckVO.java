/*
 * Holds one stock-in check record as a Parcelable; the parcel constructor and writeToParcel move
 * the same eight fields in the same order.
 */
package com.jd.stockmanager.rk_instorage.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class WarehouseInCheckVO implements Parcelable {

    public long checkId;
    public String produceDate;
    public String expireDate;
    /**
     * factInQty and brokenQty default to -1, not 0, and keep that value through a parcel round
     * trip when left unset.
     */
    public long factInQty = -1;
    public int brokenQty = -1;
    /**
     * exceptionType is an int here but a String in SkuOperateBatchVO.
     */
    public int exceptionType;
    public String exceptionDesc;
    public String exceptionPicUrl;

    public WarehouseInCheckVO() {
    }

    protected WarehouseInCheckVO(Parcel in) {
        checkId = in.readLong();
        produceDate = in.readString();
        expireDate = in.readString();
        factInQty = in.readLong();
        brokenQty = in.readInt();
        exceptionType = in.readInt();
        exceptionDesc = in.readString();
        exceptionPicUrl = in.readString();
    }

    public static final Creator<WarehouseInCheckVO> CREATOR = new Creator<WarehouseInCheckVO>() {
        @Override
        public WarehouseInCheckVO createFromParcel(Parcel in) {
            return new WarehouseInCheckVO(in);
        }

        @Override
        public WarehouseInCheckVO[] newArray(int size) {
            return new WarehouseInCheckVO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeLong(checkId);
        parcel.writeString(produceDate);
        parcel.writeString(expireDate);
        // Write and read calls must pair by type at each position: writeLong with readLong for
        // factInQty, and writeInt with readInt for brokenQty.
        parcel.writeLong(factInQty);
        parcel.writeInt(brokenQty);
        parcel.writeInt(exceptionType);
        parcel.writeString(exceptionDesc);
        parcel.writeString(exceptionPicUrl);
    }
}
