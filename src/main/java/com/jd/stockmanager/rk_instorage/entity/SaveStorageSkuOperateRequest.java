/*
 * Carries one SKU's stock-in operation as a request payload that can pass between Android
 * components as a Parcelable. The parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, and the batch list is nested through SkuOperateBatchVO.CREATOR.
 */
package com.jd.stockmanager.rk_instorage.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jd.sortationsystem.common.CommonUtils;

import java.util.List;

public class SaveStorageSkuOperateRequest implements Parcelable {

    /**
     * This initializer runs for every instance, including ones rebuilt from a parcel. The selected
     * store is therefore looked up even when readString then overwrites the value, and the
     * concatenation turns the store's warehouseId into a String.
     */
    public String warehouseId = "" + CommonUtils.getSelectedStoreInfo().warehouseId;//库房ID
    public String orderId;
    public int type;
    public int quickOperation;
    public String id;
    public String skuId;
    public int operateQty;
    public String remark;
    public long operateTime;//操作时间戳
    public List<SkuOperateBatchVO> skuBatchVOList;
    public int brokenQty = 0;

    public SaveStorageSkuOperateRequest() {
    }

    protected SaveStorageSkuOperateRequest(Parcel in) {
        warehouseId = in.readString();
        orderId = in.readString();
        type = in.readInt();
        quickOperation = in.readInt();
        id = in.readString();
        skuId = in.readString();
        operateQty = in.readInt();
        // operateTime is read before remark to match writeToParcel, not the order the fields are
        // declared in; changing either side alone shifts every later field.
        operateTime = in.readLong();
        remark = in.readString();
        // A null list written by writeTypedList comes back here as null, not as an empty list.
        skuBatchVOList = in.createTypedArrayList(SkuOperateBatchVO.CREATOR);
        brokenQty = in.readInt();
    }

    public static final Creator<SaveStorageSkuOperateRequest> CREATOR = new Creator<SaveStorageSkuOperateRequest>() {
        @Override
        public SaveStorageSkuOperateRequest createFromParcel(Parcel in) {
            return new SaveStorageSkuOperateRequest(in);
        }

        @Override
        public SaveStorageSkuOperateRequest[] newArray(int size) {
            return new SaveStorageSkuOperateRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(warehouseId);
        parcel.writeString(orderId);
        parcel.writeInt(type);
        parcel.writeInt(quickOperation);
        parcel.writeString(id);
        parcel.writeString(skuId);
        parcel.writeInt(operateQty);
        parcel.writeLong(operateTime);
        parcel.writeString(remark);
        parcel.writeTypedList(skuBatchVOList);
        parcel.writeInt(brokenQty);
    }
}
