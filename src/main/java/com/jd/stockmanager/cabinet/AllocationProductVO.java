/*
 * Holds one product line of an allocation bill, with its due and actual quantities, and makes it
 * Parcelable so it can travel inside AllocationBillVO. The Parcel constructor reads fields in
 * exactly the order writeToParcel writes them. That order differs from the declaration order:
 * skuImgUrl is written and read last.
 */
package com.jd.stockmanager.cabinet;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AllocationProductVO implements Parcelable {
    public long id;//记录id
    public long skuId;//商品编码
    public String skuName;
    public String skuImgUrl;//图片地址
    public String upc;
    public List<String> upcList;// upc 列表
    public int dueQty;//应退数量
    public int factQty;//实退数量

    public AllocationProductVO(){

    }

    protected AllocationProductVO(Parcel in) {
        id = in.readLong();
        skuId = in.readLong();
        skuName = in.readString();
        upc = in.readString();
        // Reads back the list written by writeStringList; a null upcList stays null.
        upcList = in.createStringArrayList();
        dueQty = in.readInt();
        factQty = in.readInt();
        skuImgUrl = in.readString();
    }

    public static final Creator<AllocationProductVO> CREATOR = new Creator<AllocationProductVO>() {
        @Override
        public AllocationProductVO createFromParcel(Parcel in) {
            return new AllocationProductVO(in);
        }

        @Override
        public AllocationProductVO[] newArray(int size) {
            return new AllocationProductVO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(skuId);
        dest.writeString(skuName);
        dest.writeString(upc);
        dest.writeStringList(upcList);
        dest.writeInt(dueQty);
        dest.writeInt(factQty);
        dest.writeString(skuImgUrl);
    }
}
