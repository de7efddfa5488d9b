/*
 * One batch line of a SKU operation, carried inside SaveStorageSkuOperateRequest's parcel; the
 * parcel constructor must read its six fields in the order writeToParcel writes them.
 */
package com.jd.stockmanager.rk_instorage.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SkuOperateBatchVO implements Parcelable {
    public String produceDateStr;
    /**
     * An instance built with the no-arg constructor carries an empty batchQty and a brokenQty of
     * -1, not null and 0, into the parcel unless they are set.
     */
    public String batchQty = "";
    public int brokenQty = -1;
    public String exceptionType;
    public String exceptionDesc;
    public String exceptionPicUrl;

    protected SkuOperateBatchVO(Parcel in) {
        produceDateStr = in.readString();
        batchQty = in.readString();
        brokenQty = in.readInt();
        exceptionType = in.readString();
        exceptionDesc = in.readString();
        exceptionPicUrl = in.readString();
    }

    public static final Creator<SkuOperateBatchVO> CREATOR = new Creator<SkuOperateBatchVO>() {
        @Override
        public SkuOperateBatchVO createFromParcel(Parcel in) {
            return new SkuOperateBatchVO(in);
        }

        @Override
        public SkuOperateBatchVO[] newArray(int size) {
            return new SkuOperateBatchVO[size];
        }
    };

    public SkuOperateBatchVO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Any field added here needs a matching read at the same position in the parcel
        // constructor.
        parcel.writeString(produceDateStr);
        parcel.writeString(batchQty);
        parcel.writeInt(brokenQty);
        parcel.writeString(exceptionType);
        parcel.writeString(exceptionDesc);
        parcel.writeString(exceptionPicUrl);
    }
}
