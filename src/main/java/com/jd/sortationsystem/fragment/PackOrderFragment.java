/*
 * Lists the pick orders awaiting packing for the selected station in a RecyclerView that has
 * pull-to-refresh only. Each time the fragment becomes visible it schedules a refresh after 500
 * ms. The refresh queries the server, refills packOrderList in place and notifies the adapter. A
 * successful response with a result also posts a RedDotEvent carrying the item count.
 */
package com.jd.sortationsystem.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.jd.appbase.app.BaseApplication;
import com.jd.appbase.app.BaseFragment;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.adapter.PackOrderAdapter;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.entity.PackPickOrder;
import com.jd.sortationsystem.entity.PackPickOrderResult;
import com.jd.sortationsystem.listener.OnItemClickListener;
import com.jd.sortationsystem.listener.RedDotEvent;
import com.jd.sortationsystem.pickorder.window.SplitOrderActivityNew;
import com.jd.sortationsystem.webapi.PlatformNetRequest;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.sortationsystem.widget.MyItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PackOrderFragment extends BaseFragment {
    PtrClassicFrameLayout ptrFrameLayout;
    PackOrderAdapter packOrderAdapter;
    RecyclerView recyclerView;
    /**
     * Only cleared and refilled, never reassigned, so notifyDataSetChanged on the adapter built
     * with it shows each update.
     */
    List<PackPickOrder> packOrderList = new ArrayList<>();//拣货单列表

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_assgin_order;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The refresh handler and adapter are set up before onVisible, because the delayed
        // autoRefresh calls the handler and its response notifies the adapter.
        initRefresh();
        packOrderAdapter = new PackOrderAdapter(getActivity(), packOrderList, new OnItemClickListener() {
            @Override
            public void onClick(int position) {//打包
                // Guards against a position outside the current list or a null entry, for example
                // a tap arriving after a refresh shrank the list.
                if (packOrderList != null && position >= 0 && position < packOrderList.size()) {
                    if (packOrderList.get(position) != null) {
                        Intent intent = new Intent(getActivity(), SplitOrderActivityNew.class);
                        intent.putExtra("pickId", packOrderList.get(position).pickId);
                        getActivity().startActivity(intent);
                    }
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new MyItemDecoration(BaseApplication.getInstance(), 5, R.color.bg_color));
        recyclerView.setAdapter(packOrderAdapter);
        // Handles a fragment that was already visible before its views were bound, when
        // setUserVisibleHint could not act.
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    private void initRefresh() {
        // Load-more stays off because each refresh fetches the whole list in one request.
        ptrFrameLayout.setLoadMoreEnable(false);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                queryPackPickOrderList();
            }
        });
    }

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        ptrFrameLayout = contentView.findViewById(R.id.ptrFrameLayout);
        recyclerView = contentView.findViewById(R.id.recyclerView);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // There is no one-time flag, so every switch to this fragment refreshes it. The null check
        // skips calls made before initView binds the layout.
        if (isVisibleToUser && ptrFrameLayout != null) {
            onVisible();
        }
    }

    protected void onVisible() {
        // autoRefresh starts the handler from initRefresh, which runs queryPackPickOrderList.
        ptrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.autoRefresh();
            }
        }, 500);
    }

    //查询打包的拣货单列表
    private void queryPackPickOrderList() {
        // With no selected station, the spinner is closed and nothing is requested.
        if (CommonUtils.getSelectedStoreInfo() == null) {
            AlertToast(getString(R.string.no_station_alert));
            ptrFrameLayout.refreshComplete();
            return;
        }
        WebApiFactory.getWebApiImpl().postRequest(PlatformNetRequest.queryPackPickOrderList(CommonUtils.getSelectedStoreInfo().stationNo),
                PackPickOrderResult.class, new HttpRequestCallBack<PackPickOrderResult>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(PackPickOrderResult data) {
                        // The spinner is closed before the code is checked, so it stops for
                        // success and error codes alike.
                        ptrFrameLayout.refreshComplete();
                        if (data.code == 0) {
                            // Any success code clears the old list. When result is null the list
                            // stays empty and no RedDotEvent is posted, while an empty result
                            // still posts a count of 0.
                            packOrderList.clear();
                            if (data.result != null) {
                                if (data.result.size() > 0) {
                                    packOrderList.addAll(data.result);
                                }
                                EventBus.getDefault().post(new RedDotEvent(RedDotEvent.TYPE_PREFD, data.result.size()));
                            }
                            packOrderAdapter.notifyDataSetChanged();
                        } else {
                            AlertToast(data.msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, int errorNo, String errorMsg) {
                        ptrFrameLayout.refreshComplete();
                        AlertToast(errorMsg);
                    }
                });
    }
}
