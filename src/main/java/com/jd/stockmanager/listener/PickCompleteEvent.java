package com.jd.stockmanager.listener;

/***
 * 拣货 通知扫描拣货任务跳转检货
 */
public class PickCompleteEvent {
}
