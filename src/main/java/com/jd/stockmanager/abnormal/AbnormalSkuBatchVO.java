/*
 * Carries one production batch of a product between screens and the server: its production date,
 * stocked quantity, abnormal quantity, reason, image and type. The Parcel constructor and
 * writeToParcel read and write the same six fields in the same order, which is what lets CREATOR
 * rebuild an instance after it crosses an Intent.
 */
package com.jd.stockmanager.abnormal;

import android.os.Parcel;
import android.os.Parcelable;

public class AbnormalSkuBatchVO implements Parcelable {
    /**
     * 生产日期
     */
    public String produceDateStr;

    /**
     * 大板台入库数量(1g)
     */
    public int goodStockQty;

    /**
     * 大板台异常库存数量
     */
    public int abnStockQty = -1;

    /**
     * 异常原因
     */
    public String reason;

    /**
     * 异常图片url
     */
    public String imgUrl;

    /**
     * 异常类型，0：良品1：不良品
     */
    public int abnormalType;

    public AbnormalSkuBatchVO() {
    }

    protected AbnormalSkuBatchVO(Parcel in) {
        produceDateStr = in.readString();
        goodStockQty = in.readInt();
        // abnStockQty may be -1, which means no abnormal quantity was entered; the batch adapter
        // shows an empty box for it and stores -1 again when the box is cleared.
        abnStockQty = in.readInt();
        reason = in.readString();
        imgUrl = in.readString();
        abnormalType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(produceDateStr);
        dest.writeInt(goodStockQty);
        dest.writeInt(abnStockQty);
        dest.writeString(reason);
        dest.writeString(imgUrl);
        dest.writeInt(abnormalType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AbnormalSkuBatchVO> CREATOR = new Creator<AbnormalSkuBatchVO>() {
        @Override
        public AbnormalSkuBatchVO createFromParcel(Parcel in) {
            return new AbnormalSkuBatchVO(in);
        }

        @Override
        public AbnormalSkuBatchVO[] newArray(int size) {
            return new AbnormalSkuBatchVO[size];
        }
    };
}
