/*
 * Bundles what a reward home screen shows: the user's profile, this week's and last week's order
 * counts, reward tasks, activities, tutorial text, banners, the invite ranking, progress steps,
 * recommended goods and search items. The outer class holds single values and lists, and each
 * static nested class models one list element or the profile. The outer class and every nested
 * class shown implement Serializable. Only goods starts as an empty list; every other list is null
 * until assigned, so check before iterating.
 */
package com.jd.sortationsystem.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MoneyMain implements Serializable {
    /**
     * 推荐商品列表
     */
    public List<RecommendGoods> goods = new ArrayList<>();
    /**
     * 个人信息
     */
    public UserInfo userInfo;
    /**
     * 奖励任务列表
     */
    public List<RewardTask> rewardTasks;

    /**
     * 本周需完成订单量
     */
    public int currentWeekNeedOrderCount;
    /**
     * 本周已完成订单
     */
    public int currentWeekHadFinishOrderCount;

    /**
     * 上周完成订单
     */
    public int lastWeekOrderCount;

    /**
     * 上周奖励金额最高
     * **/
    public int lastWeekHighestRewardMoney;

    /**
     * 活动信息
     * **/
    public ChooseActivityResult.ChooseActivity activityInfo;

    /**
     * 活动选项列表(用户类型=3时使用)
     * */
    public ArrayList<ChooseActivityResult.ChooseActivity> listActivity;

    /**
     * Primitive, so it reads false until set. Nothing in this class ties it to activityInfo or
     * listActivity being non-null.
     */
    public boolean hasActivity;// 是否有活动

    /**
     * 活动奖励说明
     */
    public String activityRewardRemark;


    public int tutorialId;


    /**
     * 教程说明
     */
    public String  tutorialRemark;


    /**
     * 预期收益
     */
    public int expectIncome;

    /**
     * banner列表(用户类型=3时使用)
     * */
    public List<BannerInfo> banners;

    /**
     * 邀请排行列表(用户类型=3时使用)
     * */
    public ArrayList<InviteInfoDetail> rankList;

    /**
     * 看宝搜索条数
     */

    public ArrayList<TreasureInfo> treasureInfo;

    /**
     * One invite-ranking row. totalMoney is held as a long, unlike the int counters in the outer
     * class.
     */
    public static class InviteInfoDetail implements Serializable {
        public String userId;
        public String userName; //用户昵称
        public long totalMoney; //总金额数
    }

    /**
     * One banner entry. This class applies no ordering by rank.
     */
    public static class BannerInfo implements Serializable {

        /**
         * 图片
         */
        public String imageUrl;

        /**
         * 跳转类型
         */
        public int jumpType;

        /**
         * 排序值
         */
        public int rank;

        /**
         * 点击后服务器上报的参数
         * */
        public String settleInfo;

    }
    /**
     * 进度信息
     */
    public String remark;

    /**
     * 按钮标题
     */
    public String buttonTitle;

    /**
     * 主标题
     */
    public String mainTitle;

    /**
     * 副标题
     */
    public String secondTitle;


    /**
     * 个人信息对象类
     */
    public static class UserInfo implements Serializable {
        public String userId;
        public String userName;
        public String url;      // 用户头像
        public int department;  // 用户所属部门 0:未知， 1：物配
        public String departmentDes;
        public String orgCode;  //配送商编号
        public int spreadType;  //	所属城市
        public String stationName; //分拣站点名称
        public String stationNo;
        /**
         * The brand fields and spreadRole start with set defaults, so the two brand strings are
         * non-null until assigned.
         */
        public int brandId = 0; //品牌id
        public String brandName = "";//品牌名称
        public String brandUrl = "";//品牌头像
        public int spreadRole = 0;//用户人等级
    }

    /**
     * 奖励任务状态信息
     */
    public static class RewardTask implements Serializable {
        /**
         * finishOrderCount and orderCountLimit are independent ints. This class neither caps one
         * by the other nor derives taskStatus from them.
         */
        public int taskType;            // 任务类型，不区分自己或下属，0 接单，1 捡货
        public int orderCountLimit;    // 订单量下限
        public int finishOrderCount;      //	已完成订单量
        public String taskTitle;        // 中间标题内容，如：满14单
        public String taskName;         // 底部描述信息，如：累计接13单
        public int extendReward;        //额外奖励，0表示没有此项奖励
        public String extendInfo;       // 额外奖励的进度信息
        /*
         *任务状态
         * </p>1. 不可完成 2. 没到时间
         * </p>51. 系统处理中 52. 没完成
         * </p>53. 完成推送处理中
         * </p>100. 已完成
       */
        public int taskStatus;          // 任务状态
    }

    /**
     * 进度详情
     */
    public ArrayList<SpeadProcess> spreadProcesses;

    /**
     * 奖励类型
     * </p>101:单日送
     * </p>102:按单送
     * </p>103:桥式
     * </p>104:万象幸运送
     */
    public int spreadType;

    /**
     * One progress step pairing a position index with an order count, as listed in
     * spreadProcesses.
     */
    public static class SpeadProcess implements Serializable {
        public int index;  // 第几单
        public int orderCount; //报单接口返回订单量
    }

    /**
     * 推荐商品
     */
    public static class RecommendGoods implements Serializable {
        public String skuId;
        public String skuName;
        public String skuImage;
        /**
         * rankScore is a double, while the prices and the promotion amount are Strings.
         */
        public double rankScore;
        public String promotionAmount;
        /**
         * 月销量，可能是字符串，或者”未展示”
         */
        public String monthSaleCount;

        /**
         * 促销后商品价格
         */
        public String promotionPrice;
        /**
         * 真实价格
         */
        public String realPrice;
    }

    // 邀请排行榜需要的字段
    public int rankType; //1代表财富榜单，2代表好评榜单

    /**
     * 看宝搜索条数
     */
    public static class TreasureInfo implements Serializable
    {
        /**
         * Primitive int, so an unset id reads as 0.
         */
        public int treasureId;

        /**
         * 图片链接地址
         */
        public String treasureImageUrl;

        /**
         * 标题
         */
        public String treasureTitle;
    }

}
