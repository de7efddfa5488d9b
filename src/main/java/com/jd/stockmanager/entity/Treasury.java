/*
 * Parcelable warehouse record holding id, name, numeric code, status, organization type, warehouse
 * type and an offline-support value, so it can be passed between Android components. Because
 * warehouseId is a boxed Long, writeToParcel first writes a presence byte: 0 for null, otherwise 1
 * followed by the long. The Parcel constructor reads that byte before anything else and restores
 * null when it is 0, then reads the remaining fields in the same order they were written.
 */
package com.jd.stockmanager.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Treasury implements Parcelable {
    /**
     * Defaults to 0, but it can become null after assignment or unparcelling, so unboxing it needs
     * a null check first.
     */
    public Long warehouseId = 0L;

    /**
     * 仓库名称
     */
    public String warehouseName;

    /**
     * 编码
     */
    public long warehouseCode;


    public int status;
    /**
     * 仓库机构
     */
    public int type;

    /**
     * 仓库类型
     */
    public int warehouseType;

    public int isSupportOffline;

    public Treasury() {
    }


    protected Treasury(Parcel in) {
        if (in.readByte() == 0) {
            warehouseId = null;
        } else {
            // Any nonzero marker byte means a long value follows in the Parcel.
            warehouseId = in.readLong();
        }
        warehouseName = in.readString();
        warehouseCode = in.readLong();
        status = in.readInt();
        type = in.readInt();
        warehouseType = in.readInt();
        isSupportOffline = in.readInt();
    }

    public static final Creator<Treasury> CREATOR = new Creator<Treasury>() {
        @Override
        public Treasury createFromParcel(Parcel in) {
            return new Treasury(in);
        }

        @Override
        public Treasury[] newArray(int size) {
            return new Treasury[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (warehouseId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(warehouseId);
        }
        dest.writeString(warehouseName);
        dest.writeLong(warehouseCode);
        dest.writeInt(status);
        dest.writeInt(type);
        dest.writeInt(warehouseType);
        dest.writeInt(isSupportOffline);
    }
}
