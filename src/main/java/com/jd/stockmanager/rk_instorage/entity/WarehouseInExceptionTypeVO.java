/*
 * Pairs an integer exception type code with its display name and makes the pair Parcelable.
 */
package com.jd.stockmanager.rk_instorage.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class WarehouseInExceptionTypeVO implements Parcelable {

    public int type;
    public String name;

    public WarehouseInExceptionTypeVO() {
    }

    protected WarehouseInExceptionTypeVO(Parcel in) {
        type = in.readInt();
        name = in.readString();
    }

    public static final Creator<WarehouseInExceptionTypeVO> CREATOR = new Creator<WarehouseInExceptionTypeVO>() {
        @Override
        public WarehouseInExceptionTypeVO createFromParcel(Parcel in) {
            return new WarehouseInExceptionTypeVO(in);
        }

        @Override
        public WarehouseInExceptionTypeVO[] newArray(int size) {
            return new WarehouseInExceptionTypeVO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The int is written before the string, and the parcel constructor reads them in that same
        // order; swapping one side alone would misread both fields.
        parcel.writeInt(type);
        parcel.writeString(name);
    }
}
