/*
 * Fieldless event; its type is the only information it carries.
 */
package com.jd.sortationsystem.listener;

/**
 * 返回未读资讯事件
 */
public class UnreadInformationEvent {

    public UnreadInformationEvent() {
    }
}
