/*
 * Mutable holder for one tracking point. reportCommonInfoPv reads name as pageName, param as
 * request_par and ref_param as referer_par. The maps start empty and the strings start as "", so
 * unset fields give empty values rather than null.
 */
package com.jd.sortationsystem.util.datapoint;

import android.app.Activity;

import java.util.HashMap;

/**
 * 埋点类
 *
 */
public class PointData {

    public Activity activity;

    public String name = "";

    public long time;// 时间戳

    public HashMap<String, String> param = new HashMap<>();

    public HashMap<String, String> ref_param = new HashMap<>();

    public String skuId = "";

    public String orderId = "";

    public String shopId = "";

    /**
     * 活动名称
     */
    public String activityName = "";

    public PointData() {

    }

    @Override
    public String toString()
    {
        return "PointData [activity=" + activity + ", name=" + name + ", time=" + time + ", param=" + param + ", skuId=" + skuId
                + ", orderId=" + orderId + ", shopId=" + shopId + "]";
    }

}
