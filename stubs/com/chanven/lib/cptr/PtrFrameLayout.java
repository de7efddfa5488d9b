// Stand-in for com.chanven.lib.cptr.PtrFrameLayout of the pull-to-refresh library (not served): a
// FrameLayout around one content view (a ListView, RecyclerView, ScrollView...). Pulling the
// content down from its top past a threshold, or autoRefresh, calls the PtrHandler's
// onRefreshBegin; refreshComplete ends it. With load-more enabled, a ListView gets a footer that
// calls the OnLoadMoreListener when the list is scrolled to it or it is clicked (a RecyclerView
// calls it when scrolled to its end); loadMoreComplete ends a load.
package com.chanven.lib.cptr;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.utils.PtrLocalDisplay;

public class PtrFrameLayout extends FrameLayout {
    private static final float RESISTANCE = 1.7f;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final int mTouchSlop;
    private final int mOffsetToRefresh;

    private View mContent;
    protected View mHeaderView;
    private PtrHandler mPtrHandler;
    private boolean mRefreshing;
    private boolean mPullToRefresh;
    private boolean mDisableWhenHorizontalMove;

    private float mDownX;
    private float mDownY;
    private boolean mPulling;
    private boolean mPreventForHorizontal;
    private int mOffset;

    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean mLoadMoreEnable;
    private boolean mLoadingMore;
    private boolean mHasMore = true;
    private TextView mFooterView;
    private boolean mFooterAdded;
    private RecyclerView.OnScrollListener mRecyclerScrollListener;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        PtrLocalDisplay.init(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mOffsetToRefresh = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // One child is the content; with two, the first is a header and the second the content.
        int count = getChildCount();
        if (count == 1) {
            mContent = getChildAt(0);
        } else if (count >= 2) {
            if (mHeaderView == null) {
                mHeaderView = getChildAt(0);
            }
            mContent = getChildAt(count - 1);
        }
        if (mHeaderView != null) {
            mHeaderView.setVisibility(GONE);
        }
    }

    /**
     * Puts a header above the content, shown while pulling and refreshing.
     */
    public void setHeaderView(View header) {
        if (mHeaderView != null && mHeaderView.getParent() == this) {
            removeView(mHeaderView);
        }
        mHeaderView = header;
        header.setVisibility(GONE);
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, mOffsetToRefresh));
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        mPtrHandler = ptrHandler;
    }

    /**
     * true: the refresh starts as soon as the pull passes the threshold; false: on release.
     */
    public void setPullToRefresh(boolean pullToRefresh) {
        mPullToRefresh = pullToRefresh;
    }

    /**
     * A sideways drag (e.g. in a ViewPager) does not start a pull.
     */
    public void disableWhenHorizontalMove(boolean disable) {
        mDisableWhenHorizontalMove = disable;
    }

    /**
     * Shows the header and calls the handler's onRefreshBegin on the main thread.
     */
    public void autoRefresh() {
        if (mRefreshing) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mRefreshing) {
                    moveTo(mOffsetToRefresh);
                    performRefresh();
                }
            }
        });
    }

    /**
     * Ends a refresh: the header closes and the content returns to its place.
     */
    public void refreshComplete() {
        mRefreshing = false;
        onUIRefreshComplete();
        moveTo(0);
    }

    private void performRefresh() {
        mRefreshing = true;
        onUIRefreshBegin();
        if (mPtrHandler != null) {
            mPtrHandler.onRefreshBegin(this);
        }
    }

    /** The pull reached or left the refresh threshold; a header may show it. */
    protected void onUIPositionChange(boolean overThreshold) {
    }

    protected void onUIRefreshBegin() {
    }

    protected void onUIRefreshComplete() {
    }

    private void moveTo(int offset) {
        mOffset = Math.max(0, offset);
        if (mContent != null) {
            mContent.setTranslationY(mOffset);
        }
        if (mHeaderView != null) {
            mHeaderView.setVisibility(mOffset > 0 ? VISIBLE : GONE);
            mHeaderView.setTranslationY(mOffset - mOffsetToRefresh);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (!isEnabled() || mContent == null || mPtrHandler == null || mRefreshing) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = e.getX();
                mDownY = e.getY();
                mPulling = false;
                mPreventForHorizontal = false;
                super.dispatchTouchEvent(e);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = e.getX() - mDownX;
                float dy = e.getY() - mDownY;
                if (!mPulling) {
                    if (mPreventForHorizontal) {
                        return super.dispatchTouchEvent(e);
                    }
                    if (mDisableWhenHorizontalMove && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                        mPreventForHorizontal = true;
                        return super.dispatchTouchEvent(e);
                    }
                    if (dy > mTouchSlop && mPtrHandler.checkCanDoRefresh(this, mContent, mHeaderView)) {
                        mPulling = true;
                        // the children stop tracking this gesture
                        MotionEvent cancel = MotionEvent.obtain(e);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    } else {
                        return super.dispatchTouchEvent(e);
                    }
                }
                moveTo((int) ((dy - mTouchSlop) / RESISTANCE));
                onUIPositionChange(mOffset >= mOffsetToRefresh);
                if (mPullToRefresh && mOffset >= mOffsetToRefresh) {
                    mPulling = false;
                    moveTo(mOffsetToRefresh);
                    performRefresh();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    if (mOffset >= mOffsetToRefresh) {
                        moveTo(mOffsetToRefresh);
                        performRefresh();
                    } else {
                        moveTo(0);
                    }
                    return true;
                }
                return super.dispatchTouchEvent(e);
            default:
                return super.dispatchTouchEvent(e);
        }
    }

    // ---- load more ----

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        mOnLoadMoreListener = loadMoreListener;
    }

    /**
     * Turns loading more at the end of the content on (with the "more" state) or off.
     */
    public void setLoadMoreEnable(boolean loadMoreEnable) {
        mLoadMoreEnable = loadMoreEnable;
        if (loadMoreEnable) {
            mHasMore = true;
            setUpLoadMore();
            showFooter("点击加载更多");
        } else {
            mLoadingMore = false;
            hideFooter();
        }
    }

    /**
     * Ends a load-more; hasMore false shows that everything is loaded.
     */
    public void loadMoreComplete(boolean hasMore) {
        mLoadingMore = false;
        mHasMore = hasMore;
        if (mLoadMoreEnable) {
            showFooter(hasMore ? "点击加载更多" : "已经加载完毕");
        }
    }

    /**
     * The last page is loaded: the footer says so and no more loads start.
     */
    public void setNoMoreData() {
        mLoadingMore = false;
        mHasMore = false;
        showFooter("没有更多数据了");
    }

    /** More pages remain: the footer offers the next one. */
    public void setHasMoreData() {
        mLoadingMore = false;
        mHasMore = true;
        if (mLoadMoreEnable) {
            showFooter("点击加载更多");
        }
    }

    /** There is nothing to load: the footer is hidden. */
    public void hideLoadMoreFooter() {
        mLoadingMore = false;
        mHasMore = false;
        hideFooter();
    }

    private void setUpLoadMore() {
        if (mContent instanceof ListView) {
            if (mFooterView == null) {
                mFooterView = new FooterView(getContext());
                mFooterView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tryLoadMore();
                    }
                });
            }
            if (!mFooterAdded) {
                ((ListView) mContent).addFooterView(mFooterView, null, false);
                mFooterAdded = true;
            }
        } else if (mContent instanceof RecyclerView && mRecyclerScrollListener == null) {
            mRecyclerScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                        tryLoadMore();
                    }
                }
            };
            ((RecyclerView) mContent).addOnScrollListener(mRecyclerScrollListener);
        }
    }

    private void showFooter(String text) {
        if (mFooterView != null) {
            mFooterView.setText(text);
            mFooterView.setVisibility(VISIBLE);
        }
    }

    private void hideFooter() {
        if (mFooterView != null) {
            mFooterView.setVisibility(GONE);
        }
    }

    private void tryLoadMore() {
        if (!mLoadMoreEnable || !mHasMore || mLoadingMore || mRefreshing || mOnLoadMoreListener == null) {
            return;
        }
        mLoadingMore = true;
        showFooter("正在加载...");
        mOnLoadMoreListener.loadMore();
    }

    /**
     * The ListView footer. A ListView attaches it when it scrolls into view; if the list was
     * scrolled to reach it, the next page loads by itself, otherwise a click loads it.
     */
    private class FooterView extends TextView {
        FooterView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setTextColor(Color.GRAY);
            setTextSize(13);
            setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT,
                    (int) (44 * context.getResources().getDisplayMetrics().density)));
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            post(new Runnable() {
                @Override
                public void run() {
                    if (getVisibility() == VISIBLE && mContent != null && mContent.canScrollVertically(-1)) {
                        tryLoadMore();
                    }
                }
            });
        }
    }
}
