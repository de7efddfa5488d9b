/*
 * Callback interface with one no-argument method, loadMore, for its implementer.
 */
package com.jd.stockmanager.listener;

public  interface LoadMoreListener {

    //上拉加载更多
    void loadMore();
}
