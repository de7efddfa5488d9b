/*
 * Lists the activities that the view model loads for the submit model from the intent. When the
 * view model reports a choice, it forwards that activity to ActivityDetailActivity. handleEvent
 * reacts to three events. EVENT_TYPE_REFRESH_ACTIVITY_LIST builds the list from
 * viewModel.mActivity. EVENT_TYPE_SKIP_TO_ACTIVITYDETAIL opens the detail screen with the chosen
 * activity and the submit model. EVENT_TYPE_FINISH_ACTIVITY_LIST ends the flow here. In that last
 * case, and when the detail screen returns KEY_MONEY_COMMON_RESULT, the screen passes that result
 * up and closes.
 */
package com.jd.sortationsystem.makemoney.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.sortationsystem.R;
import com.jd.sortationsystem.databinding.ActivityChooseActivityBinding;
import com.jd.sortationsystem.entity.ActivitySubmitModel;
import com.jd.sortationsystem.entity.ChooseActivityResult;
import com.jd.sortationsystem.makemoney.adapter.ChooseActAdapter;
import com.jd.sortationsystem.makemoney.viewmodel.ChooseActVm;
import com.jd.sortationsystem.makemoney.viewmodel.MoneyMainVm;
import com.privanex.arch.BaseActivity;
import com.privanex.arch.EventMessage;

public class ChooseActActivity extends BaseActivity<ChooseActVm> {
    private ActivityChooseActivityBinding binding;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = LayoutInflater.from(this).inflate(R.layout.activity_choose_activity, null, false);
        binding = ActivityChooseActivityBinding.bind(root);
        setSelfContentView(root);
        if (getIntent() != null) {
            // The submit model is placed on the view model before getData is called. It is later
            // forwarded to the detail screen and read again on EVENT_TYPE_FINISH_ACTIVITY_LIST.
            viewModel.activitySubmitModel = (ActivitySubmitModel) getIntent().getSerializableExtra(MoneyMainVm.KEY_MONEY_SUBMIT);
        }
        viewModel.getData();
    }

    @Override
    protected void setupTitlebar() {
        super.setupTitlebar();
        titleBar.setTitle("选择活动");
    }

    @Override
    protected void handleEvent(EventMessage msg) {
        super.handleEvent(msg);
        if (msg == null) {
            return;
        }
        if (msg.what == ChooseActVm.EVENT_TYPE_REFRESH_ACTIVITY_LIST) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(ChooseActActivity.this, RecyclerView.VERTICAL, false);
            binding.contentRcv.setLayoutManager(layoutManager);
            // The adapter receives the view model and this activity along with the list held in
            // viewModel.mActivity at the moment of the event.
            ChooseActAdapter adapter = new ChooseActAdapter(binding.contentRcv, viewModel, this);
            adapter.setData(viewModel.mActivity);
            binding.contentRcv.setAdapter(adapter);
            binding.contentRcv.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    // All offsets are zero, so list items sit directly against each other.
                    outRect.set(0, 0, 0, 0);
                }
            });
        } else if (msg.what == ChooseActVm.EVENT_TYPE_SKIP_TO_ACTIVITYDETAIL) {
            // Only a ChooseActivity payload opens the detail screen. Any other payload is ignored.
            if (msg.data != null && msg.data instanceof ChooseActivityResult.ChooseActivity) {
                ChooseActivityResult.ChooseActivity chooseActivity = (ChooseActivityResult.ChooseActivity) msg.data;
                Intent intent = new Intent(ChooseActActivity.this, ActivityDetailActivity.class);
                // The "activityDetail" key must match the key ActivityDetailActivity reads its
                // activity from.
                intent.putExtra("activityDetail", chooseActivity);
                intent.putExtra(MoneyMainVm.KEY_MONEY_SUBMIT, viewModel.activitySubmitModel);
                // The detail screen sends back KEY_MONEY_COMMON_RESULT on success, which is handled
                // in onActivityResult.
                startActivityForResult(intent, MoneyMainVm.KEY_MONEY_COMMON_REQUEST);

            }
        } else if (msg.what == ChooseActVm.EVENT_TYPE_FINISH_ACTIVITY_LIST) {
            Toast.makeText(this, "成功", Toast.LENGTH_SHORT).show();
            // As on the detail screen, only an unregistered model leads to TechDialogActivity
            // before the result is set.
            if (!viewModel.activitySubmitModel.isRegister) {
                startActivity(new Intent(this, TechDialogActivity.class));
            }
            setResult(MoneyMainVm.KEY_MONEY_COMMON_RESULT);
            finish();
        }

    }

    @Override
    protected ChooseActVm getViewModel() {
        return ViewModelProviders.of(this)
                .get(ChooseActVm.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the finished-flow result up to the store screen and closes.
        if (requestCode == MoneyMainVm.KEY_MONEY_COMMON_REQUEST && resultCode == MoneyMainVm.KEY_MONEY_COMMON_RESULT) {
            setResult(MoneyMainVm.KEY_MONEY_COMMON_RESULT);
            finish();
        }
    }
}
