/*
 * Parcelable bundle of station statistics: order counts with their rates, stock coverage, due
 * versus actual SKU arrivals and a bad-comment rate. Each rate is stored as delivered, and none is
 * computed here from the counts beside it. The Parcel constructor reads the twelve values in the
 * exact order writeToParcel writes them, mixing int and double. A field added to one side must be
 * added at the same position on the other.
 */
package com.jd.stockmanager.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class StationStatisticsVO implements Parcelable {

    /**
     * Leaves every count and rate at 0 until the fields are assigned one by one.
     */
    public StationStatisticsVO() {

    }

    /**
     * 有效订单量
     */
    public int orderValidQty;

    /**
     * 首次检货订单量
     */
    public int orderFirstQty;

    /**
     * 首次检货订单占比
     * 总订单量计算==有效订单量+首检订单量
     */
    public double orderFirstRate;

    /**
     * 超时订单量
     */
    public int orderTimeOutQty;

    /**
     * 超时订单占比=超时订单量/有效订单量
     */
    public double orderTimeOutRate;

    /**
     * 出仓时效超时订单量
     */
    public int orderPickOutTimeQty;

    /**
     * 出仓时效超时订单占比=出仓时效超时订单量/有效订单量
     */
    public double orderPickOutTimeRate;

    /**
     * 本仓有库存商品数
     */
    public int stockOfSkuCount;

    /**
     * 本仓有库存商品数覆盖率=本仓有库存商品数/本仓商品总数
     */
    public double stockOfSkuRate;

    /**
     * 应到SKU量
     */
    public int dueInSkuQty;

    /**
     * 实到SKU量
     */
    public int factInSkuQty;

    /**
     * 差评率
     */
    public double badCommentRate;


    /**
     * Reads twelve values in write order; a wrong order or type would shift every later field, for
     * example reading an int where orderFirstRate's double was written.
     */
    protected StationStatisticsVO(Parcel in) {
        orderValidQty = in.readInt();
        orderFirstQty = in.readInt();
        orderFirstRate = in.readDouble();
        orderTimeOutQty = in.readInt();
        orderTimeOutRate = in.readDouble();
        orderPickOutTimeQty = in.readInt();
        orderPickOutTimeRate = in.readDouble();
        stockOfSkuCount = in.readInt();
        stockOfSkuRate = in.readDouble();
        dueInSkuQty = in.readInt();
        factInSkuQty = in.readInt();
        badCommentRate = in.readDouble();
    }

    public static final Creator<StationStatisticsVO> CREATOR = new Creator<StationStatisticsVO>() {
        @Override
        public StationStatisticsVO createFromParcel(Parcel in) {
            return new StationStatisticsVO(in);
        }

        @Override
        public StationStatisticsVO[] newArray(int size) {
            return new StationStatisticsVO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must mirror the Parcel constructor: orderValidQty (int), orderFirstQty (int),
        // orderFirstRate (double), and so on down to badCommentRate (double).
        dest.writeInt(orderValidQty);
        dest.writeInt(orderFirstQty);
        dest.writeDouble(orderFirstRate);
        dest.writeInt(orderTimeOutQty);
        dest.writeDouble(orderTimeOutRate);
        dest.writeInt(orderPickOutTimeQty);
        dest.writeDouble(orderPickOutTimeRate);
        dest.writeInt(stockOfSkuCount);
        dest.writeDouble(stockOfSkuRate);
        dest.writeInt(dueInSkuQty);
        dest.writeInt(factInSkuQty);
        dest.writeDouble(badCommentRate);
    }
}
