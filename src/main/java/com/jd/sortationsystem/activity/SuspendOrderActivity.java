/*
 * Lists suspended picking orders for the selected store and resumes one of them. Each onResume
 * schedules autoRefresh after 200 ms and installs a handler whose onRefreshBegin calls
 * querySuspendPickOrderList; that call refills the shared suspendPickOrderList and notifies
 * DelayOrderAdapter. Tapping a row passes that order's pickId to querySuspendPickOrderDetail. On
 * code 0 with a result, the order is saved as JSON along with a start time, and gopicking sets
 * key_is_in_picking and opens PickingSuspandActivity. The activity and the adapter share one list
 * instance, so it is cleared and refilled in place instead of being reassigned.
 */
package com.jd.sortationsystem.activity;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.app.BaseApplication;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.adapter.DelayOrderAdapter;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.entity.PickOrderResult;
import com.jd.sortationsystem.entity.SuspendPickOrder;
import com.jd.sortationsystem.entity.SuspendPickOrderListResult;
import com.jd.sortationsystem.listener.OnItemClickListener;
import com.jd.sortationsystem.pickorder.window.PickingSuspandActivity;
import com.jd.sortationsystem.webapi.PlatformNetRequest;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.sortationsystem.widget.MyItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SuspendOrderActivity extends BaseActivity {
    PtrFrameLayout ptrFrameLayout;
    RecyclerView recyclerView;
    DelayOrderAdapter delayOrderAdapter;
    /**
     * The same instance is given to DelayOrderAdapter; assigning a new list here would leave the
     * adapter showing the old one.
     */
    List<SuspendPickOrder> suspendPickOrderList = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_delay_order;
    }

    @Override
    public void init() {

        ptrFrameLayout = findViewById(R.id.ptrFrameLayout);
        recyclerView = findViewById(R.id.recyclerView);
        // 设置布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new MyItemDecoration(BaseApplication.getInstance().getApplicationContext(), 5f, R.color.bg_color));

        delayOrderAdapter = new DelayOrderAdapter(this,suspendPickOrderList,new OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Checks the position against the current list size before reading. A tap arriving
                // after a refresh has shrunk or cleared the list is ignored, not allowed to throw.
                if(suspendPickOrderList != null && position < suspendPickOrderList.size()){
                    if(suspendPickOrderList.get(position) != null) {
                        querySuspendPickOrderDetail(suspendPickOrderList.get(position).pickId);
                    }
                }
            }
        });
        recyclerView.setAdapter(delayOrderAdapter);
        // Only load-more is turned off here; pull-to-refresh stays enabled for manual reloads.
        ptrFrameLayout.setLoadMoreEnable(false);

    }

    @Override
    public void setTopTitle() {
        setTopTitle("挂起订单");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The handler below is set synchronously during this onResume, while the runnable runs 200
        // ms later. When autoRefresh fires, onRefreshBegin is therefore already bound to
        // querySuspendPickOrderList.
        ptrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.autoRefresh();
            }
        }, 200);

        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                querySuspendPickOrderList();
            }
        });
    }

    @Override
    public void setListenerForWidget() {
    }



    /**
     * Fetches the suspended orders for the selected store's stationNo, then ends the refresh
     * animation.
     */
    private void querySuspendPickOrderList() {
        // With no selected store, no request is sent, and refreshComplete() on the layout is called at once.
        if (CommonUtils.getSelectedStoreInfo() == null) {
            ptrFrameLayout.refreshComplete();
            return;
        }

        WebApiFactory.getWebApiImpl().postRequest(PlatformNetRequest.querySuspendPickOrderList(CommonUtils.getSelectedStoreInfo().stationNo), SuspendPickOrderListResult.class, new HttpRequestCallBack<SuspendPickOrderListResult>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(SuspendPickOrderListResult result) {
                // refreshComplete() on the layout runs first on both success and failure, whatever the result
                // holds.
                ptrFrameLayout.refreshComplete();

                // A null result ends the refresh without changing the list and without any
                // message.
                if (result != null) {
                    if (result.code == 0) {
                        // Clear then refill: a null or empty result.result leaves an empty list on
                        // screen, not the previous entries.
                        suspendPickOrderList.clear();
                        if(result.result != null && result.result.size()>0) {
                            suspendPickOrderList.addAll(result.result);
                        }
                        delayOrderAdapter.notifyDataSetChanged();
                    } else {
                        // A non-zero code keeps the previously shown list and only shows the
                        // server message.
                        SuspendOrderActivity.this.AlertToast(result.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable e, int errorno, String strMsg) {
                // On network failure the refresh is stopped and the old list stays visible
                // alongside the error text.
                ptrFrameLayout.refreshComplete();
                SuspendOrderActivity.this.AlertToast(strMsg);
            }
        });
    }

    /**
     * Writes the in-picking flag before starting PickingSuspandActivity, so the flag is already
     * stored when that screen starts.
     */
    private void gopicking() {
        SharePreferencesUtils.writeBooleanConfig("key_is_in_picking", true, SuspendOrderActivity.this);
        Intent intent = new Intent(SuspendOrderActivity.this, PickingSuspandActivity.class);
        startActivity(intent);
    }

    /**
     * Loads one suspended order by id and, on code 0 with a result, stores it and opens the
     * picking screen. With no selected store it returns before showing any progress dialog.
     */
    private void querySuspendPickOrderDetail(long suspensionOrderId ) {
        if (CommonUtils.getSelectedStoreInfo() == null) {
            return;
        }

        WebApiFactory.getWebApiImpl().postRequest(PlatformNetRequest.querySuspendPickOrderDetail(CommonUtils.getSelectedStoreInfo().stationNo, suspensionOrderId), PickOrderResult.class, new HttpRequestCallBack<PickOrderResult>() {
            @Override
            public void onStart() {
                // The progress dialog opened here is hidden on both success and failure.
                SuspendOrderActivity.this.showProgressDialog();

            }

            @Override
            public void onSuccess(PickOrderResult result) {
                SuspendOrderActivity.this.hideProgressDialog();
                // A null result only hides the dialog; no message is shown and nothing is stored.
                if (result == null) {
                    return;
                }
                if (result.code == 0 ) {

                    if (result.result != null) {
                        //保存拣货任务
                        SharePreferencesUtils.writeStrConfig("key_picking_order", GsonUtil.objectToJson(result.result), SuspendOrderActivity.this);
                        // Start time is stored in epoch milliseconds at the moment the detail
                        // arrives.
                        SharePreferencesUtils.writeLongConfig("key_start_picking_time", System.currentTimeMillis(), SuspendOrderActivity.this);
                        //跳转到拣货界面
                        gopicking();
                    }
                } else if (result.code == 30) {
                    // Code 30 shows the server message and then calls autoRefresh() on the layout, the same
                    // call made after resume.
                    SuspendOrderActivity.this.AlertToast(result.msg);
                    //刷新当前页面
                    ptrFrameLayout.autoRefresh();

                } else {
                    // Codes other than 0 and 30 only show the server message; the list is left
                    // unrefreshed.
                    SuspendOrderActivity.this.AlertToast(result.msg);
                }
            }

            @Override
            public void onFailure(Throwable e, int errorno, String strMsg) {
                // Failure hides the dialog and shows the error text; the list is unchanged.
                SuspendOrderActivity.this.hideProgressDialog();
                SuspendOrderActivity.this.AlertToast(strMsg);
            }
        });
    }
}
