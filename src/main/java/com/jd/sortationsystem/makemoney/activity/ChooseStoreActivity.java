/*
 * Shows stores for the submit model from the intent and, in a second mode on the same screen, the
 * departments, switching between two RecyclerViews. isDepartMent records which list is visible.
 * Both the back key and title-bar navigation return from departments to stores, and finish only
 * from stores. View-model events drive the rest. EVENT_TYPE_CHANGE_STORE shows stores and
 * EVENT_TYPE_CHANGE_DEPART shows departments. EVENT_TYPE_SKIP_TO_ACTIVITY opens ChooseActActivity,
 * and EVENT_TYPE_SKIP_TO_MAKE_MONEY hands an update to the view model. EVENT_TYPE_UPDATE_SUCCESS
 * closes with KEY_MONEY_COMMON_RESULT.
 */
package com.jd.sortationsystem.makemoney.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.sortationsystem.R;
import com.jd.sortationsystem.databinding.ActivityChooseStoreBinding;
import com.jd.sortationsystem.entity.ActivitySubmitModel;
import com.jd.sortationsystem.makemoney.adapter.ChooseDepartmentAdapter;
import com.jd.sortationsystem.makemoney.adapter.ChooseStoreAdapter;
import com.jd.sortationsystem.makemoney.viewmodel.ChooseStoreVm;
import com.jd.sortationsystem.makemoney.viewmodel.MoneyMainVm;
import com.privanex.arch.BaseActivity;
import com.privanex.arch.EventMessage;

public class ChooseStoreActivity extends BaseActivity<ChooseStoreVm> {
    private ActivityChooseStoreBinding binding;
    /**
     * Both adapters are recreated on every switch between the store and department modes.
     */
    ChooseStoreAdapter adapter;
    ChooseDepartmentAdapter departmentAdapter;
    /**
     * False while the store list is shown. The department event sets it, and changeStore clears
     * it.
     */
    private boolean isDepartMent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = LayoutInflater.from(this).inflate(R.layout.activity_choose_store, null, false);
        binding = ActivityChooseStoreBinding.bind(root);
        setSelfContentView(root);
        Intent intent = getIntent();
        if (intent != null) {
            // The submit model is stored on the view model before getData is called.
            viewModel.activitySubmitModel = (ActivitySubmitModel) intent.getSerializableExtra(MoneyMainVm.KEY_MONEY_SUBMIT);
        }
        viewModel.getData();
    }

    @Override
    protected void setupTitlebar() {
        super.setupTitlebar();
        titleBar.setTitle("选择门店");
        // The base navigation is replaced so that the back arrow behaves exactly like the back key
        // below.
        titleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDepartMent) {
                    changeStore();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed in both modes. From departments it returns to the store
            // list. From stores it finishes with no result, so the previous screen stays open.
            if (isDepartMent) {
                changeStore();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void handleEvent(EventMessage msg) {
        super.handleEvent(msg);
        if (msg.what == ChooseStoreVm.EVENT_TYPE_CHANGE_STORE) {
            changeStore();
        } else if (msg.what == ChooseStoreVm.EVENT_TYPE_CHANGE_DEPART) { //选择部门
            titleBar.setTitle("选择部门");
            isDepartMent = true;
            binding.contentRcv.setVisibility(View.GONE);
            binding.departmentRcv.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(ChooseStoreActivity.this, RecyclerView.VERTICAL, false);
            binding.departmentRcv.setLayoutManager(layoutManager);
            departmentAdapter = new ChooseDepartmentAdapter(binding.departmentRcv, viewModel);
            // The department list is filled from viewModel.mDepartMent as it stands when the event
            // arrives.
            departmentAdapter.setData(viewModel.mDepartMent);
            binding.departmentRcv.setAdapter(departmentAdapter);
            // The RecyclerView survives mode switches, so the decoration is added only once.
            // Without this check, each switch would stack another 2-pixel bottom gap.
            if (binding.departmentRcv.getItemDecorationCount() == 0) {
                binding.departmentRcv.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                        outRect.set(0, 0, 0, 2);
                    }
                });
            }
        } else if (msg.what == ChooseStoreVm.EVENT_TYPE_SKIP_TO_ACTIVITY) {//部门跳转活动
            if (msg.data != null && msg.data instanceof ActivitySubmitModel) {
                ActivitySubmitModel model = (ActivitySubmitModel) msg.data;
                Intent intent = new Intent(ChooseStoreActivity.this, ChooseActActivity.class);
                intent.putExtra(MoneyMainVm.KEY_MONEY_SUBMIT, model);
                // The next screen gets the model carried in the event payload, not
                // viewModel.activitySubmitModel.
                startActivityForResult(intent, MoneyMainVm.KEY_MONEY_COMMON_REQUEST);
            }
        } else if (msg.what == ChooseStoreVm.EVENT_TYPE_SKIP_TO_MAKE_MONEY) {//更新选择门店，不跳转更新UI
            // Unlike the department branch, this opens no screen. The payload is passed to
            // updateStoreOrBrand.
            if (msg.data instanceof ActivitySubmitModel) {
                viewModel.updateStoreOrBrand((ActivitySubmitModel) msg.data);
            }
        } else if (msg.what == ChooseStoreVm.EVENT_TYPE_UPDATE_SUCCESS) {
            Toast.makeText(this, "成功", Toast.LENGTH_SHORT).show();
            // Setting the common result lets the earlier screens in the chain close in turn.
            setResult(MoneyMainVm.KEY_MONEY_COMMON_RESULT);
            finish();
        }

    }

    /**
     * Resets the mode and rebuilds the store list from viewModel.mStore. It serves both the
     * EVENT_TYPE_CHANGE_STORE event and the return from departments.
     */
    private void changeStore() {
        isDepartMent = false;
        titleBar.setTitle("选择门店");
        binding.contentRcv.setVisibility(View.VISIBLE);
        binding.departmentRcv.setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(ChooseStoreActivity.this, RecyclerView.VERTICAL, false);
        binding.contentRcv.setLayoutManager(layoutManager);
        adapter = new ChooseStoreAdapter(binding.contentRcv, viewModel);
        adapter.setData(viewModel.mStore);
        binding.contentRcv.setAdapter(adapter);
        // Same single-decoration guard as the department list, giving a 2-pixel gap below each
        // store row.
        if (binding.contentRcv.getItemDecorationCount() == 0) {
            binding.contentRcv.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    outRect.set(0, 0, 0, 2);
                }
            });
        }
    }

    @Override
    protected ChooseStoreVm getViewModel() {
        return ViewModelProviders.of(this)
                .get(ChooseStoreVm.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the finished-flow result from ChooseActActivity up and closes.
        if (requestCode == MoneyMainVm.KEY_MONEY_COMMON_REQUEST && resultCode == MoneyMainVm.KEY_MONEY_COMMON_RESULT) {
            setResult(MoneyMainVm.KEY_MONEY_COMMON_RESULT);
            finish();
        }
    }
}
