/*
 * Holds an in-storage order with its totals, its in and out SKU lists and its exception types.
 * RkOrderDetailResult fills it from JSON, and it passes between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the fields in the same order,
 * which differs from the declaration order. The three lists are nested through their element
 * types' CREATORs.
 */
package com.jd.stockmanager.rk_instorage.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RkOrder implements Parcelable {

    public String warehouseInId;
    public String warehouseOutId;
    public String jdBoxCode;
    public String warehouseCode;
    public String warehouseName;
    public String supplierName;
    public String bespeakTime;
    public int warehouseInType;
    public long totalQty;
    public long realInCount;
    public long factTotalQty;
    public int skuNum;
    public int factSkuNum;
    public int warehouseType;
    /**
     * 0 makes RkOrderDetailResult take each SKU's state from local operation records instead of
     * from the server's quantities.
     */
    public int operateAuthority;
    public List<RkOrderInSku> warehouseInProductVOList;
    public List<RkOrderInSku> warehouseOutProductVOList;
    public List<WarehouseInExceptionTypeVO> exceptionTypeList;

    /**
     * Gson uses this no-argument constructor when it parses an order.
     */
    public RkOrder() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a new field must go at the
     * same position in both.
     */
    protected RkOrder(Parcel in) {
        warehouseInId = in.readString();
        jdBoxCode = in.readString();
        warehouseInType = in.readInt();
        warehouseOutId = in.readString();
        warehouseName = in.readString();
        warehouseCode = in.readString();
        supplierName = in.readString();
        bespeakTime = in.readString();
        factSkuNum = in.readInt();
        skuNum = in.readInt();
        totalQty = in.readLong();
        realInCount = in.readLong();
        factTotalQty = in.readLong();
        warehouseType = in.readInt();
        operateAuthority = in.readInt();
        // A list written as null by writeTypedList comes back as null here, not as an empty list.
        warehouseInProductVOList = in.createTypedArrayList(RkOrderInSku.CREATOR);
        warehouseOutProductVOList = in.createTypedArrayList(RkOrderInSku.CREATOR);
        exceptionTypeList = in.createTypedArrayList(WarehouseInExceptionTypeVO.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(warehouseInId);
        dest.writeString(jdBoxCode);
        dest.writeInt(warehouseInType);
        dest.writeString(warehouseOutId);
        dest.writeString(warehouseName);
        dest.writeString(warehouseCode);
        dest.writeString(supplierName);
        dest.writeString(bespeakTime);
        dest.writeInt(factSkuNum);
        dest.writeInt(skuNum);
        dest.writeLong(totalQty);
        dest.writeLong(realInCount);
        dest.writeLong(factTotalQty);
        dest.writeInt(warehouseType);
        dest.writeInt(operateAuthority);
        dest.writeTypedList(warehouseInProductVOList);
        dest.writeTypedList(warehouseOutProductVOList);
        dest.writeTypedList(exceptionTypeList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Parcel and Bundle rebuild orders through the protected constructor.
     */
    public static final Creator<RkOrder> CREATOR = new Creator<RkOrder>() {
        @Override
        public RkOrder createFromParcel(Parcel in) {
            return new RkOrder(in);
        }

        @Override
        public RkOrder[] newArray(int size) {
            return new RkOrder[size];
        }
    };
}
