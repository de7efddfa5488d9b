/*
 * Holds sorting bill data as received from the server and passes it between screens as a
 * Parcelable. The Parcel constructor reads fields in exactly the order writeToParcel writes them,
 * with the product list before cabinetList. Adding or moving a field needs the same change on both
 * sides, or every later field is read misaligned. Nested products are rebuilt through their own
 * CREATOR.
 */
package com.jd.stockmanager.stock;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 拣货单
 */
public class SortingBillVO implements Parcelable {
    public String sortingBillCode;//集货编码
    public int skuNum;//商品种类数
    public int dueTotalQty;//应发总量
    public int factTotalQty;//实发总量
    public String bespeakTime;//期望送达时间
    public int isHeldUp;//是否被截停1:是，0:否
    public String createTime;//创建时间
    public int fromSource;//分拣单来源：1，集中单，2：直接发货
    public long taskId;
    public List<String> cabinetList;//订单格口
    public List<SortingProductVO> sortingProductVOList;

    public SortingBillVO() {
    }

    protected SortingBillVO(Parcel in) {
        sortingBillCode = in.readString();
        skuNum = in.readInt();
        dueTotalQty = in.readInt();
        factTotalQty = in.readInt();
        bespeakTime = in.readString();
        isHeldUp = in.readInt();
        createTime = in.readString();
        fromSource = in.readInt();
        taskId = in.readLong();
        // Read before cabinetList to mirror the write order; a list written as null comes back as
        // null.
        sortingProductVOList = in.createTypedArrayList(SortingProductVO.CREATOR);
        cabinetList = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sortingBillCode);
        dest.writeInt(skuNum);
        dest.writeInt(dueTotalQty);
        dest.writeInt(factTotalQty);
        dest.writeString(bespeakTime);
        dest.writeInt(isHeldUp);
        dest.writeString(createTime);
        dest.writeInt(fromSource);
        dest.writeLong(taskId);
        dest.writeTypedList(sortingProductVOList);
        dest.writeStringList(cabinetList);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    public static final Creator<SortingBillVO> CREATOR = new Creator<SortingBillVO>() {
        @Override
        public SortingBillVO createFromParcel(Parcel in) {
            return new SortingBillVO(in);
        }

        @Override
        public SortingBillVO[] newArray(int size) {
            return new SortingBillVO[size];
        }
    };
}
