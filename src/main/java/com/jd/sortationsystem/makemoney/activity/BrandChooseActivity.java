/*
 * Loads the brand list through the view model and shows it. Tapping a brand writes its id and name
 * into the submit model from the intent and opens ChooseStoreActivity with it. The list arrives in
 * handleEvent as EVENT_GET_BRAND_LIST_SUCCESS, and a failure arrives as EVENT_GET_BRAND_LIST_FAIL,
 * whose message is shown as a toast. The screen uses its own toolbar from the inflated layout and
 * closes itself when a later step returns KEY_MONEY_COMMON_RESULT.
 */
package com.jd.sortationsystem.makemoney.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.appbase.widget.MyToast;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.databinding.ActivityBrandChooseBinding;
import com.jd.sortationsystem.entity.ActivitySubmitModel;
import com.jd.sortationsystem.entity.BrandListResult;
import com.jd.sortationsystem.makemoney.adapter.BrandListAdapter;
import com.jd.sortationsystem.makemoney.viewmodel.BrandChooseVm;
import com.jd.sortationsystem.makemoney.viewmodel.MoneyMainVm;
import com.privanex.arch.BaseActivity;
import com.privanex.arch.EventMessage;

import java.util.List;

public class BrandChooseActivity extends BaseActivity<BrandChooseVm> {

    private ActivityBrandChooseBinding mBrandChooseBinding;
    /**
     * Read from the intent extras in initView. It stays null when there are no extras, and then
     * brand taps open nothing.
     */
    private ActivitySubmitModel mActivitySubmitModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated directly into the base container with attach set to true, instead
        // of going through setSelfContentView.
        mBrandChooseBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.activity_brand_choose, contentContainerFl, true);
        // initView runs first, so the title bar and submit model are in place before the brand
        // list request goes out.
        initView();
        initData();

    }

    private void initData() {
        viewModel.getBrandList();
    }

    private void initView() {
        // The base title bar is hidden and the layout's own toolbar is used. Its back arrow
        // finishes with no result, so the previous screen stays open.
        titleBar.setVisibility(View.GONE);
        mBrandChooseBinding.brandChooseTitleTV.setText("选择品牌商");
        mBrandChooseBinding.brandChooseTitleBar.setNavigationIcon(R.mipmap.ic_information_back);
        mBrandChooseBinding.brandChooseTitleBar.setNavigationOnClickListener(view -> closeActivity());
        Bundle arguments = getIntent().getExtras();
        if (arguments != null) {
            mActivitySubmitModel = (ActivitySubmitModel) arguments.getSerializable(MoneyMainVm.KEY_MONEY_SUBMIT);
        }
    }

    private void closeActivity() {
        finish();
    }

    @Override
    protected BrandChooseVm getViewModel() {
        return ViewModelProviders.of(this)
                .get(BrandChooseVm.class);
    }

    @Override
    protected void handleEvent(EventMessage msg) {
        super.handleEvent(msg);
        if (msg != null) {
            switch (msg.what) {
                case BrandChooseVm.EVENT_GET_BRAND_LIST_SUCCESS: {
                    // The instanceof check also rejects null data, in which case no list is built.
                    if (msg.data instanceof BrandListResult) {
                        updateListView(((BrandListResult) msg.data).result);
                    }
                    return;
                }
                case BrandChooseVm.EVENT_GET_BRAND_LIST_FAIL: {
                    // The failure payload is cast to String and shown as the toast text.
                    AlertToast(((String) msg.data));
                    return;
                }
                default:
            }
        }
    }

    /**
     * Each call builds a new layout manager and adapter, so a repeated success event replaces the
     * list instead of appending to it.
     */
    private void updateListView(List<BrandListResult.BrandInfo> brandInfos) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(BrandChooseActivity.this, RecyclerView.VERTICAL, false);
        mBrandChooseBinding.brandListRV.setLayoutManager(layoutManager);
        BrandListAdapter adapter = new BrandListAdapter(mBrandChooseBinding.brandListRV, viewModel);
        adapter.setData(brandInfos);
        mBrandChooseBinding.brandListRV.setAdapter(adapter);
        adapter.setOnItemClickListener(new BrandListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BrandListResult.BrandInfo info) {
                toChooseStore(info);
            }
        });
    }

    private void toChooseStore(BrandListResult.BrandInfo info) {
        // Without a submit model the tap is ignored and no next screen opens.
        if (mActivitySubmitModel == null) {
            return;
        }
        // The brand is written into the model that goes forward, so ChooseStoreActivity receives
        // it in its KEY_MONEY_SUBMIT extra.
        mActivitySubmitModel.brandId = info.brandId;
        mActivitySubmitModel.brandName = info.brandName;
        Intent intent = new Intent(BrandChooseActivity.this, ChooseStoreActivity.class);
        intent.putExtra(MoneyMainVm.KEY_MONEY_SUBMIT, mActivitySubmitModel);
        // Request KEY_MONEY_COMMON_REQUEST pairs with the check in onActivityResult.
        startActivityForResult(intent, MoneyMainVm.KEY_MONEY_COMMON_REQUEST);
    }

    protected void AlertToast(String msg) {
        MyToast.getInstance().alertToast(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only KEY_MONEY_COMMON_RESULT on request KEY_MONEY_COMMON_REQUEST means the flow
        // finished. Pass it up and close. A plain back press returns no KEY_MONEY_COMMON_RESULT,
        // so this screen stays open.
        if (requestCode == MoneyMainVm.KEY_MONEY_COMMON_REQUEST && resultCode == MoneyMainVm.KEY_MONEY_COMMON_RESULT) {
            setResult(MoneyMainVm.KEY_MONEY_COMMON_RESULT);
            finish();
        }
    }

}
