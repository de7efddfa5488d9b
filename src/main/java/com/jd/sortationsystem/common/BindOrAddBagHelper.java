/*
 * Checks a bag number's format and sends it, with a task id, in one of three requests chosen by
 * from. The request is posted expecting a BaseResult, and its outcome goes to the caller's
 * callback.
 */
package com.jd.sortationsystem.common;

import android.text.TextUtils;

import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.sortationsystem.webapi.PlatformNetRequest;
import com.jd.sortationsystem.webapi.WebApiFactory;

import java.util.regex.Pattern;

/**
 * 拣货袋号校验和提交。from：1 领取任务并绑定拣货袋，2 给任务绑定（追加）拣货袋，3 合流多任务绑定拣货袋。
 */
public class BindOrAddBagHelper {

    // 拣货袋号：字母、数字或减号，1到32位
    private static final Pattern BAG_NO_PATTERN = Pattern.compile("^[A-Za-z0-9\\-]{1,32}$");

    /**
     * 校验拣货袋号
     */
    public static boolean validBagNo(String bagNo) {
        if (TextUtils.isEmpty(bagNo)) {
            return false;
        }
        // Only the trimmed text is matched, so " AB-12 " passes, while "   " fails because it
        // trims to empty.
        return BAG_NO_PATTERN.matcher(bagNo.trim()).matches();
    }

    /**
     * 按来源提交拣货袋号，结果回调给 cb。from 不是 1、2、3 时不提交。
     */
    public static void handleBagNo(int from, String bagNo, String taskId, HttpRequestCallBack<BaseResult> cb) {
        RequestEntity requestEntity;
        if (from == 1) {
            requestEntity = PlatformNetRequest.taskGrabOrder(bagNo, taskId);
        } else if (from == 2) {
            requestEntity = PlatformNetRequest.bindBagToTask(bagNo, taskId);
        } else if (from == 3) {
            requestEntity = PlatformNetRequest.multitaskBindBagToTask(bagNo, taskId);
        } else {
            // For any other from value no request is made and cb is never called.
            return;
        }
        // bagNo is sent as given, without validBagNo or trimming.
        WebApiFactory.getWebApiImpl().postRequest(requestEntity, BaseResult.class, cb);
    }
}
