/*
 * Holds one warehouse's share of a product (due and picked quantities and packing state) and
 * carries it between screens as a Parcelable. The Parcel constructor mirrors writeToParcel field
 * by field, so a new field must be added at the same place in both.
 */
package com.jd.stockmanager.stock;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 拣货单任务商品信息
 */
public class SortingProductDetailVO implements Parcelable {
    public long inWarehouseId;
    public String inWarehouseName;
    public int dueQty;//应发数量
    public int factQty;//揽货数量，会变
    public int packageStatus;//打包状态，1:已打包完成，0：未打包完成

    public SortingProductDetailVO() {
    }

    protected SortingProductDetailVO(Parcel in) {
        inWarehouseId = in.readLong();
        inWarehouseName = in.readString();
        dueQty = in.readInt();
        factQty = in.readInt();
        packageStatus = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.inWarehouseId);
        dest.writeString(this.inWarehouseName);
        dest.writeInt(this.dueQty);
        dest.writeInt(this.factQty);
        dest.writeInt(this.packageStatus);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SortingProductDetailVO> CREATOR = new Creator<SortingProductDetailVO>() {
        @Override
        public SortingProductDetailVO createFromParcel(Parcel in) {
            return new SortingProductDetailVO(in);
        }

        @Override
        public SortingProductDetailVO[] newArray(int size) {
            return new SortingProductDetailVO[size];
        }
    };
}
