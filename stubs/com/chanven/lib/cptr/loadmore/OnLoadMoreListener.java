// Stand-in for com.chanven.lib.cptr.loadmore.OnLoadMoreListener of the pull-to-refresh library
// (not served): called when the list's load-more footer is reached or clicked.
package com.chanven.lib.cptr.loadmore;

public interface OnLoadMoreListener {
    void loadMore();
}
