/*
 * Shifts adapter positions by one when a header view is set. getItemCount adds one,
 * getItemViewType marks position 0 as the header, and onBindViewHolder skips that row and
 * subtracts one before reading the list. For example, with a header and three items the count is
 * 4, and position 2 binds item index 1. addDatas keeps the caller's list reference. The grid span
 * rule is installed when the adapter is attached, so a GridLayoutManager must be set on the
 * RecyclerView before the adapter.
 */
package com.jd.stockmanager.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter with an optional header view at position 0. Subclasses create and bind the
 * data rows; positions passed to them and to the click listener exclude the header. In a grid the
 * header spans the full width.
 */
public abstract class XRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;

    private List<?> mDatas = new ArrayList<>();
    private View mHeaderView;
    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener li) {
        mListener = li;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Announces an insertion at position 0, so the rows move down to make room for the header.
        notifyItemInserted(0);
    }

    /**
     * Shows the given list. The adapter keeps the list itself, so a caller that changes it later
     * only needs notifyDataSetChanged.
     */
    public void addDatas(List<?> datas) {
        mDatas = datas == null ? new ArrayList<>() : datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null) {
            return TYPE_NORMAL;
        }
        return position == 0 ? TYPE_HEADER : TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            // The same header View instance is wrapped each time a header holder is created.
            return new Holder(mHeaderView);
        }
        return onCreate(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        final int pos = mHeaderView == null ? position : position - 1;
        final Object data = mDatas.get(pos);
        onBind(viewHolder, pos, data);
        if (mListener != null) {
            // Position and item are captured at bind time, and the listener receives the list
            // index, not the adapter position.
            viewHolder.itemView.setOnClickListener(v -> mListener.onItemClick(pos, data));
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The header takes every span, for example 3 of 3, and each data row takes
                    // one.
                    return getItemViewType(position) == TYPE_HEADER ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Without a header the count equals the list size, so an empty list shows nothing.
        return mHeaderView == null ? mDatas.size() : mDatas.size() + 1;
    }

    public abstract RecyclerView.ViewHolder onCreate(ViewGroup parent, final int viewType);

    public abstract void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, Object data);

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, Object data);
    }
}
