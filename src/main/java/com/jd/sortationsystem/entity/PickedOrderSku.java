package com.jd.sortationsystem.entity;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 捡货时商品的信息类
 */

public class PickedOrderSku {

    /**
     * 添加商品时的skuId
     **/
    public long skuId;

    /**
     * 图标url
     **/
    public String iconUrl;

    /**
     * 图标urlsmall小图标url
     **/
    public String smallIconUrl;

    /**
     * 商品名称
     **/
    public String skuName;

    /**
     * 捡货间隔
     **/
    public long pickInterval;

    /**
     * 商品条码
     **/
    public String upcCode;

    /**
     * 标记是否赠品 0：不是赠品 正常商品处理, 1: redpacket赠品 商品名称前面显示 [赠品]时间排到现有商品后面, 2: redpacket赠品 处理 对于同一订单, 同样 skuId 赠品直接放到 redpacket商品后面
     */
    public int isGift;

    /**
     * 商品数量
     **/
    public int skuCount;

    /**
     * 是否退货
     */
    public int badjudge = 0;

    /**
     * Primitive, so an unset flag reads 0, the plain link case.
     */
    public int joinFlag; // 商品关联标识(0:普通关联商品，1:商品组合)

    public String comment;//捡货时候 备注

    /**
     * Linked items use Sku, not PickedOrderSku.
     */
    public ArrayList<Sku> slaveList;

    /**
     * Returns smallIconUrl unless it is null or empty. For example, smallIconUrl "" with iconUrl
     * set returns iconUrl, which may itself be null.
     */
    public String getIconUrl() {
        if(TextUtils.isEmpty(smallIconUrl)){
            return iconUrl;
        }
        return smallIconUrl;
    }

}
