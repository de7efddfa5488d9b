/*
 * Shows the inventory-difference records of one warehouse in a pull-to-refresh list, with a
 * drop-down picker for choosing the warehouse. handleIntent builds the warehouse list and picks
 * the starting warehouse, and init wires the views. Picking a warehouse or resuming the screen
 * calls autoRefresh, which leads to getCommodityInventoryList. A non-empty response resets the
 * adapter's tick count and starts a CountUpTimer. Each tick posts to mhander, which bumps the
 * count and redraws, so the countdowns shown in rows go down. The timer is stopped in onPause and
 * onDestroy, and tapping a row opens InventoryDiffDetailActivity.
 */
package com.jd.stockmanager.inventory;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.google.gson.Gson;
import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.LogUtils;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.common.CountUpTimer;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.stockmanager.PlatformNetRequest;
import com.jd.stockmanager.adapter.StoreListAdapter;
import com.jd.stockmanager.entity.Treasury;
import com.jd.stockmanager.listener.MyListener;
import com.jd.stockmanager.rk_instorage.entity.CommodityInventory;
import com.jd.stockmanager.rk_instorage.entity.CommodityInventoryResult;

import java.util.ArrayList;
import java.util.List;

public class InventoryDiffListActivity extends BaseActivity{

    ImageView back1;
    TextView warehouseNameTv;
    /**
     * Arrow icons swapped onto the right of warehouseNameTv: up while the warehouse picker is
     * open, down while it is closed.
     */
    Drawable drawableRightUp;
    Drawable drawableRightDown;
    /**
     * The warehouse picker; it is always shown while ptrFrameLayout is hidden, and the other way
     * round.
     */
    ListView warehouseListView;
    StoreListAdapter mstoreAdapter;

    private ListView mListView;
    private InventoryDiffListAdapter adapter;
    private PtrClassicFrameLayout ptrFrameLayout;

    /**
     * Warehouses offered in the picker; after handleIntent, index 0 is the synthetic all-store
     * entry. Picker positions index straight into this list.
     */
    private List<Treasury> treasuryList = new ArrayList<>();
    /**
     * Warehouse whose id is sent with the list request and passed on to the detail screen.
     */
    Treasury currentTreasury = null;

    /**
     * At most one live timer; startTimer stops any previous one before creating a new one.
     */
    private CountUpTimer timer = null;


    @Override
    protected int getContentViewId() {
        return R.layout.stock_activity_inventory_diff_list;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // The extra may be absent, giving null, so it is replaced with an empty list below.
        treasuryList = intent.getParcelableArrayListExtra("treasuryList");
        if(treasuryList == null){
            treasuryList = new ArrayList<>();
        }
        Treasury treasury = new Treasury();
        treasury.warehouseId = 0L;
        treasury.warehouseName = "全门店";
        // The all-store entry with warehouseId 0 always sits first, so picker position 0 selects
        // it.
        treasuryList.add(0,treasury);
        // A size of 2 means exactly one real warehouse was passed in, so that warehouse is
        // preselected; with zero or several, the all-store entry is used. Example: [A] becomes
        // [全门店, A] and A is chosen; [A, B] becomes size 3 and 全门店 is chosen.
        if(treasuryList.size() == 2){
            currentTreasury = treasuryList.get(1);
        }else {
            currentTreasury = treasuryList.get(0);
        }
    }

    /**
     * 设置顶部标题
     */
    @Override
    public void setTopTitle() {

    }

    @Override
    public void init() {
        // Bounds are set because setCompoundDrawables draws using the drawable's own bounds;
        // without them the arrows would not appear.
        drawableRightUp = getResources().getDrawable(
                R.mipmap.ic_drow_up);
        drawableRightUp.setBounds(0, 0, drawableRightUp.getMinimumWidth(),
                drawableRightUp.getMinimumHeight());
        drawableRightDown = getResources().getDrawable(
                R.mipmap.ic_drow_down);
        drawableRightDown.setBounds(0, 0, drawableRightDown
                        .getMinimumWidth(), drawableRightDown.getMinimumHeight()
        );

        back1 = findViewById(R.id.back1);
        warehouseNameTv = findViewById(R.id.warehouseNameTv);
        if (currentTreasury != null) {
            warehouseNameTv.setText(currentTreasury.warehouseName);
        }
        warehouseListView = findViewById(R.id.warehouseListView);

        mListView = findViewById(R.id.mlistview);
        // Created here but only attached to warehouseListView when the picker is first opened.
        mstoreAdapter = new StoreListAdapter(treasuryList);
        adapter = new InventoryDiffListAdapter(this);
        adapter.setListener(new MyListener() {
            @Override
            public void onHandle(Object object) {
                getCommodityInventoryList();
            }
        });
        mListView.setAdapter(adapter);

        ptrFrameLayout = findViewById(R.id.ptrFrameLayout);
        // Only pull-down refresh loads data; there is no paging.
        ptrFrameLayout.setLoadMoreEnable(false);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getCommodityInventoryList();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only when mListView is scrolled to its top, so pulling down
                // mid-list scrolls instead of reloading.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

        });
    }

    @Override
    public void setListenerForWidget() {
        back1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        warehouseNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @TargetApi(21)
            public void onClick(View v) {
                // Toggles between the picker and the list, swapping the arrow to match.
                if (warehouseListView.getVisibility() == View.VISIBLE) {
                    ptrFrameLayout.setVisibility(View.VISIBLE);
                    warehouseListView.setVisibility(View.GONE);
                    warehouseNameTv.setCompoundDrawables(null, null,
                            drawableRightDown, null);
                } else {

                    ptrFrameLayout.setVisibility(View.GONE);
                    warehouseListView.setVisibility(View.VISIBLE);
                    warehouseNameTv.setCompoundDrawables(null, null,
                            drawableRightUp, null);

                    // Rebuilt on each opening so the picker reflects the current treasuryList.
                    mstoreAdapter = new StoreListAdapter( treasuryList);
                    warehouseListView.setAdapter(mstoreAdapter);
                }
            }
        });
        warehouseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                // The bounds check keeps a stray position from reading past the list.
                if( treasuryList != null &&  position < treasuryList.size()){
                    currentTreasury =  treasuryList.get(position);
                    if (currentTreasury != null) {
                        warehouseNameTv.setText(currentTreasury.warehouseName);
                        warehouseListView.setVisibility(View.GONE);
                        ptrFrameLayout.setVisibility(View.VISIBLE);
                        warehouseNameTv.setCompoundDrawables(null, null,
                                drawableRightDown, null);
                        // Posted rather than called directly, so autoRefresh() runs after this click handler
                        // returns and the visibility changes above are applied.
                        ptrFrameLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ptrFrameLayout.autoRefresh();
                            }
                        }, 10);
                    }
                }
            }

        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                LogUtils.w("list", "position:" + position);
                CommodityInventory inventory = adapter.getItem(position);
                if (null != inventory) {
                    LogUtils.w("data", new Gson().toJson(inventory));
                    Intent intent = new Intent(InventoryDiffListActivity.this, InventoryDiffDetailActivity.class);
                    intent.putExtra("inventoryNo", inventory.inventoryNo);
                    // For the all-store entry this passes warehouseId 0.
                    intent.putExtra("warehouseId", currentTreasury.warehouseId);
                    InventoryDiffListActivity.this.startActivity(intent);
                }
            }
        });
    }


    /**
     * A Handler built without a Looper binds to the thread that creates the activity. Timer ticks
     * therefore reach the adapter and notifyDataSetChanged on that thread. The message content is
     * ignored.
     */
    private Handler mhander = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg !=null && adapter !=null ){
                adapter.addCount();
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * 盘点列表
     */
    private void getCommodityInventoryList() {
        // refreshComplete() is called on every exit from a load, including this early return and both callbacks.
        if(currentTreasury == null){
            ptrFrameLayout.refreshComplete();
            return;
        }
        // Requests the list for the current warehouse id and reacts in the callbacks below.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getCommodityInventoryList(currentTreasury.warehouseId), CommodityInventoryResult.class, new HttpRequestCallBack<CommodityInventoryResult>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(CommodityInventoryResult result) {
                // Closes the pull header first, whatever the outcome.
                ptrFrameLayout.refreshComplete();
                if (null != result) {
                    // Code 0 marks success; any other code is shown via result.msg.
                    if (result.code == 0) {
                        if (result.result != null && result.result.size() > 0) {
                            if(adapter != null){
                                // The count is reset before the new list is set, so countdowns
                                // restart from the server's fresh leftTime values, and startTimer
                                // restarts ticking.
                                adapter.resetCount();
                            }
                            startTimer();
                            ptrFrameLayout.setVisibility(View.VISIBLE);
                            adapter.setList(result.result);
                            adapter.notifyDataSetChanged();
                            // Jumps back to the first row after every successful load.
                            mListView.setSelection(0);
                        } else {
                            // An empty success hides the list but keeps the old adapter data.
                            showError("暂无数据");
                        }
                    } else {
                        ptrFrameLayout.setVisibility(View.GONE);
                        if(adapter != null){
                            // A fresh empty adapter replaces the old one, so stale rows are gone
                            // once the list is shown again.
                            adapter = new InventoryDiffListAdapter(InventoryDiffListActivity.this);
                            mListView.setAdapter(adapter);
                        }
                        showError(result.msg);
                    }
                } else {
                    showError("暂无数据");
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                ptrFrameLayout.refreshComplete();
                showError(strMsg);
            }
        });
    }

    /**
     * Every empty, error-code and failure path ends here: the list is hidden and the message is
     * shown as a toast.
     */
    private void showError(String msg) {
        ptrFrameLayout.setVisibility(View.GONE);
        AlertToast(msg);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // autoRefresh goes through the handler set in init, so each resume reloads the data.
        if(currentTreasury!=null){
           // Runs on every resume, including the first. The 200 ms delay lets the layout settle
           // before autoRefresh() runs.
           ptrFrameLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ptrFrameLayout.autoRefresh();
                }
            }, 200);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The timer is stopped but kept; the next successful load replaces it via startTimer.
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




    /**
     * Stops any running timer first, so ticks never come from two timers at once.
     */
    private void startTimer() {
        if (timer != null) {
            timer.stop();
            timer = null;
        }
        timer = new CountUpTimer() {
            @Override
            public void onETick() {
                // Each tick only posts a message; the adapter is changed on mhander's thread.
                mhander.sendEmptyMessage(0);
            }

            @Override
            public void onEFinish() {

            }
        };
        timer.start();
    }

    private void stopTimer() {
        if(timer!=null){
            timer.stop();
        }
    }
}
