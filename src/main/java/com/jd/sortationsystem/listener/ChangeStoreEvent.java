/*
 * No fields; the instance's type is all it carries.
 */
package com.jd.sortationsystem.listener;

/**
 * 切换门店
 */
public class ChangeStoreEvent {
    public ChangeStoreEvent() {

    }
}
