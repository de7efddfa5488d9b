/*
 * Screen that loads one pick task by the task id in its launch intent, shows it in a
 * TaskDetailFragment and times the picking against the order's allowed duration. getTaskDetail
 * fetches the task; on success it stores it in pickorder, rebuilds the fragment, registers the
 * cancel-order receiver and records the picking start time before the timer starts. The title bar
 * shows time left, or time over in red, and a one-step timer ticks it between full recalculations
 * in showTime. Printing runs in a background service and reports back through EventBus events,
 * which open retry or settings dialogs. A PickCompleteEvent clears local pick records and picking
 * flags, then closes the screen.
 */
package com.jd.sortationsystem.pickorderstore.window;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.jd.appbase.app.BaseFragment;
import com.jd.appbase.app.BaseFragmentActivity;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.thread.ThreadPool;
import com.jd.appbase.utils.LogUtils;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.appbase.widget.MyProgressDialog;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.SSApplication;
import com.jd.sortationsystem.activity.BluetoothPrintSettingActivity;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.common.CountUpTimer;
import com.jd.sortationsystem.db.DBHelper;
import com.jd.sortationsystem.entity.PickTaskDetailResult;
import com.jd.sortationsystem.listener.InitMainCurrentFragmentEvent;
import com.jd.sortationsystem.listener.PickCompleteEvent;
import com.jd.sortationsystem.listener.PrintTaskStateEvent;
import com.jd.sortationsystem.listener.ShowPrintConnectDialogEvent;
import com.jd.sortationsystem.pickorder.utils.TimeHelper;
import com.jd.sortationsystem.pickorderstore.entity.PickOrder;
import com.jd.sortationsystem.pickorderstore.fragment.TaskDetailFragment;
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

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TaskDetailActivity extends BaseFragmentActivity {

    /**
     * Created once in onCreate and shared by the network callbacks and the print flow; each
     * show/hide helper checks it for null first.
     */
    private MyProgressDialog mProgressDig = null;

    TaskDetailFragment pickOrderFragment = null;

    /**
     * Set by a successful getTaskDetail; until then showTime, deleteAll and printOrder see null
     * and do nothing.
     */
    private PickOrder pickorder;//待拣货的订单信息

    /* 计时器 */
    private CountUpTimer timer = null;//用于时刻显示剩余时间
    /**
     * Chooses the direction of CountDown: false counts the remaining time down, true counts the
     * overtime up.
     */
    private boolean isOutTimeFlag = false;//记录是否超时
    /**
     * mSecond and mMinute are seeded by getTimeText from a real time difference and then stepped
     * one unit per tick by CountDown.
     */
    int mSecond = 0;//秒数记录
    int mMinute = 0;//分钟记录
    ImageView imageView;
    // 取消订单广播的Action
    private static final String cancelOrderReceiverAction = "com.jd.sa.action.cancelorder";
    /**
     * Kept so the next registerReceviver call and onDestroy can unregister the same instance.
     */
    private MyReceiver myReceiver;
    private CommonDialog commonDialog;
    public String taskId;
    /**
     * Not cancelable by back or an outside touch, so the user cannot dismiss it while a request or
     * print job is running.
     */
    private void initProgressDialog() {
        mProgressDig = new MyProgressDialog(this);
        mProgressDig.setCancelable(false);
        mProgressDig.setCanceledOnTouchOutside(false);
    }

    protected void showProgressDialog() {
        if (null != mProgressDig && !mProgressDig.isShowing()) {
            mProgressDig.show();
        }
    }

    protected void showProgressDialog(String text) {
        if (null != mProgressDig && !mProgressDig.isShowing()) {
            mProgressDig.setMessage(text);
            mProgressDig.show();
        }
    }

    /**
     * Skips the dismiss when the dialog's base context is an Activity that is already finishing;
     * otherwise it dismisses as long as the dialog is showing.
     */
    protected void hideProgressDialog() {
        if (null != mProgressDig && mProgressDig.isShowing()) {

            // Dialog contexts are ContextWrapper instances, so the base context is unwrapped to
            // reach the owning Activity.
            Context context = ((ContextWrapper) mProgressDig.getContext()).getBaseContext();
            if (context instanceof Activity) {
                if (!((Activity) context).isFinishing()) {
                    mProgressDig.dismiss();
                }
            } else {
                mProgressDig.dismiss();
            }
        }
    }

    /**
     * @方法描述：设置顶部标题
     */

    @Override
    public void setTopTitle() {
        setTopTitle(getResources().getString(R.string.left_time));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: the progress dialog must exist before initData starts the request,
        // whose onStart shows it, and EventBus must be registered before any print or completion
        // event can arrive.
        super.onCreate(savedInstanceState);
        //初始化一些UI组件
        assginViews();
        //构造透明进度框（用于提示“加载中”，“XX中”等待画面）
        initProgressDialog();
        //EventBus注册
        registerEventBus();
        //初始化数据，和数据加载
        initData(0);
        //初始化计步器，开始计步
        startStepCount();
    }

    /**
     * 初始化计步器，开始计步
     */
    public void startStepCount() {
        // stepUtils becomes null after releaseStepCount, so this is a no-op once the screen is
        // torn down.
        if (stepUtils != null)
            stepUtils.startPickingSteps(TaskDetailActivity.this);
    }

    /**
     * Created at field initialization, so it already exists when onCreate calls startStepCount.
     */
    PickingStepUtils stepUtils = new PickingStepUtils();

    /**
     * 获取统计的步数
     */
    public int getStepCount() {
        // Returns 0 once the step counter has been released.
        int step = 0;
        if (stepUtils != null)
            step = stepUtils.getPickingSteps();
        return step;
    }

    /**
     * 释放计步器
     */
    public void releaseStepCount() {
        if (stepUtils != null)
            stepUtils.releasePickingSteps();
        // Nulling the field makes later start and get calls harmless instead of reusing a released
        // counter.
        stepUtils = null;
    }

    protected void setBackEnable() {
        setBackVisable(View.INVISIBLE);
    }

    @Override
    protected void rightTextAction() {
        super.rightTextAction();

        // Prints only with a connected Bluetooth device; otherwise it shows the not-connected
        // dialog, which offers a shortcut to printer settings.
        if (BluetoothUtils.isConnectedBluetoothDevice()) {
            printOrder();
        } else {
            openDialog(PrintStatusConstant.TYPE_NO_CONNECT_PRINTER, "", false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // showTime recomputes from the stored start time, so the time that passed while paused is
        // reflected before ticking resumes.
        showTime();
        startTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Ticking stops while the screen is not visible; onResume resynchronizes the displayed
        // time.
        stopTimer();
    }

    @Subscribe
    public void onEvent(PickCompleteEvent event) {
        // Local records are cleared and the picking flags reset before the main screen is told to
        // reinitialize, so it reads the cleared state.
        deleteAll();
        removeData();
        EventBus.getDefault().post(new InitMainCurrentFragmentEvent());
        finish();
    }

    private void deleteAll() {
        // Without a loaded order there is no pick id to delete by.
        if (pickorder == null) {
            return;
        }
        //删除挂起的拣货记录和商品拣货记录
        DBHelper.getInstance(this).deleteGoodsOperationTByOrderID(pickorder.pickId);
        //删除订单之前的所有挂起拣货记录和商品拣货记录
        DBHelper.getInstance(this).deleteGoodsOperationTByNotSuspend();
    }

    /**
     * Restarts the polling service, removes the stored picking order and sets the in-picking flag
     * back to false, undoing what handlerPickOrderData set.
     */
    private void removeData() {
        //重新启动轮询服务
        PollingUtils.startPollingService(TaskDetailActivity.this, 300, PollingService.class, "com.jd.sa.polling");
        SharePreferencesUtils.removeConfig("key_picking_order", TaskDetailActivity.this);
        //宣告正在拣货的状态
        SharePreferencesUtils.writeBooleanConfig("key_is_in_picking", false, TaskDetailActivity.this);

    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog window is not left attached to a
        // destroyed Activity.
        if (mProgressDig != null && mProgressDig.isShowing()) {
            mProgressDig.dismiss();
        }
        super.onDestroy();
        //注销EventBus
        unregisterEventBus();

        // The receiver exists only if a task loaded successfully, hence the null check before
        // unregistering.
        if (myReceiver != null) {
            TaskDetailActivity.this.unregisterReceiver(myReceiver);
        }

        //取消计时器
        if (null != timer) {
            timer.stop();
            timer = null;
        }
        //释放计步器
        releaseStepCount();

    }


    /**
     * 初始化数据
     */
    private void initData(int loadType) {

        // taskId comes from the launch intent's "taskId" extra and is also handed to the fragment
        // in initView.
        if (getIntent() != null) {
            taskId = getIntent().getStringExtra("taskId");
            getTaskDetail(taskId, loadType);
        }

    }
    public void getInitConfig() {

        ThreadPool.postOnPoolDelayed(()->{
            StringBuilder builder = new StringBuilder();
            try {
                URL url = new URL("https://storage.example/config/test/testData.txt");
                HttpURLConnection connection = (HttpURLConnection) url
                        .openConnection();
                try (BufferedReader in = new BufferedReader(new InputStreamReader(
                        connection.getInputStream()))) {
                    String line;
                    while ((line = in.readLine()) != null) {
                        builder.append(line);
                    }
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            if (!TextUtils.isEmpty(builder.toString())) {
                PickTaskDetailResult getInitConfigResult = (PickTaskDetailResult) new PickTaskDetailResult()
                        .parserT(builder.toString());
                PickOrder result = getInitConfigResult.result;
                if (result != null) {
                    pickorder = result;
                    initView();
                    registerReceviver();
                }
            }

        },1000);

    }

    /**
     * 加载拣货任务详情
     */
    private void getTaskDetail(String taskId, final int loadType) {
        // With no selected store there is no station number for the request, so the user gets a
        // toast and nothing is sent.
        if (CommonUtils.getSelectedStoreInfo() == null) {
            AlertToast(SSApplication.getInstance().getString(R.string.no_station_alert));
            return;
        }

        RequestEntity requestEntity = PlatformNetRequest.taskDetail(CommonUtils.getSelectedStoreInfo().stationNo,taskId);

        // The callbacks run the spinner lifecycle: onStart shows the progress dialog, and both
        // onSuccess and onFailure hide it before anything else.
        WebApiFactory.getWebApiImpl().postRequest(requestEntity, PickTaskDetailResult.class, new HttpRequestCallBack<PickTaskDetailResult>() {

            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(PickTaskDetailResult result) {
                hideProgressDialog();

                // A null result hides the spinner and does nothing more; a non-zero code only
                // shows the server message.
                if (result != null) {

                    if (result.code == 0) {

                        // Hides the back control once the task has loaded.
                        setBackEnable();
                        if (result.result != null) {

                            pickorder = result.result;

                            // loadType 1 means a reload over an existing screen, so the old
                            // fragment is torn down first; onCreate passes 0.
                            if (loadType == 1) {

                                if (pickOrderFragment != null) {
                                    pickOrderFragment.destoryinitiative();
                                }

                            }

                            // Rebuilding the view, registering the receiver and starting the timer
                            // all depend on pickorder having just been assigned.
                            initView();

                            //注册广播
                            registerReceviver();
                            handlerPickOrderData(result.result);

                            // A success response may still carry a message, which is shown only
                            // when non-empty.
                            if (!TextUtils.isEmpty(result.msg)) {
                                AlertToast(result.msg);
                            }
                        }
                    } else {
                        AlertToast(result.msg);
                    }

                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                // On a network failure pickorder keeps its previous value, which is null on first
                // load, so no fragment or timer is set up.
                hideProgressDialog();
                AlertToast(strMsg);
            }
        });
    }

    protected void addFragment(BaseFragment baseFragment) {

        // replace swaps whatever fills layout_content, and the class simple name serves as both
        // fragment tag and back-stack entry name.
        if (baseFragment != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.layout_content, baseFragment, baseFragment.getClass().getSimpleName());
            // commitAllowingStateLoss lets the commit go through even after the Activity's state
            // has been saved, where a plain commit would throw.
            fragmentTransaction.addToBackStack(baseFragment.getClass().getSimpleName()).commitAllowingStateLoss();
        }


    }

    /**
     * 初始化View
     */
    private void initView() {

        // Removes every fragment the manager holds before adding the fresh one, so a reload never
        // leaves two detail fragments stacked.
        if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {

            List<Fragment> fragments = getSupportFragmentManager().getFragments();

            int size = fragments.size();

            // The size is captured once, and each removal is executed synchronously in
            // chRemoveFrag.
            for (int i = 0; i < size; i++) {
                chRemoveFrag(fragments.get(i));
            }
        }

        // The order goes in both through newInstance and through the arguments bundle, together
        // with taskId.
        pickOrderFragment = TaskDetailFragment.newInstance(pickorder);
        Bundle bundleData = new Bundle();
        bundleData.putSerializable("pickorder", pickorder);
        bundleData.putString("taskId",taskId);
        pickOrderFragment.setArguments(bundleData);
        addFragment(pickOrderFragment);
    }

    private void chRemoveFrag(Fragment fragment) {
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.remove(fragment);
            fragmentTransaction.commit();
            // Running pending transactions right away makes the removal finish before initView
            // adds the new fragment.
            getSupportFragmentManager().executePendingTransactions();
        }
    }


    @Override
    protected int getContentViewId() {
        return R.layout.activity_store_picking_order;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Shows progress as count over the order's SKU count; for example, 3 of 12 reads "(3/12)".
     */
    public void setPickProgress(int count) {
        String allPickNums = "";

        // If reading skuCount throws, for example while pickorder is null, the total stays empty
        // and the title reads "(3/)".
        try {
            allPickNums += String.valueOf(pickorder.skuCount);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        setTopTitle3("(" + String.valueOf(count) + "/" + allPickNums + ")");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            String alertMsg = intent.getStringExtra("alertMsg");
            if (!TextUtils.isEmpty(alertMsg)) {
                int alertType = intent.getIntExtra("alertType", 1);
                String alertID = intent
                        .getStringExtra("alertID");

            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 注册广播
     */
    private void registerReceviver() {
        // Unregistering first keeps a reload, which calls this again, from leaving the earlier
        // receiver registered.
        if (myReceiver != null) {
            TaskDetailActivity.this.unregisterReceiver(myReceiver);
        }
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(cancelOrderReceiverAction);
        myReceiver = new MyReceiver();
        // 注册广播
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and later the receiver is registered as not exported, so broadcasts from
            // other apps are not delivered to it.
            TaskDetailActivity.this.registerReceiver(myReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            TaskDetailActivity.this.registerReceiver(myReceiver, myIntentFilter);
        }
    }

    public void handlerPickOrderData(PickOrder order) {
        // Starting a task stores the current time as the picking start; showTime later measures
        // remaining time from this value.
        if (order != null) {
            //设置开始拣货的时间
            SharePreferencesUtils.writeLongConfig("key_start_picking_time", System.currentTimeMillis(),
                    TaskDetailActivity.this);
            // Marks the app as in picking; removeData resets it to false when picking completes.
            SharePreferencesUtils.writeBooleanConfig("key_is_in_picking", true, TaskDetailActivity.this);
            //立即显示当前剩余时间
            showTime();
            //启动计时器
            startTimer();
        }
    }

    // ------------------------------EventBus事件处理---------------------------------//

    // EventBus注册
    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    // EventBus解注册
    private void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    // ------------------------------计时器程序---------------------------------//

    /**
     * @方法描述：现实拣货时间信息
     */
    private void showTime() {
        // onResume calls this before the task has loaded, so a missing order just leaves the title
        // alone.
        if (pickorder == null) {
            return;
        }
        long persistTime = pickorder.persistTime;

        // A missing start time reads as 0, which makes the remaining time strongly negative and
        // shows the screen as overtime.
        long startTime = SharePreferencesUtils.readLongConfig("key_start_picking_time", this, 0);
        // Example: start 1,000,000 ms, persistTime 600,000 ms, now 1,150,000 ms gives 450,000 ms
        // left, shown in green as 7 minutes 30 seconds.
        long remainingTime = startTime + persistTime - System.currentTimeMillis();
        // Zero or less counts as overtime: the title changes to red and isOutTimeFlag makes
        // CountDown count upward.
        if (remainingTime > 0) {
            setTopTitle(getResources().getString(R.string.left_time));
            setTopTitle2Color(getResources().getColor(R.color.color_green));
            isOutTimeFlag = false;
        } else {
            setTopTitle("超时时间");
            setTopTitle2Color(getResources().getColor(R.color.txt_color_red));
            isOutTimeFlag = true;
        }
        // The absolute value displays overtime as a positive duration; for example, -90,000 ms
        // shows as 1 minute 30 seconds.
        long delta = Math.abs(remainingTime);
        setTopTitle2(getTimeText(delta));
    }

    /**
     * @方法描述：通过计算毫秒数来得到对应的显示时间信息
     */
    private String getTimeText(long timeMs) {
        // Also seeds the shared minute and second fields that CountDown steps from; for example,
        // 450,000 ms gives 450 s, so 7 minutes and 30 seconds.
        mMinute = (int) (timeMs / 1000 / 60);
        mSecond = (int) ((timeMs / 1000) % 60);
        return TimeHelper.formatTimeText(mMinute, mSecond);
    }

    /**
     * @方法描述：显示超时时间
     */
    private String CountDown() {
        // Counting down, one tick steps 7:00 to 6:59 and 0:01 to 0:00; the tick after 0:00
        // switches to overtime at 0:01 and turns the title red.
        if (!isOutTimeFlag) {
            if (mSecond - 1 < 0) {
                if (mMinute - 1 < 0) {
                    isOutTimeFlag = true;
                    mSecond = 1;
                    mMinute = 00;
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
            // Counting up, the seconds wrap at 60, so 1:59 becomes 2:00.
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
     * @方法描述：启动计时器
     */
    private void startTimer() {
        // Any old timer is stopped first; otherwise two timers would each step the shared minute
        // and second fields on every tick.
        if (null != timer) {
            timer.stop();
            timer = null;
        }

        // Each tick advances the display one step with CountDown and does not reread the clock;
        // only showTime resynchronizes with real time.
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
     * @方法描述：停止显示时间（拣货完成或者退出时调用）
     */
    private void stopTimer() {
        // The timer is stopped but kept, and startTimer replaces it on the next resume.
        if (null != timer) {
            timer.stop();
        }
    }

    /**
     * warnType picks the layout. 110: not connected, with a button to printer settings. 2: errorMsg plus
     * retry. 1 and 3: a fixed message plus retry. Any other value leaves the default texts, and
     * the settings button has no listener.
     */
    private void openDialog(int warnType, String errorMsg, boolean needShowPickDone) {
        final PrintDialog printDialog = new PrintDialog(this, R.style.CustomDialog, warnType);
        printDialog.getWindow();
        printDialog.setCancelable(false);
        printDialog.show();
        // Clearing these flags lets the dialog take focus and show the soft keyboard, which the
        // next line asks for.
        printDialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        printDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        TextView mTitle = printDialog.findViewById(R.id.titleTv);
        TextView mInform = printDialog.findViewById(R.id.contentTv);
        TextView mCancel = printDialog.findViewById(R.id.cancelBtn);
        TextView mToPrintSetting = printDialog.findViewById(R.id.toPrintSettingBtn);
        TextView pickDoneBtn = printDialog.findViewById(R.id.pickDoneBtn);

        mCancel.setOnClickListener(view -> {
            if (printDialog != null) {
                printDialog.dismiss();
            }
        });

        // The pick-done button lets the user finish picking even when printing failed; it is shown
        // only when the caller asks for it.
        if (needShowPickDone) {

            pickDoneBtn.setVisibility(View.VISIBLE);
        } else {
            pickDoneBtn.setVisibility(View.GONE);
        }
        pickDoneBtn.setOnClickListener(view -> {
            if (printDialog != null) {
                printDialog.dismiss();
            }
            pickOrderFragment.pickDone();

        });


        // Only the listed types give the settings button a listener: the not-connected type opens
        // Bluetooth print settings, and the failure types retry printOrder.
        switch (warnType) {
            case PrintStatusConstant.TYPE_NO_CONNECT_PRINTER:

                mTitle.setVisibility(View.GONE);

                mInform.setText(getResources().getString(
                        R.string.print_status_tip_1));
                mInform.setGravity(Gravity.CENTER);

                mToPrintSetting.setText(getResources().getString(R.string.to_print_setting));
                mToPrintSetting.setOnClickListener(view -> {
                    if (printDialog != null) {
                        printDialog.dismiss();
                    }
                    TaskDetailActivity.this.startActivity(new Intent(TaskDetailActivity.this, BluetoothPrintSettingActivity.class));
                });
                break;
            case PrintStatusConstant.TYPE_INTERFACE_FAILTRUE:
                mTitle.setVisibility(View.VISIBLE);

                mTitle.setText(getResources().getString(
                        R.string.print_status_tip_2));
                mInform.setText(errorMsg);
                mToPrintSetting.setText(getResources().getString(R.string.print_retry));
                mToPrintSetting.setOnClickListener(view -> {
                    if (printDialog != null) {
                        printDialog.dismiss();
                    }
                    printOrder();
                });

                break;
            case PrintStatusConstant.TYPE_CONNECT_PRINTER_FAILTRUE:
            case PrintStatusConstant.TYPE_PRINTER_UNNORMAL:
                mTitle.setVisibility(View.VISIBLE);

                mTitle.setText(getResources().getString(
                        R.string.print_status_tip_2));
                mInform.setText(getResources().getString(
                        R.string.print_status_tip_3));

                mToPrintSetting.setText(getResources().getString(R.string.print_retry));
                mToPrintSetting.setOnClickListener(view -> {
                    if (printDialog != null) {
                        printDialog.dismiss();
                    }

                    printOrder();
                });
                break;

        }
    }

    public void printOrder() {
        // Printing needs a loaded order with at least one order id; otherwise nothing happens and
        // no spinner is shown.
        if (pickorder != null && pickorder.orderIdList.size() > 0) {

            // The spinner stays up until a PrintTaskStateEvent arrives and hides it.
            showProgressDialog();
            Intent intent = new Intent(
                    TaskDetailActivity.this, PrinterBackgroundService.class);
            intent
                    .putStringArrayListExtra("orderList", pickorder.orderIdList);
            startService(intent);
        }
    }

    @Subscribe
    public void onEvent(ShowPrintConnectDialogEvent event) {
        // Subscribers run on the posting thread, which may be the printing service's, so dialog
        // work is switched to the UI thread and skipped when the screen is finishing.
        if (!isFinishing()){
            ThreadPool.runOnUi(()->{

                openDialog(PrintStatusConstant.TYPE_NO_CONNECT_PRINTER, "", false);
            });
        }


    }
    @Subscribe()
    public void onEvent(final PrintTaskStateEvent event) {
        if (!isFinishing()){
            ThreadPool.runOnUi(()->{

                hideProgressDialog();
                // After a successful print, picking is completed right away only if the fragment
                // marked that a completion was waiting on the print.
                if (event.code == PrintStatusConstant.TYPE_PRINT_SUCCESS) {
                    if (pickOrderFragment.isNeedPickDone) {
                        pickOrderFragment.pickDone();
                    }
                } else {
                    // On failure the same flag decides whether the error dialog offers the
                    // pick-done button.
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
     * 在Activity类中加如下代码让屏蔽后退键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // 是否屏蔽后退键
        if (backKeyDownEnable(keyCode)) {
            // Consuming the back key keeps the user from leaving mid-task; other keys go to the
            // default handling.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 禁用后退键
     */
    protected boolean backKeyDownEnable(int keyCode) {

        boolean backKeyDownEnable = false;

        // Returns true only for KEYCODE_BACK.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backKeyDownEnable = true;
        }

        return backKeyDownEnable;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are forwarded by hand so the detail fragment receives results for requests it
        // started.
        if (pickOrderFragment != null) {

            pickOrderFragment.onActivityResult(requestCode, resultCode, data);
        }

    }


    /**
     * 实例化View
     */
    private void assginViews() {


    }

    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.i("taskdetail", "信鸽消息处理");
            String action = intent.getAction();
            String alertMsg = intent.getStringExtra("alertMsg");
            int alertType = intent.getIntExtra("alertType", 1);
            String alertID = intent.getStringExtra("alertID");
            if (alertType == 2) {
                return;
            }

        }
    }
}
