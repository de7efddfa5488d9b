/*
 * Holds one product's lookup result for the transfer-to-abnormal screen: ids, name, location code,
 * total quantity, its batches, the reason lists for good and bad stock, and a type flag. As a
 * Parcelable, its constructor and writeToParcel must keep the same field order. The batch list is
 * nested through AbnormalSkuBatchVO's CREATOR.
 */
package com.jd.stockmanager.abnormal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AbnormalSkuInfoVO implements Parcelable {

    /**
     * skuId
     */
    public long skuId;

    /**
     * upc
     */
    public String upc;

    /**
     * skuName
     */
    public String skuName;

    /**
     * 货位编码
     */
    public String cellCode;

    /**
     * 大板台入库总数量（1g）
     */
    public int totalStockQty;

    /**
     * 批次信息
     */
    public List<AbnormalSkuBatchVO> abnormalSkuBatchVOList;

    /**
     * 良品原因
     */
    public List<String> reasonList;

    /**
     * 不良品原因
     */
    public List<String> badReasonList;

    /**
     * skuType，1：称重，2：非称重
     */
    public int skuType;

    public AbnormalSkuInfoVO() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: long, three strings, int, typed list, two
     * string lists, int. A new field must be added at the same position in both methods, or every
     * later read gets the wrong bytes.
     */
    protected AbnormalSkuInfoVO(Parcel in) {
        skuId = in.readLong();
        upc = in.readString();
        skuName = in.readString();
        cellCode = in.readString();
        totalStockQty = in.readInt();
        // Relies on writeTypedList having written each batch with
        // AbnormalSkuBatchVO.writeToParcel.
        abnormalSkuBatchVOList = in.createTypedArrayList(AbnormalSkuBatchVO.CREATOR);
        reasonList = in.createStringArrayList();
        badReasonList = in.createStringArrayList();
        skuType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(skuId);
        dest.writeString(upc);
        dest.writeString(skuName);
        dest.writeString(cellCode);
        dest.writeInt(totalStockQty);
        dest.writeTypedList(abnormalSkuBatchVOList);
        dest.writeStringList(reasonList);
        dest.writeStringList(badReasonList);
        dest.writeInt(skuType);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AbnormalSkuInfoVO> CREATOR = new Creator<AbnormalSkuInfoVO>() {
        @Override
        public AbnormalSkuInfoVO createFromParcel(Parcel in) {
            return new AbnormalSkuInfoVO(in);
        }

        @Override
        public AbnormalSkuInfoVO[] newArray(int size) {
            return new AbnormalSkuInfoVO[size];
        }
    };
}
