/*
 * Shows the picker's account flow list. init finds the ListView first, then posts the query,
 * because the callback needs that view to attach the adapter. On success the callback builds a new
 * WalletCashDetailAdapter over the returned list. A progress dialog is shown when the request
 * starts and hidden on both success and failure, and server or transport messages appear as
 * toasts.
 */
package com.jd.sortationsystem.activity;

import android.text.TextUtils;
import android.widget.ListView;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.adapter.WalletCashDetailAdapter;
import com.jd.sortationsystem.entity.GetPickerAccountFlowListResult;
import com.jd.sortationsystem.entity.PickerAccountFlowSummary;
import com.jd.sortationsystem.webapi.PlatformNetRequest;
import com.jd.sortationsystem.webapi.WebApiFactory;

import java.util.List;

public class WalletCashDetailActivity extends BaseActivity {
    WalletCashDetailAdapter mAdapter;
    ListView detailView;
    List<PickerAccountFlowSummary> list;

    @Override
    public void init() {
        detailView = findViewById(R.id.detailListView);
        // Must run after detailView is assigned, since onSuccess calls setAdapter on it.
        queryPickerAccountFlowList();
    }

    /**
     * Appends seven generated summaries whose amounts are offsets of the index; for example i = 0
     * gives dated "12月0日", badCommentDeduction -2, crowdPushAllowance -1 and pickedAllowance -3.
     */
    private void getData(){
        for(int i = 0;i<7;i++){
            PickerAccountFlowSummary summary = new PickerAccountFlowSummary();
            summary.flowDate = "12月"+i+"日";
            summary.badCommentDeduction = i - 2;
            summary.crowdPushAllowance = i - 1;
            summary.pickedAllowance = i - 3;
            summary.timeOutDeduction = i - 1;
            summary.withdrawDeposit = i - 2;
            list.add(summary);
        }

    }

    @Override
    public void setListenerForWidget() {

    }

    @Override
    public void setTopTitle(){
        setTopTitle(getString(R.string.wallet_cash_detail));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_wallet_cash_detail;
    }

    private void queryPickerAccountFlowList() {
        RequestEntity requestEntity = PlatformNetRequest.queryPickerAccountFlowList();
        WebApiFactory.getWebApiImpl().postRequest(requestEntity, GetPickerAccountFlowListResult.class, new HttpRequestCallBack<GetPickerAccountFlowListResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(GetPickerAccountFlowListResult result) {
                hideProgressDialog();
                // A null result only hides the dialog, with no message. Code 0 is success; any
                // other code shows the server message instead of touching the list.
                if (result != null){
                    if (result.code == 0) {
                        if (!TextUtils.isEmpty(result.msg)) {
                            AlertToast(result.msg);
                        }
                        // The server's list is used directly, and a fresh adapter replaces any
                        // earlier one on each successful load.
                        list = result.result;
                        mAdapter = new WalletCashDetailAdapter(WalletCashDetailActivity.this,list);
                        detailView.setAdapter(mAdapter);
                    } else {
                        AlertToast(result.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
            }
        });
    }

}
