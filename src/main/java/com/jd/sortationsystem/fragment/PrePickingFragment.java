/*
 * Shows the grabbed orders of the selected station, lets the user tick some or all of them, and
 * merges the chosen ones into one pick order before opening the picking screen. A pull-to-refresh,
 * started by hand or by loadingDataByWeb, runs queryGrabedOrderList, which refills grabedOrders,
 * posts a red-dot count and calls bindData. Row checkboxes, the all-check box and bindData all end
 * in summaryOrderNumAndSkuCount, so the totals follow the adapter's selection map. The summary
 * button calls mergeOrder, whose success stores the result and launches PickingActivityNew. View
 * fields found in initView are used later without null checks.
 */
package com.jd.sortationsystem.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.jd.appbase.app.BaseApplication;
import com.jd.appbase.app.BaseFragment;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.utils.DataStatisticsHelper;
import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.adapter.PrePickOrderAdapter;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.entity.GrabedOrder;
import com.jd.sortationsystem.entity.GrabedOrderResult;
import com.jd.sortationsystem.entity.PickOrderResult;
import com.jd.sortationsystem.listener.OnCheckedChangeListener;
import com.jd.sortationsystem.listener.RedDotEvent;
import com.jd.sortationsystem.pickorder.window.PickingActivityNew;
import com.jd.sortationsystem.webapi.PlatformNetRequest;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.sortationsystem.widget.MyItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PrePickingFragment extends BaseFragment {

    PtrClassicFrameLayout ptrFrameLayout;
    RecyclerView recyclerView;
    TextView orderCountTv;
    TextView skuCountTv;
    Button summaryBun;

    /**
     * The same list object is given to the adapter and is cleared and refilled in place, so its
     * indexes line up with the adapter's selection map keys.
     */
    List<GrabedOrder> grabedOrders = new ArrayList<>();
    PrePickOrderAdapter myAdapter;
    private View noDataView;

    CheckBox allCheckCb;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initRefresh();
        assginListenerToView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new MyItemDecoration(BaseApplication.getInstance(), 0.5f, R.color.bg_color_gray2));
        // Inflated against recyclerView so it gets layout params, but not attached; the adapter
        // shows it as the empty view.
        noDataView = LayoutInflater.from(getActivity()).inflate(R.layout.view_no_data, recyclerView, false);
        noDataView.setVisibility(View.VISIBLE);
        // Loads only if the fragment is visible now; if it becomes visible later,
        // setUserVisibleHint starts the load.
        if (getUserVisibleHint()) {
            loadingDataByWeb();
        }
    }

    /**
     * The first call creates the adapter. Later calls replace the selection map with every index
     * set to true, so after each refresh all orders start ticked. For example, 3 orders give
     * {0:true, 1:true, 2:true} and a checked all-check box.
     */
    private void bindData() {
        if (myAdapter == null) {
            myAdapter = new PrePickOrderAdapter(getContext(), grabedOrders, new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged() {

                    // Runs when the adapter reports a row toggle. It keeps the header box in step
                    // with the rows and recounts the totals.
                    if (myAdapter.isCkeckedAll()) {
                        allCheckCb.setChecked(true);
                    } else {
                        allCheckCb.setChecked(false);
                    }
                    summaryOrderNumAndSkuCount();
                }
            });
            myAdapter.setEmptyView(noDataView);
            recyclerView.setAdapter(myAdapter);
        } else {
            HashMap<Integer, Boolean> isSelected = new HashMap<>();
            for (int i = 0; i < grabedOrders.size(); i++) {
                isSelected.put(i, true);
            }
            myAdapter.setIsSelected(isSelected);
            myAdapter.notifyDataSetChanged();
        }

        summaryOrderNumAndSkuCount();

        // An empty list leaves the all-check box unticked, even though no row exists to untick.
        if (grabedOrders.size() > 0) {
            allCheckCb.setChecked(true);
        } else {
            allCheckCb.setChecked(false);
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // ptrFrameLayout is null until initView has run, so an early visibility change is ignored
        // here. onActivityCreated then does the load.
        if (isVisibleToUser && ptrFrameLayout != null) {
            loadingDataByWeb();
        }
    }

    private void assginListenerToView() {

        summaryBun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DataStatisticsHelper.getInstance().onClickEvent(getActivity(), "cl_grab_mergeOrder");

                // With no orders, the user is asked to grab orders first and no request is sent.
                if (grabedOrders.size() > 0) {
                    // 全选
                    List<String> orderIds = null;
                    // When the all-check box is ticked, orderIds stays null and that null is
                    // passed to mergeOrder. Only a partial selection builds an explicit id list.
                    if (!allCheckCb.isChecked()) {
                        orderIds = new ArrayList<>();
                        // 普通选择，找出选择订单中集合
                        if (myAdapter != null && myAdapter.getIsSelected() != null) {
                            for (int i = 0; i < myAdapter.getIsSelected().size(); i++) {
                                // Selection keys are list positions. For example, {0:false,
                                // 1:true} adds only the id of grabedOrders[1].
                                if (myAdapter.getIsSelected().get(i)) {
                                    orderIds.add(grabedOrders.get(i).orderId);
                                }
                            }
                        }
                        // If no order is ticked, the user is told to choose one and no merge
                        // request is made.
                        if (orderIds.size() == 0) {
                            AlertToast("请选择订单");
                            return;
                        }
                    }
                    mergeOrder(orderIds);
                } else {
                    AlertToast("请先接单");
                }
            }
        });

        allCheckCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myAdapter != null) {
                    // Copies the box's new state onto every row index. Then the list is redrawn
                    // and the totals are recounted.
                    for (int i = 0; i < grabedOrders.size(); i++) {
                        myAdapter.getIsSelected().put(i, allCheckCb.isChecked());
                    }
                    myAdapter.notifyDataSetChanged();
                    summaryOrderNumAndSkuCount();
                }
            }
        });
    }

    // 合单
    private void mergeOrder(List<String> orderIds) {

        // Without a selected store there is no station number to send, so the merge stops with a
        // toast.
        if (CommonUtils.getSelectedStoreInfo() == null) {
            AlertToast(getString(R.string.no_station_alert));
            return;
        }

        RequestEntity requestEntity = PlatformNetRequest.mergeOrder(CommonUtils.getSelectedStoreInfo().stationNo, orderIds);
        WebApiFactory.getWebApiImpl().postRequest(requestEntity, PickOrderResult.class, new HttpRequestCallBack<PickOrderResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(PickOrderResult newEntity) {
                hideProgressDialog();
                if (newEntity != null) {
                    // Code 0 with a result starts picking. Code 0 without a result, or code 30,
                    // shows the message and reloads the list. Any other code only shows the
                    // message. A null response only hides the dialog.
                    if (newEntity.code == 0) {
                        if (!TextUtils.isEmpty(newEntity.msg)) {
                            AlertToast(newEntity.msg);
                        }
                        if (newEntity.result != null) {

                            // The pick order, as JSON, and the start time are written before
                            // gopicking launches the next screen.
                            SharePreferencesUtils.writeStrConfig("key_picking_order", GsonUtil.objectToJson(newEntity.result), getActivity());
                            SharePreferencesUtils.writeLongConfig("key_start_picking_time", System.currentTimeMillis(), getActivity());
                            gopicking();

                        } else {
                            AlertToast(newEntity.msg);
                            clearListData();
                        }
                    } else if (newEntity.code == 30) {
                        AlertToast(newEntity.msg);
                        clearListData();
                    } else {
                        AlertToast(newEntity.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
            }
        });
    }

    private void clearListData() {
        loadingDataByWeb();
    }

    private void loadingDataByWeb() {

        // Waits 500 ms and then triggers autoRefresh. That fires onRefreshBegin and so
        // queryGrabedOrderList, showing the refresh header instead of loading silently. Each call
        // posts its own refresh.
        ptrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.autoRefresh();
            }
        }, 500);
    }

    // 汇总订单数和商品总数
    private void summaryOrderNumAndSkuCount() {

        int orderNum = 0;
        int skuCount = 0;

        for (int i = 0; i < grabedOrders.size(); i++) {

            // Only counts indexes the selection map covers, since the map can be shorter than the
            // list. For example, skuCount values 2, 5, 3 with selection true, false, true give
            // orderNum 2 and skuCount 5.
            if (i < myAdapter.getIsSelected().size()) {
                if (myAdapter.getIsSelected().get(i)) {
                    orderNum++;
                }
                if (myAdapter.getIsSelected().get(i)) {
                    skuCount += grabedOrders.get(i).skuCount;
                }
            }
        }
        setOrderCount(orderNum);
        setSkuCount(skuCount);
    }

    private void setOrderCount(int count) {
        // The format string receives the number as its argument.
        orderCountTv.setText(getString(R.string.prepick_ordernum, count));
    }

    private void setSkuCount(int count) {
        skuCountTv.setText(getString(R.string.prepick_skucount, count));
    }

    private void queryGrabedOrderList() {

        if (CommonUtils.getSelectedStoreInfo() == null) {
            // refreshComplete() is called on every exit path of this request: no store, success and failure.
            ptrFrameLayout.refreshComplete();
            AlertToast(getString(R.string.no_station_alert));
            return;
        }
        // A JSONException is only printed; the request is still sent with whatever the object
        // holds.
        JSONObject json = new JSONObject();
        try {
            json.put("stationNo", CommonUtils.getSelectedStoreInfo().stationNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestEntity requestEntity = PlatformNetRequest.getRequestEntity(json, "orderGoodsService/queryBundingOrderList");

        WebApiFactory.getWebApiImpl().postRequest(requestEntity, GrabedOrderResult.class, new HttpRequestCallBack<GrabedOrderResult>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(GrabedOrderResult newEntity) {
                ptrFrameLayout.refreshComplete();
                if (newEntity != null) {
                    if (newEntity.code == 0) {
                        if (!TextUtils.isEmpty(newEntity.msg)) {
                            AlertToast(newEntity.msg);
                        }

                        // The list is cleared even when the result is null or empty, so an empty
                        // reply empties the screen. The red dot then gets 0.
                        grabedOrders.clear();
                        if (newEntity.result != null && newEntity.result.size() > 0) {
                            grabedOrders.addAll(newEntity.result);
                        }
                        // Posts the refreshed count so other screens can update their badge for
                        // the TYPE_PREJH tab.
                        EventBus.getDefault().post(new RedDotEvent(RedDotEvent.TYPE_PREJH, grabedOrders.size()));
                        bindData();
                    } else {
                        AlertToast(newEntity.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, int errorNo, String strMsg) {
                // The refresh is finished on failure too, so the pull header does not stay
                // spinning.
                ptrFrameLayout.refreshComplete();
                AlertToast(strMsg);
            }
        });
    }

    /**
     * 下拉刷新数据
     */
    private void initRefresh() {

        // Only pull-down refresh is used. The whole list comes back in one response, so loading
        // more is off.
        ptrFrameLayout.setLoadMoreEnable(false);

        ptrFrameLayout.setPtrHandler(new com.chanven.lib.cptr.PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                queryGrabedOrderList();
            }
        });
    }


    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        ptrFrameLayout = view.findViewById(R.id.ptrFrameLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        orderCountTv = view.findViewById(R.id.orderNumTv);
        // Both counters show 0 until the first list is bound.
        setOrderCount(0);
        skuCountTv = view.findViewById(R.id.skuNumTv);
        setSkuCount(0);

        summaryBun = view.findViewById(R.id.summaryBtn);
        allCheckCb = view.findViewById(R.id.allCheckCb);
    }

    private void gopicking() {
        // The in-picking flag is saved before the picking activity starts.
        SharePreferencesUtils.writeBooleanConfig("key_is_in_picking", true, getActivity());
        Intent intent = new Intent(getActivity(), PickingActivityNew.class);
        startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pre_picking;
    }
}
