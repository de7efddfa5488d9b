/*
 * Holds one product line of an allocation bill, with its quantities, cell code, UPCs and nested
 * batch list, and moves it between components as a Parcel. The Parcel constructor reads fields in
 * exactly the order writeToParcel writes them. That order is not the declaration order; for
 * example, recommendQty comes after upc. Any new field has to be added at the same place in both
 * methods.
 */
package com.jd.stockmanager.allocate;

import android.os.Parcel;
import android.os.Parcelable;

import com.jd.stockmanager.rk_instorage.entity.SkuOperateBatchVO;

import java.util.List;

public class AllocationBillProductVO implements Parcelable {

    public long id;
    public long skuId;
    public String skuName;
    public int needQty;     // 实际上是整数
    public int abnormalQty;
    public int recommendQty;
    public int factQty; // 接口返回的数值
    /**
     * Defaults to "" rather than null. AllocationDeatailResult overwrites it with a locally
     * recorded count for bills with status 51 or 52.
     */
    public String realQty = ""; // 本地保存已完成的数值或缓存的数值
    public String cellCode;
    public String upc;
    /**
     * AllocationDeatailResult assigns 1, 3 or 5 here and sorts products by this value in ascending
     * order.
     */
    public int state; // 用于UI显示,有【等待操作】、【操作中】、【已操作】
    public int skuType;
    public int alreadyStatus = 0;
    public int isNeedProduceDate;
    public String skuImgUrl;
    public List<SkuOperateBatchVO> skuBatchVOList;
    public List<String> upcList;

    public AllocationBillProductVO() {

    }

    /**
     * Each read must mirror the write at the same place in writeToParcel. A mismatch shifts every
     * later field.
     */
    protected AllocationBillProductVO(Parcel in) {
        id = in.readLong();
        skuId = in.readLong();
        skuName = in.readString();
        needQty = in.readInt();
        abnormalQty = in.readInt();
        realQty = in.readString();
        cellCode = in.readString();
        upc = in.readString();
        recommendQty = in.readInt();
        state = in.readInt();
        factQty = in.readInt();
        // Paired with writeStringList, which writes a null list as a length of -1 so that it comes
        // back as null.
        upcList = in.createStringArrayList();
        alreadyStatus = in.readInt();
        skuImgUrl = in.readString();
        isNeedProduceDate = in.readInt();
        // The nested batches go through SkuOperateBatchVO's own CREATOR, so its read/write order
        // has to stay consistent too.
        skuBatchVOList = in.createTypedArrayList(SkuOperateBatchVO.CREATOR);
        skuType = in.readInt();

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(skuId);
        dest.writeString(skuName);
        dest.writeInt(needQty);
        dest.writeInt(abnormalQty);
        dest.writeString(realQty);
        dest.writeString(cellCode);
        dest.writeString(upc);
        dest.writeInt(recommendQty);
        dest.writeInt(state);
        dest.writeInt(factQty);
        dest.writeStringList(upcList);
        dest.writeInt(alreadyStatus);
        dest.writeString(skuImgUrl);
        dest.writeInt(isNeedProduceDate);
        dest.writeTypedList(skuBatchVOList);
        dest.writeInt(skuType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AllocationBillProductVO> CREATOR = new Creator<AllocationBillProductVO>() {
        @Override
        public AllocationBillProductVO createFromParcel(Parcel in) {
            return new AllocationBillProductVO(in);
        }

        @Override
        public AllocationBillProductVO[] newArray(int size) {
            return new AllocationBillProductVO[size];
        }
    };
}
