/*
 * Runs the picking screen for one pick task: it reads the task `po` as JSON from shared
 * preferences under "key_picking_order" and shows each of its orders as a tab. The first order is
 * treated as the whole list, and its skuCount is shown as the total. `initData` rebuilds the
 * fragments, adapter and tab marks from `po` and can run again whenever the stored task is
 * replaced. Order-cancel broadcasts, new intents and EventBus events all lead to
 * `showCancelOrderAlertDialog`, whose type decides whether to leave picking or request a new
 * merged task through `grabOrder`. A timer counts down the allowed picking time and then counts
 * overtime up, and printing goes through `PrinterBackgroundService` with results coming back as
 * `PrintTaskStateEvent`.
 */
package com.jd.sortationsystem.pickorder.window;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.thread.ThreadPool;
import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.utils.LogUtils;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.activity.BluetoothPrintSettingActivity;
import com.jd.sortationsystem.adapter.TabFragmentAdapter;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.common.CountUpTimer;
import com.jd.sortationsystem.db.DBHelper;
import com.jd.sortationsystem.entity.Order;
import com.jd.sortationsystem.entity.PickOrder;
import com.jd.sortationsystem.entity.PickOrderResult;
import com.jd.sortationsystem.entity.PickingTip;
import com.jd.sortationsystem.entity.Sku;
import com.jd.sortationsystem.listener.DialogTwoBtnInterface;
import com.jd.sortationsystem.listener.PickCompleteEvent;
import com.jd.sortationsystem.listener.PrintTaskStateEvent;
import com.jd.sortationsystem.listener.ShowPrintConnectDialogEvent;
import com.jd.sortationsystem.listener.SuspendOrderCompleteEvent;
import com.jd.sortationsystem.pickorder.fragment.OrderFragment;
import com.jd.sortationsystem.pickorder.fragment.PickOrderFragment;
import com.jd.sortationsystem.pickorder.utils.TimeHelper;
import com.jd.sortationsystem.polling.PollingService;
import com.jd.sortationsystem.polling.PollingUtils;
import com.jd.sortationsystem.printer.BluetoothUtils;
import com.jd.sortationsystem.printer.PrintStatusConstant;
import com.jd.sortationsystem.printer.PrinterBackgroundService;
import com.jd.sortationsystem.webapi.PlatformNetRequest;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.sortationsystem.widget.CommonDialog;
import com.jd.sortationsystem.widget.PickingTipsDialog;
import com.jd.sortationsystem.widget.PrintDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PickingActivityNew extends BasePickingActivity {
    ImageView imageView;
    TabFragmentAdapter tabFragmentAdapter;
    /**
     * Minutes and seconds currently shown by the timer; `getTimeText` sets them from elapsed time
     * and `CountDown` steps them on each tick.
     */
    int mSecond = 0;
    int mMinute = 0;
    PickingTipsDialog ptd = null;
    /**
     * Selected tab position, which is also the index into `fragments` and `po.orders`; position 0
     * is the whole-list tab, which print handling treats as a `PickOrderFragment`.
     */
    int currentindex = 0;
    private CountUpTimer timer = null;
    /**
     * False while the remaining time counts down, true once the allowed time is used up, after
     * which `CountDown` counts upward.
     */
    private boolean isOutTimeFlag = false;
    private MyReceiver myReceiver;
    /**
     * The only action the receiver registered in `registerReceviver` listens for.
     */
    private static final String cancelOrderReceiverAction = "com.jd.sa.action.cancelorder";
    private CommonDialog commonDialog;
    TextView tabAllCount;

    /**
     * The dialog cannot be dismissed with back or an outside touch, and it is shown only while the
     * activity is neither finishing nor destroyed. When `po.orders` has at least one entry, the
     * data always has at least the first tip, so the dialog appears on every `initData`.
     */
    private void showTipsDialog() {
        if (po == null || po.orders == null) {
            return;
        }

        PickingTip[] data = getPickingTipsDialogData();
        if (data != null && data.length > 0) {
            ptd = new PickingTipsDialog(this, data);
            ptd.setCancelable(false);
            ptd.setCanceledOnTouchOutside(false);
            if (!isFinishing() && !isActivityDestroyed()) {
                ptd.show();
            }

        }
    }

    /**
     * On API 17 and above this uses `Activity.isDestroyed`; below that it uses the fragment
     * manager's flag. Any exception is swallowed and reported as not destroyed.
     */
    private boolean isActivityDestroyed(){
        boolean isDestroyed = false;
        try {
            isDestroyed = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? isDestroyed() : getFragmentManager().isDestroyed();
        }catch (Exception e){

        }
        return isDestroyed;
    }

    /**
     * Shows the system notes of the orders that have out-of-stock records for the given sku.
     * Nothing is shown when no order qualifies.
     */
    public void showQuehuoTipsDialog(String skuId){
        if (po == null || po.orders == null) {
            return;
        }
        PickingTip[] data = getQuehuoPickingTipsDialogData(skuId);
        if (data != null && data.length > 0) {
            ptd = new PickingTipsDialog(this, data);
            ptd.setCancelable(false);
            ptd.setCanceledOnTouchOutside(false);
            if (!isFinishing() && !isActivityDestroyed()) {
                ptd.show();
            }
        }
    }

    @Override
    protected void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Entry 0 is a generic tip whose message formats the number of orders after the first; for
     * example, with 4 orders it formats 3. Each later order adds an entry only when
     * `CommonUtils.getUserNote` yields a non-empty note, which is wrapped in quotes under a title
     * holding that order's `sOrderId`.
     */
    private PickingTip[] getPickingTipsDialogData() {
        PickingTip pt;
        String uNote;
        List<PickingTip> tmp = new ArrayList<PickingTip>();
        int size = po.orders.size();
        for (int i = 0; i < size; ++i) {
            pt = new PickingTip();
            if (i == 0) {
                pt.title = "温馨提示";
                pt.msg = String.format(getResources().getString(R.string.pick_tipdialog_title1), (size - 1));
                tmp.add(pt);
                continue;
            }
            // Null or empty notes are skipped before parsing, so `getUserNote` is only given real
            // text.
            if (po.orders.get(i).notes != null && !po.orders.get(i).notes.equals("")) {
                uNote = CommonUtils.getUserNote(po.orders.get(i).notes);
                if (!uNote.equals("")) {
                    pt.title = String.format(getResources().getString(R.string.pick_tipdialog_title2),
                            po.orders.get(i).sOrderId);
                    pt.msg = "“" + uNote + "”";
                    tmp.add(pt);
                }
            }
        }
        return tmp.toArray(new PickingTip[0]);
    }

    /**
     * Skips order 0, the whole list. An order contributes only when the database holds state-1
     * records for this sku and order, and its extracted system note is non-empty, so the result
     * can be an empty array.
     */
    private PickingTip[] getQuehuoPickingTipsDialogData(String skuId) {
        PickingTip pt;
        String sNote;
        List<PickingTip> tmp = new ArrayList<PickingTip>();
        int size = po.orders.size();
        for (int i = 1; i < size; ++i) {
            long outOfStockCount = DBHelper.getInstance(this).getGoodsOperationTByStateAndSKUIDAndOrderID(1, skuId, po.orders.get(i).orderId);
            if(outOfStockCount > 0){
                pt = new PickingTip();
                if (po.orders.get(i).notes != null && !po.orders.get(i).notes.equals("")) {
                    sNote = CommonUtils.getSystemNote(po.orders.get(i).notes);
                    if (!sNote.equals("")) {
                        pt.title = String.format(getResources().getString(R.string.pick_tipdialog_title2),
                                po.orders.get(i).sOrderId);
                        pt.msg = "“" + sNote + "”";
                        tmp.add(pt);
                    }
                }
            }

        }
        return tmp.toArray(new PickingTip[0]);
    }

    /**
     * Reloads `po` from preferences on every call, which is how `handlerPickOrderData` and the
     * type-4 suspend event pick up a newly stored task. `initView` and `showTipsDialog` return
     * early when `po` or its orders are null.
     */
    @Override
    protected void initData() {
        tabAllCount = findViewById(R.id.tab_all_count);
        po = GsonUtil.jsonToObject(PickOrder.class, SharePreferencesUtils.readStrConfig("key_picking_order", this));
        initView();
        registerReceviver();
        showTipsDialog();
    }

    /**
     * 摧毁已创建的Fragment
     *
     * @param fragment
     */
    private void chRemoveFrag(Fragment fragment) {
        if (fragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(fragment);
            ft.commit();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * Also runs on each reload through `initData`, so it first removes fragments and the adapter
     * left by an earlier call. `orderstate` is reallocated to one slot per order before
     * `handleTabState` fills it.
     */
    public void initView() {
        setBackEnable();
        setRightText("打印");
        if (po == null || po.orders == null) {
            return;
        }
        orderstate = new int[po.orders.size()];
        //处理小标注识
        handleTabState();

        //添加Fragment
        if (fragments != null) {
            //处理已经创建的fragment
            if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {
                // Every fragment held by the activity's manager is removed, not only the order
                // pages, and `fragments` is then cleared so `initFragment` refills it in order.
                List<Fragment> tmp = getSupportFragmentManager().getFragments();
                int tmpSize = tmp.size();
                for (int x = 0; x < tmpSize; ++x) {
                    chRemoveFrag(tmp.get(x));
                }
            }
            fragments.clear();
        }
        initFragment();

        // Detaching the old adapter first keeps the pager from using old pages while the new
        // adapter is attached.
        if (null != mViewPager) {
            mViewPager.setAdapter(null);
        }
        if (tabFragmentAdapter != null) {
            tabFragmentAdapter = null;
        }
        tabFragmentAdapter = new TabFragmentAdapter(this,
                getSupportFragmentManager(), fragments, po.orders);

        mViewPager.setAdapter(tabFragmentAdapter);
        //预加载
        mViewPager.setOffscreenPageLimit(fragments.size());


        tabFragmentAdapter.notifyDataSetChanged();
        mTablayout.setupWithViewPager(mViewPager);
        for (int i = 0; i < mTablayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTablayout.getTabAt(i);
            // 设置tab标签
            tab.setCustomView(tabFragmentAdapter.getTabView(i));
        }
        //tab全单信息
        tabAllCount.setText(String.format(getString(R.string.count_tip_1), po.orders.get(0).skuCount));

        mTablayout.setTabMode(TabLayout.MODE_SCROLLABLE);//设置tab模式，当前为可滚动模式
        // Selecting any tab other than 0 casts its fragment to `OrderFragment` and reloads it.
        // This assumes only position 0 may hold a `PickOrderFragment`.
        mTablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentindex = tab.getPosition();
                mViewPager.setCurrentItem(currentindex);
                if (currentindex != 0) {
                    ((OrderFragment) fragments.get(currentindex)).initData();
                }
                // The separate first indicator is blue only while the whole-list tab is selected
                // and white otherwise.
                if (currentindex == 0) {
                    firstIndicator.setBackgroundColor(getResources().getColor(
                           R.color.txt_color_blue));
                } else {
                    firstIndicator.setBackgroundColor(getResources().getColor(
                            R.color.white));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

        });
        // Must run after the adapter is created, because it hands `orderstate` to the adapter to
        // draw the out-of-stock icons.
        setTabState();

        // Tapping the first layout only moves the pager to page 0. Because of
        // `setupWithViewPager`, the tab selection and indicator colour then follow through the
        // listener above.
        firstLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentindex = 0;
                mViewPager.setCurrentItem(currentindex);
            }
        });
    }

    /**
     * Builds "(count/total)", where total is the first order's skuCount; for example, count 3 with
     * skuCount 10 gives "(3/10)". If reading the total throws, the text becomes "(3/)".
     */
    public void setPickProgress(int count){
        String allCount = "";
        try {
            allCount = allCount + String.valueOf(po.orders.get(0).skuCount);
        }catch (Exception e){
            e.printStackTrace();
        }
        setTopTitle3("(" + String.valueOf(count) + "/" + allCount + ")");
    }

    /**
     * 设置全单数量
     */
    public void setTotalCount() {
        try {
            tabAllCount.setText(String.format(getString(R.string.count_tip_1), po.orders.get(0).skuCount));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The back button is hidden, and `backKeyDownEnable` also swallows the hardware back key, so
     * picking can only end through the events and dialogs below.
     */
    protected void setBackEnable(){
        setBackVisable(View.INVISIBLE);

    }

    /**
     * Adds one fragment per order in list order, so fragment index, tab index and order index line
     * up. Orders with `isPickingOrder` equal to 1 get a `PickOrderFragment` and all others get an
     * `OrderFragment`, and both get a suspend flag of false.
     */
    protected void initFragment() {
        if (po == null || po.orders == null) {
            return;
        }

        for (int i = 0; i < po.orders.size(); i++) {
            if (po.orders.get(i).isPickingOrder == 1) {
                PickOrderFragment pof = PickOrderFragment.newInstance(po.orders.get(i),false);
                pof.setSuspandFlag(false);
                fragments.add(pof);
            } else {
                OrderFragment of = OrderFragment.newInstance(po.orders.get(i),false);
                of.setSuspandFlag(false);
                fragments.add(of);
            }
        }
    }

    /**
     * 处理小标识
     */
    public void handleTabState() {
        if (po == null || po.orders == null) {
            return;
        }
        int size = po.orders.size();
        //小标识跳过第一个订单
        for (int i = 1; i < size; ++i) {
            long outOfStockCount = DBHelper.getInstance(this).getGoodsOperationTByStateAndOrderID(1, po.orders.get(i).orderId);
            //根据缺货单状态为1和orderId查询缺货商品数据库中有效的数据大于0
            if (outOfStockCount > 0) {
                orderstate[i] = 1;
            } else {
                orderstate[i] = 0;
            }
        }
    }
    /**
     * Applies edits made to sub-order `sOrderId` to the whole-list order at index 0.
     * `modifyCountsMap` is keyed by position in `modifyOrderSkuList`, not by sku id. The loops
     * walk backward so that removing by index does not skip the next sku or category.
     */
    public void handleModifyData(ArrayList<Sku> modifyOrderSkuList, int sOrderId, HashMap<Integer, Integer> modifyCountsMap) {

        if (po == null || po.orders == null) {
            return;
        }
        Order order = po.orders.get(0);
        int tmpSize = modifyOrderSkuList.size();
        for (int i = 0; i < tmpSize; ++i) {
            String skuId = modifyOrderSkuList.get(i).skuId;
            for (int j = order.skuCategory.size() - 1; j >= 0; --j) {
                for (int k = order.skuCategory.get(j).skuList.size() - 1; k >= 0; --k) {
                    Sku sku = order.skuCategory.get(j).skuList.get(k);
                    if (skuId.equals(sku.skuId)) {
                        // For example, with a listed count of 5 and a reduction of 2, the sku
                        // keeps 3 and becomes state 2. With a reduction of 5 or more, the sku is
                        // dropped from its category instead.
                        if (sku.skuCount - modifyCountsMap.get(i) > 0) {
                            sku.skuCount = sku.skuCount - modifyCountsMap.get(i);
                            sku.state = 2;
                            int bSize = sku.orderBoughtList.size();
                            for (int z = 0; z < bSize; ++z) {
                                if (sku.orderBoughtList.get(z).sOrderId == sOrderId) {
                                    // Only the first bought entry for this sub-order is changed. A
                                    // new count of 0 removes it, and any other count overwrites
                                    // it.
                                    if (modifyOrderSkuList.get(i).skuCount == 0) {
                                        sku.orderBoughtList.remove(z);
                                    } else {
                                        sku.orderBoughtList.get(z).skuCount = modifyOrderSkuList.get(i).skuCount;
                                    }
                                    break;
                                }
                            }
                            // The category total falls by the same reduction in both branches,
                            // including when the sku itself is removed.
                            order.skuCategory.get(j).skuCount = order.skuCategory.get(j).skuCount - modifyCountsMap.get(i);
                        } else {
                            order.skuCategory.get(j).skuList.remove(k);
                            order.skuCategory.get(j).skuCount = order.skuCategory.get(j).skuCount - modifyCountsMap.get(i);
                        }
                    }
                }
                // A category left with no skus is removed, so the whole list never keeps empty
                // groups.
                if (order.skuCategory.get(j).skuList != null && order.skuCategory.get(j).skuList.size() <= 0) {
                    order.skuCategory.remove(j);
                }
            }
        }

        // Persisting here keeps the stored task in step, so a later `initData` reload shows the
        // reduced list.
        SharePreferencesUtils.writeStrConfig("key_picking_order",
                GsonUtil.objectToJson(po), this);
        //处理小标注识
        handleTabState();

    }

    /**
     * Picking finished: local operation records are deleted, polling restarts, the stored task and
     * the in-picking flag are cleared, and the split screen opens for the same `pickId` only when
     * `noPaperStation` is 1.
     */
    @Subscribe
    public void onEvent(PickCompleteEvent event) {
        //拣货完成
        deleteAll();
        PollingUtils.startPollingService(this, 300, PollingService.class, "com.jd.sa.polling");
        SharePreferencesUtils.removeConfig("key_picking_order", this);
        SharePreferencesUtils.writeBooleanConfig("key_is_in_picking", false, this);
        if (po.noPaperStation == 1) {
            Intent intent = new Intent(this, SplitOrderActivityNew.class);
            intent.putExtra("pickId", po.pickId);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Deletes the operation records of every order from index 1 on, then deletes every record that
     * is not suspended.
     */
    private void deleteAll() {
        if (po == null || po.orders == null) {
            return;
        }
        int size = po.orders.size();
        for (int i = 1; i < size; i++) {
            DBHelper.getInstance(this).deleteGoodsOperationTByOrderID(po.orders.get(i).orderId);
        }
        DBHelper.getInstance(this).deleteGoodsOperationTByNotSuspend();
    }

    public void setTabState() {
        tabFragmentAdapter.setOutIcons(orderstate);
    }

    /**
     * When an intent carrying a non-empty `alertMsg` reaches the already running activity, it
     * shows the same alert as the broadcast path. Unlike `MyReceiver`, this path does not filter
     * out type 2.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try{
            String message = intent.getStringExtra("alertMsg");
            if(!TextUtils.isEmpty(message)){
                int alertType = intent.getIntExtra("alertType", 1);
                String alertID = intent.getStringExtra("alertID");
                showCancelOrderAlertDialog(message, alertType,alertID);
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * Unregistering the previous receiver first means repeated `initData` calls leave only one
     * registered. On API 33 and above the receiver is registered as not exported, so broadcasts
     * from other apps do not reach it.
     */
    private void registerReceviver(){

        if(myReceiver != null){
            unregisterReceiver(myReceiver);
        }

        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction(cancelOrderReceiverAction);//订单取消消息


        myReceiver = new MyReceiver();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(myReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(myReceiver, intentFilter);
        }
    }

    /**
     * The single confirm button branches on type. Type 2 leaves picking but keeps database
     * records, type 3 leaves and deletes them, types 1 and 5 request a new merged task, and any
     * other type does nothing in the handler. Callers pass "-1" as `orderid` for alerts that are
     * not about a particular order.
     */
    protected void showCancelOrderAlertDialog(String content,final int type,final String orderid){

        commonDialog = new CommonDialog(this, content, "知道了", new DialogTwoBtnInterface() {
            @Override
            public void rightBtnInterface() {
                if(type == 2){
                    PollingUtils.startPollingService(PickingActivityNew.this,
                            300,
                            PollingService.class, "com.jd.sa.polling");
                    SharePreferencesUtils.removeConfig("key_picking_order", PickingActivityNew.this);
                    SharePreferencesUtils.writeBooleanConfig("key_is_in_picking", false, PickingActivityNew.this);


                    finish();
                }else if(type == 1) {
                    // For type 1, a new task is requested only when `orderid` matches an order in
                    // the current task. An id of "-1", as sent by the suspend and failure paths,
                    // leaves the screen as it is.
                    if(orderid == null || orderid.equals("-1") || po == null || po.orders == null) return;

                    try {
                        int size = po.orders.size();
                        String tmpOrderid = "";
                        for (int i = 0; i < size; i++) {
                            tmpOrderid = po.orders.get(i).orderId;
                            if (orderid.equals(tmpOrderid)) {
                                // Overridable hook that by default requests a new merged task.
                                cancelMessageAction();
                                break;
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else if(type == 3){
                    //异常退出当前拣货订单
                    PollingUtils.startPollingService(PickingActivityNew.this,
                            300,
                            PollingService.class, "com.jd.sa.polling");

                    SharePreferencesUtils.removeConfig("key_picking_order", PickingActivityNew.this);
                    SharePreferencesUtils.writeBooleanConfig("key_is_in_picking", false, PickingActivityNew.this);

                    deleteAll();

                    finish();
                }else if(type == 5){
                    grabOrder();
                }
            }

            @Override
            public void leftBtnInterface() {

            }
        });

        // Each call creates a new dialog and replaces the `commonDialog` reference, and the dialog
        // cannot be dismissed by back or an outside touch.
        commonDialog.setCancelable(false);
        commonDialog.setCanceledOnTouchOutside(false);
        if (!isFinishing()) {
            commonDialog.show();
        }
    }

    protected void cancelMessageAction(){
        grabOrder();
    }




    /**
     * Type 4 reloads the stored task and restarts the timer from the stored start time. Other
     * types go to the alert dialog with "-1", so a type 1 event here shows a message whose button
     * does nothing.
     */
    @Subscribe
    public void onEvent(SuspendOrderCompleteEvent event){
        if(event.type == 4){
            initData();
            //重置计时器
            showTime();
            startTimer();
        }else{
            showCancelOrderAlertDialog(event.msg, event.type,"-1");
        }

    }


    /**
     * Empty hook run last in `onDestroy`.
     */
    protected void otherDestroy(){

    }


    /**
     * Releases the receiver, the EventBus registration and the timer, so that no callback reaches
     * the finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
        }
        EventBus.getDefault().unregister(this);

        if (timer != null) {
            timer.stop();
            timer = null;
        }
        otherDestroy();
    }


    /**
     * Returns true only for the back key, and `onKeyDown` then consumes that key without passing
     * it on.
     */
    protected boolean backKeyDownEnable(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            return true;
        }
        return false;
    }


    /**
     * Posts a merge request for the selected store's `stationNo`. A code of 0 hands the result to
     * `handlerPickOrderData`. Any other code first clears the stored picking state and then shows
     * a type 3 alert, and a network failure shows the type 3 alert directly, whose button clears
     * the state and leaves.
     */
    private void grabOrder(){
        RequestEntity re = PlatformNetRequest.mergeOrder(CommonUtils.getSelectedStoreInfo().stationNo,null);
        WebApiFactory.getWebApiImpl().postRequest(re, PickOrderResult.class,
                new HttpRequestCallBack<PickOrderResult>() {
                    @Override
                    public void onStart(){
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(PickOrderResult pickOrderResult) {
                        hideProgressDialog();
                        if (pickOrderResult.code == 0) {
                            handlerPickOrderData(pickOrderResult);
                        } else {
                            removeData();
                            showCancelOrderAlertDialog(pickOrderResult.msg, 3,"-1");
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        hideProgressDialog();
                        showCancelOrderAlertDialog(strMsg, 3,"-1");
                    }
                });
    }

    /**
     * Stores the new task, restarts the start time at now and marks picking as active before
     * calling `initData`. That order matters because both `initData` and `showTime` read these
     * values from preferences. A null result is treated like a failed request.
     */
    public void handlerPickOrderData(PickOrderResult pickOrderResult){
        if (pickOrderResult.result != null) {
            SharePreferencesUtils.writeStrConfig("key_picking_order",
                    GsonUtil.objectToJson(pickOrderResult.result), PickingActivityNew.this);
            SharePreferencesUtils.writeLongConfig("key_start_picking_time", System.currentTimeMillis(), PickingActivityNew.this);
            SharePreferencesUtils.writeBooleanConfig("key_is_in_picking", true, PickingActivityNew.this);


            //重新设置界面数据
            initData();
            //重置计时器
            showTime();
            startTimer();

        } else {
            removeData();
            showCancelOrderAlertDialog(pickOrderResult.msg, 3, "-1");
        }
    }


    /**
     * Ignores type 2 entirely. A missing `alertType` defaults to 1, and alerts without message
     * text are dropped.
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.i("ghy", "信鸽消息处理");

            String action = intent.getAction();

            String message = intent.getStringExtra("alertMsg");
            int alertType = intent.getIntExtra("alertType", 1);
            String alertID = intent.getStringExtra("alertID");

            if(alertType == 2) {
                return;
            }

            if (cancelOrderReceiverAction.equals(action)) {
                if(!TextUtils.isEmpty(message)) {
                    showCancelOrderAlertDialog(message, alertType,alertID);
                }
            }

        }
    }



    // 打印
    @Override
    protected void rightTextAction() {
        super.rightTextAction();

        if (BluetoothUtils.isConnectedBluetoothDevice()) {
            printOrder();
        } else {
            openDialog(PrintStatusConstant.TYPE_NO_CONNECT_PRINTER, "", false);
        }
    }

    /**
     * Same cleanup as the type 2 exit, but it neither finishes the activity nor deletes database
     * records.
     */
    private void removeData() {
        PollingUtils.startPollingService(this, 300, PollingService.class, "com.jd.sa.polling");

        SharePreferencesUtils.removeConfig("key_picking_order", this);
        SharePreferencesUtils.writeBooleanConfig("key_is_in_picking", false, this);
    }


    /**
     * `countTime` is elapsed milliseconds minus the allowed milliseconds; a negative value means
     * time remains. For example, with 600000 allowed and 450000 elapsed, it is -150000, which
     * shows 2:30 remaining in green. At 700000 elapsed it is 100000, which shows 1:40 overtime in
     * red. A missing start time defaults to 0 and therefore always shows overtime.
     */
    private void showTime() {
        if (po == null) {
            return;
        }
        //拣货允许时长
        long persistTime = po.persistTime;
        //获取开始拣货时间
        long startPickTime = SharePreferencesUtils.readLongConfig(
                "key_start_picking_time", this, 0L);

        long time = System.currentTimeMillis() - startPickTime;// 已经过去的时间
        long countTime = time - persistTime;// 已过时间减去允许时长，小于0表示还有剩余时间
        if (countTime < 0) {
            setTopTitle(getResources().getString(R.string.left_time));
            setTopTitle2Color(getResources().getColor(R.color.color_green));
            isOutTimeFlag = false;
        } else {
            setTopTitle("超时时间");
            setTopTitle2Color(getResources().getColor(R.color.txt_color_red));
            isOutTimeFlag = true;
        }
        setTopTitle2(getTimeText(Math.abs(countTime)));
    }

    /**
     * For example, 150000 ms gives 2 minutes and 30 seconds. Setting the fields here is what seeds
     * `CountDown`, so `showTime` must run before `startTimer`.
     */
    private String getTimeText(long time) {
        mMinute = (int) (time / (1000 * 60));
        mSecond = (int) ((time % (1000 * 60)) / 1000);
        return TimeHelper.formatTimeText(mMinute, mSecond);
    }

    /**
     * Moves one second per tick. Counting down, 1:00 becomes 0:59, and passing 0:00 switches to
     * overtime at 0:01 with the red title. Counting up, 3:59 becomes 4:00.
     */
    private String CountDown() {

        if (!isOutTimeFlag) {
            if (mSecond - 1 < 0) {
                if (mMinute - 1 < 0) {
                    isOutTimeFlag = true;
                    mSecond = 1;
                    mMinute = 0;
                    setTopTitle("超时时间");
                    setTopTitle2Color(getResources().getColor(R.color.txt_color_red));
                } else {
                    mSecond = 59;
                    mMinute = mMinute - 1;
                }

            } else {
                mSecond = mSecond - 1;
            }

        } else {
            if (mSecond + 1 == 60) {
                mSecond = 0;
                mMinute = mMinute + 1;
            } else {
                mSecond = mSecond + 1;
            }

        }
        return TimeHelper.formatTimeText(mMinute, mSecond);

    }

    /**
     * Any running timer is stopped and dropped first, so repeated calls from `onResume` and
     * reloads never leave two timers updating the title.
     */
    private void startTimer() {
        // 拣货计时
        if (timer != null) {
            timer.stop();
            timer = null;
        }
        timer = new CountUpTimer() {
            @Override
            public void onETick() {
                setTopTitle2(CountDown());
            }

            @Override
            public void onEFinish() {
            }
        };
        timer.start();
    }

    /**
     * Keeps the stopped instance; the next `startTimer` stops it again and replaces it.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.stop();
        }
    }

    /**
     * Dials the phone number of the order on the selected tab.
     */
    @Override
    protected void rightLayoutAction() {
        super.rightLayoutAction();
        CommonUtils.callAction(this, po.orders.get(currentindex).phoneNo);
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (backKeyDownEnable(keyCode)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Recomputing from the stored start time corrects the display for any time spent paused,
     * because the timer itself is stopped in `onPause`.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showTime();
        startTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopTimer();
    }

    /**
     * Builds the print status dialog. The dialog cannot be dismissed by back, and `bPickDone`
     * decides whether the pick-done button is offered.
     */
    private void openDialog(final int type, String content, boolean bPickDone) {
        final PrintDialog dialog = new PrintDialog(this, R.style.CustomDialog, type);
        dialog.getWindow();
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        // Clearing these flags lets the dialog window take focus and the input method, and the
        // soft keyboard is asked to be visible.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        TextView titleTv = dialog.findViewById(R.id.titleTv);
        TextView contentTv = dialog.findViewById(R.id.contentTv);
        TextView cancelBtn = dialog.findViewById(R.id.cancelBtn);
        TextView pickDoneBtn = dialog.findViewById(R.id.pickDoneBtn);
        TextView toPrintSettingBtn = dialog.findViewById(R.id.toPrintSettingBtn);
        cancelBtn.setOnClickListener(v -> {
                // Cancelling on the whole-list tab clears `isNeedPickDone`, so later print
                // failures no longer offer the pick-done button.
                if(currentindex == 0 && fragments.get(currentindex).getClass().getSimpleName().equals("PickOrderFragment")) {
                    ((PickOrderFragment) fragments.get(currentindex)).isNeedPickDone = false;
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
        });

        if (bPickDone) {
            pickDoneBtn.setVisibility(View.VISIBLE);
        } else {
            pickDoneBtn.setVisibility(View.GONE);
        }
        pickDoneBtn.setOnClickListener(v -> {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Pick done only acts on the whole-list tab and casts fragment 0 to
                // `PickOrderFragment`.
                if (currentindex == 0) {
                    ((PickOrderFragment) fragments.get(currentindex)).pickDone();
                }
        });
        // The not-connected type sends the user to Bluetooth print settings. The three failure
        // types offer a retry of `printOrder`, and only the interface failure shows the caller's
        // content text; any other type leaves the action button without a listener here.
        if (type == PrintStatusConstant.TYPE_NO_CONNECT_PRINTER) {

            titleTv.setVisibility(View.GONE);
            contentTv.setText(getResources().getString(R.string.print_status_tip_1));
            contentTv.setGravity(Gravity.CENTER);

            toPrintSettingBtn.setText(getResources().getString(R.string.to_print_setting));
            toPrintSettingBtn.setOnClickListener(v -> {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    startActivity(new Intent(this,
                            BluetoothPrintSettingActivity.class));
            });
        } else {
            switch (type) {
                case PrintStatusConstant.TYPE_CONNECT_PRINTER_FAILTRUE:
                    titleTv.setVisibility(View.VISIBLE);
                    titleTv.setText(getResources().getString(R.string.print_status_tip_2));
                    contentTv.setText(getResources().getString(R.string.print_status_tip_3));
                    toPrintSettingBtn.setText(getResources().getString(R.string.print_retry));
                    toPrintSettingBtn.setOnClickListener(v -> {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            printOrder();
                    });
                    break;
                case PrintStatusConstant.TYPE_INTERFACE_FAILTRUE:
                    titleTv.setVisibility(View.VISIBLE);
                    titleTv.setText(getResources().getString(R.string.print_status_tip_2));
                    contentTv.setText(content);
                    toPrintSettingBtn.setText(getResources().getString(R.string.print_retry));
                    toPrintSettingBtn.setOnClickListener(v -> {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            printOrder();
                    });
                    break;
                case PrintStatusConstant.TYPE_PRINTER_UNNORMAL:
                    titleTv.setVisibility(View.VISIBLE);
                    titleTv.setText(getResources().getString(R.string.print_status_tip_2));
                    contentTv.setText(getResources().getString(R.string.print_status_tip_3));
                    toPrintSettingBtn.setText(getResources().getString(R.string.print_retry));
                    toPrintSettingBtn.setOnClickListener(v -> {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            printOrder();
                    });
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 打印订单
     */
    public void printOrder() {
        ArrayList<String> orderIdList = new ArrayList<String>();
        if (po == null || po.orders == null) {
            return;
        }
        if (currentindex != 0) {
            if (currentindex < po.orders.size()) {
                orderIdList.add(po.orders.get(currentindex).orderId);
            }
        } else if (po.orders != null && po.orders.size() > 0) {
            for (Order order : po.orders) {
                if (!TextUtils.isEmpty(order.orderId)) {
                    orderIdList.add(order.orderId);
                }
            }
        }
        if (orderIdList.size() > 0) {
            showProgressDialog();
            Intent printIntent = new Intent(this, PrinterBackgroundService.class);
            printIntent.putStringArrayListExtra("orderList", orderIdList);
            startService(printIntent);
        }
    }

    /**
     * The handler is posted to the UI thread and skipped if the activity is finishing. On success,
     * only the whole-list tab finishes picking through its fragment. On failure, the error dialog
     * offers pick done only when that fragment still has `isNeedPickDone` set.
     */
    @Subscribe
    public void onEvent(PrintTaskStateEvent event) {
        if (!isFinishing()) {
            ThreadPool.runOnUi(() -> {
                    hideProgressDialog();
                    if (event.code == PrintStatusConstant.TYPE_PRINT_SUCCESS) {
                        if (currentindex == 0) {
                            ((PickOrderFragment) fragments.get(currentindex)).pickDone();
                            ((PickOrderFragment) fragments.get(currentindex)).hideProgressDialog();
                        }
                    } else {
                        if (currentindex != 0) {
                            openDialog(event.code, event.errorMsg, false);
                        } else {
                            PickOrderFragment fragment = (PickOrderFragment) fragments.get(currentindex);
                            fragment.hideProgressDialog();
                            boolean bPickDone = fragment.isNeedPickDone;
                            if (bPickDone) {
                                openDialog(event.code, event.errorMsg, true);
                            } else {
                                openDialog(event.code, event.errorMsg, false);
                            }
                        }
                    }
            });
        }
    }

    /**
     * Shows the not-connected dialog on the UI thread unless the activity is finishing.
     */
    @Subscribe
    public void onEvent(ShowPrintConnectDialogEvent event) {
        if (!isFinishing()) {
            ThreadPool.runOnUi(() -> openDialog(PrintStatusConstant.TYPE_NO_CONNECT_PRINTER, "", false));
        }
    }

    /**
     * `super` is not called, so no view or fragment state is written to `outState`.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }
}
