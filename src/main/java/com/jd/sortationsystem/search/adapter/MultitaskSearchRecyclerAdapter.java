/*
 * Binds MultitaskSearch.ResultListBean entries to rows of item_multitask_search, five labelled
 * TextViews per row, and reports taps through OnItemClickListener. The list is held by reference
 * and swapped as a whole by setDataAndRefresh, which redraws every row.
 */
package com.jd.sortationsystem.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.sortationsystem.R;
import com.jd.sortationsystem.search.model.MultitaskSearch;

import java.util.List;

/**
 * Search results, one row per merged task. A tap reports the row position.
 */
public class MultitaskSearchRecyclerAdapter extends RecyclerView.Adapter<MultitaskSearchRecyclerAdapter.MyViewHolder> {

    private Context mContext;
    private List<MultitaskSearch.ResultListBean> mData;
    private OnItemClickListener mOnItemClickListener;

    public MultitaskSearchRecyclerAdapter(Context context, List<MultitaskSearch.ResultListBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    /**
     * A null list is allowed and shows no rows, because getItemCount guards against it.
     */
    public void setDataAndRefresh(List<MultitaskSearch.ResultListBean> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the row gets RecyclerView layout
        // params without being added twice.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_multitask_search, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        MultitaskSearch.ResultListBean bean = mData.get(position);
        holder.mergeTaskIdTv.setText("合流任务号：" + bean.mergeTaskId);
        // Null text fields become empty strings, so a recycled row never keeps a previous entry's
        // value.
        holder.statusTv.setText(bean.taskStatusDesc == null ? "" : bean.taskStatusDesc);
        holder.bagNoTv.setText("拣货袋：" + (bean.bagNo == null ? "" : bean.bagNo));
        holder.orderNosTv.setText("订单号：" + (bean.orderNos == null ? "" : bean.orderNos));
        holder.createTimeTv.setText(bean.createTime == null ? "" : bean.createTime);
        // The listener is read at click time, so one set after binding still receives taps.
        // getAdapterPosition gives the row's current position rather than the bound one, and
        // returns RecyclerView.NO_POSITION (-1) while the item is being removed.
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Looks up each TextView once per row view, so binding does no findViewById.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mergeTaskIdTv;
        TextView statusTv;
        TextView bagNoTv;
        TextView orderNosTv;
        TextView createTimeTv;

        MyViewHolder(View view) {
            super(view);
            mergeTaskIdTv = view.findViewById(R.id.searchMergeTaskIdTv);
            statusTv = view.findViewById(R.id.searchTaskStatusTv);
            bagNoTv = view.findViewById(R.id.searchBagNoTv);
            orderNosTv = view.findViewById(R.id.searchOrderNosTv);
            createTimeTv = view.findViewById(R.id.searchCreateTimeTv);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
