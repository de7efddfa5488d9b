/*
 * Runs the store picking screen for one pick order, which is kept as JSON under the preference key
 * key_picking_order. onCreate reads that order, hosts a StorePickOrderFragment for it and shows
 * the remaining or overtime picking time in the title. A CountUpTimer drives that time by stepping
 * the shared mMinute and mSecond fields. Cancel-order alerts arrive through a non-exported
 * broadcast receiver or through onNewIntent, and each alert type decides whether to leave the
 * screen, clear stored state, or call the merge-order API and rebuild the screen with the returned
 * order. Printing hands the order IDs to PrinterBackgroundService and reacts to EventBus
 * print-result events, and a PickCompleteEvent clears the local pick data and finishes the
 * activity.
 */
package com.jd.sortationsystem.pickorderstore.window;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.jd.appbase.app.BaseFragment;
import com.jd.appbase.app.BaseFragmentActivity;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.thread.ThreadPool;
import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.utils.LogUtils;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.appbase.widget.MyProgressDialog;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.activity.BluetoothPrintSettingActivity;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.common.CountUpTimer;
import com.jd.sortationsystem.db.DBHelper;
import com.jd.sortationsystem.listener.DialogTwoBtnInterface;
import com.jd.sortationsystem.listener.InitMainCurrentFragmentEvent;
import com.jd.sortationsystem.listener.PickCompleteEvent;
import com.jd.sortationsystem.listener.PrintTaskStateEvent;
import com.jd.sortationsystem.listener.ShowPrintConnectDialogEvent;
import com.jd.sortationsystem.pickorder.utils.TimeHelper;
import com.jd.sortationsystem.pickorderstore.entity.MergeOrderRequest;
import com.jd.sortationsystem.pickorderstore.entity.MergeOrderResult;
import com.jd.sortationsystem.pickorderstore.entity.PickOrder;
import com.jd.sortationsystem.pickorderstore.fragment.StorePickOrderFragment;
import com.jd.sortationsystem.polling.PollingService;
import com.jd.sortationsystem.polling.PollingUtils;
import com.jd.sortationsystem.printer.BluetoothUtils;
import com.jd.sortationsystem.printer.PrintStatusConstant;
import com.jd.sortationsystem.printer.PrinterBackgroundService;
import com.jd.sortationsystem.util.PickingStepUtils;
import com.jd.sortationsystem.webapi.PlatformNetRequest;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.sortationsystem.widget.CommonDialog;
import com.jd.sortationsystem.widget.PrintDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The back key is swallowed and the back button hidden, so the user leaves only through the flows
 * that call finish: pick completion, or alert types 2 and 3.
 */
public class StorePickingOrderActivity extends BaseFragmentActivity {
    /**
     * The broadcast action the receiver listens for; because the receiver is registered as not
     * exported, only broadcasts from this app reach it.
     */
    private static final String cancelOrderReceiverAction = "com.jd.sa.action.cancelorder";
    ImageView imageView;

    /**
     * A single progress dialog shared by the merge request and printing; it is created in
     * onCreate, so the show and hide helpers do nothing if they run before that.
     */
    private MyProgressDialog mProgressDig = null;

    /**
     * It is not cancellable, so the user can't dismiss it while a request or print job is pending;
     * only hideProgressDialog or onDestroy closes it.
     */
    private void initProgressDialog() {
        mProgressDig = new MyProgressDialog(this);
        mProgressDig.setCancelable(false);
        mProgressDig.setCanceledOnTouchOutside(false);
    }

    /**
     * Skips when the dialog is already showing, so repeated calls don't stack and don't need a
     * matching number of hides.
     */
    protected void showProgressDialog() {
        if (null == mProgressDig || mProgressDig.isShowing()) {
            return;
        }
        mProgressDig.show();
    }

    protected void showProgressDialog(String message) {
        if (null == mProgressDig || mProgressDig.isShowing()) {
            return;
        }
        mProgressDig.setMessage(message);
        mProgressDig.show();
    }

    protected void hideProgressDialog() {
        if (null == mProgressDig || !mProgressDig.isShowing()) {
            return;
        }

        // The dialog's context is unwrapped to reach the hosting activity; dismissing is skipped
        // while that activity is finishing, and any other base context is dismissed directly.
        Context baseContext = ((ContextWrapper) mProgressDig.getContext()).getBaseContext();
        if (baseContext instanceof Activity) {
            if (!((Activity) baseContext).isFinishing()) {
                mProgressDig.dismiss();
            }
        } else {
            mProgressDig.dismiss();
        }
    }

    /**
     * Set in initView and replaced on every rebuild; the print-result handler and the pick-done
     * button dereference it, so they rely on initView having run.
     */
    StorePickOrderFragment pickOrderFragment = null;

    @Override
    public void setTopTitle() {
        setTopTitle(getResources().getString(R.string.left_time));
    }

    //计时器
    private CountUpTimer timer = null;

    //是否是超长时间
    private boolean isOutTimeFlag = false;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_store_picking_order;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here: the dialog exists and EventBus is registered before initData builds
        // the fragment and registers the cancel receiver, and step counting starts last.
        assginViews();
        initProgressDialog();
        registerEventBus();
        initData(0);
        startStepCount();
    }

    /**
     * Does nothing once releaseStepCount has nulled stepUtils.
     */
    public  void startStepCount(){
            if(stepUtils!=null){
                stepUtils.startPickingSteps(this);
            }
    }

    /**
     * Returns 0 after release, because stepUtils is then null.
     */
    public int getStepCount(){  //获取拣货步数
        if(stepUtils!=null){
            return stepUtils.getPickingSteps();
        }
        return 0;
    }

    public void releaseStepCount(){ //释放步数
        if(stepUtils!=null){
            stepUtils.releasePickingSteps();
        }
        stepUtils =null;
    }

    private void assginViews() {

    }

    /**
     * INVISIBLE hides the back button but keeps its space in the title bar; initData calls this on
     * every load.
     */
    protected void setBackEnable() {
        setBackVisable(android.view.View.INVISIBLE);
    }

    @Override
    protected void rightTextAction() {
        // Handles the 打印 title-bar text set in initView: it prints directly when a Bluetooth
        // printer is connected, otherwise it shows the not-connected dialog with no pick-done
        // button.
        super.rightTextAction();
        if (BluetoothUtils.isConnectedBluetoothDevice()) {
            printOrder();
        } else {
            openDialog(PrintStatusConstant.TYPE_NO_CONNECT_PRINTER, "", false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // showTime recomputes minutes and seconds from the stored start time before the timer
        // resumes, so time spent paused is counted instead of lost.
        showTime();
        startTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only stops the timer; the object is kept, and startTimer replaces it on the next resume.
        stopTimer();
    }

    /**
     * Left empty, so the super call is skipped and nothing is written to outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Subscribe
    public void onEvent(PickCompleteEvent event) {
        // Local operation rows go first, then the stored task and flag; the main screen is then
        // told to reinitialise before this screen closes.
        deleteAll();
        removeData();

        EventBus.getDefault().post(new InitMainCurrentFragmentEvent());
        finish();
    }

    private void deleteAll() {
        // Without a loaded order there is no pick ID, so neither delete runs.
        if (null == pickorder) {
            return;
        }
        //删除完成的订单的拣货数据
        DBHelper.getInstance(this).deleteGoodsOperationTByOrderID(pickorder.pickId);
        DBHelper.getInstance(this).deleteGoodsOperationTByNotSuspend();
    }

    /**
     * Called on every path that abandons the current task; it touches only preferences and polling
     * and leaves the DB rows to deleteAll.
     */
    private void removeData() {
        // 启动轮询任务
        PollingUtils.startPollingService(this, 300, PollingService.class, "com.jd.sa.polling");
        // 删除本地保存的拣货任务信息
        SharePreferencesUtils.removeConfig("key_picking_order", this);
        // The in-picking flag is cleared together with the stored order so the two agree;
        // handlerPickOrderData sets both back.
        SharePreferencesUtils.writeBooleanConfig("key_is_in_picking", false, this);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog does not outlive the activity window.
        if (mProgressDig != null && mProgressDig.isShowing()) {
            mProgressDig.dismiss();
        }
        super.onDestroy();
        unregisterEventBus();
        // Null only if initData never ran; otherwise this undoes the registration made in
        // registerReceviver.
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
        }
        if (null != timer) {
            timer.stop();
            timer = null;
        }
        releaseStepCount(); //释放lib
    }

    /**
     * Created with the activity and nulled by releaseStepCount in onDestroy.
     */
    PickingStepUtils stepUtils =new PickingStepUtils();
    /**
     * Parsed from preferences in initData; it is null when the parse yields null, which is why
     * most methods here check it before use.
     */
    private PickOrder pickorder;

    private void initData(int type) {
        setBackEnable();
        // Re-read on every call, so a refresh picks up the order that handlerPickOrderData just
        // wrote.
        pickorder = GsonUtil.jsonToObject(PickOrder.class, SharePreferencesUtils.readStrConfig("key_picking_order", this));

        // Type 1 is the refresh after a merge: the old fragment is told to tear itself down before
        // initView removes it.
        if (type == 1) { //刷新
            if (null != pickOrderFragment) {
                pickOrderFragment.destoryinitiative();
            }

        }


        initView();

        // This runs again on refresh, and registerReceviver handles the receiver already
        // registered.
        registerReceviver();

    }

    /**
     * replace drops whatever is in layout_content, and the transaction is recorded on the back
     * stack under the fragment's simple class name.
     */
    protected void addFragment(BaseFragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.layout_content, fragment, fragment.getClass().getSimpleName())
                    .addToBackStack(fragment.getClass().getSimpleName())
                    .commit();
        }
    }

    private MyReceiver myReceiver;

    private void initView() {
        // Every attached fragment is removed first, each in its own committed transaction, so a
        // refresh never leaves the old picking fragment next to the new one.
        if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {
            List<Fragment> all = getSupportFragmentManager().getFragments();
            int size = all.size();
            for (int j = 0; j < size; j++) {
                chRemoveFrag(all.get(j));
            }
        }

        // The fragment is built from the current pickorder, which may be null if nothing was
        // stored.
        pickOrderFragment = StorePickOrderFragment.newInstance(pickorder);
        addFragment(pickOrderFragment);

        setRightText("打印");
    }

    private void chRemoveFrag(Fragment fragment) {
        if (null != fragment) {
            FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
            ft.remove(fragment);
            ft.commit();
            // executePendingTransactions makes each removal take effect at once, before the next
            // removal or the new add in initView.
            this.getSupportFragmentManager().executePendingTransactions();
        }
    }

    public void setPickProgress(int progressNum) {
        String skuCount = "";

        try {
            // The catch also covers a null pickorder, in which case the title shows e.g. "(3/)".
            // Normally progressNum 3 with skuCount 10 gives "(3/10)".
            skuCount = String.valueOf(pickorder.skuCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setTopTitle3("(" + String.valueOf(progressNum) + "/" + skuCount + ")");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            // This reads the same alert extras as the broadcast, with type defaulting to 1; unlike
            // MyReceiver, type 2 is not filtered out here, so a type 2 alert arriving by intent
            // shows the dialog and leads to the leave-screen branch.
            String alertMsg = intent.getStringExtra("alertMsg");
            if (!TextUtils.isEmpty(alertMsg)) {
                showCancelOrderAlertDialog(alertMsg, intent.getIntExtra("alertType", 1), intent.getStringExtra("alertID"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerReceviver() {

        // The previous receiver is unregistered first, so a refresh leaves exactly one receiver
        // registered.
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
        }
        //动态注册BroadcastReceiver
        IntentFilter intentFilter = new IntentFilter();
        //设置接收广播的类型
        intentFilter.addAction(cancelOrderReceiverAction);
        //实例化自定义的广播接收器
        myReceiver = new MyReceiver();
        //最后注册才能起到作用
        registerReceiver(myReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Holds only the most recent alert dialog; each alert creates a new dialog rather than reusing
     * this one.
     */
    private CommonDialog commonDialog;

    /**
     * Only the right-button callback acts, and the alert type picks the action: 2 leaves the
     * screen, 1 merges only when the cancelled order belongs to this pick, 3 clears local data and
     * leaves, and 5 always merges. Any other type does nothing.
     */
    protected void showCancelOrderAlertDialog(final String alertMsg, final int type, final String cancelledOrderId) {
        commonDialog = new CommonDialog(this, alertMsg, "知道了", new DialogTwoBtnInterface() {
            @Override
            public void rightBtnInterface() {
                if (type == 2) { //刷新
                    removeData();
                    EventBus.getDefault().post(new InitMainCurrentFragmentEvent());
                    finish();
                } else if (type == 1) {
                    // A missing ID or the "-1" placeholder has nothing to match against, so
                    // nothing happens.
                    if (cancelledOrderId == null || cancelledOrderId.equals("-1")) {
                        return;
                    }
                    //判断当前拣货界面是否包含次订单拣货
                    try {
                        if (pickorder != null && pickorder.orderIdList != null) {
                            List<String> orderIdList = pickorder.orderIdList;
                            int orderIdListSize = orderIdList.size();
                            // Example: with orderIdList [A, B], a cancelled ID B triggers one
                            // merge, while an ID outside the list leaves the current pick
                            // untouched.
                            for (int i = 0; i < orderIdListSize; i++) {
                                String orderId = orderIdList.get(i);
                                if (cancelledOrderId.equals(orderId)) {
                                    cancelMessageAction();
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (type == 3) {
                    removeData();
                    // Unlike type 2, type 3 also deletes this pick's local operation rows.
                    deleteAll();
                    EventBus.getDefault().post(new InitMainCurrentFragmentEvent());
                    finish();
                } else if (type == 5) {
                    mergeOrder();
                }
            }

            @Override
            public void leftBtnInterface() {

            }
        });
        commonDialog.setCancelable(false);
        commonDialog.setCanceledOnTouchOutside(false);

        // An alert that arrives while the activity is finishing is not shown.
        if (!isFinishing()) {
            commonDialog.show();
        }

    }

    protected void cancelMessageAction() {
        mergeOrder();
    }

    /**
     * Asks the server for the current merged pick of the selected station; a zero code hands the
     * result to handlerPickOrderData, while a non-zero code drops the stored task and shows a type
     * 3 alert that leads off the screen.
     */
    private void mergeOrder() {
        if (null == CommonUtils.getSelectedStoreInfo()) {
            AlertToast(getString(R.string.no_station_alert));
            return;
        }

        MergeOrderRequest entity = new MergeOrderRequest();
        entity.stationNo = CommonUtils.getSelectedStoreInfo().stationNo;
        // The request's traceId is just the current time in milliseconds, as a string.
        entity.traceId = String.valueOf(System.currentTimeMillis());


        RequestEntity param = PlatformNetRequest.mergeOrderSku(entity);

        WebApiFactory.getWebApiImpl().postRequest(param, MergeOrderResult.class, new HttpRequestCallBack<MergeOrderResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(MergeOrderResult result) {
                hideProgressDialog();
                if (result.code == 0) {
                    handlerPickOrderData(result);
                } else {
                    removeData();
                    showCancelOrderAlertDialog(result.msg, 3, "-1");
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
            }
        });

    }

    /**
     * A non-null result restarts picking: the new order JSON, a fresh start time and the
     * in-picking flag are stored before initData(1) re-reads them. The time shown then counts the
     * new task's persistTime from now.
     */
    public void handlerPickOrderData(MergeOrderResult result) {
        if (null != result.result) {
            SharePreferencesUtils.writeStrConfig("key_picking_order", GsonUtil.objectToJson(result.result), this);
            SharePreferencesUtils.writeLongConfig("key_start_picking_time", System.currentTimeMillis(), this);
            SharePreferencesUtils.writeBooleanConfig("key_is_in_picking", true, this);

            //刷新页面
            initData(1);
            showTime();
            startTimer();
        } else {
            // A zero code with an empty result is handled the same way as a failure code.
            removeData();
            showCancelOrderAlertDialog(result.msg, 3, "-1");
        }
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    private void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    private void showTime() {
        if (null == pickorder) {
            return;
        }
        // over is elapsed time minus persistTime, treated as milliseconds. With persistTime
        // 600000, 590500 ms since start gives over -9500, shown as remaining 0:09 in green, while
        // 605000 ms gives over 5000, shown as overtime 0:05 in red.
        long taskTime = pickorder.persistTime;
        // A missing start time reads as 0, which makes the elapsed time very large, so the screen
        // normally shows overtime.
        long startTime = SharePreferencesUtils.readLongConfig("key_start_picking_time", this, 0L);
        long over = System.currentTimeMillis() - startTime - taskTime;
        if (over < 0) {
            setTopTitle(getResources().getString(R.string.left_time));
            setTopTitle2Color(getResources().getColor(R.color.color_green));
            isOutTimeFlag = false;
        } else {
            setTopTitle("超时时间");
            setTopTitle2Color(getResources().getColor(R.color.txt_color_red));
            isOutTimeFlag = true;
        }
        setTopTitle2(getTimeText(Math.abs(over)));
    }

    /**
     * Shared by getTimeText, which seeds them, and CountDown, which steps them on each tick; the
     * title shows these fields and does not read the clock again until the next showTime.
     */
    int mSecond = 0, mMinute = 0;

    /**
     * Example: 125000 ms gives mMinute 2 and mSecond 5; minutes are not capped at 59.
     */
    private String getTimeText(long time) {
        mMinute = (int) (time / 1000 / 60);
        mSecond = (int) (time % (1000 * 60) / 1000);

        return TimeHelper.formatTimeText(mMinute, mSecond);
    }

    /**
     * 倒计时操作,判断是否在超时
     */
    private String CountDown() {
        // Before overtime the pair counts down, borrowing from minutes, so 1:00 becomes 0:59. At
        // 0:00 the next tick switches to overtime, jumps to 0:01 and changes the title and colour.
        // After that it counts up, so 3:59 becomes 4:00.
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
                    mMinute -= 1;
                }

            } else {
                mSecond -= 1;
            }
        } else {
            if (mSecond + 1 == 60) {
                mSecond = 0;
                mMinute += 1;
            } else {
                mSecond += 1;
            }
        }
        return TimeHelper.formatTimeText(mMinute, mSecond);

    }

    /**
     * Any existing timer is stopped and dropped first, so resume and refresh never leave two
     * timers stepping the same fields.
     */
    private void startTimer() {
        if (null != timer) {
            timer.stop();
            timer = null;
        }
        timer = new CountUpTimer() {
            @Override
            public void onETick() {
                // Each tick steps the shared fields and writes the resulting text into the second
                // title line.
                setTopTitle2(CountDown());
            }

            @Override
            public void onEFinish() {

            }
        };

        timer.start();
    }

    private void stopTimer() {
        if (null != timer) {
            timer.stop();
        }
    }

    private void openDialog(int warnType, String msg, boolean showPickDone) {
        // Builds a PrintDialog for a print warn type. Cancel only closes it, and the pick-done
        // button, shown only when showPickDone is true, also completes picking through the
        // fragment.
        final PrintDialog printDialog = new PrintDialog(this, R.style.CustomDialog, warnType);
        printDialog.getWindow();
        printDialog.setCancelable(false);
        printDialog.show();
        // The flags are changed after show, once the window is in use, clearing the not-focusable
        // flags and requesting a visible soft keyboard.
        printDialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        printDialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        TextView titleTv = printDialog.findViewById(R.id.titleTv);
        TextView contentTv = printDialog.findViewById(R.id.contentTv);
        TextView cancelBtn = printDialog.findViewById(R.id.cancelBtn);
        TextView pickDoneBtn = printDialog.findViewById(R.id.pickDoneBtn);
        TextView toPrintSettingBtn = printDialog.findViewById(R.id.toPrintSettingBtn);

        cancelBtn.setOnClickListener(v -> {
            if (null != printDialog) {
                printDialog.dismiss();
            }
        });

        if (showPickDone) {
            pickDoneBtn.setVisibility(View.VISIBLE);
        } else {
            pickDoneBtn.setVisibility(View.GONE);
        }

        pickDoneBtn.setOnClickListener(v -> {
            if (null != printDialog) {
                printDialog.dismiss();
            }
            pickOrderFragment.pickDone();
        });

        // The three failure types offer retry, which calls printOrder again, while the
        // not-connected type hides the title and opens the Bluetooth print settings. A warn type
        // outside these four keeps the layout's default texts and leaves the action button without
        // a listener.
        switch (warnType) {

            case PrintStatusConstant.TYPE_CONNECT_PRINTER_FAILTRUE:
                titleTv.setVisibility(View.VISIBLE);
                titleTv.setText(getResources().getString(R.string.print_status_tip_2));

                contentTv.setText(getResources().getString(R.string.print_status_tip_3));

                toPrintSettingBtn.setText(getResources().getString(R.string.print_retry));
                toPrintSettingBtn.setOnClickListener(v -> {
                    if (null != printDialog) {
                        printDialog.dismiss();
                    }
                    printOrder();
                });

                break;
            case PrintStatusConstant.TYPE_INTERFACE_FAILTRUE:
                titleTv.setVisibility(View.VISIBLE);
                titleTv.setText(getResources().getString(R.string.print_status_tip_2));

                // Only the interface failure shows the message from the print event; the other
                // failures show a fixed tip.
                contentTv.setText(msg);

                toPrintSettingBtn.setText(getResources().getString(R.string.print_retry));
                toPrintSettingBtn.setOnClickListener(v -> {
                    if (null != printDialog) {
                        printDialog.dismiss();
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
                    if (null != printDialog) {
                        printDialog.dismiss();
                    }
                    printOrder();
                });
                break;
            case PrintStatusConstant.TYPE_NO_CONNECT_PRINTER:
                //未连接打印机
                titleTv.setVisibility(View.GONE);

                contentTv.setText(getResources().getString(R.string.print_status_tip_1));
                contentTv.setGravity(Gravity.CENTER);

                toPrintSettingBtn.setText(getResources().getString(R.string.to_print_setting));
                toPrintSettingBtn.setOnClickListener(v -> {
                    if (null != printDialog) {
                        printDialog.dismiss();
                    }
                    startActivity(new Intent(this, BluetoothPrintSettingActivity.class));
                });
                break;

        }
    }



    public void printOrder() {
        // Does nothing without a loaded order or with an empty order list; otherwise the progress
        // dialog shown here stays up until a PrintTaskStateEvent hides it.
        if (pickorder != null && pickorder.orderIdList.size() > 0) {
            showProgressDialog();
            Intent intent = new Intent(this, PrinterBackgroundService.class);
            // The service receives every order ID of this pick in one intent.
            intent.putStringArrayListExtra("orderList", pickorder.orderIdList);
            startService(intent);
        }
    }


    @Subscribe
    public void onEvent(ShowPrintConnectDialogEvent event) {
        // A subscriber without a thread mode runs on the posting thread, so dialog work is moved
        // to the UI thread; events that arrive while the activity is finishing are ignored.
        if (!isFinishing()) {
            ThreadPool.runOnUi(() -> {
                openDialog(PrintStatusConstant.TYPE_NO_CONNECT_PRINTER, "", false);
            });
        }
    }

    @Subscribe
    public void onEvent(PrintTaskStateEvent event) {
        if (!isFinishing()) {
            ThreadPool.runOnUi(() -> {
                hideProgressDialog();
                if (event.code == PrintStatusConstant.TYPE_PRINT_SUCCESS) {
                    // On success, picking completes automatically only when the fragment asks for
                    // it; otherwise nothing more happens.
                    if (pickOrderFragment.isNeedPickDone) {
                        pickOrderFragment.pickDone();
                    }

                } else {
                    // On failure, the pick-done button is offered only when the fragment needs
                    // pick completion, which lets the user finish without a successful print.
                    if (pickOrderFragment.isNeedPickDone) {
                        openDialog(event.code, event.errorMsg, true);
                    } else {
                        openDialog(event.code, event.errorMsg, false);
                    }

                }
            });
        }
    }

    /**
     * Reacts only to the cancel-order action with a non-empty message; type 2 alerts are dropped
     * before the action is even checked.
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.i("StorePicking", "信鸽消息处理");
            String action = intent.getAction();
            String alertMsg = intent.getStringExtra("alertMsg");
            int type = intent.getIntExtra("alertType", 1);
            String orderid = intent.getStringExtra("alertID");
            if (type == 2) {
                return;
            }
            if (cancelOrderReceiverAction.equals(action)) {
                if (!TextUtils.isEmpty(alertMsg)) {
                    showCancelOrderAlertDialog(alertMsg, type, orderid);
                }

            }


        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the back key never reaches super and does not close
        // the activity.
        if (backKeyDownEnable(keyCode)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only KEYCODE_BACK is blocked; every other key goes on to the default handling.
     */
    protected boolean backKeyDownEnable(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }

}
