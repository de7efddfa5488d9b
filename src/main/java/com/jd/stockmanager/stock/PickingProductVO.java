/*
 * Carries one SKU line of a picking bill as a Parcelable, nested inside PickingBillVO.
 * PickProductAdapter displays skuName, upc, cellCode, dueQty, recommendQty, factQty and
 * alreadyStatus. The Parcel constructor must read the fields in exactly the order writeToParcel
 * writes them.
 */
package com.jd.stockmanager.stock;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PickingProductVO implements Parcelable {
    public long skuId;
    public String skuName;
    public int dueQty;
    public int factQty;
    /**
     * Shown in brackets on the line under dueQty.
     */
    public int recommendQty;
    public String cellCode;
    public String upc;
    public List<String> upcList;
    public int status;
    /**
     * A value of 1 makes PickProductAdapter show the mask image on the row.
     */
    public int alreadyStatus;
    public String skuImgUrl;

    public static final Creator<PickingProductVO> CREATOR = new Creator<PickingProductVO>() {
        @Override
        public PickingProductVO createFromParcel(Parcel parcel) {
            return new PickingProductVO(parcel);
        }

        @Override
        public PickingProductVO[] newArray(int i) {
            return new PickingProductVO[i];
        }
    };

    public PickingProductVO() {

    }

    /**
     * Mirrors writeToParcel one for one, including the long skuId first. Reading a field with the
     * wrong type or in the wrong position would shift everything after it.
     */
    protected PickingProductVO(Parcel parcel) {
        skuId = parcel.readLong();
        skuName = parcel.readString();
        dueQty = parcel.readInt();
        factQty = parcel.readInt();
        recommendQty = parcel.readInt();
        cellCode = parcel.readString();
        upc = parcel.readString();
        // A null upcList written by writeStringList reads back as null.
        upcList = parcel.createStringArrayList();
        status = parcel.readInt();
        alreadyStatus = parcel.readInt();
        skuImgUrl = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(skuId);
        parcel.writeString(skuName);
        parcel.writeInt(dueQty);
        parcel.writeInt(factQty);
        parcel.writeInt(recommendQty);
        parcel.writeString(cellCode);
        parcel.writeString(upc);
        parcel.writeStringList(upcList);
        parcel.writeInt(status);
        parcel.writeInt(alreadyStatus);
        parcel.writeString(skuImgUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
