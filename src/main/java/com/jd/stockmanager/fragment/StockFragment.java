/*
 * Drives the stock-management home screen: a header board of warehouse figures, a four-column grid
 * of menu tiles loaded from the server, and a goods-query box that takes typed input or
 * barcode-scan broadcasts. initView finds the views, builds the adapter and header, configures the
 * scanner and, when a warehouse is selected, loads board data and menu counts before
 * setListenerForWidget wires clicks, pull-to-refresh and key handling. The shared list of MenuVO
 * is refilled by getHomepageCount and changed in place by onEvent, and flagGoodsQuery, set when
 * the server menu contains M060000, decides both whether the query group shows and whether scans
 * open a query. onResume re-registers the scan receiver and refreshes the board and red dots,
 * onPause unregisters it, and EventBus registration spans initView to onDestroy.
 */
package com.jd.stockmanager.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.jd.appbase.app.BaseFragment;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.appbase.widget.MyToast;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.SSApplication;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.homepage.activity.AppMainActivity;
import com.jd.sortationsystem.information.activity.InformationListActivity;
import com.jd.sortationsystem.listener.UnreadInformationEvent;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.stockmanager.PlatformNetRequest;
import com.jd.stockmanager.abnormal.TransferAbnormalActivity;
import com.jd.stockmanager.activity.GoodsQueryActivity;
import com.jd.stockmanager.activity.PriceLabelPrintActivity;
import com.jd.stockmanager.activity.RetreatWarehouseActivity;
import com.jd.stockmanager.activity.StoreDataDetailActivity;
import com.jd.stockmanager.activity.TransferWarehouseActivity;
import com.jd.stockmanager.adapter.StockMainAdapter;
import com.jd.stockmanager.allocate.AllocationListActivityNew;
import com.jd.stockmanager.cabinet.AllocationBillListActivity;
import com.jd.stockmanager.entity.MenuCountResult;
import com.jd.stockmanager.entity.MenuVO;
import com.jd.stockmanager.entity.TreasuryListResult;
import com.jd.stockmanager.entity.WmsBoardDataDTO;
import com.jd.stockmanager.entity.WmsBoardDataResult;
import com.jd.stockmanager.inventory.CommodityInventoryListActivity;
import com.jd.stockmanager.inventory.InventoryDiffListActivity;
import com.jd.stockmanager.listener.NewsRedDotEvent;
import com.jd.stockmanager.news.OutStockActivity;
import com.jd.stockmanager.replenishment.ReplenishmentActivity;
import com.jd.stockmanager.rk_instorage.RkOrderListActivity;
import com.jd.stockmanager.stock.Pick2SortActivity;
import com.jd.stockmanager.widget.XRecyclerAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StockFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private PtrClassicFrameLayout ptrFrameLayout;
    private StockMainAdapter mainAdapter;
    private EditText inputEt;
    private TextView tvWarehouseName, tvWarehouseNum1, tvWarehouseNum2, tvWarehouseDesc2, tvWarehouseNum3, tvData1, tvData2;
    private View viewGrpPush, viewOutStock;
    private TextView redMarkGrpPush;
    private TextView redMarkOutStock;
    /**
     * Backing data for the menu grid, handed to the adapter through addDatas; getHomepageCount
     * clears and refills it, and onEvent edits counts on its entries in place and then notifies
     * the adapter.
     */
    private ArrayList<MenuVO> list = new ArrayList<>();
    Group groupGoodsQuery;
    TextView queryBtn;
    /**
     * Set to true in getHomepageCount when the menu list holds M060000; no code in this class sets
     * it back to false, so once true it stays true across later refreshes.
     */
    boolean flagGoodsQuery = false;
    /**
     * Matches the broadcast action that mResultReceiver listens for; the filter is registered in
     * onResume and released in onPause.
     */
    IntentFilter intFilter = new IntentFilter("ACTION_BAR_SCAN");

    /**
     * Handles a scan result: reads EXTRA_SCAN_DATA and opens GoodsQueryActivity with the trimmed
     * code under "upc", but only when the data is non-empty and the goods-query menu was enabled
     * by the server.
     */
    private BroadcastReceiver mResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent scanIntent) {
            String data = scanIntent.getStringExtra("EXTRA_SCAN_DATA");
            if (!TextUtils.isEmpty(data) && flagGoodsQuery) {
                Intent intent = new Intent(getActivity(), GoodsQueryActivity.class);
                intent.putExtra("upc", data.trim());
                startActivity(intent);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.stock_activity_main;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        // Registration is paired with the unregister in onDestroy, so both subscriber methods
        // receive events for the whole life of the fragment, not just while it is resumed.
        EventBus.getDefault().register(this);
        ptrFrameLayout = rootView.findViewById(R.id.ptrFrameLayout);
        // Only pull-down refresh is used; it reloads both the board and the menu counts.
        ptrFrameLayout.setLoadMoreEnable(false);
        inputEt = rootView.findViewById(R.id.editQuery);
        // Focus goes to the query box so that typed or keyed-in codes land there without a tap
        // first.
        inputEt.requestFocus();
        inputEt.setFocusable(true);
        viewGrpPush = rootView.findViewById(R.id.viewGrpPush);
        groupGoodsQuery = rootView.findViewById(R.id.groupGoodsQuery);
        viewOutStock = rootView.findViewById(R.id.viewOutStock);
        redMarkOutStock = rootView.findViewById(R.id.redMarkOutStock);
        redMarkGrpPush = rootView.findViewById(R.id.redMarkGrpPush);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        queryBtn=rootView.findViewById(R.id.queryBtn);



        // Shows the step-by-step guide overlay when its shown-flag allows it.
        checkGuideLayerVisibility(rootView);



        // Four menu tiles per row; the header view added below occupies the first adapter
        // position.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        recyclerView.setLayoutManager(layoutManager);
        mainAdapter = new StockMainAdapter();
        // The list is still empty here; tiles appear only once getHomepageCount fills it and
        // notifies the adapter.
        mainAdapter.addDatas(list);
        recyclerView.setAdapter(mainAdapter);

        // The header is inflated without a parent and handed to the adapter, so its text views,
        // looked up next, are the ones setBoardData later fills.
        View headerView = LayoutInflater.from(rootView.getContext())
                .inflate(R.layout.stock_activity_main_layout, null);
        mainAdapter.setHeaderView(headerView);

        tvWarehouseName = headerView.findViewById(R.id.tvWarehouseName);
        tvWarehouseNum1 = headerView.findViewById(R.id.tvWarehouseNum1);
        tvWarehouseNum2 = headerView.findViewById(R.id.tvWarehouseNum2);
        tvWarehouseDesc2 = headerView.findViewById(R.id.tvWarehouseDesc2);
        tvWarehouseNum3 = headerView.findViewById(R.id.tvWarehouseNum3);
        tvData1 = headerView.findViewById(R.id.tvData1);
        tvData2 = headerView.findViewById(R.id.tvData2);

        // Sends the scanner configuration broadcast with the mode and auto-enter extras before any
        // scan results are expected on ACTION_BAR_SCAN.
        Intent scanConfigIntent = new Intent("ACTION_BAR_SCANCFG");
        scanConfigIntent.putExtra("EXTRA_SCAN_MODE", 3);
        scanConfigIntent.putExtra("EXTRA_SCAN_AUTOENT", 0);
        getActivity().sendBroadcast(scanConfigIntent);

        //隐藏悬浮视图
        if (getActivity() != null && getActivity() instanceof AppMainActivity) {
            ((AppMainActivity) getActivity()).isShowSuspendView(false);
        }

        // A selected store whose warehouseId is neither null nor -1 counts as a chosen warehouse;
        // without one, neither request is sent and the grid stays empty.
        if (CommonUtils.getSelectedStoreInfo() != null && CommonUtils.getSelectedStoreInfo().warehouseId != null && CommonUtils.getSelectedStoreInfo().warehouseId != -1) {
            queryWmsBoardData();
            getHomepageCount();
        }


        // Must run after the adapter and header views exist, because the listeners are set on
        // mainAdapter, tvWarehouseNum2 and tvWarehouseDesc2.
        setListenerForWidget();
    }

    /**
     * 检查新手引导层的可见性
     */
    private void checkGuideLayerVisibility(View rootView) {
        // Same key that is written as true once the last guide step is dismissed.
        if (CommonUtils.isShowYdy("key_ydy_stock_manager")) {
            final FrameLayout guideStockParentFL = rootView.findViewById(R.id.guideStockParentFL);
            final ImageView guideStock1IV =  rootView.findViewById(R.id.guideStock1IV);
            final ImageView guideStock2IV =  rootView.findViewById(R.id.guideStock2IV);
            final ImageView guideStock3IV =  rootView.findViewById(R.id.guideStock3IV);

            guideStockParentFL.setVisibility(View.VISIBLE);
            guideStock1IV.setVisibility(View.VISIBLE);

            // Each tap on the overlay advances one step: image 1 to 2, 2 to 3, then 3 hides the
            // whole overlay.
            guideStockParentFL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (guideStock1IV.getVisibility() == View.VISIBLE) {
                        guideStock1IV.setVisibility(View.GONE);
                        guideStock2IV.setVisibility(View.VISIBLE);
                    } else if (guideStock2IV.getVisibility() == View.VISIBLE) {
                        guideStock2IV.setVisibility(View.GONE);
                        guideStock3IV.setVisibility(View.VISIBLE);
                    } else if (guideStock3IV.getVisibility() == View.VISIBLE) {
                        guideStock3IV.setVisibility(View.GONE);
                        guideStockParentFL.setVisibility(View.GONE);

                        // The flag is stored only after the third step, so leaving the screen
                        // midway shows the guide again next time.
                        SharePreferencesUtils.writeBooleanConfig("key_ydy_stock_manager", true, getActivity());
                    }
                }
            });
        }
    }


    /**
     * 库存面板
     */
    private void queryWmsBoardData() {
        // Loads the header figures; the progress dialog is shown on start and hidden on both
        // success and failure.
        WebApiFactory.getWebApiImpl().getRequest(PlatformNetRequest.queryWmsBoardData(), WmsBoardDataResult.class, new HttpRequestCallBack<WmsBoardDataResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(WmsBoardDataResult result) {
                hideProgressDialog();
                // A null result only hides the dialog, leaving the previous figures on screen.
                if (result != null) {

                    // Code 0 means success; any other code shows the server message instead of
                    // updating the board.
                    if (result.code == 0) {
                        setBoardData(result.result);
                    } else {
                        AlertToast(result.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable e, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
            }
        });
    }

    /**
     * The warehouse name comes from the locally selected store, not from the response; the three
     * counts are converted with String.valueOf and the two rate fields are set as given.
     */
    private void setBoardData(WmsBoardDataDTO result) {
        tvWarehouseName.setText(CommonUtils.getSelectedStoreInfo().warehouseName);
        tvWarehouseNum1.setText(String.valueOf(result.storeSkuSaleNum));
        tvWarehouseNum2.setText(String.valueOf(result.lackGoodsNum));
        tvWarehouseNum3.setText(String.valueOf(result.readyReturnProductNum));
        tvData1.setText(result.stockTurnOverRate);
        tvData2.setText(result.orderLackProductRate);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume with the same warehouse guard as initView, so the board and the
        // stock red dot refresh on return from any child screen.
        if (CommonUtils.getSelectedStoreInfo() != null && CommonUtils.getSelectedStoreInfo().warehouseId != null && CommonUtils.getSelectedStoreInfo().warehouseId != -1) {
            queryWmsBoardData();
            changeRedDotMode();
            if (CommonUtils.isPda()) {
                // From API 33 the flag overload is used; RECEIVER_EXPORTED lets broadcasts sent
                // from outside this app reach the receiver.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    mContext.registerReceiver(mResultReceiver, intFilter, Context.RECEIVER_EXPORTED);
                } else {
                    mContext.registerReceiver(mResultReceiver, intFilter);
                }
            }
        }
        // Runs whether or not a warehouse is selected, since the unread mark depends only on a
        // stored preference.
        updateUnreadMark();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The receiver may not be registered (non-PDA device or no warehouse), and unregistering
        // an unregistered receiver throws IllegalArgumentException, which is swallowed here.
        try {
            mContext.unregisterReceiver(mResultReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * Shows the stock-news red dot when the "key_news_stock" preference is true, hides it
     * otherwise.
     */
    private void changeRedDotMode() {
        boolean existNews = SharePreferencesUtils.readBooleanConfig("key_news_stock", false, SSApplication.getInstance().getApplicationContext());
        if (existNews) {
            redMarkOutStock.setVisibility(View.VISIBLE);
        } else {
            redMarkOutStock.setVisibility(View.GONE);
        }
    }

    /**
     * Sticky, so an event posted before registration is still delivered; redType 4 raises the
     * count on the first M100000 tile by one and returns, while any other type re-reads the
     * stock-news preference.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(NewsRedDotEvent event) {
        if (event != null) {
            if (event.redType == 4) {
                if (list != null && list.size() > 0) {
                    int listSize = list.size();
                    for (int i = 0; i < listSize; i++) {
                        if ("M100000".equals(list.get(i).getCode())) {
                            list.get(i).count++;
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
    }

    /**
     * 加载首页数
     */
    private void getHomepageCount() {
        // Checked again here because pull-to-refresh calls this without a guard; refreshComplete
        // stops the pull indicator so it does not stay spinning.
        if (CommonUtils.getSelectedStoreInfo() == null || CommonUtils.getSelectedStoreInfo().warehouseId == null || CommonUtils.getSelectedStoreInfo().warehouseId == -1) {
            AlertToast("请选择库房！");
            ptrFrameLayout.refreshComplete();
            return;
        }
        WebApiFactory.getWebApiImpl().getRequest(PlatformNetRequest.getHomePageCount(), MenuCountResult.class, new HttpRequestCallBack<MenuCountResult>() {


            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(MenuCountResult result) {
                hideProgressDialog();
                // Ends the pull-to-refresh animation; onFailure does the same so either outcome
                // releases it.
                ptrFrameLayout.refreshComplete();

                // A non-zero code or an empty result toasts the message and leaves the list empty,
                // so only the header shows.
                list.clear();
                if (result.code == 0 && result.result.size() > 0) {
                    list.addAll(result.result);
                } else {
                    AlertToast(result.msg);
                }
                // M060000 is shown as the query bar rather than a tile, so it is removed; the loop
                // breaks right after removal because listSize was taken beforehand. Example: five
                // entries with M060000 at index 2 leave four tiles and set the flag.
                int listSize = list.size();
                for (int i = 0; i < listSize; i++) {
                    if (list.get(i).code.equals("M060000")) {
                        flagGoodsQuery = true;
                        list.remove(i);
                        break;
                    }
                }
                // Shows or hides the query bar to match the flag.
                if (flagGoodsQuery) {
                    groupGoodsQuery.setVisibility(View.VISIBLE);
                } else {
                    groupGoodsQuery.setVisibility(View.GONE);
                }
                // Hands the refilled list to the adapter again and redraws the grid.
                mainAdapter.addDatas(list);
                mainAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Throwable e, int errorNo, String strMsg) {
                hideProgressDialog();
                ptrFrameLayout.refreshComplete();
                AlertToast(strMsg);
                // A failed request empties the grid, so tiles from an earlier load do not stay
                // after an error.
                list.clear();
                mainAdapter.addDatas(list);
                mainAdapter.notifyDataSetChanged();

            }
        });
    }

    /**
     * Attaches every user-input handler; called once from initView after the adapter and header
     * exist.
     */
    public void setListenerForWidget() {
        mainAdapter
                .setOnItemClickListener(new XRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, Object data) {
                        Intent intent = null;
                        MenuVO menuVO = (MenuVO) data;
                        // Each known menu code maps to one screen; M170000 and M180000 leave
                        // intent null here and instead fetch the store list first, and unknown
                        // codes only show a toast.
                        switch (menuVO.code) {
                            case "M010000": //入库任务
                                intent = new Intent(getActivity(), RkOrderListActivity.class);
                                break;
                            case "M020000":
                                intent = new Intent(getActivity(), TransferWarehouseActivity.class);
                                break;
                            case "M030000":

                                intent = new Intent(getActivity(), CommodityInventoryListActivity.class);
                                break;
                            case "M040000": //异常单
                                intent = new Intent(getActivity(), TransferAbnormalActivity.class);
                                break;
                            case "M050000": //调拨单查询
                                intent = new Intent(getActivity(), AllocationListActivityNew.class);
                                break;
                            case "M060000": //商品查询
                                intent = new Intent(getActivity(), GoodsQueryActivity.class);
                                break;
                            case "M090000":
                                intent = new Intent(getActivity(), PriceLabelPrintActivity.class);
                                break;
                            case "M110000": //分拣
                                intent = new Intent(getActivity(), Pick2SortActivity.class);
                                break;
                            case "M120000":
                                intent = new Intent(getActivity(), AllocationBillListActivity.class);
                                break;
                            case "M170000": //小仓盘点差异
                                getTreasuryList("M170000", 0);
                                break;
                            case "M180000":
                                getTreasuryList("M180000", 0);
                                break;
                            case "M190000"://小仓补货
                                intent = new Intent(getActivity(), ReplenishmentActivity.class);
                                break;
                            case "M200000"://撤柜
                                intent = new Intent(getActivity(), RetreatWarehouseActivity.class);
                                break;
                            default:
                                MyToast.getInstance().alertToast("暂未开通该菜单");
                                break;
                        }
                        if (intent != null) {
                            // SINGLE_TOP reuses the target activity if it is already on top
                            // instead of stacking a second copy.
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        }
                    }
                });
        // One listener serves the header and top-bar views, picking the target by view id; the
        // out-of-stock card, its count and its label all open OutStockActivity.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = null;
                switch (view.getId()) {
                    case R.id.queryBtn:
                        intent = new Intent(getActivity(), GoodsQueryActivity.class);
                        break;

                    case R.id.viewGrpPush://消息推送

                        intent = new Intent(getActivity(), InformationListActivity.class);
                        break;
                    case R.id.viewOutStock:
                    case R.id.tvWarehouseDesc2:
                    case R.id.tvWarehouseNum2: //缺货
                        intent = new Intent(getActivity(), OutStockActivity.class);
                        break;
                    default:
                        break;
                }
                if (intent != null) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
            }
        };
        viewGrpPush.setOnClickListener(onClickListener);
        viewOutStock.setOnClickListener(onClickListener);
        queryBtn.setOnClickListener(onClickListener);
        tvWarehouseNum2.setOnClickListener(onClickListener);
        tvWarehouseDesc2.setOnClickListener(onClickListener);


        // Pull-to-refresh reloads the board and the menu counts together; getHomepageCount checks
        // the warehouse and ends the refresh itself.
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                queryWmsBoardData();
                getHomepageCount();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only while the grid is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }
        });

        // Handles a hardware Enter on key down only, so one press launches one query; the box is
        // cleared before launching, and an empty box still opens the query screen with an empty
        // "upc".
        inputEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    Intent intent = new Intent(getActivity(), GoodsQueryActivity.class);
                    intent.putExtra("upc", inputEt.getText().toString().trim());
                    inputEt.setText("");
                    startActivity(intent);
                    return true;
                }
                return false;
            }
        });
        // Handles the soft keyboard Done action the same way as Enter.
        inputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Intent intent = new Intent(getActivity(), GoodsQueryActivity.class);
                    intent.putExtra("upc", inputEt.getText().toString().trim());
                    inputEt.setText("");
                    startActivity(intent);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Releases the EventBus registration made in initView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Fetches the store list and opens the screen chosen by code, passing the list as the
     * "treasuryList" parcelable extra; openFlag goes straight into the request and is 0 from both
     * callers here.
     */
    private void getTreasuryList(String code, int openFlag) {
        WebApiFactory.getWebApiImpl().getRequest(PlatformNetRequest.getTreasuryList(openFlag), TreasuryListResult.class, new HttpRequestCallBack<TreasuryListResult>() {

            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(TreasuryListResult result) {
                hideProgressDialog();
                if (result != null) {
                    if (result.code == 0) {
                        // Opens a screen only with a non-empty list; an empty list and a non-zero
                        // code give the same toast, and a null result does nothing beyond hiding
                        // the dialog.
                        if (result.result != null && result.result.size() > 0) {
                            Intent intent = null;
                            switch (code) {
                                case "M180000":
                                    intent = new Intent(getActivity(), StoreDataDetailActivity.class);
                                    break;
                                case "M170000":
                                    intent = new Intent(getActivity(), InventoryDiffListActivity.class);
                                    break;
                            }
                            if (intent != null) {
                                // The cast is unchecked, so the list elements must be Parcelable
                                // for the extra to be written.
                                intent.putParcelableArrayListExtra("treasuryList", (ArrayList<? extends Parcelable>) result.result);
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
            public void onFailure(Throwable e, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
            }
        });
    }

    /**
     * Not sticky, so only events posted while registered update the mark; onResume covers the rest
     * by re-reading the preference.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnreadInformationEvent(UnreadInformationEvent event) {
        updateUnreadMark();
    }

    /**
     * Shows the message red dot when the "key_is_has_unread_information" preference is true, hides
     * it otherwise.
     */
    private void updateUnreadMark() {
        boolean hasUnread = SharePreferencesUtils.readBooleanConfig("key_is_has_unread_information", false, getActivity());
        if (hasUnread) {
            redMarkGrpPush.setVisibility(View.VISIBLE);
        } else {
            redMarkGrpPush.setVisibility(View.GONE);
        }
    }
}
