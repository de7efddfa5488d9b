/*
 * Home screen of a stock management app: it shows a two-column grid of menu tiles with counts
 * fetched from the server, and opens the matching screen when a tile is tapped. init wires the
 * views, registers with EventBus and configures the scanner. onResume and the pull-to-refresh
 * gesture both call getHomepageCount, which refills the list field that the tap handler indexes
 * and onEvent updates. Two tile codes first fetch a store list through getTreasuryList and open
 * their screen only when that list is non-empty. Back must be pressed twice within two seconds to
 * leave the app.
 */
package com.jd.stockmanager.activity;

import android.content.Intent;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.app.BaseApplication;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.widget.MyToast;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.stockmanager.PlatformNetRequest;
import com.jd.stockmanager.abnormal.TransferAbnormalActivity;
import com.jd.stockmanager.adapter.StockMainAdapter;
import com.jd.stockmanager.allocate.AllocationListActivityNew;
import com.jd.stockmanager.cabinet.AllocationBillListActivity;
import com.jd.stockmanager.entity.MenuCountResult;
import com.jd.stockmanager.entity.MenuVO;
import com.jd.stockmanager.entity.TreasuryListResult;
import com.jd.stockmanager.inventory.CommodityInventoryListActivity;
import com.jd.stockmanager.inventory.InventoryDiffListActivity;
import com.jd.stockmanager.listener.NewsRedDotEvent;
import com.jd.stockmanager.listener.RecyclerViewClickListener;
import com.jd.stockmanager.news.OutStockActivity;
import com.jd.stockmanager.replenishment.ReplenishmentActivity;
import com.jd.stockmanager.rk_instorage.RkOrderListActivity;
import com.jd.stockmanager.stock.Pick2SortActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
public class StockMainActivity extends BaseActivity {

    /**
     * Pull-to-refresh container around the grid; refreshComplete is called on every count reply so
     * its spinner stops.
     */
    private PtrClassicFrameLayout ptrFrameLayout;
    private RecyclerView recyclerView;
    private StockMainAdapter mainAdapter;
    /**
     * Elapsed-realtime milliseconds of the last back press that showed the exit hint; starts at 0.
     */
    private long exitTime;

    public static int sequence = 1;
    private TextView redMarkOutStock; // 出站管理的红点
    private View viewOutStock; // 出站管理

    private TextView redMarkGrpPush; // 群组推送的红点
    private View viewGrpPush; // 群组推送

    /**
     * Menu tiles in grid order, never reassigned: getHomepageCount clears and refills it, onEvent
     * bumps one count in place, and taps look up the tile by adapter position.
     */
    private List<MenuVO> list = new ArrayList<>();

    @Override
    public void init() {
        // Registered here and unregistered in onDestroy; because the subscriber is sticky, an
        // already-posted NewsRedDotEvent is delivered right after registration, while the list may
        // still be empty.
        EventBus.getDefault().register(this);

        ptrFrameLayout = findViewById(R.id.ptrFrameLayout);
        // Only pull-down refresh is used; the whole menu comes back in one reply.
        ptrFrameLayout.setLoadMoreEnable(false);
        viewOutStock = findViewById(R.id.viewOutStock);
        viewGrpPush = findViewById(R.id.viewGrpPush);
        redMarkOutStock = findViewById(R.id.redMarkOutStock);
        recyclerView = findViewById(R.id.recyclerView);
        mainAdapter = new StockMainAdapter();
        recyclerView.setAdapter(mainAdapter);

        //广播配置扫描模式
        Intent intent = new Intent("ACTION_BAR_SCANCFG");
        // The scan configuration is fire-and-forget: nothing in this class waits for or reads a
        // reply to the broadcast.
        intent.putExtra("EXTRA_SCAN_MODE", 3);
        intent.putExtra("EXTRA_SCAN_AUTOENT", 0);
        sendBroadcast(intent);

        // Two columns, so positions 0 and 1 form the first row, 2 and 3 the second, and so on.
        GridLayoutManager grid = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(grid);

        setJPush();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counts are fetched again each time the screen returns to the foreground, so work done in
        // the screens opened from here shows up in the tiles.
        getHomepageCount();
        changeRedDotMode();
    }

    /**
     * 新消息的监听
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(NewsRedDotEvent event) {
        if (event == null)
            return;
        // Type 4 adds one to the count of the first tile coded M100000 and redraws. If the list is
        // empty or has no such tile, the event changes nothing. The next getHomepageCount replaces
        // the local increment with the server's value.
        if (event.redType == 4) {
            if (list != null && list.size() > 0) {
                for (int i = 0, size = list.size(); i < size; i++) {
                    MenuVO menu = list.get(i);
                    if ("M100000".equals(menu.getCode())) {
                        // This is the same object as menu, so the change is visible to the adapter
                        // after the notify.
                        list.get(i).count += 1L;
                        if (mainAdapter != null) {
                            mainAdapter.notifyDataSetChanged();
                        }
                        return;
                    }
                }
            }
        } else {
            changeRedDotMode();
        }
    }

    private void changeRedDotMode() {
    }

    /**
     * 获取首页的几个菜单的对应的数量
     */
    private void getHomepageCount() {
        // onStart shows the progress dialog. Both onSuccess and onFailure hide it and end the
        // refresh animation, so neither path leaves the screen blocked.
        WebApiFactory.getWebApiImpl().getRequest(PlatformNetRequest.getHomePageCount(), MenuCountResult.class,
                new HttpRequestCallBack<MenuCountResult>() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(MenuCountResult result) {
                        hideProgressDialog();
                        // Called for every reply, whether onResume or the pull gesture started the
                        // request.
                        ptrFrameLayout.refreshComplete();
                        // The list is kept only when the code is 0 and at least one menu comes
                        // back. Any other reply empties the grid and shows the server message, if
                        // there is a reply. For example, code 0 with zero menus clears the grid and toasts.
                        if (result != null && result.code == 0 && result.result != null && result.result.size() > 0) {
                            list.clear();
                            list.addAll(result.result);
                        } else {
                            list.clear();
                            if (result != null) {
                                AlertToast(result.msg);
                            }
                        }
                        // Redraws whichever branch ran, so a cleared list also empties the grid.
                        mainAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Throwable error, int errorNo, String strMsg) {
                        // On a network failure the grid is emptied, so counts from an earlier load
                        // are not left on screen.
                        hideProgressDialog();
                        ptrFrameLayout.refreshComplete();
                        AlertToast(strMsg);
                        list.clear();
                        mainAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void setTopTitle() {
        setBackVisable(View.INVISIBLE);
    }

    @Override
    public void setListenerForWidget() {

        // Taps are routed by the tile's menu code, not its position, so the server can reorder the
        // menu freely.
        recyclerView.addOnItemTouchListener(new RecyclerViewClickListener(this, recyclerView,
                new RecyclerViewClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // A refresh can shrink the list between layout and tap; a stale position
                        // is ignored.
                        if (list == null || position >= list.size()) {
                            return;
                        }
                        Intent intent = null;
                        switch (list.get(position).getCode()) {
                            case "M010000":   //入库单
                                intent = new Intent(StockMainActivity.this, RkOrderListActivity.class);
                                break;
                            case "M040000":   //转运异常
                                intent = new Intent(StockMainActivity.this, TransferAbnormalActivity.class);
                                break;
                            case "M050000":   //调拨首页new
                                intent = new Intent(StockMainActivity.this, AllocationListActivityNew.class);
                                break;
                            case "M120000":   //调拨单首页
                                intent = new Intent(StockMainActivity.this, AllocationBillListActivity.class);
                                break;
                            case "M170000":   //盘点差异
                                // These two codes do not navigate here. intent stays null, and
                                // getTreasuryList opens the screen later, only if it receives
                                // stores.
                                getTreasuryList(list.get(position).getCode(), 0);
                                break;
                            case "M180000":   //现货库存
                                getTreasuryList(list.get(position).getCode(), 0);
                                break;
                            case "M060000":   //货品查询
                                intent = new Intent(StockMainActivity.this, GoodsQueryActivity.class);
                                break;
                            case "M030000":   //实时库存
                                intent = new Intent(StockMainActivity.this, CommodityInventoryListActivity.class);
                                break;
                            case "M090000":   //价签打印
                                intent = new Intent(StockMainActivity.this, PriceLabelPrintActivity.class);
                                break;
                            case "M110000":  //拣货单拆单
                                intent = new Intent(StockMainActivity.this, Pick2SortActivity.class);
                                break;
                            case "M020000":  //平台转仓
                                intent = new Intent(StockMainActivity.this, TransferWarehouseActivity.class);
                                break;
                            case "M190000":  //门店补货
                                intent = new Intent(StockMainActivity.this, ReplenishmentActivity.class);
                                break;
                            case "M200000":  //货品退仓
                                intent = new Intent(StockMainActivity.this, RetreatWarehouseActivity.class);
                                break;
                            // Any code without a case, M100000 included, only shows the "menu not
                            // yet available" toast.
                            default:
                                MyToast.getInstance().alertToast("暂未开通该菜单");
                                break;
                        }
                        if (intent != null) {
                            // If the target activity already exists in the task, it is brought to
                            // the front instead of a second copy being created.
                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {

                    }
                }));
        // Branches on the clicked view's id; viewOutStock opens OutStockActivity with the same
        // reorder flag as the grid taps.
        View.OnClickListener clickListener = v -> {
            Intent intent = null;
            if (v.getId() == R.id.viewOutStock) { // 出站管理
                intent = new Intent(this, OutStockActivity.class);
            }
            if (intent != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }
        };
        viewGrpPush.setOnClickListener(clickListener);
        viewOutStock.setOnClickListener(clickListener);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getHomepageCount();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the grid is scrolled to its top; anywhere else
                // the gesture just scrolls the list.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Example: a press at 10000 ms shows the hint and stores 10000. A second press at
            // 11500 gives 1500, which is within 2000, so the app exits. A press at 12500 instead
            // gives 2500, which shows the hint again and stores 12500.
            if ((SystemClock.elapsedRealtime() - exitTime) > 2000) {
                Toast.makeText(StockMainActivity.this, R.string.exist_app_hint,
                        Toast.LENGTH_SHORT).show();
                exitTime = SystemClock.elapsedRealtime();
            } else {
                finish();
                BaseApplication.getInstance().exit(); // 退出程序
            }
            // Consuming the back key stops the default handling from finishing the activity on the
            // first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init, so events stop reaching the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    private void setJPush() {
    }

    @Override
    protected int getContentViewId() {
        return R.layout.stock_activity_main;
    }


    /**
     * 获取门店列表数据，按菜单跳转到对应页面
     *
     * @param menuCode 菜单编码
     * @param type     门店列表请求类型
     */
    private void getTreasuryList(String menuCode, int type) {
        //获取门店列表
        WebApiFactory.getWebApiImpl().getRequest(PlatformNetRequest.getTreasuryList(type), TreasuryListResult.class,
                new HttpRequestCallBack<TreasuryListResult>() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(TreasuryListResult result) {
                        hideProgressDialog();
                        // A null result only hides the dialog: no toast and no navigation.
                        if (result != null) {
                            if (result.code == 0) {
                                //成功
                                if (result.result != null && result.result.size() > 0) {
                                    Intent intent = null;
                                    // Reached only with code 0 and at least one store. An empty
                                    // list and a non-zero code both show the same retry toast.
                                    switch (menuCode) {
                                        case "M170000":
                                            intent = new Intent(StockMainActivity.this, InventoryDiffListActivity.class);
                                            break;
                                        case "M180000":
                                            intent = new Intent(StockMainActivity.this, StoreDataDetailActivity.class);
                                            break;
                                    }
                                    if (intent != null) {
                                        // The cast requires the parsed store list to be an
                                        // ArrayList whose items are Parcelable, so it can travel
                                        // in the intent.
                                        intent.putParcelableArrayListExtra("treasuryList",
                                                (ArrayList<? extends Parcelable>) result.result);
                                        startActivity(intent);
                                    }
                                } else {
                                    AlertToast("获取门店列表失败，请稍后再试");
                                }
                            } else {
                                AlertToast("获取门店列表失败，请稍后再试");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, int errorNo, String strMsg) {
                        hideProgressDialog();
                        // A failed request shows the network message and opens nothing.
                        AlertToast(strMsg);
                    }
                });
    }

}
