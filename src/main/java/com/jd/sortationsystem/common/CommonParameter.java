package com.jd.sortationsystem.common;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * 全局运行参数
 */
public class CommonParameter {

    /**
     * 蓝牙打印机连接状态：0 未连接，1 已连接，2 连接中
     */
    public static int bluetoothConnectState = 0;

    /**
     * 推送通知ID
     */
    public static final int Notification_ID_BASE = 110;

    /**
     * 返回登录失效（200/201/202）时不强制退出登录的接口：退出登录本身和重新登录检查
     */
    public static final Set<String> WhiteList = new HashSet<String>(Arrays.asList(
            "login/cleanSession",
            "pickGoodsMergeQueryService/queryReLoginInfo"));
}
