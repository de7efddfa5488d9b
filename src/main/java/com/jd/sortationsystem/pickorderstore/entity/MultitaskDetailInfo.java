/*
 * Mirrors a nested multitask detail response. The result holds totals and id lists, SKU categories
 * that contain SKUs, and per-order number info. Each SKU also carries its bag assignments and the
 * quantities bought per order, alongside three separate stock counts.
 */
package com.jd.sortationsystem.pickorderstore.entity;

import java.util.List;

public class MultitaskDetailInfo {

    public TaskDetailInfo result;

    public static class TaskDetailInfo {

        public long buyerPhone;
        public String memo;
        /**
         * A single int here, while orderNosList and orderNosInfoList hold the per-order values.
         */
        public int orderNos;
        public int skuCount;
        public int persistTime;
        public List<Integer> orderNosList;
        public List<Long> pickTaskIdList;
        public List<SkuCategorysBean> skuCategorys;
        public List<String> bagNos;
        public List<OrderNosInfoListBean> orderNosInfoList;

        public static class SkuCategorysBean {

            public int categoryId;
            public String categoryName;
            public int skuCount;
            public List<SkuListBean> skuList;

            public static class SkuListBean {

                public String iconUrl;
                public String smallIconUrl;
                public boolean isGiftPromotion;
                public int skuId;
                public String skuName;
                public int skuPrice;
                public String upcCode;
                public int skuCount;
                public int promotionType;
                public int pickingAreaStockCount; //分拣区域库存
                public int storeStockCount; //门店库存
                public int stockCount; //全渠道库存
                public List<BagInfoListBean> bagInfoList;
                public List<OrderBoughtListBean> orderBoughtList;

                public static class BagInfoListBean {

                    public String bagNo;
                    public String orderNum;
                    /**
                     * The bag-level count is a String, unlike the int counts at SKU and category
                     * level.
                     */
                    public String skuCount;
                    public String taskId;
                }

                public static class OrderBoughtListBean {

                    /**
                     * The order id is an int here, whereas BundingOrder keeps sOrderId as a
                     * String.
                     */
                    public int sOrderId;
                    public int skuCount;
                }
            }
        }

        public static class OrderNosInfoListBean {

            /**
             * Same field names as PickOrder.orderNosInfo, but without its skuCount.
             */
            public int id;
            public String pickTaskId;
            public String combineTaskId;
            public String orderNos;
        }
    }
}
