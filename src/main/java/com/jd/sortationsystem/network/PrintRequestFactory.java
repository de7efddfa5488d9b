package com.jd.sortationsystem.network;

import com.jd.appbase.network.Method;
import com.jd.appbase.network.RequestEntity;
import com.jd.sortationsystem.webapi.PlatformNetRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Older request builders kept under their old names. Each builds the same request as the
 * PlatformNetRequest method it calls.
 */
public class PrintRequestFactory {

    /**
     * 获取当前角色信息
     */
    public static RequestEntity getUserInfoRequest() {
        return PlatformNetRequest.acquireUserInfo();
    }

    /**
     * 退出登录
     */
    public static RequestEntity getLogOutRequest() {
        JSONObject json = new JSONObject();
        try {
            json.put("traceId", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return PlatformNetRequest.getRequestEntity(json, "pickGoodsAuthorityService/logout", Method.GET);
    }

    /**
     * 商家版签到、时间轴等入口地址
     * @param urlType 下载类型，-1 不传
     */
    public static RequestEntity getBusinessActionRequest(int urlType, double latitude, double longitude) {
        return PlatformNetRequest.gainBusinessAction(urlType, latitude, longitude);
    }

    /**
     * 获取余额
     */
    public static RequestEntity getBalanceInfoRequest() {
        return PlatformNetRequest.gainBalanceInfo();
    }

    /**
     * 按默认请求方式构建请求
     */
    public static RequestEntity getRequestEntity(JSONObject json, String functionId) {
        return PlatformNetRequest.getRequestEntity(json, functionId);
    }

    /**
     * 获取订单打印内容
     * @param orderId 订单ID
     */
    public static RequestEntity createPrintContentRequest(String orderId) {
        return PlatformNetRequest.queryPrintOrderInfo(orderId);
    }
}
