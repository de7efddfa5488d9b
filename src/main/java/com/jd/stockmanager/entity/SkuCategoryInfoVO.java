/*
 * Parcelable SKU category holding an id, a name and a check flag, so instances can be passed
 * between Android components inside a Parcel. The Parcel constructor must read fields in the order
 * writeToParcel writes them: the long id, then the name string, then the flag as one byte.
 */
package com.jd.stockmanager.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SkuCategoryInfoVO implements Parcelable {

    /**
     * Starts at -1 when the no-arg constructor is used and no id has been assigned yet.
     */
    public long category1 = -1;
    public String categoryName1;
    public boolean isCheck = false;

    public SkuCategoryInfoVO() {
    }

    public SkuCategoryInfoVO(long category1, String categoryName1) {
        this.category1 = category1;
        this.categoryName1 = categoryName1;
    }

    protected SkuCategoryInfoVO(Parcel in) {
        category1 = in.readLong();
        categoryName1 = in.readString();
        // Any nonzero byte reads back as true, while writeToParcel only ever writes 1 or 0.
        isCheck = in.readByte() != 0;
    }

    public static final Creator<SkuCategoryInfoVO> CREATOR = new Creator<SkuCategoryInfoVO>() {
        @Override
        public SkuCategoryInfoVO createFromParcel(Parcel in) {
            return new SkuCategoryInfoVO(in);
        }

        @Override
        public SkuCategoryInfoVO[] newArray(int size) {
            return new SkuCategoryInfoVO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(category1);
        dest.writeString(categoryName1);
        dest.writeByte((byte) (isCheck ? 1 : 0));
    }
}
