package com.jd.sortationsystem.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * pickingAreaStockCount starts at -1, so -1 marks a value never set and 0 is a real empty stock.
 */
public class Sku implements Serializable {

    /**
     * skuId
     **/
    public String skuId;

    /**
     * 商品名
     **/
    public String skuName;

    /**
     * 商品图片
     **/
    public String iconUrl;

    /**
     * 商品小图片
     **/
    public String smallIconUrl;

    /**
     * 商品条码
     **/
    public String upcCode;

    /**
     * 商品货区编号
     **/
    public String storeAreaId;

    /**
     * 商品件数
     **/
    public int skuCount;

    /**
     * 总部库存
     **/
    public int stockCount;
    /**
     * 仓储库存
     **/
    public int storeStockCount;//自营仓储
    /**
     * 拣货区库存
     **/
    public int pickingAreaStockCount = -1; //自营拣货

    /**
     * -1 无数据， ""没有标记颜色，“red”红色标记，“black”黑色标记
     **/
    public int isMark;

    /**
     * 商品价格
     **/
    public int skuPrice;

    /**
     * 是否赠品
     */
    public boolean isGiftPromotion;

    /**
     * 商品状态 0未捡 1已捡 2无货 3是生成订单时的商品数，是否有过程中增加商品数量 4商品数量变化 10 有货
     */
    public int state;

    /**
     * 从配送商获取的主商品id数组，不在库中查询，不关联主商品时不请求此字段
     */
    public ArrayList<String> masterSkuIds;

    /**
     * 是否有关联明细，因数据库保存字段不确定是否可以转换为Array，存入数据库时将其转化为json字符串
     */
    public ArrayList<Sku> slaveSkuList;

    /**
     * 该商品实际捡货数量
     */
    public long realcount;

    /**
     * 下单时搜索的状态
     * 赠品上商品当作赠品显示
     * 0 常规商品处理,1 隐藏捡货商品中, 2 人为添加赠品,3 跟着主商品且只显示赠品,4 跟着主商品前面且只显示主商品(显示在主商品前), 5 跟着赠品赠品且只显示主商品(显示在赠品前), 6 跟着商品显示作为商品展示
     */
    public int promotionType;

    /**
     * 赠品数量(商品)
     */
    public int giftSkuCount;

    /**
     * bagInfoList starts as an empty list. orderBoughtList, masterSkuIds and slaveSkuList start
     * null.
     */
    public ArrayList<BagInfo> bagInfoList = new ArrayList<>();
    public ArrayList<OrderBoughtAmount> orderBoughtList;

    /**
     * Returns smallIconUrl unless it is null or empty. For example, smallIconUrl "" with iconUrl
     * set returns iconUrl.
     */
    public String getIconUrl() {
        if(TextUtils.isEmpty(smallIconUrl)){
            return iconUrl;
        }
        return smallIconUrl;
    }
}
