/*
 * Reads the chosen activity and the submit model from the intent, binds both to the layout, and on
 * the button sends the submission through the view model. When the model is already registered, a
 * confirm dialog comes first. The view model reports completion as EVENT_TYPE_ACTIVITY_DONE to
 * handleEvent. That handler shows a toast, opens TechDialogActivity for a new registration, and
 * closes with the common result.
 */
package com.jd.sortationsystem.makemoney.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import com.jd.sortationsystem.R;
import com.jd.sortationsystem.databinding.ActivityActDetailBinding;
import com.jd.sortationsystem.entity.ActivitySubmitModel;
import com.jd.sortationsystem.entity.ChooseActivityResult;
import com.jd.sortationsystem.listener.DialogTwoBtnInterface;
import com.jd.sortationsystem.makemoney.viewmodel.ActivityDetailVm;
import com.jd.sortationsystem.makemoney.viewmodel.MoneyMainVm;
import com.jd.sortationsystem.util.DataPointUtils;
import com.jd.sortationsystem.widget.CommonDialog;
import com.privanex.arch.BaseActivity;
import com.privanex.arch.EventMessage;

/**
 * Shows one activity's rules and submits the shared submit model. On success it returns result
 * KEY_MONEY_COMMON_RESULT, so every screen opened with request KEY_MONEY_COMMON_REQUEST closes
 * back in turn.
 */
public class ActivityDetailActivity extends BaseActivity<ActivityDetailVm> {
    private ActivityActDetailBinding binding;
    /**
     * The activity chosen on the previous screen, read from the "activityDetail" extra. Its actId
     * and actName are copied into the submit model on each button click.
     */
    ChooseActivityResult.ChooseActivity mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = LayoutInflater.from(this).inflate(R.layout.activity_act_detail, null, false);
        binding = ActivityActDetailBinding.bind(root);
        setSelfContentView(root);
        ActivityDetailActivity activity = this;
        if (getIntent() != null) {
            mData = (ChooseActivityResult.ChooseActivity) getIntent().getSerializableExtra("activityDetail");
            // The submit model is kept on the view model so that sendActivityData works on the
            // same object the click listener fills in. It is read with the same KEY_MONEY_SUBMIT
            // key that the earlier screens write.
            viewModel.activitySubmitModel = (ActivitySubmitModel) getIntent().getSerializableExtra(MoneyMainVm.KEY_MONEY_SUBMIT);
            binding.setVariable(1, mData);
            binding.setVariable(10, viewModel);
            // The rule text arrives as HTML markup and is rendered as styled text instead of raw
            // tags.
            Spanned titleSpan = Html.fromHtml(mData.ruleMsg);
            binding.activityContentTv.setText(titleSpan);
            binding.activityActNameTv.getPaint().setFakeBoldText(true);
        }
        binding.moneyMainTaskButton.setOnClickListener((v) -> {
            // The id and name are copied at click time, just before sending, so the submission
            // always carries the activity shown on this screen.
            viewModel.activitySubmitModel.actId = mData.actId;
            viewModel.activitySubmitModel.actName = mData.actName;
            // For an already registered model the dialog asks whether to close the current
            // activity. Only the right button sends, and the left button does nothing. An
            // unregistered model is sent straight away.
            if (viewModel.activitySubmitModel.isRegister) {
                new CommonDialog(activity, "是否要关闭当前活动？", "取消", "确定", new DialogTwoBtnInterface() {
                    @Override
                    public void rightBtnInterface() {
                        viewModel.sendActivityData();
                    }

                    @Override
                    public void leftBtnInterface() {

                    }
                }).show();
            } else {
                viewModel.sendActivityData();
            }
        });
    }

    @Override
    protected void setupTitlebar() {
        super.setupTitlebar();
        titleBar.setTitle("活动");
    }

    @Override
    protected void handleEvent(EventMessage msg) {
        super.handleEvent(msg);
        if (msg != null && msg.what == ActivityDetailVm.EVENT_TYPE_ACTIVITY_DONE) {
            Toast.makeText(this, "成功", Toast.LENGTH_SHORT).show();
            // Only a new registration gets the TechDialogActivity screen. In both cases the common
            // result is set and this screen closes.
            if (!viewModel.activitySubmitModel.isRegister) {
                startActivity(new Intent(this, TechDialogActivity.class));
            }
            // KEY_MONEY_COMMON_RESULT tells the caller that the flow is done; each screen of this
            // flow passes it up on request KEY_MONEY_COMMON_REQUEST.
            setResult(MoneyMainVm.KEY_MONEY_COMMON_RESULT);
            finish();
        }

    }

    @Override
    protected ActivityDetailVm getViewModel() {
        return ViewModelProviders.of(this)
                .get(ActivityDetailVm.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A page-start data point is sent on every resume, not only on first creation.
        DataPointUtils.getInstance().sendDJStartPage(this);
    }
}
