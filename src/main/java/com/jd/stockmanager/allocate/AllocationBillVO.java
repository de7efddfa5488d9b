/*
 * Carries an allocation bill header and its product lines through a Parcel. The constructor reads
 * fields in the same order writeToParcel writes them, which differs from declaration order;
 * billType and billTypeName, for instance, follow skuNum. Products are written last and rebuilt
 * through AllocationBillProductVO.CREATOR, so each product's own read/write pairing must also
 * hold.
 */
package com.jd.stockmanager.allocate;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AllocationBillVO implements Parcelable{
    public long id;
    public String code;
    public String statusName;
    public int status;
    public String warehouseCode;
    public String warehouseName;
    public int totalNeedQty; // 实际是整数
    /**
     * A plain int here, unlike the product's String realQty. AllocationDeatailResult replaces it
     * with a database count for statuses 51 and 52.
     */
    public int realQty;
    public int skuNum;
    public int factTotalQty; // 实际是整数
    public int factSkuNum;
    public List<AllocationBillProductVO> products;
    public int needReview;
    public String inWarehouseName;
    public String outWarehouseName;
    public String reasonStr;
    public int billType;
    public String billTypeName;

    public AllocationBillVO(){

    }

    /**
     * The read order must match writeToParcel field for field. Reordering either side corrupts
     * every field after the change.
     */
    protected AllocationBillVO(Parcel in) {
        id = in.readLong();
        code = in.readString();
        statusName = in.readString();
        status = in.readInt();
        warehouseCode = in.readString();
        warehouseName = in.readString();
        totalNeedQty = in.readInt();
        realQty = in.readInt();
        skuNum = in.readInt();
        billType = in.readInt();
        billTypeName = in.readString();
        needReview = in.readInt();
        factTotalQty = in.readInt();
        reasonStr = in.readString();
        outWarehouseName = in.readString();
        inWarehouseName = in.readString();
        factSkuNum = in.readInt();
        // A null product list is written and read back as null.
        products = in.createTypedArrayList(AllocationBillProductVO.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(code);
        dest.writeString(statusName);
        dest.writeInt(status);
        dest.writeString(warehouseCode);
        dest.writeString(warehouseName);
        dest.writeInt(totalNeedQty);
        dest.writeInt(realQty);
        dest.writeInt(skuNum);
        dest.writeInt(billType);
        dest.writeString(billTypeName);
        dest.writeInt(needReview);
        dest.writeInt(factTotalQty);
        dest.writeString(reasonStr);
        dest.writeString(outWarehouseName);
        dest.writeString(inWarehouseName);
        dest.writeInt(factSkuNum);
        // Written last to match the final read in the Parcel constructor.
        dest.writeTypedList(products);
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
}
