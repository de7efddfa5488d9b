/*
 * Shows the orders already grabbed for the selected station as a checkable list, keeps running
 * totals of selected orders and item units, and merges the selected orders into a picking task.
 * Every reload goes through the pull-to-refresh control: loadingDataByWeb triggers an auto
 * refresh, whose handler calls queryGrabedOrderList, which refills data and calls bindData.
 * Selection lives in the adapter's isSelected map, keyed by position in data and read by the
 * totals, the select-all box and the merge click. A successful merge stores the returned task in
 * shared preferences and opens the picking activity. Long-press events from the list lead through
 * a confirm dialog to a cancel request and then a reload.
 */
package com.jd.sortationsystem.pickorderstore.fragment;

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
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.utils.DataStatisticsHelper;
import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.listener.DeleteLongClickEvent;
import com.jd.sortationsystem.listener.DialogTwoBtnInterface;
import com.jd.sortationsystem.listener.OnCheckedChangeListener;
import com.jd.sortationsystem.listener.RedDotEvent;
import com.jd.sortationsystem.pickorderstore.adapter.StorePrePickOrderAdapter;
import com.jd.sortationsystem.pickorderstore.entity.BundingOrder;
import com.jd.sortationsystem.pickorderstore.entity.BundingOrderResult;
import com.jd.sortationsystem.pickorderstore.entity.BundingOrderSku;
import com.jd.sortationsystem.pickorderstore.entity.MergeOrderRequest;
import com.jd.sortationsystem.pickorderstore.entity.MergeOrderResult;
import com.jd.sortationsystem.pickorderstore.entity.Order;
import com.jd.sortationsystem.pickorderstore.window.DeleteSkuDialog;
import com.jd.sortationsystem.pickorderstore.window.StorePickingOrderActivity;
import com.jd.sortationsystem.webapi.PlatformNetRequest;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.sortationsystem.widget.MyItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

// 门店拣货-待拣货
public class StorePrePickingFragment extends BaseFragment {

    /**
     * The refresh handler set in initRefresh is attached to this view, so an auto refresh on it is
     * the route by which the list is fetched.
     */
    PtrClassicFrameLayout ptrFrameLayout;
    RecyclerView recyclerView;
    TextView orderCountTv;
    TextView skuCountTv;
    Button summaryBun;
    CheckBox allCheckCb;
    private View noDataView;

    /**
     * Created on the first successful load in bindData and reused after that; until then it is
     * null, and the select-all click does nothing.
     */
    StorePrePickOrderAdapter msAdapter;
    /**
     * The adapter is given this same list instance, so queryGrabedOrderList clears and refills it
     * in place instead of replacing it.
     */
    List<BundingOrder> data = new ArrayList<>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus throws if one subscriber registers twice, so registration happens only when it
        // is not already in place.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initRefresh();//初始化刷新控件
        assginListenerToView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new MyItemDecoration(BaseApplication.getInstance(), 10.0F, R.color.transparent));

        // Passing recyclerView with attachToRoot false gives the view RecyclerView layout params
        // without adding it; the adapter gets it as its empty view in bindData.
        noDataView = LayoutInflater.from(getActivity()).inflate(R.layout.view_no_data, recyclerView, false);
        noDataView.setVisibility(View.VISIBLE);
        // When the page is not visible yet, loading waits for setUserVisibleHint(true).
        if (getUserVisibleHint()) {
            loadingDataByWeb();
        }
    }

    private void bindData() {
        if (msAdapter == null) {
            // Runs when a single row is toggled: the select-all box follows whether every row is
            // checked, then the totals are redone.
            msAdapter = new StorePrePickOrderAdapter(getContext(), data, new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged() {
                    if (msAdapter.isCkeckedAll()) {
                        allCheckCb.setChecked(true);
                    } else {
                        allCheckCb.setChecked(false);
                    }

                    summaryOrderNumAndSkuCount();
                }
            });
            msAdapter.setEmptyView(noDataView);
            recyclerView.setAdapter(msAdapter);
        } else {
            // On each reload after the first, every row starts selected; for 3 orders the map
            // passed to the adapter is {0:true, 1:true, 2:true}.
            HashMap<Integer, Boolean> tempData = new HashMap<>();
            for (int i = 0; i < data.size(); i++) {
                tempData.put(i, true);
            }
            msAdapter.setIsSelected(tempData);
            msAdapter.notifyDataSetChanged();
        }

        // Totals are computed after the selection map is in place, because
        // summaryOrderNumAndSkuCount reads it.
        summaryOrderNumAndSkuCount();

        // A non-empty list starts fully selected, so the box is checked; an empty list leaves it
        // unchecked.
        if (data.size() > 0) {
            allCheckCb.setChecked(true);
        } else {
            allCheckCb.setChecked(false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A null ptrFrameLayout means initView has not run yet, so no refresh can be started;
        // onActivityCreated loads instead once views exist.
        if (isVisibleToUser && ptrFrameLayout != null) {
            loadingDataByWeb();
        }
    }

    /**
     * 为控件设置监听器
     */
    private void assginListenerToView() {
        summaryBun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataStatisticsHelper.getInstance().onClickEvent(getActivity(), "cl_grab_mergeOrder");
                ArrayList<Order> orderlist = new ArrayList<Order>();
                // An empty list gets its own toast, separate from the toast for a list where no
                // row is checked.
                if (data.size() > 0) {
                    // 收集选中的订单
                    if (msAdapter != null && msAdapter.getIsSelected() != null) {
                        // Walks the selection map and reads data at the same position; each
                        // checked order becomes an Order with its orderId and the skuId of every
                        // one of its items.
                        for (int i = 0; i < msAdapter.getIsSelected().size(); i++) {
                            if (msAdapter.getIsSelected().get(i)) {
                                Order orderTemp = new Order();
                                orderTemp.orderId = data.get(i).orderId;
                                ArrayList<com.jd.sortationsystem.pickorderstore.entity.BundingOrderSku> skuTemplist
                                        = data.get(i).skuList;
                                ArrayList<String> skuIdList = new ArrayList<String>();
                                for (int j = 0; j < skuTemplist.size(); j++) {
                                    skuIdList.add(skuTemplist.get(j).skuId);
                                }
                                orderTemp.skuIdList = skuIdList;
                                orderlist.add(orderTemp);
                            }
                        }
                    }
                    // When rows exist but none is checked, nothing is sent.
                    if (orderlist.size() == 0) {
                        AlertToast("\u8bf7\u9009\u62e9\u8ba2\u5355");
                        return;
                    }
                    mergeOrder(orderlist);
                } else {
                    AlertToast("\u8bf7\u5148\u63a5\u5355");
                }
            }
        });

        allCheckCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (msAdapter != null) {
                    for (int i = 0; i < data.size(); i++) {
                        // Copies the box's new checked state to every position from 0 to
                        // data.size() - 1, then redraws and recounts.
                        msAdapter.getIsSelected().put(i, allCheckCb.isChecked());
                    }
                    msAdapter.notifyDataSetChanged();
                    summaryOrderNumAndSkuCount();
                }
            }
        });
    }

    //所有UI初始化工作
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        ptrFrameLayout = view.findViewById(R.id.ptrFrameLayout);
        recyclerView = view.findViewById(R.id.recyclerView);

        orderCountTv = view.findViewById(R.id.orderNumTv);
        // Both labels read zero until the first load binds data.
        setOrderCount(0);

        skuCountTv = view.findViewById(R.id.skuNumTv);
        setSkuCount(0);

        summaryBun = view.findViewById(R.id.summaryBtn);
        allCheckCb = view.findViewById(R.id.allCheckCb);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pre_picking;
    }

    // 合并订单
    private void mergeOrder(ArrayList<Order> orderList) {
        // Without a selected station no request is built.
        if (CommonUtils.getSelectedStoreInfo() == null) {
            AlertToast(getString(R.string.no_station_alert));
            return;
        }
        MergeOrderRequest request = new MergeOrderRequest();
        request.stationNo = CommonUtils.getSelectedStoreInfo().stationNo;
        request.orderList = orderList;
        // The traceId is the current time in milliseconds.
        request.traceId = String.valueOf(System.currentTimeMillis());

        RequestEntity requestEntity = PlatformNetRequest.mergeOrderSku(request);
        WebApiFactory.getWebApiImpl().postRequest(requestEntity, MergeOrderResult.class, new HttpRequestCallBack<MergeOrderResult>() {

            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(MergeOrderResult result) {
                hideProgressDialog();
                if (result != null) {
                    // Codes 0 and 10001 are both treated as success; a non-empty msg is shown in
                    // either case.
                    if (result.code == 0 || result.code == 10001) {  // 成功
                        if (!TextUtils.isEmpty(result.msg)) {
                            AlertToast(result.msg);
                        }
                        // A non-null task is saved as JSON together with the start time before the
                        // picking screen opens; a null task reloads the list instead.
                        if (result.result != null) {
                            //将数据存起来
                            SharePreferencesUtils.writeStrConfig("key_picking_order",
                                    GsonUtil.objectToJson(result.result), getActivity());

                            SharePreferencesUtils.writeLongConfig("key_start_picking_time",
                                    System.currentTimeMillis(), getActivity());

                            gopicking();
                        } else {
                            clearListData();
                        }
                    } else if (result.code == 10002) {
                        // Code 10002 shows the message and reloads the list; any other code only
                        // shows the message and leaves the list as it is.
                        AlertToast(result.msg);
                        clearListData();
                    } else {
                        AlertToast(result.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
            }
        });
    }

    // 重新加载列表数据
    private void clearListData() {
        // Nothing is cleared here directly; data is replaced when the triggered query returns.
        loadingDataByWeb();
    }

    // 首页加载方法，加网络加载
    private void loadingDataByWeb() {        // 延时触发下拉刷新
        // Posted with a 500 ms delay on the view; autoRefresh then calls the handler's
        // onRefreshBegin, which runs queryGrabedOrderList.
        ptrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.autoRefresh();
            }
        }, 500);
    }

    // 设置合并的个数 合并商品个数
    private void summaryOrderNumAndSkuCount() {
        int orderNum = 0;
        int skuCount = 0;
        // Counts checked orders and adds up the parsed skuCount of each item in them; two checked
        // orders with items counting "2","3" and "1" give 2 orders and 6 units. Positions absent
        // from the map count as unchecked.
        for (int i = 0; i < data.size(); i++) {
            if (i < msAdapter.getIsSelected().size() && msAdapter.getIsSelected().get(i)) {
                orderNum++;

                int skuNum = data.get(i).skuList.size();
                for (int j = 0; j < skuNum; j++) {
                    // Integer.valueOf throws NumberFormatException when skuCount is not a decimal
                    // integer.
                    skuCount += Integer.valueOf(data.get(i).skuList.get(j).skuCount);
                }
            }
        }

        setOrderCount(orderNum);
        setSkuCount(skuCount);
    }

    private void setOrderCount(int count) {
        // The count is passed as the format argument of the prepick_ordernum string resource.
        orderCountTv.setText(getString(R.string.prepick_ordernum, count));
    }

    private void setSkuCount(int count) {
        skuCountTv.setText(getString(R.string.prepick_skucount, count));
    }

    // 查询已抓取
    private void queryGrabedOrderList() {
        // The refresh has to be completed here too, or the pull-to-refresh header stays open.
        if (CommonUtils.getSelectedStoreInfo() == null) {
            ptrFrameLayout.refreshComplete();
            AlertToast(getString(R.string.no_station_alert));
            return;
        }
        JSONObject param = new JSONObject();
        try {
            param.put("stationNo", CommonUtils.getSelectedStoreInfo().stationNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Sends only the station number to the skuModePickGoods/queryBundingOrderList endpoint.
        RequestEntity requestEntity = PlatformNetRequest.getRequestEntity(param, "skuModePickGoods/queryBundingOrderList");
        WebApiFactory.getWebApiImpl().postRequest(requestEntity, BundingOrderResult.class, new HttpRequestCallBack<BundingOrderResult>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(BundingOrderResult result) {
                // The refresh is completed first on every response, whatever its code.
                ptrFrameLayout.refreshComplete();
                if (result != null) {
                    if (result.code == 0) {
                        if (!TextUtils.isEmpty(result.msg)) {
                            AlertToast(result.msg);
                        }
                        // A null or empty result leaves data empty, and the adapter then shows
                        // noDataView.
                        data.clear();
                        if (result.result != null && result.result.size() > 0) {
                            data.addAll(result.result);
                        }
                        //通知小红点数量
                        EventBus.getDefault().post(new RedDotEvent(1, data.size()));

                        bindData();
                    } else {
                        // On a non-zero code the old rows stay and are only redrawn.
                        if (msAdapter != null) {
                            msAdapter.notifyDataSetChanged();
                        }
                        AlertToast(result.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                ptrFrameLayout.refreshComplete();
                AlertToast(strMsg);
            }
        });
    }

    // 长按点击取消选中的sku
    @Subscribe
    public void onEvent(final DeleteLongClickEvent event) {
        BundingOrderSku skuTemp = null;
        try {
            // findex selects the order in data and sindex the item in its skuList; an out-of-range
            // item index is caught and leaves skuTemp null.
            skuTemp = data.get(event.findex).skuList.get(event.sindex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        showDeleteDialog(data.get(event.findex).orderId, skuTemp);
    }

    //点击删除商品
    private void showDeleteDialog(final String orderId, final BundingOrderSku skuTemp) {
        // The left button sends the cancel request for this order and item; the right button has
        // no action.
        DeleteSkuDialog deleteSkuDialog = new DeleteSkuDialog(getActivity(), new DialogTwoBtnInterface() {
            @Override
            public void leftBtnInterface() {
                cancelGrab(orderId, skuTemp.skuId);
            }

            @Override
            public void rightBtnInterface() {

            }
        });
        deleteSkuDialog.setName(skuTemp.skuName);
        deleteSkuDialog.setUrl(skuTemp.getIconUrl());
        // A touch outside the dialog does not close it.
        deleteSkuDialog.setCanceledOnTouchOutside(false);
        deleteSkuDialog.show();
    }

    /**
     * 取消抓取
     */
    private void cancelGrab(String orderId, String skuId) {
        // Cancels one item of an order for the selected station; on code 0 the list reloads
        // through a refresh, otherwise only a non-empty message is shown.
        RequestEntity requestEntity = PlatformNetRequest.cancelOrderSku(CommonUtils.getSelectedStoreInfo().stationNo,
                orderId, skuId);
        WebApiFactory.getWebApiImpl().postRequest(requestEntity, BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideProgressDialog();
                if (result.code == 0) {
                    if (result.msg != null && !result.msg.equals("")) {
                        AlertToast(result.msg);
                    }
                    loadingDataByWeb();
                } else {
                    if (result.msg != null && !result.msg.equals("")) {
                        AlertToast(result.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
            }
        });
    }

    private void gopicking() {
        //标记正在拣货中
        SharePreferencesUtils.writeBooleanConfig("key_is_in_picking", true, getActivity());
        startActivity(new Intent(getActivity(), StorePickingOrderActivity.class));
    }

    private void initRefresh() {
        // Load-more is off; each refresh fetches the whole list.
        ptrFrameLayout.setLoadMoreEnable(false);
        ptrFrameLayout.setPtrHandler(new com.chanven.lib.cptr.PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                queryGrabedOrderList();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the EventBus registration made in onActivityCreated, so long-press events stop
        // reaching this fragment.
        EventBus.getDefault().unregister(this);
    }
}
