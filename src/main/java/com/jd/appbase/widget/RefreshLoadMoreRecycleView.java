/*
 * Wraps a RecyclerView beneath a pull-down header to give pull-to-refresh and bottom-of-list
 * load-more. The header is parked above the top by a negative top margin set after the first
 * layout, and touch handling drags that margin. On release the header either animates back or
 * calls RefreshListener.onRefresh and waits for onRefreshComplete. An idle scroll at the bottom
 * calls LoadMoreListener.loadMore and shows a spinner footer until onLoadMoreComplete. The refresh
 * and load-more status fields block each other, and HeaderFooterAdapter places extra header and
 * footer rows around the caller's adapter.
 */
package com.jd.appbase.widget;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.jd.appbase.R;
import com.jd.appbase.app.BaseApplication;
import com.jd.appbase.thread.ThreadUtils;
import com.jd.appbase.utils.DLog;
import com.jd.appbase.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 刷新 -- 加载更多 -- 列表
 *
 */
public class RefreshLoadMoreRecycleView extends LinearLayout {

    /**
     * Milliseconds for sliding the header back after a release that starts no refresh, either
     * because the pull was too short or because a load-more blocked it.
     */
    private final static int ANIMATION_DURATION_HIDE_HEADER_NO_REFRESH = 300;
    /**
     * Milliseconds for sliding the header back once onRefreshComplete is called.
     */
    private final static int ANIMATION_DURATION_HIDE_HEADER_REFRESH = 400;
    // 需要刷新
    public final static int STATUS_PULL_TO_REFRESH = 1;
    // 准备刷新
    public final static int STATUS_RELEASE_TO_REFRESH = 2;
    // 正在刷新
    public final static int STATUS_REFRESHING = 3;
    // 刷新完成
    public final static int STATUS_REFRESH_COMPLETE = 0;
    // 加载更多
    public final static int STATUS_LOADING_MORE = 4;
    // 加载完毕 -- 同上面的刷新是互斥的
    public final static int STATUS_LOADING_MORE_COMPLETE = 5;

    /**
     * Pull-down header; during a pull its top margin, not its visibility, shows and hides it.
     */
    private View mHeaderView;
    private RecyclerView mRecyclerView;
    private TextView mRefreshStatusTv;
    /**
     * Wrapper created by setAdapter; while it is null, the add and remove header and footer
     * helpers do nothing.
     */
    private HeaderFooterAdapter mHeadFooterAdapter;
    /**
     * Frame animation of the header icon. It is started on a release that reaches the refresh
     * threshold and stopped whenever the header is animated away.
     */
    private AnimationDrawable mRefreshingAnimDrawable;
    /**
     * Spinner of the current load-more footer, replaced each time a new footer is inflated.
     */
    private Animatable mLoadingAnimDrawable;
    /**
     * Footer inflated for the current load-more, kept so that onLoadMoreComplete removes that same
     * view.
     */
    private View mLoadMoreView;
    // 刷新的状态
    private int mRefreshStatus = STATUS_REFRESH_COMPLETE;
    // 加载更多的状态
    private int mLoadMoreStatus = STATUS_LOADING_MORE_COMPLETE;
    // 记录上一次touchY
    private float mTouchY;
    /**
     * Scaled platform touch slop in pixels, read once in initView.
     */
    private int touchSlop;
    // 头部布局参数
    private MarginLayoutParams headerLayoutParams;
    /**
     * Makes onLayout measure and hide the header only on its first changed layout.
     */
    private boolean mHasInit;
    /**
     * Negative header height, the top margin at which the header sits just above this view's top.
     */
    private int hideHeaderHeight;
    private RefreshListener mRefreshListener;
    private LoadMoreListener mLoadMoreListener;
    // 是否还有更多数据
    private boolean mHasMoreData = false;
    /**
     * Gates both the idle-scroll load-more check and the footer toggling; setAdapter overwrites
     * it.
     */
    private boolean mSupportLoadMore = true;
    //是否支持滑动刷新，默认支持
    private boolean mSupportRefresh = true;

    /**
     * Turning refresh off hides the header and makes onInterceptTouchEvent fall back to
     * LinearLayout's default, so drags reach the list.
     */
    public void setSupportRefresh(boolean supportRefresh) {
        mSupportRefresh = supportRefresh;
        if(mHeaderView != null){
            mHeaderView.setVisibility(supportRefresh ? VISIBLE : GONE);
        }
    }

    /**
     * Only the flag is stored here; a later setAdapter call replaces it with its own argument.
     */
    public void setSupporLoadMore(boolean supportLoadMore) {
        mSupportLoadMore = supportLoadMore;
    }

    /**
     * Every constructor runs initView before initScrollListener, because the listener is attached
     * to the RecyclerView that initView finds.
     */
    public RefreshLoadMoreRecycleView(Context context) {
        super(context);
        initView(context);
        initScrollListener();
    }

    public RefreshLoadMoreRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initScrollListener();
    }

    public RefreshLoadMoreRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
        initScrollListener();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RefreshLoadMoreRecycleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
        initScrollListener();
    }

    /**
     * Inflates the header-plus-list layout into this view and caches the views used by the touch
     * and footer logic. The header icon's drawable must be an AnimationDrawable, or the cast
     * fails.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_pull_refresh_recycle_view, this, true);
        mRecyclerView = findViewById(R.id.contentRv);
        ImageView mRefreshStatusIv;
        mHeaderView = findViewById(R.id.headRootRl);
        mRefreshStatusTv = mHeaderView.findViewById(R.id.refreshStatusTv);
        mRefreshStatusIv = mHeaderView.findViewById(R.id.refreshStatusIv);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshingAnimDrawable = ((AnimationDrawable) mRefreshStatusIv.getDrawable());
        // With no item animator, inserted and removed items such as the load-more footer appear
        // and vanish without animation.
        mRecyclerView.setItemAnimator(null);
        if(!mSupportRefresh){
            mHeaderView.setVisibility(View.GONE);
        }
    }

    /**
     * The header's height is only known after layout, so the hidden margin is computed here once.
     * Touch handling reads headerLayoutParams and needs this step to have run first.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed && !mHasInit) {
            hideHeaderHeight = -mHeaderView.getHeight();
            headerLayoutParams = ((MarginLayoutParams) mHeaderView.getLayoutParams());
            // Example: a 120 px header gets topMargin -120, which places it fully above the list.
            headerLayoutParams.topMargin = hideHeaderHeight;
            mHeaderView.requestLayout();
            mHasInit = true;
        }
    }

    /**
     * Load-more is checked only when scrolling comes to rest, not while the list is moving.
     */
    private void initScrollListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (!mSupportLoadMore) {
                    return;
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (recyclerView.getAdapter() == null) return;
                    // When canScrollVertically(1) is false the list cannot move further down, so
                    // its end is showing.
                    boolean isBottom = !recyclerView.canScrollVertically(1);
                    boolean hasAdapter = recyclerView.getAdapter().getItemCount() > 0;
                    // Load-more starts only when neither a refresh nor a load-more is running.
                    boolean isRefreshLoadMoreStatus = (mRefreshStatus == STATUS_REFRESH_COMPLETE) && (mLoadMoreStatus == STATUS_LOADING_MORE_COMPLETE);
                    if (mLoadMoreListener != null && hasAdapter && isRefreshLoadMoreStatus && mHasMoreData && isBottom) {
                        // The status is set before loadMore is called. If the listener finishes
                        // synchronously through onLoadMoreComplete, the toggle below sees the
                        // complete status and adds no footer.
                        mLoadMoreStatus = STATUS_LOADING_MORE;
                        mLoadMoreListener.loadMore();
                        toggleLoadMoreFooter();
                    }
                }
            }
        });
    }

    /**
     * True only when a RefreshListener is set and the list is scrolled to its very top, where
     * canScrollVertically(-1) is false.
     */
    private boolean canRefresh() {
        if (mRefreshListener != null
                && !mRecyclerView.canScrollVertically(-1)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(!mSupportRefresh){
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down touch while the header is out (refreshing or still animating) is taken by
                // this view, so the list cannot scroll under a visible header.
                if (headerLayoutParams.topMargin != hideHeaderHeight) {
                    return true;
                }
                // Start point for the move deltas in both this method and onTouchEvent.
                mTouchY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float curY = ev.getY();
                float dy = curY - mTouchY;
                // Only a downward drag at the top of a refreshable list is taken from the
                // RecyclerView; upward drags and drags mid-list stay with it.
                if (dy > 0 && canRefresh()) {
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Defaults to consumed; the event goes to LinearLayout's own handling below only when the
        // header is fully hidden.
        boolean consume = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // 释放手指的时候状态可能是:
                // 1.没有到临界值--其实也就是"下拉刷新"
                // 2.到了临界值--正在刷新
                if (mRefreshStatus == STATUS_PULL_TO_REFRESH) {
                    // 隐藏
                    hideHeadWithAnimator(headerLayoutParams.topMargin, hideHeaderHeight,
                            ANIMATION_DURATION_HIDE_HEADER_NO_REFRESH);
                } else if (mRefreshStatus == STATUS_RELEASE_TO_REFRESH) {
                    // 如果此时正在加载更多
                    if (mLoadMoreStatus != RefreshLoadMoreRecycleView.STATUS_LOADING_MORE) {
                        if (mRefreshListener != null) {
                            // While refreshing, the header stays where it was released; it slides
                            // back only when onRefreshComplete runs hideHeadWithAnimator.
                            mRefreshStatus = STATUS_REFRESHING;
                            mRefreshListener.onRefresh();
                        } else {
                            mRefreshStatus = STATUS_REFRESH_COMPLETE;
                        }
                    } else {
                        // A refresh is refused while a load-more runs, so the two never overlap,
                        // and a toast tells the user.
                        ToastUtil.show(R.string.load_more_loading, Toast.LENGTH_SHORT);
                        mRefreshStatus = STATUS_REFRESH_COMPLETE;
                    }
                    // 启动动画
                    mRefreshingAnimDrawable.start();
                    // A blocked or listener-less release still slides the header back, and
                    // hideHeadWithAnimator also stops the icon animation just started.
                    if (mRefreshStatus != STATUS_REFRESHING) {
                        hideHeadWithAnimator(headerLayoutParams.topMargin, hideHeaderHeight,
                                ANIMATION_DURATION_HIDE_HEADER_NO_REFRESH);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float curY = event.getY();
                float dy = curY - mTouchY;
                // mTouchY advances on every move, so dy is the step since the previous event, not
                // since the down.
                mTouchY = event.getY();
                // This compares the event's Y position itself with touchSlop, so moves within
                // touchSlop pixels of this view's top edge are ignored.
                if (Math.abs(mTouchY) >= touchSlop) {
                    // 正在刷新的时候不做操作~~~
                    if (mRefreshStatus == STATUS_REFRESHING) {
                        break;
                    }
                    // The header follows a quarter of the finger's travel. A 40 px step moves it
                    // 10 px, so from -120 it takes 480 px of drag to reach margin 0.
                    headerLayoutParams.topMargin = (int) (headerLayoutParams.topMargin + dy / 4);
                    // 到达能刷新的临界状态,显示刷新Icon ,改变文字状态
                    if (headerLayoutParams.topMargin <= hideHeaderHeight) {
                        // The margin is clamped to the hidden value. The method then returns at
                        // once, skipping the status text and the super call below.
                        headerLayoutParams.topMargin = hideHeaderHeight;
                        // 隐藏
                        mHeaderView.requestLayout();
                        return false;
                    }
                    // A margin of 0 means the whole header is showing, which is the refresh
                    // threshold.
                    if (headerLayoutParams.topMargin >= 0) {
                        // 可以用来执行刷新
                        mRefreshStatus = STATUS_RELEASE_TO_REFRESH;
                        mRefreshStatusTv.setText(R.string.common_component_refresh_load_rcv_status_waiting_load);
                    } else {
                        // 继续下拉
                        mRefreshStatus = STATUS_PULL_TO_REFRESH;
                        mRefreshStatusTv.setText(R.string.common_component_refresh_load_rcv_status_continue_pull);
                    }
                    mHeaderView.requestLayout();
                }
                break;
        }
        // While the header is pulled out the gesture is consumed here; once the header is back at
        // the hidden margin, LinearLayout handles the event.
        if (headerLayoutParams.topMargin == hideHeaderHeight) {
            consume = super.onTouchEvent(event);
        }
        return consume;
    }

    /**
     * Animates the header's top margin from fromY to toY, laying out on each frame. The refresh
     * status returns to complete only on the frame that reaches toY, so a finishing refresh keeps
     * blocking drags and load-more until the header is fully back.
     */
    private void hideHeadWithAnimator(int fromY, final int toY, int animatorDuration) {
        ValueAnimator animator = ValueAnimator.ofInt(fromY, toY);
        animator.setDuration(animatorDuration);
        animator.start();
        animator.addUpdateListener(animation -> {
            headerLayoutParams.topMargin = (int) animation.getAnimatedValue();
            if (headerLayoutParams.topMargin == toY) {
                // 动画结束,重置刷新状态
                mRefreshStatus = STATUS_REFRESH_COMPLETE;
            }
            mHeaderView.requestLayout();
        });
        // The icon animation stops as the slide begins, not when it ends.
        if (mRefreshingAnimDrawable != null) {
            mRefreshingAnimDrawable.stop();
        }
    }

    /**
     * Set this before setAdapter: the wrapper installs its grid span lookup only if a
     * GridLayoutManager is already present when it is attached.
     */
    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        mRecyclerView.setLayoutManager(layout);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        mRecyclerView.addItemDecoration(decor);
    }

    public void setOnRefreshListener(RefreshListener refreshListener) {
        mRefreshListener = refreshListener;
    }

    /**
     * Must be called on the UI thread, which ThreadUtils.ensureUiThread guards. The status stays
     * REFRESHING until the 400 ms slide ends.
     */
    public void onRefreshComplete(boolean hasMoreData) {
        ThreadUtils.ensureUiThread();
        // This flag decides whether a later idle scroll at the bottom may start a load-more. It
        // starts false, so no load-more happens until true is passed here or to
        // onLoadMoreComplete.
        hasMoreData(hasMoreData);
        hideHeadWithAnimator(headerLayoutParams.topMargin, hideHeaderHeight, ANIMATION_DURATION_HIDE_HEADER_REFRESH);
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        mLoadMoreListener = loadMoreListener;
    }

    /**
     * The status is reset before toggling, so the footer is removed rather than added again.
     */
    public void onLoadMoreComplete(boolean hasMoreData) {
        ThreadUtils.ensureUiThread();
        mLoadMoreStatus = STATUS_LOADING_MORE_COMPLETE;
        hasMoreData(hasMoreData);
        toggleLoadMoreFooter();
    }

    private void hasMoreData(boolean hasMoreData) {
        mHasMoreData = hasMoreData;
    }

    public HeaderFooterAdapter getAdapter() {
        return mHeadFooterAdapter;
    }

    /**
     * Wraps the caller's adapter and replaces any earlier wrapper together with the headers and
     * footers added to it; supportLoadMore overwrites the flag set by setSupporLoadMore.
     */
    public void setAdapter(RecyclerView.Adapter adapter, boolean supportLoadMore) {
        mSupportLoadMore = supportLoadMore;
        mHeadFooterAdapter = new HeaderFooterAdapter(adapter);
        mRecyclerView.setAdapter(mHeadFooterAdapter);
    }

    /**
     * This and the three methods below do nothing until setAdapter has created the wrapper.
     */
    public void addHeadView(View headerView) {
        if (mHeadFooterAdapter != null) {
            mHeadFooterAdapter.addHeader(headerView);
        }
    }

    public void removeHeadView(View headerView) {
        if (mHeadFooterAdapter != null) {
            mHeadFooterAdapter.removeHeader(headerView);
        }
    }

    public void addFootView(View footView) {
        if (mHeadFooterAdapter != null) {
            mHeadFooterAdapter.addFooter(footView);
        }
    }

    public void removeFootView(View footView) {
        if (mHeadFooterAdapter != null) {
            mHeadFooterAdapter.removeFooter(footView);
        }
    }

    /**
     * While a load-more is pending, adds a fresh footer with a running spinner and scrolls to it.
     * Otherwise it stops the spinner and removes the last footer inflated here. The adding path
     * needs setAdapter to have run.
     */
    private void toggleLoadMoreFooter() {
        if (!mSupportLoadMore) {
            return;
        }
        if (mLoadMoreStatus == STATUS_LOADING_MORE) {
            // Inflated with the RecyclerView as parent but not attached, so the view gets
            // RecyclerView layout params before the wrapper adds it as a footer.
            mLoadMoreView = LayoutInflater.from(getContext()).inflate(R.layout.view_pull_refresh_recycle_view_footer, mRecyclerView, false);
            ProgressBar loadingAnimIv = mLoadMoreView.findViewById(R.id.loadingAnimIv);
            mLoadingAnimDrawable = (Animatable) loadingAnimIv.getIndeterminateDrawable();
            mLoadingAnimDrawable.start();
            addFootView(mLoadMoreView);
            // Jumps to the last wrapper position, which is the footer just added, so the spinner
            // is on screen.
            mRecyclerView.scrollToPosition(mHeadFooterAdapter.getItemCount() - 1);
        } else {
            if (mLoadingAnimDrawable != null) {
                mLoadingAnimDrawable.stop();
            }
            if (mLoadMoreView != null) {
                removeFootView(mLoadMoreView);
            }
        }
    }

    public interface RefreshListener {
        void onRefresh();
    }

    public interface LoadMoreListener {
        void loadMore();
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * 高度未指定时按 AT_MOST 测量
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A height spec of 0 is UNSPECIFIED with size 0. It is replaced by AT_MOST with bound 2^29
        // - 1, a value that fits in MeasureSpec's size bits.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec == 0 ? MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST) : heightMeasureSpec);
    }

    /**
     * Presents headers first, then the wrapped adapter's items, then footers. For example, 2
     * headers, 10 items and 1 footer give 13 positions, with the footer at position 12.
     */
    public static class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final static int ITEM_VIEW_TYPE_HEADER = 1000;
        private final static int ITEM_VIEW_TYPE_FOOTER = 2000;

        /**
         * Caller's adapter; its items sit after the headers in every position this wrapper
         * reports.
         */
        private RecyclerView.Adapter mWarpedAdapter;
        private List<HeaderFooterHolder> mHeads;
        private List<HeaderFooterHolder> mFooters;

        HeaderFooterAdapter(RecyclerView.Adapter warpedAdapter) {
            mWarpedAdapter = warpedAdapter;
            // Any change in the wrapped adapter refreshes the whole wrapper, because finer
            // notifications would need their positions shifted by the header count.
            mWarpedAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            // The wrapped adapter receives its own attach callback first.
            mWarpedAdapter.onAttachedToRecyclerView(recyclerView);
            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            if (lm == null) {
                return;
            }
            if (lm instanceof GridLayoutManager) {
                final GridLayoutManager gridLayoutManager = (GridLayoutManager) lm;
                // Installed after the wrapped adapter's hook, so it replaces any span lookup that
                // hook set. Header and footer rows take the full span count and other items take
                // one span.
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        int viewType = getItemViewType(position);
                        RecyclerView.ViewHolder headHolder = getViewHolder4HeaderFooter(true, viewType);
                        if (headHolder == null) {
                            RecyclerView.ViewHolder footHolder = getViewHolder4HeaderFooter(false, viewType);
                            if (footHolder != null) {
                                return gridLayoutManager.getSpanCount();
                            }
                        } else {
                            return gridLayoutManager.getSpanCount();
                        }
                        return 1;
                    }
                });
            }
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            mWarpedAdapter.onViewAttachedToWindow(holder);
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams && holder instanceof HeaderFooterHolder) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                // Every header and footer holder spans all columns.
                p.setFullSpan(true);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // A header or footer view type returns the single stored holder for that view, so each
            // such view has exactly one holder. A wrapped view type equal to a header or footer
            // type would also be given that holder.
            RecyclerView.ViewHolder holder = getViewHolder4HeaderFooter(true, viewType);
            if (holder != null) {
                return holder;
            }
            holder = getViewHolder4HeaderFooter(false, viewType);
            if (holder != null) {
                return holder;
            }
            return mWarpedAdapter == null ? null : mWarpedAdapter.onCreateViewHolder(parent, viewType);
        }

        /**
         * Searches the header or footer list linearly for the holder with this view type. It
         * returns null when the list is absent or empty, or when no type matches.
         */
        private HeaderFooterHolder getViewHolder4HeaderFooter(boolean isHeader, int viewType) {
            int size;
            if (isHeader) {
                size = getHeadCount();
            } else {
                size = getFooterCount();
            }
            if (size > 0) {
                List<HeaderFooterHolder> holders;
                if (isHeader) {
                    holders = mHeads;
                } else {
                    holders = mFooters;
                }
                for (int i = 0; i < size; i++) {
                    HeaderFooterHolder holder = holders.get(i);
                    if (holder.getViewType() == viewType) {
                        return holder;
                    }
                }
            }
            return null;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Header and footer holders keep the views they were given and are never bound.
            if (holder instanceof HeaderFooterHolder) {
                return;
            }
            // Shifts into the wrapped adapter's range: with 2 headers, position 5 becomes item 3.
            position -= getHeadCount();
            mWarpedAdapter.onBindViewHolder(holder, position);
        }

        @Override
        public final int getItemViewType(int position) {
            int headsCount = getHeadCount();
            int footersCount = getFooterCount();
            int realCount = getRealItemCount();
            // The range check runs only when BaseApplication reports a test build.
            if(BaseApplication.getInstance().istest()){
                if (position >= (headsCount + realCount + footersCount)) {
                    throw new IllegalArgumentException("Position must be less than totalCount, postion:"
                            + position + " ,totalCount:" + (headsCount + realCount + footersCount));
                }
            }
            if (position < headsCount) {
                return mHeads.get(position).getViewType();
            } else if (position >= headsCount && position < getHeadCount() + getRealItemCount()) {
                position -= headsCount;
                return mWarpedAdapter.getItemViewType(position);
            }
            // Remaining positions are footers: with 2 headers and 10 items, position 12 gives
            // footer index 0 and view type 2000.
            position -= getHeadCount();
            position -= getRealItemCount();
            return mFooters.get(position).getViewType();
        }

        @Override
        public int getItemCount() {
            return getHeadCount() + getRealItemCount() + getFooterCount();
        }

        public int getHeadCount() {
            return mHeads == null ? 0 : mHeads.size();
        }

        public int getFooterCount() {
            return mFooters == null ? 0 : mFooters.size();
        }

        public int getRealItemCount() {
            return mWarpedAdapter == null ? 0 : mWarpedAdapter.getItemCount();
        }

        public RecyclerView.Adapter getWarpedAdapter() {
            return mWarpedAdapter;
        }

        /**
         * The view type is 1000 plus the list size at the time of adding, so the first two headers
         * get 1000 and 1001.
         */
        void addHeader(View view) {
            if (view == null) {
                return;
            }
            if (mHeads == null) {
                mHeads = new ArrayList<>(2);
            }
            HeaderFooterHolder holder = new HeaderFooterHolder<>(view);
            holder.setViewType(ITEM_VIEW_TYPE_HEADER + mHeads.size());
            mHeads.add(holder);
            // The new header is the last of the headers, at wrapper position headCount - 1.
            notifyItemInserted(getHeadCount() - 1);
        }

        void removeHeader(View view) {
            if (view == null || getHeadCount() == 0) {
                return;
            }
            int size = getHeadCount();
            int foundIndex = -1;
            for (int i = 0; i < size; i++) {
                HeaderFooterHolder holder = mHeads.get(i);
                // Matches by view identity, and only the first match is removed.
                if (holder != null && holder.itemView == view) {
                    foundIndex = i;
                    break;
                }
            }
            if (foundIndex >= 0) {
                mHeads.remove(foundIndex);
                notifyItemRemoved(foundIndex);
            }
        }

        void addFooter(View view) {
            if (view == null) {
                return;
            }
            if (mFooters == null) {
                mFooters = new ArrayList<>(2);
            }
            HeaderFooterHolder holder = new HeaderFooterHolder<>(view);
            holder.setViewType(ITEM_VIEW_TYPE_FOOTER + mFooters.size());
            mFooters.add(holder);
            // The new footer is at the final wrapper position.
            notifyItemInserted(getHeadCount() + getRealItemCount() + getFooterCount() - 1);
        }

        void removeFooter(View view) {
            if (view == null || getFooterCount() == 0) {
                return;
            }
            int size = mFooters.size();
            int foundIndex = -1;
            for (int i = 0; i < size; i++) {
                HeaderFooterHolder holder = mFooters.get(i);
                if (holder != null && holder.itemView == view) {
                    foundIndex = i;
                    break;
                }
            }
            if (foundIndex >= 0) {
                mFooters.remove(foundIndex);
                // The footer index is offset by the headers and wrapped items to give its wrapper
                // position.
                notifyItemRemoved(getHeadCount() + getRealItemCount() + foundIndex);
            }
        }
    }

    /**
     * Header/Footer Holder
     */
    static class HeaderFooterHolder<T> extends RecyclerView.ViewHolder {
        /**
         * Type held until setViewType is called; the wrapper sets a real type on every holder it
         * adds.
         */
        final static int INVALID_VIEW_TYPE = -1;
        private T mData;
        private int mViewType = INVALID_VIEW_TYPE;

        HeaderFooterHolder(View itemView) {
            super(itemView);
        }

        T getData() {
            return mData;
        }

        void setData(T data) {
            mData = data;
        }

        int getViewType() {
            return mViewType;
        }

        void setViewType(int mViewType) {
            this.mViewType = mViewType;
        }
    }

    /**
     * A LinearLayoutManager with auto-measure turned off, which logs layout, scroll and prefetch
     * exceptions through DLog instead of throwing them.
     */
    public static class WrapLinearLayoutManager extends LinearLayoutManager{

        /**
         * This constructor leaves auto-measure at its default; it is turned off after the first
         * successful onLayoutChildren.
         */
        public WrapLinearLayoutManager(Context context) {
            super(context);
        }


        public WrapLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
            setAutoMeasureEnabled(false);
        }

        public WrapLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
            setAutoMeasureEnabled(false);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
                // Re-applied after every completed layout pass.
                setAutoMeasureEnabled(false);
            } catch (IndexOutOfBoundsException e) {
                // A layout pass that throws either of these two exceptions is logged and
                // swallowed.
                DLog.e("wrap_lm","IndexOutOfBoundsException:"+e.getLocalizedMessage());
            } catch (IllegalStateException e) {
                DLog.e("wrap_lm","IllegalStateException:"+e.getLocalizedMessage());
            }

        }

        @Override
        public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
            // Reports 0 pixels scrolled when the scroll throws, so the caller sees no movement.
            int scrollBy =0;
            try {
                 scrollBy = super.scrollHorizontallyBy(dx, recycler, state);
            } catch (IndexOutOfBoundsException e) {
                DLog.e("wrap_lm","IndexOutOfBoundsException:"+e.getLocalizedMessage());
            }

            return scrollBy;
        }

        @Override
        public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
            int scrollBy =0;
            try {
                scrollBy = super.scrollVerticallyBy(dy, recycler, state);
            } catch (IndexOutOfBoundsException e) {
                DLog.e("wrap_lm","IndexOutOfBoundsException:"+e.getLocalizedMessage());
            }

            return scrollBy;
        }

        @Override
        public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state, RecyclerView.LayoutManager.LayoutPrefetchRegistry layoutPrefetchRegistry) {
            // Argument errors during prefetch are only logged.
            try {
                super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
            } catch (IllegalArgumentException e) {
                DLog.e("wrap_lm","IllegalArgumentException:"+e.getLocalizedMessage());
            }

        }
    }

}
