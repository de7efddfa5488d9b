/*
 * Lists activities the user can choose from. Each row shows its rule text as HTML and its title,
 * with the title's width capped at half the screen. The row button's action depends on
 * ChooseActVm.getButtonTip. When the label is "参与活动", the row writes its actId and actName into
 * the view model's shared activitySubmitModel and submits, after a confirmation dialog when
 * isRegister is set. Any other label opens the activity detail, and tapping the card always opens
 * the detail. Rows are matched by actId when the list changes.
 */
package com.jd.sortationsystem.makemoney.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.appbase.utils.ScreenUtils;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.adapter.BaseItemDiffUtil;
import com.jd.sortationsystem.adapter.BaseListRecyclerViewAdapter;
import com.jd.sortationsystem.databinding.ItemChooseActivityListBinding;
import com.jd.sortationsystem.entity.ChooseActivityResult;
import com.jd.sortationsystem.listener.DialogTwoBtnInterface;
import com.jd.sortationsystem.makemoney.viewmodel.ChooseActVm;
import com.jd.sortationsystem.widget.CommonDialog;

import java.util.List;

public class ChooseActAdapter extends BaseListRecyclerViewAdapter<ChooseActivityResult.ChooseActivity,ItemChooseActivityListBinding> {

    ChooseActVm chooseActVm;
    Context mContext;
    public ChooseActAdapter(RecyclerView recyclerView, ChooseActVm chooseActVm,Context context) {
        super(recyclerView);
        this.chooseActVm = chooseActVm;
        mContext = context;
    }
    @Override
    protected ItemChooseActivityListBinding getViewDataBinding(ViewGroup parent, int viewType) {
        ItemChooseActivityListBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.item_choose_activity_list, parent, false);
        // The shared view model is bound once per inflated row, not on each bind.
        binding.setVariable(6, chooseActVm);
        return binding;
    }

    @Override
    protected int getVariableId() {
        return 1;
    }
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ItemChooseActivityListBinding binding = (ItemChooseActivityListBinding) holder.getBinding();
        final ChooseActivityResult.ChooseActivity activity = mData.get(position);
        binding.setVariable(1, activity);
        String ruleMsg = activity.ruleMsg;
        // A null ruleMsg clears the text, so a recycled row does not show the previous activity's
        // rules.
        if (ruleMsg != null) {
            Spanned spanned = Html.fromHtml(ruleMsg);
            binding.ruleMsgTv.setText(spanned);
        } else {
            binding.ruleMsgTv.setText("");
        }
        binding.actiivtyTitleTv.setText(activity.actName);
        // Estimates the title width as 4.8% of the screen width per character. On a 1080 px
        // screen, a 12 character name gives 12 * 0.048 * 1080 = 622 px, which is over the 540 px
        // cap, so the title is fixed at 540 px. An 8 character name gives 415 px, so it wraps its
        // content. Both branches set a right margin of 0.013 * 1080 = 14 px.
        double currentTVLength = activity.actName.length() * 0.048 * ScreenUtils.getScreenWidth();
        if (currentTVLength > (int) (ScreenUtils.getScreenWidth() * 0.5)) {
            // New layout params are built on each bind, so a recycled row loses the width chosen
            // for its previous item.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (ScreenUtils.getScreenWidth() * 0.5), RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, (int) (ScreenUtils.getScreenWidth() * 0.013), 0);
            binding.actiivtyTitleTv.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, (int) (ScreenUtils.getScreenWidth() * 0.013), 0);
            binding.actiivtyTitleTv.setLayoutParams(layoutParams);
        }
        final ChooseActAdapter adapter = this;
        binding.moneyMainTaskButton.setOnClickListener(v -> {
            // Both fields are written to the shared model before the branch, so the submit path
            // and the detail path both see this row's activity.
            adapter.chooseActVm.activitySubmitModel.actId = activity.actId;
            adapter.chooseActVm.activitySubmitModel.actName = activity.actName;
            String buttonTip = adapter.chooseActVm.getButtonTip(activity);
            // The button's visible label, as computed by the view model, chooses between
            // submitting and opening the detail.
            if ("参与活动".equals(buttonTip)) {
                if (adapter.chooseActVm.activitySubmitModel.isRegister) {
                    // When isRegister is set, submitting only happens after the right button is
                    // pressed. The left button runs nothing.
                    CommonDialog commonDialog = new CommonDialog(mContext, "是否要关闭当前活动？", "取消", "确定", new DialogTwoBtnInterface() {
                        @Override
                        public void rightBtnInterface() {
                            adapter.chooseActVm.sendActivityData();
                        }

                        @Override
                        public void leftBtnInterface() {

                        }
                    });
                    commonDialog.show();
                } else {
                    adapter.chooseActVm.sendActivityData();
                }
            } else {//跳转
                adapter.chooseActVm.skipToActivityDetail(activity);
            }
        });
        binding.chooseActivityCv.setOnClickListener(v -> {
            adapter.chooseActVm.skipToActivityDetail(activity);
        });

    }

    @Override
    protected BaseItemDiffUtil getItemDiffUtil(List newData) {
       // The base helper receives the incoming list and mData and matches items through
       // areItemsTheSame below.
       return new GoodsCityItemDiffUtil(newData,mData);
    }
    class GoodsCityItemDiffUtil extends BaseItemDiffUtil<ChooseActivityResult.ChooseActivity>{

        public GoodsCityItemDiffUtil(List<ChooseActivityResult.ChooseActivity> oldList, List<ChooseActivityResult.ChooseActivity> newList) {
            super(oldList, newList);
        }
        @Override
        public boolean areItemsTheSame(ChooseActivityResult.ChooseActivity oldItem, ChooseActivityResult.ChooseActivity newItem) {
            if (oldItem==null){
                // A null old item always counts as different. Otherwise rows are matched by actId
                // equality.
                return false;
            }
            return oldItem.actId.equals(newItem.actId);
        }
    }
}
