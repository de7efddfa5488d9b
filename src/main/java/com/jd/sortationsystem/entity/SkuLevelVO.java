/*
 * Selectable SKU level with an id, a name and a checked state, passed between Android components
 * as a Parcelable. writeToParcel writes id, name and isCheck in that order, and the Parcel
 * constructor reads them back in the same order. A new field must therefore go in the same
 * position in both. isCheck travels as one byte, 1 for true and 0 for false.
 */
package com.jd.sortationsystem.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SkuLevelVO  implements Parcelable{
    /**
     * Starts at -1 when built with the no-argument constructor.
     */
    public int id = -1;
    public String name;
    public boolean isCheck = false;

    public SkuLevelVO() {
    }


    public SkuLevelVO(int id, String name) {
        this.id = id;
        this.name = name;
    }

    protected SkuLevelVO(Parcel in) {
        id = in.readInt();
        name = in.readString();
        isCheck = in.readByte() != 0;
    }

    public static final Creator<SkuLevelVO> CREATOR = new Creator<SkuLevelVO>() {
        @Override
        public SkuLevelVO createFromParcel(Parcel in) {
            return new SkuLevelVO(in);
        }

        @Override
        public SkuLevelVO[] newArray(int size) {
            return new SkuLevelVO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeByte((byte) (isCheck ? 1 : 0));
    }
}
