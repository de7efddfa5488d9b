/*
 * Lists stores to choose from, and highlights the first row with orange bold text, a location icon
 * and a close label. Tapping a row copies its station and org fields into ChooseStoreVm's shared
 * activitySubmitModel, then picks the next step. The org code "81372" hands the stored department
 * to changeDepartMent. Any other org code navigates by channel: channel 1 or 4 goes to
 * skipToMakeMoney, and every other channel goes to skipToActivity. Rows are matched by stationNo
 * when the list changes.
 */
package com.jd.sortationsystem.makemoney.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.sortationsystem.R;
import com.jd.sortationsystem.SSApplication;
import com.jd.sortationsystem.adapter.BaseItemDiffUtil;
import com.jd.sortationsystem.adapter.BaseListRecyclerViewAdapter;
import com.jd.sortationsystem.databinding.ItemChooseStoreBinding;
import com.jd.sortationsystem.entity.ChooseStoreResult;
import com.jd.sortationsystem.makemoney.viewmodel.ChooseStoreVm;

import java.util.List;

public class ChooseStoreAdapter  extends BaseListRecyclerViewAdapter<ChooseStoreResult.ChooseStore, ItemChooseStoreBinding> {


    ChooseStoreVm chooseStoreVm;
    public ChooseStoreAdapter(RecyclerView recyclerView, ChooseStoreVm chooseStoreVm) {
        super(recyclerView);
        this.chooseStoreVm = chooseStoreVm;

    }
    @Override
    protected ItemChooseStoreBinding getViewDataBinding(ViewGroup parent, int viewType) {
        ItemChooseStoreBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_choose_store, parent, false);
        // The shared view model is bound once per inflated row rather than on each bind.
        binding.setVariable(8,chooseStoreVm);
        return binding;
    }

    @Override
    protected int getVariableId() {
        return 1;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ItemChooseStoreBinding binding = (ItemChooseStoreBinding) holder.getBinding();

        final ChooseStoreResult.ChooseStore chooseStore = mData.get(position);

        binding.setVariable(1,chooseStore);
        // Only the row at adapter position 0 gets the highlight. Both branches reset the color,
        // boldness and both views' visibility, so a recycled row never carries the first row's
        // styling.
        if(position == 0 ){
            binding.chooseStoreNameTv.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.color_orange_FE763A));
            binding.chooseStoreNameTv.getPaint().setFakeBoldText(true);
            binding.chooseStoreLocationIv.setVisibility(View.VISIBLE);
            binding.chooseStoreCloseTv.setVisibility(View.VISIBLE);
        }else{
            binding.chooseStoreNameTv.setTextColor(SSApplication.getInstance().getResources().getColor(R.color.txt_color_dark));
            binding.chooseStoreLocationIv.setVisibility(View.GONE);
            binding.chooseStoreCloseTv.setVisibility(View.GONE);
            binding.chooseStoreNameTv.getPaint().setFakeBoldText(false);
        }
        final ChooseStoreAdapter adapter = this;
        binding.chooseStoreLl.setOnClickListener(v -> {
            // All four fields are overwritten on each tap, so the last store tapped replaces any
            // earlier choice in the shared model.
            adapter.chooseStoreVm.activitySubmitModel.stationNo = chooseStore .stationNo;
            adapter.chooseStoreVm.activitySubmitModel.stationName = chooseStore .stationName;
            adapter.chooseStoreVm.activitySubmitModel.orgCode = chooseStore .orgCode;
            adapter.chooseStoreVm.activitySubmitModel .orgName = chooseStore.orgName;
            // Only that exact org code takes the department path. A null or empty code falls
            // through to the channel check.
            if(!TextUtils.isEmpty(adapter.chooseStoreVm.activitySubmitModel.orgCode)&&"81372".equals(adapter.chooseStoreVm.activitySubmitModel.orgCode)){
                adapter.chooseStoreVm.changeDepartMent(adapter.chooseStoreVm.activitySubmitModel.department);
            }else{
                // For example, channel 4 goes to skipToMakeMoney, while channel 2 or 0 goes to
                // skipToActivity. Both receive the same shared model.
                if(adapter.chooseStoreVm.activitySubmitModel.channel==1||adapter.chooseStoreVm.activitySubmitModel.channel==4){
                    adapter.chooseStoreVm.skipToMakeMoney(adapter.chooseStoreVm.activitySubmitModel);
                }else{
                    adapter. chooseStoreVm.skipToActivity(adapter.chooseStoreVm.activitySubmitModel);
                }

            }
        });
    }

    @Override
    protected BaseItemDiffUtil getItemDiffUtil(List data) {
        // The base helper receives the new list and mData and compares items through
        // areItemsTheSame below.
        return new ChooseStoreAdapter.DiffUtil(data,mData);
    }

    class DiffUtil extends BaseItemDiffUtil<ChooseStoreResult.ChooseStore>{

        public DiffUtil(List<ChooseStoreResult.ChooseStore> oldList, List<ChooseStoreResult.ChooseStore> newList) {
            super(oldList, newList);
        }


        @Override
        public boolean areItemsTheSame(ChooseStoreResult.ChooseStore oldItem, ChooseStoreResult.ChooseStore newItem) {
            if(oldItem ==null){
                // A null old item always counts as different. Otherwise rows match when their
                // stationNo strings are equal.
                return false;
            }
            return oldItem.stationNo.equals(newItem.stationNo);
        }
    }
}
