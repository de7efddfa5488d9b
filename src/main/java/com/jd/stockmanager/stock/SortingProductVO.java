/*
 * Holds one product line of a sorting bill, with its quantities, UPC codes, status flags and
 * per-warehouse details, and travels as a Parcelable nested inside SortingBillVO. writeToParcel
 * and the Parcel constructor use the same field order, with the nested detail list last, so both
 * must change together.
 */
package com.jd.stockmanager.stock;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 拣货单任务信息
 */
public class SortingProductVO implements Parcelable {
//1.集中单-商品 (fromSource==1）  每个商品对应多个实际门店 (List<SortingProductDetailVO>)；
//  2.直接发货-商品 (fromSource==2）  只有一个实际门店
    public long skuId;//商品id
    public String skuName;//商品名称
    public int dueQty;//应发数量
    public int factQty;//揽货数量
    public String upc;//商品upc,优先展示
    public List<String> upcList;//商品upc列表
    public int status;//当前状态 1:进行，0：待分拣
    public int alreadyStatus;//是否操作完成  1:是，0：否
    public List<SortingProductDetailVO> sortingProductDetailVOList;

    public SortingProductVO() {
    }

    protected SortingProductVO(Parcel in) {
        skuId = in.readLong();
        skuName = in.readString();
        dueQty = in.readInt();
        factQty = in.readInt();
        upc = in.readString();
        upcList = in.createStringArrayList();
        status = in.readInt();
        alreadyStatus = in.readInt();
        // Nested details are rebuilt with SortingProductDetailVO.CREATOR; a list written as null
        // stays null.
        sortingProductDetailVOList = in.createTypedArrayList(SortingProductDetailVO.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(skuId);
        dest.writeString(skuName);
        dest.writeInt(dueQty);
        dest.writeInt(factQty);
        dest.writeString(upc);
        dest.writeStringList(upcList);
        dest.writeInt(status);
        dest.writeInt(alreadyStatus);
        dest.writeTypedList(sortingProductDetailVOList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SortingProductVO> CREATOR = new Creator<SortingProductVO>() {
        @Override
        public SortingProductVO createFromParcel(Parcel in) {
            return new SortingProductVO(in);
        }

        @Override
        public SortingProductVO[] newArray(int size) {
            return new SortingProductVO[size];
        }
    };
}
