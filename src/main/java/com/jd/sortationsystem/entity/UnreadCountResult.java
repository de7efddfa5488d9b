package com.jd.sortationsystem.entity;

import com.jd.appbase.network.BaseResult;

/**
 * 未读公告数Result对象: the payload of notice/unreadcnt is a single int count.
 */
public class UnreadCountResult extends BaseResult {

    /**
     * 未读公告数
     */
    private int result;

    public int getResult() {
        return result;
    }
}
