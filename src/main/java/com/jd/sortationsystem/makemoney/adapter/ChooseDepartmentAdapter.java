/*
 * Lists departments to choose from, with each row bound to the shared ChooseStoreVm and its
 * DepartMent item. A tap copies the row's department into the view model's activitySubmitModel. It
 * then moves on with that same model: to skipToMakeMoney when isRegister is set, and to
 * skipToActivity otherwise. Rows are matched by their department field when the list changes.
 */
package com.jd.sortationsystem.makemoney.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.sortationsystem.R;
import com.jd.sortationsystem.adapter.BaseItemDiffUtil;
import com.jd.sortationsystem.adapter.BaseListRecyclerViewAdapter;
import com.jd.sortationsystem.databinding.ItemChooseDepartmentBinding;
import com.jd.sortationsystem.entity.DepartMent;
import com.jd.sortationsystem.makemoney.viewmodel.ChooseStoreVm;

import java.util.List;

public class ChooseDepartmentAdapter  extends BaseListRecyclerViewAdapter<DepartMent, ItemChooseDepartmentBinding> {


    ChooseStoreVm chooseStoreVm;
    public ChooseDepartmentAdapter(RecyclerView recyclerView, ChooseStoreVm chooseStoreVm) {
        super(recyclerView);
        this.chooseStoreVm = chooseStoreVm;

    }
    @Override
    protected ItemChooseDepartmentBinding getViewDataBinding(ViewGroup parent, int viewType) {
        ItemChooseDepartmentBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_choose_department, parent, false);
        // The view model is bound once when each row is inflated, because all rows share it.
        binding.setVariable(8,chooseStoreVm);
        return binding;
    }

    @Override
    protected int getVariableId() {
        return 1;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ItemChooseDepartmentBinding binding = (ItemChooseDepartmentBinding) holder.getBinding();

        final DepartMent departMent = mData.get(position);
        binding.setVariable(1,departMent);
        final ChooseDepartmentAdapter adapter = this;
        binding.departMentLl.setOnClickListener(v -> {
            // The department is stored before navigating, so whichever screen is chosen receives
            // it inside the passed model.
            adapter.chooseStoreVm.activitySubmitModel.department = departMent.department;
            if(adapter.chooseStoreVm.activitySubmitModel.isRegister){
                adapter.chooseStoreVm.skipToMakeMoney(adapter.chooseStoreVm.activitySubmitModel);
            }else{
                adapter. chooseStoreVm.skipToActivity(adapter.chooseStoreVm.activitySubmitModel);
            }

        });
    }

    @Override
    protected BaseItemDiffUtil getItemDiffUtil(List data) {
        // The base helper receives the new list and the current mData and compares them through
        // areItemsTheSame below.
        return new DepartMentDiffUtil(data,mData);
    }

    class DepartMentDiffUtil extends BaseItemDiffUtil<DepartMent>{

        public DepartMentDiffUtil(List<DepartMent> oldList, List<DepartMent> newList) {
            super(oldList, newList);
        }


        @Override
        public boolean areItemsTheSame(DepartMent oldItem, DepartMent newItem) {
            if(oldItem ==null){
                // A null old item is treated as a different row.
                return false;
            }
            return oldItem.department==newItem.department;
        }
    }
}
