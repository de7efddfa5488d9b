// Stand-in for the pull-to-refresh library (not served): com.chanven.lib.cptr.loadmore.e is the
// shrunk name under which the app's code refers to OnLoadMoreListener.
package com.chanven.lib.cptr.loadmore;

public interface e extends OnLoadMoreListener {
}
