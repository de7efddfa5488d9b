/*
 * Lists the selected warehouse's inventory bills in a pull-to-refresh list. Tapping a row opens
 * the review, count or difference screen depending on the bill's status. Each onResume calls
 * autoRefresh after 100 ms, which runs getCommodityInventoryList. A non-empty successful load
 * resets the adapter's counter, starts a fresh CountUpTimer and replaces the rows. Each timer tick
 * posts a message to mhander, which calls addCount on the adapter and redraws. The timer is
 * stopped in onPause and onDestroy and replaced on the next non-empty load.
 */
package com.jd.stockmanager.inventory;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.google.gson.Gson;
import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.LogUtils;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.common.CountUpTimer;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.stockmanager.PlatformNetRequest;
import com.jd.stockmanager.listener.MyListener;
import com.jd.stockmanager.rk_instorage.entity.CommodityInventory;
import com.jd.stockmanager.rk_instorage.entity.CommodityInventoryResult;

public class CommodityInventoryListActivity extends BaseActivity {
    private PtrClassicFrameLayout ptrFrameLayout; //下拉刷新控件
    private ListView mListView;
    private InventoryListAdapter adapter;
    /**
     * At most one timer is kept: startTimer stops any existing one before creating the next.
     */
    private CountUpTimer timer = null;

    /**
     * Any message, whatever its what value, bumps the adapter's counter and redraws. Tick work is
     * routed through this handler, so the adapter is touched on the thread that created it: the
     * main thread for an activity field.
     */
    private Handler mhander = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                if (adapter != null) {
                    adapter.addCount();
                    adapter.notifyDataSetChanged();
                }
            }

        }
    };

    @Override
    public void init() {
        mListView = findViewById(R.id.mlistview);
        // Installs an empty adapter before any load, so taps, addCount and refresh callbacks
        // always find one.
        clearList();
        ptrFrameLayout = findViewById(R.id.ptrFrameLayout);
        // Only pull-down refresh is used; the list has no paging.
        ptrFrameLayout.setLoadMoreEnable(false);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getCommodityInventoryList();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }
        });
        //添加list点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.w("list", "position:" + position);
                CommodityInventory bean = adapter.getItem(position);
                // Statuses other than 0, 1, 3 and 5 open nothing when tapped.
                if (bean != null) {
                    LogUtils.w("data", new Gson().toJson(bean));
                    //状态1、5进入复核页
                    if (bean.status == 1 || bean.status == 5) {
                        Intent intent = new Intent(CommodityInventoryListActivity.this, CommodityInventoryCheckActivity.class);
                        intent.putExtra("inventoryNo", bean.inventoryNo);
                        startActivity(intent);
                    } else if (bean.status == 0) {
                        //状态0进入盘点页
                        Intent intent = new Intent(CommodityInventoryListActivity.this, CommodityInventoryDetailActivity.class);
                        intent.putExtra("inventoryNo", bean.inventoryNo);
                        startActivity(intent);
                    } else if (bean.status == 3) {
                        //状态3进入差异详情页
                        Intent intent = new Intent(CommodityInventoryListActivity.this, InventoryDiffDetailActivity.class);
                        intent.putExtra("inventoryNo", bean.inventoryNo);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public void setTopTitle() {
        setBackVisable(View.VISIBLE);
        setTopTitle("盘点列表页");
    }

    @Override
    public void setListenerForWidget() {

    }

    /**
     * Both callbacks call refreshComplete() on the refresh layout before handling the result.
     */
    private void getCommodityInventoryList() {
        // The request is scoped to the warehouseId of the currently selected store.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getCommodityInventoryList(
                CommonUtils.getSelectedStoreInfo().warehouseId),
                CommodityInventoryResult.class, new HttpRequestCallBack<CommodityInventoryResult>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(CommodityInventoryResult result) {
                        ptrFrameLayout.refreshComplete();
                        if (result != null) {
                            if (result.code == 0) {
                                // The cases run as follows. Code 0 with rows replaces the list and
                                // scrolls to the top. Code 0 with no rows clears the list and
                                // shows "暂无数据". A non-zero code clears the list and shows the
                                // server msg. A null result only shows the message and keeps the
                                // old rows.
                                if (result.result != null && result.result.size() > 0) {
                                    if (adapter != null) {
                                        adapter.resetCount();
                                    }
                                    // The timer starts only when there are rows, so an empty list
                                    // never ticks.
                                    startTimer();
                                    adapter.setList(result.result);
                                    adapter.notifyDataSetChanged();
                                    mListView.setSelection(0);
                                } else {
                                    clearList();
                                    showError("暂无数据");
                                }
                            } else {
                                // clearList replaces the adapter, dropping old rows and
                                // re-registering the reload listener.
                                if (adapter != null) {
                                    clearList();
                                }
                                showError(result.msg);
                            }
                        } else
                            showError("暂无数据");
                    }

                    @Override
                    public void onFailure(Throwable e, int errorNo, String strMsg) {
                        ptrFrameLayout.refreshComplete();
                        showError(strMsg);
                    }
                });
    }

    private void showError(String msg) {
        AlertToast(msg);
    }

    /**
     * Shows a new, empty adapter. The adapter can ask for the whole list to be reloaded.
     */
    private void clearList() {
        // Builds a fresh adapter instead of emptying the old one. Its MyListener calls
        // getCommodityInventoryList again, so the adapter can request a reload whatever object it
        // passes.
        adapter = new InventoryListAdapter(this);
        mListView.setAdapter(adapter);
        adapter.setListener(new MyListener() {
            @Override
            public void onHandle(Object info) {
                getCommodityInventoryList();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including returns from the screens opened by row taps, so bill
        // statuses there are reloaded. The call is posted through the view, so autoRefresh runs on
        // the UI thread.
        ptrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.autoRefresh();
            }
        }, 100);
    }


    /**
     * 当Activity不再运行时停止定时器
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.stop();
            timer = null;
        }
    }

    private void startTimer() {
        // The previous timer is stopped first, so two timers never tick the same adapter.
        if (timer != null) {
            timer.stop();
            timer = null;
        }
        timer = new CountUpTimer() {
            @Override
            public void onETick() {
                // The tick only posts an empty message; the counting and redraw happen in mhander.
                mhander.sendEmptyMessage(0);
            }

            @Override
            public void onEFinish() {

            }
        };
        timer.start();
    }

    private void stopTimer() {
        // The stopped instance stays in the field; startTimer stops it again and replaces it on
        // the next non-empty load.
        if (timer != null)
            timer.stop();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.stock_activity_commodity_inventory;
    }
}
