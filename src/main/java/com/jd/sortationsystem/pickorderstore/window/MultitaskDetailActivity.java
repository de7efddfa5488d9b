/*
 * Runs a combined picking screen for several tasks. It builds one tab for all tasks together and
 * one tab for each task passed in the intent, shows a time-left or overtime clock in the title,
 * and sends the order's receipts to a background print service. Picking data arrives over
 * EventBus: a MultitaskDetailEvent sets pickorder, stores the start time and starts the clock, and
 * a PickCompleteEvent clears the local records and preferences and closes the screen. Print events
 * hide the progress dialog and may open error dialogs. The clock and printing do nothing until
 * pickorder is set. onDestroy unregisters the bus and the receiver, stops the timer and releases
 * the step counter.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jd.appbase.app.BaseFragment;
import com.jd.appbase.app.BaseFragmentActivity;
import com.jd.appbase.thread.ThreadPool;
import com.jd.appbase.utils.LogUtils;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.appbase.widget.MyProgressDialog;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.activity.BluetoothPrintSettingActivity;
import com.jd.sortationsystem.adapter.MultitaskTabFragmentAdapter;
import com.jd.sortationsystem.common.CountUpTimer;
import com.jd.sortationsystem.db.DBHelper;
import com.jd.sortationsystem.entity.MultitaskListResult;
import com.jd.sortationsystem.listener.InitMainCurrentFragmentEvent;
import com.jd.sortationsystem.listener.MultitaskBagClickEvent;
import com.jd.sortationsystem.listener.MultitaskDetailEvent;
import com.jd.sortationsystem.listener.PickCompleteEvent;
import com.jd.sortationsystem.listener.PrintTaskStateEvent;
import com.jd.sortationsystem.listener.ShowPrintConnectDialogEvent;
import com.jd.sortationsystem.pickorder.utils.TimeHelper;
import com.jd.sortationsystem.pickorderstore.entity.PickOrder;
import com.jd.sortationsystem.pickorderstore.fragment.MultitaskDetailAllFragment;
import com.jd.sortationsystem.pickorderstore.fragment.MultitaskDetailSingleFragment;
import com.jd.sortationsystem.polling.PollingService;
import com.jd.sortationsystem.polling.PollingUtils;
import com.jd.sortationsystem.printer.BluetoothUtils;
import com.jd.sortationsystem.printer.PrintStatusConstant;
import com.jd.sortationsystem.printer.PrinterBackgroundService;
import com.jd.sortationsystem.util.PickingStepUtils;
import com.jd.sortationsystem.widget.CommonDialog;
import com.jd.sortationsystem.widget.PrintDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MultitaskDetailActivity extends BaseFragmentActivity {
    /**
     * Created in onCreate and neither cancelable nor closed by an outside touch; printOrder shows
     * it and a PrintTaskStateEvent hides it.
     */
    private MyProgressDialog mProgressDig = null;
    View firstIndicator;
    LinearLayout firstLayout;
    ImageView imageView;
    TextView tabAllCount;
    private CommonDialog commonDialog;
    MultitaskDetailAllFragment multitaskDetailAllFragment;
    TabLayout mTablayout;
    private PickOrder pickorder;
    MultitaskTabFragmentAdapter tabFragmentAdapter;

    private MyReceiver myReceiver;

    private CountUpTimer timer = null;
    /**
     * Becomes true once the allowed pick time has run out, and tells CountDown whether to count
     * down or up.
     */
    private boolean isOutTimeFlag = false;

    /**
     * Minutes and seconds last shown in the title; getTimeText sets them from real time and
     * CountDown then moves them by one second per tick.
     */
    int mSecond = 0;
    int mMinute = 0;
    /**
     * Index of the selected page; 0 is the combined page.
     */
    int currentindex = 0;

    /**
     * Pages in tab order: index 0 is the combined fragment, followed by one single-task fragment
     * per task, matching taskIdList index for index.
     */
    public List<Fragment> fragments = new ArrayList<Fragment>();
    ViewPager mViewPager;

    private static final String cancelOrderReceiverAction = "com.jd.sa.action.cancelorder";

    PickingStepUtils stepUtils = new PickingStepUtils();
    /**
     * After initData, element 0 is a built entry joining all task ids, and the tasks from the
     * intent follow it.
     */
    private ArrayList<MultitaskListResult.MultitaskTask> taskIdList = new ArrayList<>();

    /**
     * init progress dialog
     */
    private void initProgressDialog() {
        mProgressDig = new MyProgressDialog(this);
        mProgressDig.setCancelable(false);
        mProgressDig.setCanceledOnTouchOutside(false);
    }

    protected void showProgressDialog() {
        if (mProgressDig != null && !mProgressDig.isShowing()) {
            mProgressDig.show();
        }
    }

    protected void showProgressDialog(String msg) {
        if (mProgressDig != null && !mProgressDig.isShowing()) {
            mProgressDig.setMessage(msg);
            mProgressDig.show();
        }
    }

    /**
     * Dismisses only when the dialog's base context is not a finishing activity; if the base
     * context is not an activity, it dismisses directly.
     */
    protected void hideProgressDialog() {
        if (mProgressDig != null && mProgressDig.isShowing()) {
            Context context = ((ContextWrapper) mProgressDig.getContext())
                    .getBaseContext();
            if (context instanceof Activity) {
                if (!((Activity) context).isFinishing()) {
                    mProgressDig.dismiss();
                }
            } else {
                mProgressDig.dismiss();
            }
        }
    }

    @Subscribe
    public void onEvent(MultitaskBagClickEvent event) {
        // The check i > 0 keeps the joined entry at index 0 from ever matching. A null or unknown
        // id leaves the page as it is. Example: for tasks A and B the list is ["A,B", A, B], so a
        // click on B selects page 2.
        if (event.taskId != null) {
            for (int i = 0; i < taskIdList.size(); i++) {
                if (TextUtils.equals(taskIdList.get(i).taskId, event.taskId) && taskIdList.size() > 1 && i > 0) {
                    mViewPager.setCurrentItem(i);
                    return;
                }
            }
        }

    }

    @Override
    public void setTopTitle() {
        setTopTitle(getResources().getString(R.string.left_time));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be found before initData builds the pager and tabs into them, and the bus is
        // registered before any event can need the fragments.
        assginViews();
        initProgressDialog();
        registerEventBus();  //register event bus
        initData(0);
        startStepCount();
    }

    private void assginViews() {
        mTablayout = findViewById(R.id.tablayout);
        mViewPager = findViewById(R.id.viewPager);

        firstLayout = findViewById(R.id.tab_first_layout);
        firstIndicator = findViewById(R.id.first_indicator);
        tabAllCount = findViewById(R.id.tab_all_count);
    }

    public void startStepCount() {
        if (stepUtils != null) {
            // Counting stops in releaseStepCount, which onDestroy calls.
            stepUtils.startPickingSteps(this);
        }
    }

    public int getStepCount() {
        if (stepUtils != null) {
            return stepUtils.getPickingSteps();
        } else {
            return 0;
        }
    }

    /**
     * Setting stepUtils to null makes later start and get calls no-ops, and getStepCount then
     * returns 0, so a second release does nothing.
     */
    public void releaseStepCount() {
        if (stepUtils != null) {
            stepUtils.releasePickingSteps();
        }
        stepUtils = null;
    }


    public void setBackEnable() {
        setBackVisable(View.INVISIBLE);
    }

    /**
     * Title-bar action: prints if a Bluetooth device is connected; otherwise it opens the
     * no-printer dialog, which leads to print settings.
     */
    @Override
    protected void rightTextAction() {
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

        // Recomputes the clock from the stored start time so that time spent paused is counted,
        // then resumes ticking; showTime returns at once while pickorder is null.
        showTime();

        if (pickorder != null) {
            startTimer();
        }

    }


    @Override
    protected void onPause() {
        super.onPause();

        // Only stops the ticks; startTimer replaces this timer object on the next resume or pick
        // event.
        stopTimer();
    }

    @Subscribe
    public void onEvent(PickCompleteEvent event) {
        // Order matters: the local records are removed while pickorder still identifies them, the
        // main screen is told to refresh, and only then does the screen finish.
        deleteAll();
        removeData();
        EventBus.getDefault().post(new InitMainCurrentFragmentEvent());
        finish();
    }

    @Subscribe
    public void onEvent(MultitaskDetailEvent event) {
        // Replaces the current pick order, which resets the start time and restarts the clock
        // before the progress title is drawn.
        pickorder = event.pickorder;
        handlerPickOrderData(pickorder);
        setPickProgress(event.progressValue);
    }

    /**
     * Shows progress as "(done/total)", where total is pickorder.skuCount; before pickorder is set
     * the total is empty. Example: progress 3 with skuCount 10 gives "(3/10)".
     */
    public void setPickProgress(int progressNum) {
        String totalNum = "";
        try {
            if (pickorder != null) {
                totalNum = String.valueOf(pickorder.skuCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setTopTitle3("(" + String.valueOf(progressNum) + "/" + totalNum + ")");
    }

    private void deleteAll() {
        if (pickorder == null) return;
        // Deletes the operation rows of this pick id, then every row not marked as suspended.
        DBHelper.getInstance(MultitaskDetailActivity.this).deleteGoodsOperationTByOrderID(pickorder.pickId);
        DBHelper.getInstance(this).deleteGoodsOperationTByNotSuspend();
    }

    /**
     * remove data while picking completed
     */
    private void removeData() {
        // Restarts the polling service with the argument 300, drops the stored picking order, and
        // clears the in-picking flag that handlerPickOrderData set.
        PollingUtils.startPollingService(this, 300, PollingService.class, "com.jd.sa.polling");  //start polling service
        SharePreferencesUtils.removeConfig("key_picking_order", this);
        SharePreferencesUtils.writeBooleanConfig("key_is_in_picking", false, this);
    }

    @Override
    protected void onDestroy() {
        // The progress dialog is dismissed before the activity is torn down, so its window is not
        // left attached to a destroyed activity.
        if (mProgressDig != null && mProgressDig.isShowing()) {
            mProgressDig.dismiss();
        }
        super.onDestroy();
        unregisterEventBus();
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
        }
        if (timer != null) {
            timer.stop();
            timer = null;
        }

        releaseStepCount();
    }

    /**
     * Reads the task list from the "any_taskId" extra, joins the ids with commas, sums their
     * counts, and inserts that combined entry at index 0. Example: A with count 3 and B with count
     * 5 give "A,B" with count 8, then A, then B.
     */
    private void initData(int flag) {
        if (getIntent() != null) {
            taskIdList = (ArrayList<MultitaskListResult.MultitaskTask>) getIntent().getSerializableExtra("any_taskId");

            StringBuilder idsBuilder = new StringBuilder();
            int totalCount = 0;
            for (int i = 0; i < taskIdList.size(); i++) {
                idsBuilder.append(taskIdList.get(i).taskId).append(",");
                totalCount += taskIdList.get(i).count;
            }
            // Removes the trailing comma that the loop leaves after the last id.
            if (idsBuilder.length() > 0)
                idsBuilder.deleteCharAt(idsBuilder.length() - 1);

            MultitaskListResult.MultitaskTask taskBean = new MultitaskListResult.MultitaskTask();
            taskBean.taskId = idsBuilder.toString();
            taskBean.count = totalCount;
            taskIdList.add(0, taskBean);

            initView();
            registerReceviver();
        }
    }

    /**
     * Replaces the content container with the fragment, tags it and adds it to the back stack
     * under its simple class name; commitAllowingStateLoss lets the commit go through even after
     * state could have been saved.
     */
    protected void addFragment(BaseFragment childfragment) {
        FragmentTransaction transaction;
        if (childfragment != null) {
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.layout_content, childfragment, childfragment.getClass().getSimpleName())
                    .addToBackStack(childfragment.getClass()
                            .getSimpleName()).commitAllowingStateLoss();
        }
    }

    private void initView() {
        // Removes each fragment the manager already holds, one committed transaction at a time,
        // before the new pages are created.
        if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {
            List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
            int size = fragmentList.size();
            for (int i = 0; i < size; i++) {
                Fragment frag = fragmentList.get(i);
                chRemoveFrag(frag);
            }
        }


        // The combined page receives entry 0, and each later entry gets a single-task page, so
        // fragments and taskIdList have the same size.
        multitaskDetailAllFragment = MultitaskDetailAllFragment.newInstance();
        Bundle allB = new Bundle();
        allB.putSerializable("taskBean", taskIdList.get(0));
        multitaskDetailAllFragment.setArguments(allB);
        fragments.add(multitaskDetailAllFragment);

        for (int i = 1; i < taskIdList.size(); i++) {
            MultitaskDetailSingleFragment fragment = MultitaskDetailSingleFragment.newInstance();
            Bundle b = new Bundle();
            b.putSerializable("taskBean", taskIdList.get(i));
            fragment.setArguments(b);
            fragments.add(fragment);
        }

        if (mViewPager != null) {
            mViewPager.setAdapter(null);
        }

        if (tabFragmentAdapter != null) {
            tabFragmentAdapter = null;
        }

        tabFragmentAdapter = new MultitaskTabFragmentAdapter(this, getSupportFragmentManager(), fragments, taskIdList);

        mViewPager.setAdapter(tabFragmentAdapter);
        // A limit equal to the page count keeps every page alive while the user switches tabs.
        mViewPager.setOffscreenPageLimit(fragments.size());
        tabFragmentAdapter.notifyDataSetChanged();
        mTablayout.setupWithViewPager(mViewPager);

        // Tabs exist only after setupWithViewPager, so the adapter's custom tab views are applied
        // after that call.
        for (int j = 0; j < mTablayout.getTabCount(); j++) {
            TabLayout.Tab tabAt = mTablayout.getTabAt(j);
            tabAt.setCustomView(tabFragmentAdapter.getTabView(j));
        }

        // Shows the summed count held by the combined entry.
        tabAllCount.setText(String.format(getString(R.string.count_tip_1), taskIdList.get(0).count));

        mTablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Keeps the pager and the first-tab indicator matched to the selected tab; the indicator
        // is blue only while tab 0 is selected.
        mTablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //切换Tab后更新TOP内容
                currentindex = tab.getPosition();
                mViewPager.setCurrentItem(currentindex);

                if (currentindex == 0) {
                    firstIndicator.setBackgroundColor(MultitaskDetailActivity.this.getResources().getColor(R.color.txt_color_blue));
                } else {
                    firstIndicator.setBackgroundColor(MultitaskDetailActivity.this.getResources().getColor(R.color.white));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The separate first-tab layout always jumps back to the combined page.
        firstLayout.setOnClickListener(v -> {
            currentindex = 0;
            mViewPager.setCurrentItem(currentindex);
        });

    }


    private void chRemoveFrag(Fragment frag) {
        FragmentTransaction ft;
        if (frag != null) {

            ft = getSupportFragmentManager().beginTransaction();

            ft.remove(frag);
            ft.commit();
            // Runs the removal at once instead of leaving it queued behind later transactions.
            getSupportFragmentManager().executePendingTransactions();
        }

    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            if (!TextUtils.isEmpty(intent.getStringExtra("alertMsg"))) {
                int alertType = intent.getIntExtra("alertType", 1);
                String alertID = intent.getStringExtra("alertID");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerReceviver() {
        // Unregisters any earlier receiver first, so repeated calls leave only one registration.
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
        }
        IntentFilter ift = new IntentFilter();
        ift.addAction(cancelOrderReceiverAction);
        myReceiver = new MyReceiver();
        // From API 33 the not-exported flag is passed, so the receiver gets only broadcasts from
        // inside this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(myReceiver, ift, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(myReceiver, ift);
        }
    }

    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.i("ghy", "信鸽消息处理");
            String action = intent.getAction();
            String alertMsg = intent.getStringExtra("alertMsg");
            int alertType = intent.getIntExtra("alertType", 1);
            String alertID = intent.getStringExtra("alertID");
            if (alertType == 2) {
                return;
            }
        }
    }

    /**
     * 根据返回包的数据，处理拣货单据的基本数据（比如计时）
     */
    public void handlerPickOrderData(PickOrder pickOrder) {
        if (pickOrder != null) {
            // The current time becomes the pick start, so every new pick event restarts the
            // measured time from zero.
            SharePreferencesUtils.writeLongConfig("key_start_picking_time", System.currentTimeMillis(), this);
            SharePreferencesUtils.writeBooleanConfig("key_is_in_picking", true, this);   // is in picking order or not
            showTime();
            startTimer();
        }
    }

    /**
     * register event bus
     */
    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    /**
     * unregister event bus
     */
    private void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }


    // ================================ 时间相关处理 ================================

    private void showTime() {
        // Subtracts the allowed persistTime from the time since the stored start. A negative
        // result means time is left (green title); zero or more means overtime (red title).
        // Example: started 2 minutes ago with 5 minutes allowed gives -3 minutes, shown as 3
        // minutes left. If no start time is stored, the default 0 makes the result very large, so
        // the screen shows overtime.
        if (pickorder == null) return;
        long persistTime = pickorder.persistTime;
        long startTime = SharePreferencesUtils.readLongConfig("key_start_picking_time", this, 0L);
        long result = (System.currentTimeMillis() - startTime) - persistTime;
        if (result < 0) {
            setTopTitle(getResources().getString(R.string.left_time));
            setTopTitle2Color(getResources().getColor(R.color.color_green));
            isOutTimeFlag = false;
        } else {
            setTopTitle("超时时间");
            setTopTitle2Color(getResources().getColor(R.color.txt_color_red));
            isOutTimeFlag = true;
        }

        setTopTitle2(getTimeText(Math.abs(result)));
    }

    /**
     * Splits milliseconds into whole minutes and leftover seconds and stores both for CountDown.
     * Example: 185000 ms gives 3 minutes 5 seconds.
     */
    private String getTimeText(long time) {
        mMinute = (int) ((time) / (1000 * 60));
        mSecond = (int) ((time % (1000 * 60)) / (1000));
        return TimeHelper.formatTimeText(mMinute, mSecond);
    }

    /**
     * Moves the stored clock one second per call: down while time is left, up once overtime.
     * Passing 0:00 switches to overtime at 0:01 and turns the title red. Examples: 1:00 becomes
     * 0:59, 0:00 becomes overtime 0:01, and overtime 0:59 becomes 1:00.
     */
    private String CountDown() {
        if (!isOutTimeFlag) {  // left time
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
        } else {   // out of time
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
     * start timer thread. if the timer has started, it is stopped and restarted.
     */
    private void startTimer() {
        if (timer != null) {
            timer.stop();
            timer = null;
        }
        // Each tick writes the next CountDown value into the second title line.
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
     * stop timer thread
     */
    private void stopTimer() {
        if (timer != null) {
            timer.stop();
        }
    }

    /**
     * 重写返回事件
     *
     * @param keyCode 键位值
     * @param event   事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key, so back never closes this screen; other keys get default
        // handling.
        if (backKeyDownEnable(keyCode)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回键
     *
     * @param keyCode 键位值
     * @return true: 拦截返回键
     */
    protected boolean backKeyDownEnable(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    /**
     * 绑定内容区布局
     */
    @Override
    protected int getContentViewId() {
        return R.layout.activity_multitask_detail;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    // State is deliberately not saved
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }


    /**
     * Builds a non-cancelable PrintDialog for a print status code. Cancel only closes it. The
     * pick-done button is visible only when showPickDone is true, and it closes the dialog and
     * finishes picking in the combined fragment. The code sets the texts and the main button's
     * action: a print retry for connect, interface and printer failures, or the Bluetooth print
     * settings screen when no printer is connected; any other code keeps the layout's defaults.
     */
    private void openDialog(final int code, final String errorMsg, final boolean showPickDone) {
        final PrintDialog dialog = new PrintDialog(this, R.style.CustomDialog, code);
        Window windows = dialog.getWindow();
        dialog.setCancelable(false);
        dialog.show();
        // Clearing these flags and asking for a visible soft input lets the dialog take focus and
        // keyboard input.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        TextView titleTv = dialog.findViewById(R.id.titleTv);
        TextView contentTv = dialog.findViewById(R.id.contentTv);
        TextView cancelBtn = dialog.findViewById(R.id.cancelBtn);
        TextView pickDoneBtn = dialog.findViewById(R.id.pickDoneBtn);
        TextView toPrintSettingBtn = dialog.findViewById(R.id.toPrintSettingBtn);

        cancelBtn.setOnClickListener(v -> {
            if (dialog != null) {
                dialog.dismiss();
            }
        });

        if (showPickDone) {
            pickDoneBtn.setVisibility(View.VISIBLE);
        } else {
            pickDoneBtn.setVisibility(View.GONE);
        }

        pickDoneBtn.setOnClickListener(v -> {
            if (dialog != null) {
                dialog.dismiss();
            }
            multitaskDetailAllFragment.pickDone();
        });
        switch (code) {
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
                // An interface failure shows the message that was passed in instead of fixed text.
                contentTv.setText(errorMsg);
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

            case PrintStatusConstant.TYPE_NO_CONNECT_PRINTER:  //未连接蓝牙打印机
                titleTv.setVisibility(View.GONE);
                contentTv.setText(getResources().getString(R.string.print_status_tip_1));
                contentTv.setGravity(Gravity.CENTER);
                toPrintSettingBtn.setText(getResources().getString(R.string.to_print_setting));
                toPrintSettingBtn.setOnClickListener(v -> {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    startActivity(new Intent(MultitaskDetailActivity.this, BluetoothPrintSettingActivity.class));
                });
                break;

            default:
                break;

        }
    }

    public void printOrder() {
        // Does nothing without pickorder or without order ids. Otherwise the progress dialog stays
        // up until a PrintTaskStateEvent hides it.
        if (pickorder != null && pickorder.orderIdList.size() > 0) {
            showProgressDialog();
            Intent intent = new Intent(this, PrinterBackgroundService.class);
            intent.putStringArrayListExtra("orderList", pickorder.orderIdList);
            startService(intent);
        }
    }

    @Subscribe
    public void onEvent(ShowPrintConnectDialogEvent event) {
        if (!MultitaskDetailActivity.this.isFinishing()) {
            // The subscriber uses the poster's thread, so the dialog is opened on the UI thread
            // and skipped once the activity is finishing.
            ThreadPool.runOnUi(() -> openDialog(PrintStatusConstant.TYPE_NO_CONNECT_PRINTER, "", false));
        }
    }

    @Subscribe
    public void onEvent(PrintTaskStateEvent event) {
        if (!MultitaskDetailActivity.this.isFinishing()) {
            // Always hides the progress dialog first. On success, picking is finished only if the
            // combined fragment is waiting for the print. On failure, the matching dialog opens,
            // and its pick-done button is shown only when picking is waiting.
            ThreadPool.runOnUi(() -> {
                hideProgressDialog();
                if (event.code == PrintStatusConstant.TYPE_PRINT_SUCCESS) {
                    if (multitaskDetailAllFragment.isNeedPickDone) {
                        multitaskDetailAllFragment.pickDone();
                    }
                } else {
                    if (multitaskDetailAllFragment.isNeedPickDone) {
                        openDialog(event.code, event.errorMsg, true);
                    } else {
                        openDialog(event.code, event.errorMsg, false);
                    }
                }
            });
        }
    }


}
