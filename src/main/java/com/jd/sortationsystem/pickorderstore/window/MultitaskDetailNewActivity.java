/*
 * Shows the detail of a merged pick task. On create it reads pageType and mergePickTaskId from the
 * launching intent, requests the task detail from the server, and on success builds a ViewPager
 * with an "all" fragment plus one fragment per combined task, each reached through a TabLayout
 * tab. A header timer shows time left or time overdue, worked out from a persisted pick time and a
 * start time kept in shared preferences, and CountDown then steps it on each CountUpTimer tick.
 * EventBus events drive the rest: bag clicks switch tabs, detail events refresh progress and
 * restart timing, print-state events drive the print dialog, and a pick-complete event clears
 * local records and finishes. The field pickorder, set only by MultitaskDetailEvent, gates
 * printing, progress and timing, while order, which comes from the server, builds the tabs.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jd.appbase.app.BaseFragment;
import com.jd.appbase.app.BaseFragmentActivity;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.thread.ThreadPool;
import com.jd.appbase.utils.LogUtils;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.appbase.widget.MyProgressDialog;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.SSApplication;
import com.jd.sortationsystem.activity.BluetoothPrintSettingActivity;
import com.jd.sortationsystem.adapter.MultitaskTabFragmentAdapter;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.common.CountUpTimer;
import com.jd.sortationsystem.db.DBHelper;
import com.jd.sortationsystem.entity.MultitaskListResult;
import com.jd.sortationsystem.entity.PickTaskDetailResult;
import com.jd.sortationsystem.listener.InitMainCurrentFragmentEvent;
import com.jd.sortationsystem.listener.MultitaskBagClickEvent;
import com.jd.sortationsystem.listener.MultitaskDetailEvent;
import com.jd.sortationsystem.listener.PickCompleteEvent;
import com.jd.sortationsystem.listener.PrintTaskStateEvent;
import com.jd.sortationsystem.listener.ShowPrintConnectDialogEvent;
import com.jd.sortationsystem.pickorder.utils.TimeHelper;
import com.jd.sortationsystem.pickorderstore.entity.PickOrder;
import com.jd.sortationsystem.pickorderstore.fragment.MultitaskDetailAllNewFragment;
import com.jd.sortationsystem.pickorderstore.fragment.MultitaskDetailSingleNewFragment;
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

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MultitaskDetailNewActivity extends BaseFragmentActivity {


    /**
     * Action that MyReceiver is registered for; on API 33 and later the receiver is registered as
     * not exported, so other apps cannot deliver it.
     */
    private static final String cancelOrderReceiverAction = "com.jd.sa.action.cancelorder";//取消拣货的广播

    /**
     * Progress dialog created in initProgressDialog, shown while the detail request and a print
     * job run, and not cancellable by the user.
     */
    private MyProgressDialog mProgressDig = null;
    private CountUpTimer timer = null;
    /**
     * True once the header shows overdue time; CountDown then counts up instead of down.
     */
    public boolean isOutTimeFlag = false;

    /**
     * mSecond and mMinute hold the time shown in the header; getTimeText sets them and CountDown
     * steps them on each tick.
     */
    public int mSecond = 0;
    public int mMinute = 0;
    /**
     * Index of the selected tab, where 0 is the "all" page.
     */
    int currentindex = 0;
    /**
     * Pager pages: index 0 is the "all" fragment, followed by one single-task fragment per
     * combined task, so page i lines up with taskIdList entry i once the summary entry is inserted
     * at index 0.
     */
    public List<Fragment> fragments = new ArrayList<>();

    /**
     * Set to null by releaseStepCount, which is why every step method null-checks it.
     */
    PickingStepUtils stepUtils = new PickingStepUtils();
    private MyReceiver myReceiver;
    /**
     * Pick order delivered by MultitaskDetailEvent; it is separate from order, which holds the
     * server detail.
     */
    private PickOrder pickorder;
    private CommonDialog commonDialog;
    /**
     * Tab data. After initView, entry 0 is a summary entry carrying the total skuCount and no
     * taskId, followed by one entry per combined task id.
     */
    private ArrayList<MultitaskListResult.MultitaskTask> taskIdList = new ArrayList<>();
    /**
     * Read from the intent, sent with the detail request and passed on to the "all" fragment.
     */
    String mergePickTaskId="";
    TabLayout mTablayout;
    ViewPager mViewPager;
    MultitaskTabFragmentAdapter tabFragmentAdapter;
    MultitaskDetailAllNewFragment multitaskDetailAllFragment;
    LinearLayout firstLayout;
    View firstIndicator;
    ImageView imageView;
    TextView tabAllCount;
    /**
     * Detail result for mergePickTaskId; initView reads its orderNosInfoList and skuCount.
     */
    PickOrder order;
    /**
     * A value of 1 shows the back button, lets the back key finish the activity and takes elapsed
     * time from the intent; any other value hides back and swallows the back key.
     */
    int pageType = 0;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * The dialog is blocking: neither the back key nor a touch outside dismisses it.
     */
    private void initProgressDialog() {
        mProgressDig = new MyProgressDialog(this);
        mProgressDig.setCancelable(false);
        mProgressDig.setCanceledOnTouchOutside(false);
    }

    /**
     * Skips the call if the dialog is already visible, so repeated calls do not stack; it is a
     * no-op before initProgressDialog runs.
     */
    protected void showProgressDialog() {
        if (mProgressDig != null && !mProgressDig.isShowing()) {
            mProgressDig.show();
        }
    }

    protected void showProgressDialog(String message) {
        if (mProgressDig != null && !mProgressDig.isShowing()) {
            mProgressDig.setMessage(message);
            mProgressDig.show();
        }
    }

    protected void hideProgressDialog() {
        if (mProgressDig != null && mProgressDig.isShowing()) {
            // Dismisses only when the dialog's base context is not a finishing Activity; a base
            // context that is not an Activity is always dismissed.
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
     * Selects the page whose taskIdList entry has a taskId equal to event.taskId, stopping at the
     * first match. Page and entry indexes line up because entry 0 is the summary. A match at index
     * 0, or a list of one, never switches. Example: [summary, "p0,p1", "p2"] with taskId "p2"
     * selects page 2.
     */
    @Subscribe
    public void onEvent(MultitaskBagClickEvent event) {
        if(event.taskId != null){
            for(int i=0;i<taskIdList.size();i++){
                if(TextUtils.equals(taskIdList.get(i).taskId,event.taskId)){
                    if(taskIdList.size()>1&&i>0){
                        mViewPager.setCurrentItem(i);
                        break;
                    }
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
        assginViews();
        initProgressDialog();
        initData(0);
        registerEventBus();
        startStepCount();
    }


    private void assginViews() {
        mTablayout = findViewById(R.id.tablayout);
        mViewPager = findViewById(R.id.viewPager);
        firstLayout = findViewById(R.id.tab_first_layout);
        firstIndicator = findViewById(R.id.first_indicator);
        tabAllCount = findViewById(R.id.tab_all_count);
    }



    /**
     * Starts counting picking steps through PickingStepUtils for this activity; onDestroy releases
     * it.
     */
    public void startStepCount() {
        if (stepUtils != null) {
            stepUtils.startPickingSteps(this);
        }
    }

    /**
     * Returns 0 once the counter has been released.
     */
    public int getStepCount() {
        if (stepUtils != null) {
            return stepUtils.getPickingSteps();
        }
        return 0;
    }

    /**
     * Nulling stepUtils turns later start, count and release calls into no-ops.
     */
    public void releaseStepCount() {
        if (stepUtils != null) {
            stepUtils.releasePickingSteps();
        }
        stepUtils = null;
    }


    /**
     * Runs on every successful detail response. INVISIBLE, rather than GONE, keeps the back
     * button's space in the header.
     */
    public void setBackEnable() {
        if (pageType == 1) {
            setBackVisable(View.VISIBLE);
        } else {
            setBackVisable(View.INVISIBLE);
        }
    }


    @Override
    protected void rightTextAction() {
        super.rightTextAction();
        if (BluetoothUtils.isConnectedBluetoothDevice()) {
            printOrder();
        } else {
            openDialog(PrintStatusConstant.TYPE_NO_CONNECT_PRINTER,"",false);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        showTime();
        startTimer();
    }

    @Override
    protected void onPause() {
        // stopTimer only stops the timer; startTimer replaces it on the next resume.
        super.onPause();
        stopTimer();
    }

    @Subscribe
    public void onEvent(PickCompleteEvent event) {
        deleteAll();
        removeData();
        EventBus.getDefault().post(new InitMainCurrentFragmentEvent());
        finish();
    }

    @Subscribe
    public void onEvent(MultitaskDetailEvent event) {
        pickorder = event.pickorder;
        handlerPickOrderData(pickorder);
        setPickProgress(event.progressValue);
    }

    /**
     * Appends "(count/skuCount)" to the header; for example, count 3 and skuCount 10 give
     * "(3/10)". Nothing changes while pickorder is null.
     */
    public void setPickProgress(int count) {
        try {
            if (pickorder != null) {
                String skuCount = "";
                skuCount = skuCount + pickorder.skuCount;
                setTopTitle3("(" + String.valueOf(count) + "/" + skuCount + ")");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns early without an order; otherwise it deletes goods-operation records for this
     * pickId, then calls deleteGoodsOperationTByNotSuspend.
     */
    private void deleteAll() {
        if (pickorder == null) {
            return;
        }
        DBHelper
                .getInstance(MultitaskDetailNewActivity.this)
                .deleteGoodsOperationTByOrderID(pickorder.pickId);
        DBHelper.getInstance(this).deleteGoodsOperationTByNotSuspend();
    }

    /**
     * Restarts the polling service with the argument 300 and the given action, removes the stored
     * picking order, and marks the app as no longer picking.
     */
    private void removeData() {
        PollingUtils.startPollingService(this, 300, PollingService.class, "com.jd.sa.polling");
        SharePreferencesUtils.removeConfig("key_picking_order", this);
        SharePreferencesUtils.writeBooleanConfig("key_is_in_picking", false, this);
    }


    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window is not left attached to a
        // destroyed activity.
        if (mProgressDig != null && mProgressDig.isShowing()) {
            mProgressDig.dismiss();
        }
        super.onDestroy();
        unregisterEventBus();
        // The receiver exists only if initData found an intent, hence the null check.
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
        }
        // Stopping and dropping the timer keeps ticks from touching the header after destruction.
        if (timer != null) {
            timer.stop();
            timer = null;
        }
        releaseStepCount();
    }

    /**
     * Requests the detail and registers the receiver only when a launching intent is present.
     */
    private void initData(int loadCode) {
        if (getIntent() != null) {
            pageType = getIntent().getIntExtra("pageType",0);
            mergePickTaskId = getIntent().getStringExtra("mergePickTaskId");
            getTaskDetail(mergePickTaskId);
            registerReceviver();
        }
    }

    /**
     * Replaces the content of layout_content with the fragment, using its simple class name both
     * as the tag and as the back-stack entry; null is ignored.
     */
    protected void addFragment(BaseFragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.layout_content,
                    fragment, fragment.getClass().getSimpleName()).addToBackStack(fragment.getClass().getSimpleName()).commit();
        }
    }
    /**
     * Needs order and its orderNosInfoList to be non-null. It removes every fragment the manager
     * holds, creates the "all" fragment with order, pageType and mergePickTaskId, groups the
     * entries into taskIdList, creates one single-task fragment per group, then inserts the
     * summary entry at 0 and binds the adapter and tabs.
     */
    private void initView(){
        // Each removal is committed and executed right away, so the old fragments are gone before
        // the new adapter attaches.
        if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {
            List<Fragment> fragmentsList = getSupportFragmentManager().getFragments();
            for (int i = 0, size = fragmentsList.size(); i < size; i++) {
                chRemoveFrag(fragmentsList.get(i));
            }
        }
        multitaskDetailAllFragment = MultitaskDetailAllNewFragment.newInstance();
        Bundle args = new Bundle();
        args.putSerializable("order", order);
        args.putInt("pageType", pageType);
        args.putSerializable("mergePickTaskId", mergePickTaskId);
        multitaskDetailAllFragment.setArguments(args);
        fragments.add(multitaskDetailAllFragment);
        // Cleared so the groups are rebuilt from this order alone.
        taskIdList.clear();

        int count = 0;
        int size = order.orderNosInfoList.size();
        // merged[j] marks entries already folded into an earlier group, so the outer loop skips
        // them.
        boolean[] merged = new boolean[size];

        // Builds one tab entry per combine task id, merging the pick tasks that share it
        for (int i=0;i<size; i++){
            if (merged[i]) {
                continue;
            }
            StringBuilder combineTaskId = new StringBuilder();
            PickOrder.orderNosInfo info = order.orderNosInfoList.get(i);
            combineTaskId.append(info.pickTaskId);
            count = info.skuCount;
            // For every index except the second-to-last, and for the second-to-last when the last
            // entry was already merged, the entry collects its own pickTaskId plus every later
            // pickTaskId with the same combineTaskId and adds their skuCounts; merged entries are
            // skipped later. For four entries with combine ids A, A, B, B, this yields
            // "p0,p1" (sku0+sku1), and the else branch yields "p2,p3" (sku2+sku3).
            if (i!=size-2 || merged[i+1]){
                for(int j=i+1;j<size;j++){
                    if(info.combineTaskId.equals(order.orderNosInfoList.get(j).combineTaskId)){
                        merged[j] = true;
                        count = count+order.orderNosInfoList.get(j).skuCount;
                        combineTaskId.append(",").append(order.orderNosInfoList.get(j).pickTaskId);
                    }
                }
                MultitaskListResult.MultitaskTask task = new MultitaskListResult.MultitaskTask();
                task.taskId = combineTaskId.toString();
                task.count = count;
                // Only the first entry of a group supplies orderNos; the grouped entries' orderNos
                // are not combined.
                task.orderNos = info.orderNos;

                taskIdList.add(task);
            }else{
                // When the last two entries share a combine id they form one tab, for example
                // "p3,p4" with sku3+sku4.
                if(info.combineTaskId.equals(order.orderNosInfoList.get(i+1).combineTaskId)){
                    combineTaskId.append(",").append(order.orderNosInfoList.get(i+1).pickTaskId);
                    count = count+order.orderNosInfoList.get(i+1).skuCount;

                    MultitaskListResult.MultitaskTask task = new MultitaskListResult.MultitaskTask();
                    task.taskId = combineTaskId.toString();
                    task.count = count;
                    task.orderNos = info.orderNos;

                    taskIdList.add(task);
                    break;
                }else{
                    MultitaskListResult.MultitaskTask task = new MultitaskListResult.MultitaskTask();
                    task.taskId = combineTaskId.toString();
                    task.count = count;
                    task.orderNos = info.orderNos;

                    taskIdList.add(task);

                    // count is reset so the last tab holds only the last entry's skuCount.
                    count = 0;
                    StringBuilder newcombineTaskId = new StringBuilder();
                    PickOrder.orderNosInfo newordernos = order.orderNosInfoList.get(i+1);
                    newcombineTaskId.append(newordernos.pickTaskId);
                    count = count+newordernos.skuCount;

                    MultitaskListResult.MultitaskTask newtask = new MultitaskListResult.MultitaskTask();
                    newtask.taskId = newcombineTaskId.toString();
                    newtask.count = count;
                    newtask.orderNos = newordernos.orderNos;
                    taskIdList.add(newtask);

                    break;
                }
            }

        }

        // One single-task fragment per group, in taskIdList order, each given its group entry as
        // "taskBean".
        for(int i=0;i<taskIdList.size();i++){
            MultitaskDetailSingleNewFragment multitaskDetailSingleFragment = MultitaskDetailSingleNewFragment.newInstance();
            Bundle args2 = new Bundle();
            args2.putInt("pageType", pageType);
            args2.putSerializable("taskBean", taskIdList.get(i));
            multitaskDetailSingleFragment.setArguments(args2);
            fragments.add(multitaskDetailSingleFragment);
        }

        // Detaches the old adapter before a new one is built.
        if (mViewPager != null) {
            mViewPager.setAdapter(null);
        }
        if (tabFragmentAdapter != null) {
            tabFragmentAdapter = null;
        }
        // The summary entry is inserted only after the single-task fragments are created, so it
        // gets no fragment of its own and pairs with the "all" fragment at page 0. Its count is
        // the order's total skuCount.
        MultitaskListResult.MultitaskTask task = new MultitaskListResult.MultitaskTask();
        task.count = order.skuCount;
        taskIdList.add(0, task);

        tabFragmentAdapter = new MultitaskTabFragmentAdapter(this, getSupportFragmentManager(), fragments, taskIdList);
        mViewPager.setAdapter(tabFragmentAdapter);
        // An offscreen limit equal to the page count keeps every page alive, so switching tabs
        // does not recreate fragments.
        mViewPager.setOffscreenPageLimit(fragments.size());
        tabFragmentAdapter.notifyDataSetChanged();
        mTablayout.setupWithViewPager(mViewPager);
        // Replaces each tab's view with the adapter's custom view for the same index.
        for (int i = 0; i < mTablayout.getTabCount(); i++) {
            TabLayout.Tab curTab = mTablayout.getTabAt(i);
            curTab.setCustomView(tabFragmentAdapter.getTabView(i));
        }
        // Shows the total sku count from the summary entry through the count_tip_1 format.
        tabAllCount.setText(String.format(getString(R.string.count_tip_1),taskIdList.get(0).count));
        mTablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Selecting a tab moves the pager, and only tab 0 colours the first indicator blue.
        mTablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentindex = tab.getPosition();
                mViewPager.setCurrentItem(currentindex);
                if (currentindex == 0) {
                    firstIndicator.setBackgroundColor(getResources().getColor(R.color.txt_color_blue));
                } else {
                    firstIndicator.setBackgroundColor(getResources().getColor(R.color.white));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // firstLayout is a separate clickable header that returns to the "all" page.
        firstLayout.setOnClickListener(view -> {
            currentindex = 0;
            mViewPager.setCurrentItem(currentindex);
        });
    }
    /**
     * With no store selected it shows a toast and sends nothing, leaving the pager empty. A
     * response with code 0 and a non-null result stores order and builds the views; a non-zero
     * code shows the server message; a null result is ignored. setBackEnable runs on every success
     * response, before the null check.
     */
    private void getTaskDetail(String mergePickTaskId) {
        if (CommonUtils.getSelectedStoreInfo() == null) {
            AlertToast(SSApplication.getInstance().getString(R.string.no_station_alert));
            return;
        }
        WebApiFactory.getWebApiImpl().postRequest(PlatformNetRequest.multitaskdetailNew(mergePickTaskId),
                PickTaskDetailResult.class, new HttpRequestCallBack<PickTaskDetailResult>() {

                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(PickTaskDetailResult result) {
                        setBackEnable();
                        hideProgressDialog();
                        if (result == null) {
                            return;
                        }
                        if (result.code == 0) {
                            if (result.result != null) {
                                order = result.result;
                                initView();
                            }
                        } else {
                            AlertToast(result.msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, int errorNo, String strMsg) {
                        hideProgressDialog();
                        AlertToast(strMsg);
                    }
                });
    }

    /**
     * executePendingTransactions applies the removal synchronously instead of leaving it queued.
     */
    private void chRemoveFrag(Fragment fragment) {
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
            getSupportFragmentManager().executePendingTransactions();
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            String alertMsg = intent.getStringExtra("alertMsg");
            if (!TextUtils.isEmpty(alertMsg)) {
                intent.getIntExtra("alertType", 1);
                intent.getStringExtra("alertID");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Unregisters any previous receiver first, so repeated calls never leave two registered.
     */
    private void registerReceviver() {
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
        }
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(cancelOrderReceiverAction);
        myReceiver = new MyReceiver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(myReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(myReceiver, myIntentFilter);
        }
    }


    /**
     * Records the current time as the pick start and marks picking as in progress, then recomputes
     * the header and restarts the timer. Every call moves the start time to now.
     */
    public void handlerPickOrderData(PickOrder pickorder) {
        if (pickorder != null) {
            SharePreferencesUtils.writeLongConfig("key_start_picking_time", System.currentTimeMillis(), this);
            SharePreferencesUtils.writeBooleanConfig("key_is_in_picking", true, this);
            showTime();
            startTimer();
        }
    }


    /**
     * 注册广播接收者类
     */
    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.i("push", "信鸽消息处理");
            intent.getAction();
            intent.getStringExtra("alertMsg");
            // alertType defaults to 1 when the extra is absent, and type 2 returns at once.
            int alertType = intent.getIntExtra("alertType", 1);
            intent.getStringExtra("alertID");
            if (alertType == 2) {
                return;
            }

        }
    }


    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    private void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * A negative difference means time is left, shown green under the left_time title; zero or
     * more means overdue, shown red. Page 1 uses the intent's persistTime directly as the
     * difference. Other pages return without changes until pickorder is set.
     */
    private void showTime() {
        long persistTime;
        long timeDifferent;
        if (pageType == 1) {
            persistTime = getIntent().getLongExtra("persistTime", 0);
            timeDifferent = persistTime;
        } else {
            if (pickorder == null) {
                return;
            }
            persistTime = pickorder.persistTime;
            long startTime = SharePreferencesUtils.readLongConfig("key_start_picking_time", this, 0);
            // Example: now minus start is 120000 and persistTime is 300000, giving -180000, so the
            // header shows 3:00 left. Just after handlerPickOrderData the difference equals minus
            // persistTime.
            timeDifferent = System.currentTimeMillis() - startTime - persistTime;
        }

        if (timeDifferent < 0) {
            setTopTitle(getResources().getString(R.string.left_time));
            setTopTitle2Color(getResources().getColor(R.color.color_green));
            isOutTimeFlag = false;
        } else {
            setTopTitle("超时时间");
            setTopTitle2Color(getResources().getColor(R.color.txt_color_red));
            isOutTimeFlag = true;
        }
        setTopTitle2(getTimeText(Math.abs(timeDifferent)));
    }

    /**
     * Splits milliseconds into whole minutes and leftover seconds; for example, 185500 gives 3
     * minutes and 5 seconds. It also stores both values, so CountDown continues from them.
     */
    private String getTimeText(long time) {
        mMinute = (int) (time / (1000 * 60));
        mSecond = (int) (time % (1000 * 60) / 1000);
        return TimeHelper.formatTimeText(mMinute, mSecond);
    }


    /**
     * While time remains, each tick takes off one second, borrowing a minute at zero seconds; 1:00
     * becomes 0:59. At 0:00 it switches to overdue with a red title and shows 0:01. When overdue
     * it counts up, rolling 0:59 over to 1:00.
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
                    mSecond = 60 - 1;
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
     * Stops any earlier timer so only one ticks; each tick writes CountDown's text to the header.
     */
    private void startTimer() {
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
     * Keeps the reference; startTimer stops it again and replaces it.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.stop();
        }
    }


    /**
     * Builds a non-cancellable PrintDialog of the given type. Cancel only dismisses. The pick-done
     * button is visible only when showPickDone is set and calls pickDone on the "all" fragment.
     * The switch sets the texts and retargets toPrintSettingBtn: failure types retry printing and
     * the no-printer type opens Bluetooth settings. Other types keep the layout's defaults.
     */
    private void openDialog(int type, final String msg,boolean showPickDone) {
        final PrintDialog dialog = new PrintDialog(this, R.style.CustomDialog,type);
        dialog.getWindow();
        dialog.setCancelable(false);
        dialog.show();
        // Clearing these flags and asking for a visible soft input lets the dialog window take
        // focus and work with the keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        TextView titleTv = dialog.findViewById(R.id.titleTv);
        TextView contentTv = dialog.findViewById(R.id.contentTv);
        TextView cancelBtn = dialog.findViewById(R.id.cancelBtn);
        TextView pickDoneBtn = dialog.findViewById(R.id.pickDoneBtn);
        TextView toPrintSettingBtn = dialog.findViewById(R.id.toPrintSettingBtn);
        cancelBtn.setOnClickListener(view -> {
            if (dialog != null) {
                dialog.dismiss();
            }
        });

        if(showPickDone){
            pickDoneBtn.setVisibility(View.VISIBLE);
        }else{
            pickDoneBtn.setVisibility(View.GONE);
        }
        pickDoneBtn.setOnClickListener(view -> {
            if (dialog != null) {
                dialog.dismiss();
            }
            multitaskDetailAllFragment.pickDone();
        });

        switch (type){
            case PrintStatusConstant.TYPE_CONNECT_PRINTER_FAILTRUE:
            case PrintStatusConstant.TYPE_PRINTER_UNNORMAL:
                titleTv.setVisibility(View.VISIBLE);
                titleTv.setText(getResources().getString(R.string.print_status_tip_2));
                contentTv.setText(getResources().getString(R.string.print_status_tip_3));
                toPrintSettingBtn.setText(getResources().getString(R.string.print_retry));
                toPrintSettingBtn.setOnClickListener(view -> {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    printOrder();
                });
                break;
            // An interface failure shows the message passed in, not a fixed string.
            case PrintStatusConstant.TYPE_INTERFACE_FAILTRUE:
                titleTv.setVisibility(View.VISIBLE);
                titleTv.setText(getResources().getString(R.string.print_status_tip_2));
                contentTv.setText(msg);
                toPrintSettingBtn.setText(getResources().getString(R.string.print_retry));
                toPrintSettingBtn.setOnClickListener(view -> {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    printOrder();
                });
                break;

            case PrintStatusConstant.TYPE_NO_CONNECT_PRINTER:
                titleTv.setVisibility(View.GONE);
                contentTv.setText(getResources().getString(R.string.print_status_tip_1));
                contentTv.setGravity(Gravity.CENTER);
                toPrintSettingBtn.setText(getResources().getString(R.string.to_print_setting));
                toPrintSettingBtn.setOnClickListener(view -> {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    startActivity(new Intent(MultitaskDetailNewActivity.this,BluetoothPrintSettingActivity.class));
                });

                break;
            default:
                break;
        }
    }

    /**
     * Starts PrinterBackgroundService with pickorder's order ids. The progress dialog stays up
     * until a PrintTaskStateEvent hides it. Nothing happens without an order or with an empty id
     * list.
     */
    public void printOrder() {
            if (pickorder != null && pickorder.orderIdList.size() > 0) {
                showProgressDialog();
                Intent intent = new Intent(MultitaskDetailNewActivity.this, PrinterBackgroundService.class);
                intent.putStringArrayListExtra("orderList", pickorder.orderIdList);
                startService(intent);
            }

    }


    @Subscribe
    public void onEvent(ShowPrintConnectDialogEvent event){
        if (!isFinishing()) {
            ThreadPool.runOnUi(new Runnable() {
                @Override
                public void run() {
                    openDialog(PrintStatusConstant.TYPE_NO_CONNECT_PRINTER,"",false);
                }
            });
        }
    }

    @Subscribe
    public void onEvent(PrintTaskStateEvent event) {
        if (!isFinishing()) {
            ThreadPool.runOnUi(new Runnable() {
                @Override
                public void run() {
                    hideProgressDialog();
                    if (event.code == PrintStatusConstant.TYPE_PRINT_SUCCESS) {
                        if(multitaskDetailAllFragment.isNeedPickDone){
                            multitaskDetailAllFragment.pickDone();
                        }

                    } else {
                        if(multitaskDetailAllFragment.isNeedPickDone){
                            openDialog(event.code, event.errorMsg,true);
                        }else{
                            openDialog(event.code, event.errorMsg,false);
                        }
                    }
                }
            });
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (backKeyDownEnable(keyCode)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The back key is always consumed; only page 1 finishes, so other pages cannot be left with
     * back. Other keys return false and reach super.
     */
    protected boolean backKeyDownEnable(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (pageType == 1) {
                finish();
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_multitask_detail;
    }

}
