/*
 * Carries one picking bill, with its header values and its product lines, between screens as a
 * Parcelable. PickListActivity reads sortingBillCode and sortingProductType from list rows, and
 * puts the detail result into an Intent for PickDetailActivity. writeToParcel and the Parcel
 * constructor handle the fields in the same order, and nested PickingProductVO items go through
 * that class's own CREATOR.
 */
package com.jd.stockmanager.stock;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PickingBillVO implements Parcelable {
    public String sortingBillCode;
    public int sortingProductType;
    public String sortingProductTypeName;
    public int skuNum;
    public int dueTotalQty;
    public int factTotalQty;
    public String bespeakTime;
    public String createTime;
    public int isHeldUp;
    public int fromSource;
    public long taskId;
    public List<PickingProductVO> pickingProductVOList;

    /**
     * The Android framework uses this CREATOR to rebuild bills from a Parcel, for example when
     * reading Intent extras.
     */
    public static final Creator<PickingBillVO> CREATOR = new Creator<PickingBillVO>() {
        @Override
        public PickingBillVO createFromParcel(Parcel parcel) {
            return new PickingBillVO(parcel);
        }

        @Override
        public PickingBillVO[] newArray(int i) {
            return new PickingBillVO[i];
        }
    };

    /**
     * The read order must mirror writeToParcel field for field. A new field has to be added at the
     * same position in both, or every later value would be read from the wrong slot.
     */
    protected PickingBillVO(Parcel parcel) {
        sortingBillCode = parcel.readString();
        sortingProductType = parcel.readInt();
        sortingProductTypeName = parcel.readString();
        skuNum = parcel.readInt();
        dueTotalQty = parcel.readInt();
        factTotalQty = parcel.readInt();
        bespeakTime = parcel.readString();
        createTime = parcel.readString();
        isHeldUp = parcel.readInt();
        fromSource = parcel.readInt();
        taskId = parcel.readLong();
        // A null list written by writeTypedList reads back as null here, not as an empty list.
        pickingProductVOList = parcel.createTypedArrayList(PickingProductVO.CREATOR);
    }

    /**
     * Leaves the strings and the product list null and every number zero.
     */
    public PickingBillVO() {

    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(sortingBillCode);
        parcel.writeInt(sortingProductType);
        parcel.writeString(sortingProductTypeName);
        parcel.writeInt(skuNum);
        parcel.writeInt(dueTotalQty);
        parcel.writeInt(factTotalQty);
        parcel.writeString(bespeakTime);
        parcel.writeString(createTime);
        parcel.writeInt(isHeldUp);
        parcel.writeInt(fromSource);
        parcel.writeLong(taskId);
        parcel.writeTypedList(pickingProductVOList);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
