/*
 * Holds one SKU line of an in-storage order, together with its batch entries, and passes between
 * components as a Parcelable. state starts as STATE_IN_NOT and is reassigned by
 * RkOrderDetailResult, whose sort relies on the constants rising from not-started to done. The
 * Parcel constructor and writeToParcel must keep the same field order, which is not the
 * declaration order.
 */
package com.jd.stockmanager.rk_instorage.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RkOrderInSku implements Parcelable {
    /**
     * The sort compares these numbers directly, so the value given to a new state decides where it
     * sorts.
     */
    public static final int STATE_IN_NOT = 1;  // 未入库
    public static final int STATE_IN_ING = 3;  // 部分入库
    public static final int STATE_IN_OK = 5;  // 已入库

    public String id;
    public String skuId;
    public String skuName;
    public String upc;
    public List<String> upcList;
    public String storeAreaName;
    public String skuImgUrl;
    public long guaranteePeriod;
    public long dueInQty;
    /**
     * Decides the state from dueInQty when operateAuthority is not 0; otherwise realInQty is
     * filled from local records instead.
     */
    public long factInQty;
    public long dueOutQty;
    public long factOutQty;
    public long realInQty; // 真实入库数
    public int skuType;
    public int alreadyStatus;
    public int canFactBigThanDue; // 是否实际入库可大于预计入库

    public int state = STATE_IN_NOT;  // 1:未入库   3: 部分入库   5：已入库
    public int isNeedProduceDate;   // 是否需要生产日期

    /**
     * Batch entries of the type that StorageJDSkuBatchAdapter edits, where a factInQty of -1 marks
     * an empty quantity.
     */
    public List<WarehouseInCheckVO> warehouseInCheckVOList;

    /**
     * Gson calls this constructor, so state stays STATE_IN_NOT when the JSON has no state field.
     */
    public RkOrderInSku() {
    }


    /**
     * Field order here must match writeToParcel step by step; state is included, so a computed
     * state survives being passed between components.
     */
    protected RkOrderInSku(Parcel in) {
        id = in.readString();
        skuId = in.readString();
        skuName = in.readString();
        upc = in.readString();
        upcList = in.createStringArrayList();
        storeAreaName = in.readString();
        guaranteePeriod = in.readLong();
        dueInQty = in.readLong();
        dueOutQty = in.readLong();
        realInQty = in.readLong();
        factOutQty = in.readLong();
        factInQty = in.readLong();
        state = in.readInt();
        alreadyStatus = in.readInt();
        skuImgUrl = in.readString();
        isNeedProduceDate = in.readInt();
        canFactBigThanDue = in.readInt();
        skuType = in.readInt();
        warehouseInCheckVOList = in.createTypedArrayList(WarehouseInCheckVO.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(skuId);
        dest.writeString(skuName);
        dest.writeString(upc);
        dest.writeStringList(upcList);
        dest.writeString(storeAreaName);
        dest.writeLong(guaranteePeriod);
        dest.writeLong(dueInQty);
        dest.writeLong(dueOutQty);
        dest.writeLong(realInQty);
        dest.writeLong(factOutQty);
        dest.writeLong(factInQty);
        dest.writeInt(state);
        dest.writeInt(alreadyStatus);
        dest.writeString(skuImgUrl);
        dest.writeInt(isNeedProduceDate);
        dest.writeInt(canFactBigThanDue);
        dest.writeInt(skuType);
        dest.writeTypedList(warehouseInCheckVOList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by RkOrder's Parcel constructor to rebuild its two SKU lists.
     */
    public static final Creator<RkOrderInSku> CREATOR = new Creator<RkOrderInSku>() {
        @Override
        public RkOrderInSku createFromParcel(Parcel in) {
            return new RkOrderInSku(in);
        }

        @Override
        public RkOrderInSku[] newArray(int size) {
            return new RkOrderInSku[size];
        }
    };
}
