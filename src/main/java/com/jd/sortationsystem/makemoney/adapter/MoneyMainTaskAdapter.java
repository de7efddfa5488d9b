/*
 * Shows each reward task as one data-bound row in a RecyclerView list. getViewDataBinding inflates
 * a row and attaches the shared MoneyMainVm. onBindViewHolder sets the task, chooses divider
 * visibility and sends row clicks to the view model. getItemDiffUtil gives the base adapter a diff
 * that matches tasks by name when the data is replaced.
 */
package com.jd.sortationsystem.makemoney.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.sortationsystem.R;
import com.jd.sortationsystem.adapter.BaseItemDiffUtil;
import com.jd.sortationsystem.adapter.BaseListRecyclerViewAdapter;
import com.jd.sortationsystem.databinding.ItemMoneymainTaskBinding;
import com.jd.sortationsystem.entity.MoneyMain;
import com.jd.sortationsystem.makemoney.viewmodel.MoneyMainVm;

import java.util.List;

public class MoneyMainTaskAdapter extends BaseListRecyclerViewAdapter<MoneyMain.RewardTask, ItemMoneymainTaskBinding> {
    MoneyMainVm moneyMainVm;
    public MoneyMainTaskAdapter(RecyclerView recyclerView,MoneyMainVm moneyMainVm) {
        super(recyclerView);
        this.moneyMainVm = moneyMainVm;
    }

    @Override
    protected ItemMoneymainTaskBinding getViewDataBinding(ViewGroup parent, int viewType) {
        ItemMoneymainTaskBinding dataBinding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()), R.layout.item_moneymain_task, parent, false);
        // The view model is bound under variable 3 once per inflated row, since it is the same for
        // every row; only the task changes on each bind.
        dataBinding.setVariable(3,moneyMainVm);
        return dataBinding;
    }

    @Override
    protected int getVariableId() {
        return 1;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ItemMoneymainTaskBinding dataBinding = (ItemMoneymainTaskBinding) holder.getBinding();
        MoneyMain.RewardTask rewardTask = mData.get(position);
        // The divider is hidden only at the last index of the view model's rewardTasks list: with
        // 3 tasks, position 2 gets GONE and positions 0 and 1 get VISIBLE. Both branches are
        // needed because recycled rows keep their old visibility.
        if (moneyMainVm.moneyMain.rewardTasks != null && moneyMainVm.moneyMain.rewardTasks.size() > 0 && moneyMainVm.moneyMain.rewardTasks.size() - 1 == position) {
            dataBinding.moneyMainTaskV.setVisibility(View.GONE);
        }else {
            dataBinding.moneyMainTaskV.setVisibility(View.VISIBLE);
        }
        dataBinding.moneyMainTaskNameTv.getPaint().setFakeBoldText(true);
        dataBinding.setVariable(getVariableId(), rewardTask);
        // Every row opens the same detail screen; the tapped task is not passed on.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moneyMainVm != null) {
                    moneyMainVm.skipToActivityDetail();
                }
            }
        });
    }

    @Override
    protected BaseItemDiffUtil getItemDiffUtil(List newItems) {
        return new GoodsCityItemDiffUtil(newItems, mData);
    }

    class GoodsCityItemDiffUtil extends BaseItemDiffUtil<MoneyMain.RewardTask> {

        public GoodsCityItemDiffUtil(List<MoneyMain.RewardTask> oldData, List<MoneyMain.RewardTask> newData) {
            super(oldData, newData);
        }

        @Override
        public boolean areItemsTheSame(MoneyMain.RewardTask oldItem, MoneyMain.RewardTask newItem) {
            // A null old item never matches, so it is not treated as the same task as any new one.
            if (oldItem == null) return false;
            return oldItem.taskName.equals(newItem.taskName);
        }
    }
}
