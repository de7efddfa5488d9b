/*
 * A generic RecyclerView adapter that binds each item into a data-binding layout through one
 * variable id. setData fills an empty adapter with a plain range insert. Otherwise it diffs
 * against a subclass-supplied BaseItemDiffUtil, dispatches the changes, then swaps in a copy of
 * the new list. Subclasses provide the binding, the variable id and the diff callback.
 */
package com.jd.sortationsystem.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListRecyclerViewAdapter<T, V extends ViewDataBinding>
        extends RecyclerView.Adapter<BaseListRecyclerViewAdapter.BaseViewHolder<T, V>> {

    protected LayoutInflater inflater;
    protected List<T> mData;
    protected RecyclerView mRcv;

    public BaseListRecyclerViewAdapter(RecyclerView rcv) {
        mRcv = rcv;
    }

    /**
     * A null list is ignored, so existing rows stay as they are.
     */
    public void setData(List<T> list) {
        if (list == null) {
            return;
        }
        if (mData == null) {
            mData = new ArrayList<>();
        }
        // First load: every item is reported as inserted, e.g. a 5-item list notifies positions 0
        // to 4.
        if (mData.size() == 0) {
            mData.addAll(list);
            notifyItemRangeInserted(0, list.size());
        } else {
            // If the subclass returns null, nothing is dispatched and mData keeps the old items.
            BaseItemDiffUtil diffUtil = getItemDiffUtil(list);
            if (diffUtil != null) {
                DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffUtil, true);
                diffResult.dispatchUpdatesTo(this);
                // Copying means later changes to the caller's list do not alter the adapter's
                // data.
                ArrayList<T> newData = new ArrayList<>(list.size());
                newData.addAll(list);
                mData = newData;
            }
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Refreshed from the parent's context on each creation and kept for subclasses to use.
        inflater = LayoutInflater.from(parent.getContext());
        return new BaseViewHolder<T, V>(getViewDataBinding(parent, viewType));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Every row receives the same variable id, so all layouts must declare the item under that
        // id.
        holder.bindData(getVariableId(), mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * 返回布局ViewDataBinding
     */
    protected abstract V getViewDataBinding(ViewGroup parent, int viewType);

    /**
     * 返回VariableId
     */
    protected abstract int getVariableId();

    protected abstract BaseItemDiffUtil getItemDiffUtil(List<T> newData);

    /**
     * Holds the row's binding and remembers the last item bound to it, so callers can read it back
     * through getItem.
     */
    public static class BaseViewHolder<T, V extends ViewDataBinding> extends RecyclerView.ViewHolder {
        private V mViewDataBinding;
        private T mItem;

        public BaseViewHolder(V v) {
            super(v.getRoot());
            mViewDataBinding = v;
        }

        public void bindData(int variableId, T item) {
            mItem = item;
            mViewDataBinding.setVariable(variableId, item);
            // Applies the binding immediately, so the row shows the new item during this bind pass
            // and not on a later frame.
            mViewDataBinding.executePendingBindings();
        }

        public V getBinding() {
            return mViewDataBinding;
        }

        public void setBinding(V binding) {
            mViewDataBinding = binding;
        }

        public T getItem() {
            return mItem;
        }
    }
}
