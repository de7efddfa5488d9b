/*
 * Holds one allocation task bill, including its product lines, and makes it Parcelable so it can
 * be passed between screens. writeToParcel and the Parcel constructor must handle the fields in
 * the same order and with the same types, because a Parcel carries no field names. The nested
 * productVOList is written and read through AllocationProductVO's own parcel code.
 */
package com.jd.stockmanager.cabinet;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AllocationBillVO implements Parcelable {
    public long taskId;//任务id
    public String allocationCode;//任务单号
    public String outWarehouseCode;//出库仓编码
    public String outWarehouseName;
    public String createTime;
    public String sortingProductTypeName;
    public int skuNum;//SKU数量
    public int factTotalQty;
    public List<AllocationProductVO> productVOList;

    public AllocationBillVO() {
    }

    protected AllocationBillVO(Parcel in) {
        taskId = in.readLong();
        allocationCode = in.readString();
        outWarehouseCode = in.readString();
        outWarehouseName = in.readString();
        createTime = in.readString();
        sortingProductTypeName = in.readString();
        skuNum = in.readInt();
        factTotalQty = in.readInt();
        // A null list written by writeTypedList comes back as null here, and an empty list comes
        // back as an empty ArrayList.
        productVOList = in.createTypedArrayList(AllocationProductVO.CREATOR);
    }

    public static final Creator<AllocationBillVO> CREATOR = new Creator<AllocationBillVO>() {
        @Override
        public AllocationBillVO createFromParcel(Parcel in) {
            return new AllocationBillVO(in);
        }

        @Override
        public AllocationBillVO[] newArray(int size) {
            return new AllocationBillVO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(taskId);
        dest.writeString(allocationCode);
        dest.writeString(outWarehouseCode);
        dest.writeString(outWarehouseName);
        dest.writeString(createTime);
        dest.writeString(sortingProductTypeName);
        dest.writeInt(skuNum);
        dest.writeInt(factTotalQty);
        // Any field added to the class must be written here and read in the constructor at the
        // same position.
        dest.writeTypedList(productVOList);
    }
}
