/*
 * The list registers itself as its own scroll listener and forwards each callback to the listener
 * stored by setOnScrollListener. On every scroll it finds the section of the first data row, gets
 * that section's header view from the adapter, and measures and lays it out off-screen. It then
 * computes mHeaderOffset from the next in-list header, and dispatchDraw paints the header over the
 * children at that offset. mCurrentHeader, mCurrentSection and mHeaderOffset are the state shared
 * between onScroll and dispatchDraw. Pinning is active only when the adapter implements
 * PinnedSectionedHeaderAdapter.
 */
package com.jd.sortationsystem.pickorder.pinnedheaderlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组列表：滚动时把当前组的组头固定在顶部，下一组的组头到达时把它顶上去。
 * 适配器需为 SectionedBaseAdapter。外部设置的 OnScrollListener 照常收到回调。
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

    private OnScrollListener mOnScrollListener;

    public interface PinnedSectionedHeaderAdapter {
        boolean isSectionHeader(int position);

        int getSectionForPosition(int position);

        View getSectionHeaderView(int section, View convertView, ViewGroup parent);

        int getCount();
    }

    private PinnedSectionedHeaderAdapter mAdapter;
    private View mCurrentHeader;
    private int mCurrentSection = 0;
    /**
     * Vertical shift of the pinned header, either zero or negative; negative values push it up out
     * of view.
     */
    private float mHeaderOffset;
    /**
     * Width mode from the last onMeasure, reused when measuring the pinned header.
     */
    private int mWidthMode;

    public PinnedHeaderListView(Context context) {
        super(context);
        // Registers through super because the overridden setOnScrollListener only stores the
        // external listener.
        super.setOnScrollListener(this);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Drops the previous adapter's header view so it is neither drawn nor reused. A plain
        // ListAdapter sets mAdapter to null and disables pinning.
        mCurrentHeader = null;
        mAdapter = adapter instanceof PinnedSectionedHeaderAdapter ? (PinnedSectionedHeaderAdapter) adapter : null;
        super.setAdapter(adapter);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // No adapter, no rows or nothing visible clears the pinned header.
        if (mAdapter == null || mAdapter.getCount() == 0 || visibleItemCount == 0) {
            mCurrentHeader = null;
            mHeaderOffset = 0.0f;
            return;
        }
        // Converts to an adapter position by skipping ListView header views. While one of those is
        // still at the top, nothing is pinned.
        firstVisibleItem -= getHeaderViewsCount();
        if (firstVisibleItem < 0) {
            mCurrentHeader = null;
            mHeaderOffset = 0.0f;
            return;
        }
        int section = mAdapter.getSectionForPosition(firstVisibleItem);
        // The old header is passed as convertView only when the section is unchanged, so a view
        // bound to another section is never reused.
        mCurrentHeader = getSectionHeaderView(section, mCurrentSection == section ? mCurrentHeader : null);
        ensurePinnedHeaderLayout(mCurrentHeader);
        mCurrentSection = section;
        mHeaderOffset = 0.0f;
        for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
            if (mAdapter.isSectionHeader(i)) {
                View header = getChildAt(i - firstVisibleItem);
                if (header == null) {
                    break;
                }
                float headerTop = header.getTop();
                float pinnedHeaderHeight = mCurrentHeader.getMeasuredHeight();
                header.setVisibility(VISIBLE);
                // Example: a pinned header 60 px tall, with the next section's row header 60 px
                // tall and its top at 40 px, gives an offset of 40 − 60 = −20, so the pinned
                // header is drawn 20 px higher as the new one pushes it. A row header at or above
                // the top is hidden because the pinned copy covers it. Every other row header is
                // first made visible again because rows are recycled.
                if (pinnedHeaderHeight >= headerTop && headerTop > 0) {
                    mHeaderOffset = headerTop - header.getHeight();
                } else if (headerTop <= 0) {
                    header.setVisibility(INVISIBLE);
                }
            }
        }
        invalidate();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    private View getSectionHeaderView(int section, View oldView) {
        // A fresh measurement is forced when the section changes or when no view was reused.
        boolean shouldLayout = section != mCurrentSection || oldView == null;
        View view = mAdapter.getSectionHeaderView(section, oldView, this);
        if (shouldLayout) {
            ensurePinnedHeaderLayout(view);
            mCurrentSection = section;
        }
        return view;
    }

    private void ensurePinnedHeaderLayout(View header) {
        if (header.isLayoutRequested()) {
            // The header width follows the list's measured width. The height is exact when the
            // layout params give a fixed height; otherwise the header takes its own content
            // height.
            int widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), mWidthMode);
            int heightSpec;
            ViewGroup.LayoutParams layoutParams = header.getLayoutParams();
            if (layoutParams != null && layoutParams.height > 0) {
                heightSpec = MeasureSpec.makeMeasureSpec(layoutParams.height, MeasureSpec.EXACTLY);
            } else {
                heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            header.measure(widthSpec, heightSpec);
            // Laid out at the origin; dispatchDraw positions it by translating the canvas.
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the header paints on top of them.
        super.dispatchDraw(canvas);
        if (mAdapter == null || mCurrentHeader == null) {
            return;
        }
        int saveCount = canvas.save();
        canvas.translate(0, mHeaderOffset);
        // Clipped to the header's height so nothing beyond the header's own area is drawn.
        canvas.clipRect(0, 0, getWidth(), mCurrentHeader.getMeasuredHeight());
        mCurrentHeader.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mOnScrollListener = l;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidthMode = MeasureSpec.getMode(widthMeasureSpec);
    }
}
