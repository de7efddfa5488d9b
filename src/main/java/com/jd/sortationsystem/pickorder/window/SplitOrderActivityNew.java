/*
 * Shows a split picking order as one tab per sub-order, under a title timer that counts down the
 * time left and then counts up the overtime. initData marks picking as in progress in preferences,
 * fetches the order detail for the selected store and the pickId taken from the intent, records
 * the start time, then builds the tabs and starts the timer. Tab icons are driven by the inherited
 * orderstate array. It is filled from the loaded order fields, from successful scan events on
 * EventBus, and from cancel alerts that arrive as a local broadcast (which shows a dialog) or as a
 * new intent. onResume recomputes the timer from the stored start time, onPause stops it, and
 * onDestroy clears the picking flag and the receiver.
 */
package com.jd.sortationsystem.pickorder.window;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.adapter.SplitTabFragmentAdapter;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.common.CountUpTimer;
import com.jd.sortationsystem.entity.PickOrderResult;
import com.jd.sortationsystem.listener.DialogTwoBtnInterface;
import com.jd.sortationsystem.listener.SaomaEvent;
import com.jd.sortationsystem.pickorder.fragment.SplitOrderFragment;
import com.jd.sortationsystem.pickorder.utils.TimeHelper;
import com.jd.sortationsystem.webapi.PlatformNetRequest;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.sortationsystem.widget.CommonDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SplitOrderActivityNew extends BasePickingActivity {
    /**
     * Read from the "pickId" extra in handleIntent and sent with the detail query.
     */
    private String pickid;
    /**
     * Recreated by startTimer, so at most one ticking instance is kept here.
     */
    private CountUpTimer timer = null;
    /**
     * False while counting down the remaining time, true once overtime is being counted up; it
     * decides the direction of each CountDown step.
     */
    private boolean isOutTimeFlag = false;
    /**
     * mSecond and mMinute hold the displayed time. getTimeText seeds them and each tick moves them
     * by one second.
     */
    int mSecond = 0;
    int mMinute = 0;
    /**
     * Updated on tab selection to keep the pager in step with the tab strip.
     */
    int currentindex = 0;
    private CommonDialog commonDialog;
    MyReceiver mReceiver;
    SplitTabFragmentAdapter mAdapter;
    /**
     * Broadcast action that carries a cancelled order's alertID and alertMsg to MyReceiver.
     */
    private static String CancelOrderReceiverAction = "com.jd.sa.action.cancelorder";

    @Override
    protected void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        setTopTitle("");
        firstLayout.setVisibility(View.GONE);
        // Set before the query so other code reading this key sees picking as active. onDestroy
        // resets it to false.
        SharePreferencesUtils.writeBooleanConfig(
                "key_is_in_picking", true, this);
        // The detail request is asynchronous. Tabs and timer are built only in its success
        // callback.
        queryPickOrderDetail();
        registerReceviver();
    }

    private void showData() {
        initView();
        showTime();
        startTimer();
    }

    private void queryPickOrderDetail() {
        // Without a selected store there is no station number, so nothing is loaded and the screen
        // stays empty.
        if (null == CommonUtils.getSelectedStoreInfo()) {
            return;
        }

        WebApiFactory.getWebApiImpl().postRequest(PlatformNetRequest.queryPackPickOrderDetail(
                CommonUtils.getSelectedStoreInfo().stationNo, pickid),
                PickOrderResult.class,
                new HttpRequestCallBack<PickOrderResult>() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(PickOrderResult result) {
                        hideProgressDialog();
                        // A nonzero code shows the server message. A zero code with a null result
                        // does nothing.
                        if (result.code == 0) {
                            if (result.result != null) {
                                // The start time is written just before showData, so the first
                                // showTime reads nearly zero elapsed time and shows close to the
                                // full persistTime as time left.
                                SharePreferencesUtils.writeLongConfig("key_start_picking_time", System
                                        .currentTimeMillis(), SplitOrderActivityNew.this);
                                po = result.result;
                                showData();
                            }
                        } else {
                            AlertToast(result.msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, int errorNo,
                                          String strMsg) {
                        hideProgressDialog();
                        AlertToast(strMsg);
                    }
                });
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        pickid = intent.getStringExtra("pickId");
    }


    public void initView() {
        // orderstate is sized to the order count, so every later index into it assumes po.orders
        // has been loaded.
        if (po == null || po.orders == null)
            return;
        orderstate = new int[po.orders.size()];
        handleTabState();

        // Rebuilding drops any earlier fragments and adapter so the tabs match the current order
        // list one to one.
        if (fragments != null) {
            if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {
                getSupportFragmentManager().getFragments().clear();
            }
            for (Fragment f : fragments) {
                f.onDestroy();
            }
            fragments.clear();
        }
        initFragment();
        if (mAdapter != null) {
            mAdapter = null;
        }
        mAdapter = new SplitTabFragmentAdapter(this, getSupportFragmentManager(), fragments, po.orders);
        mViewPager.setAdapter(mAdapter);
        // Keeping every page offscreen keeps each sub-order fragment alive, so fragments.get(i)
        // can be cast and updated directly.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mAdapter.notifyDataSetChanged();
        mTablayout.setupWithViewPager(mViewPager);
        // Custom tab views are set only after setupWithViewPager has created one tab per adapter
        // page.
        for (int i = 0; i < mTablayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTablayout.getTabAt(i);
            tab.setCustomView(mAdapter.getTabView(i));
        }
        mTablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentindex = tab.getPosition();
                mViewPager.setCurrentItem(currentindex);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        setTabState();
    }

    protected void initFragment() {
        for (int i = 0; i < po.orders.size(); i++) {
            SplitOrderFragment fragment = SplitOrderFragment.newInstance(po.orders.get(i));
            fragments.add(fragment);
        }
    }

    /**
     * A sub-order with yn == 1 gets state 2. Otherwise pickStatus 4 gets state 3, and any other
     * order keeps the default 0.
     */
    public void handleTabState() {

        if (po == null || po.orders == null) {
            return;
        }
        int num = po.orders.size();
        for (int i = 0; i < num; i++) {
            if (po.orders.get(i).yn == 1) {
                orderstate[i] = 2;
            } else {
                if (po.orders.get(i).pickStatus == 4) {
                    orderstate[i] = 3;
                }
            }
        }
    }

    @Subscribe
    public void onEvent(SaomaEvent event) {
        if (event.sussesFlag) {
            setTabState(event.orderId, 3);
        }
    }

    public void setTabState() {
        mAdapter.setOutIcons(orderstate);
    }

    /**
     * Every order whose orderId equals orderid is updated, not just the first match, and then the
     * icons are refreshed.
     */
    public void setTabState(String orderid, int orderstatetemp) {
        if (po == null || po.orders == null) {
            return;
        }
        int num = po.orders.size();
        for (int i = 0; i < num; i++) {
            if (po.orders.get(i).orderId.equals(orderid)) {
                orderstate[i] = orderstatetemp;
            }
        }
        mAdapter.setOutIcons(orderstate);
    }

    protected void showCancelOrderAlertDialog(String str, final String orderid) {
        // The dialog acts only when its right button is pressed: the cancelled order's tab goes to
        // state 2 and its fragment's button is hidden.
        commonDialog = new CommonDialog(this, str, "知道了", new DialogTwoBtnInterface() {

            @Override
            public void rightBtnInterface() {
                if (po == null || po.orders == null)
                    return;
                int size = po.orders.size();
                for (int i = 0; i < size; i++) {
                    if (po.orders.get(i).orderId.equals(orderid)) {
                        orderstate[i] = 2;
                        ((SplitOrderFragment) fragments.get(i)).setButtonVisible(false);
                    }

                }
                setTabState();
            }

            @Override
            public void leftBtnInterface() {
            }

        });
        // The dialog cannot be dismissed by back or an outside tap, so the state change happens
        // only through the button.
        commonDialog.setCancelable(false);
        commonDialog.setCanceledOnTouchOutside(false);
        // Showing a dialog on a finishing activity would fail, so a late broadcast is ignored
        // here.
        if (!isFinishing()) {
            commonDialog.show();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // If po is not loaded yet the lookup throws. The exception is caught and printed instead
        // of crashing.
        try {
            String alertID = intent.getStringExtra("alertID");
            if (!TextUtils.isEmpty(alertID)) {
                int size = po.orders.size();
                for (int i = 0; i < size; i++) {
                    if (po.orders.get(i).orderId.equals(alertID)) {
                        orderstate[i] = 2;
                        ((SplitOrderFragment) fragments.get(i)).setButtonVisible(false);
                        // Unlike the dialog path, only the first matching order is changed.
                        break;
                    }
                }
            }
            setTabState();
        } catch (Exception ep) {
            ep.printStackTrace();
        }
    }

    private void registerReceviver() {
        // Dropping any previous receiver keeps a single registration, so one broadcast never opens
        // two dialogs.
        if (mReceiver != null)
            unregisterReceiver(mReceiver);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CancelOrderReceiverAction);
        mReceiver = new MyReceiver();
        // On API 33 and later the receiver is registered as not exported, so only broadcasts sent
        // from this app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, intentFilter);
        }
    }

    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String alertID = intent.getStringExtra("alertID");
            String alertMsg = intent.getStringExtra("alertMsg");
            if (CancelOrderReceiverAction.equals(action)) {
                if (!TextUtils.isEmpty(alertID)) {
                    showCancelOrderAlertDialog(alertMsg, alertID);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mReceiver != null)
            unregisterReceiver(mReceiver);
        EventBus.getDefault().unregister(this);
        // The timer is stopped so no tick runs after the activity is gone.
        if (timer != null) {
            timer.stop();
            timer = null;
        }
        SharePreferencesUtils.writeBooleanConfig("key_is_in_picking", false, this);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Instance state is deliberately not saved.
    }

    private void showTime() {
        if (po == null) {
            return;
        }
        long persistTime = po.persistTime;
        long startPickingTime = SharePreferencesUtils.readLongConfig("key_start_picking_time", this,
                0L);
        // The difference is elapsed time minus the allowed time. With persistTime 600000 ms and
        // 240000 ms elapsed it is -360000, so the title shows 6:00 left in green. A non-negative
        // value switches to overtime in red.
        long disTime = System.currentTimeMillis() - startPickingTime
                - persistTime;
        if (disTime < 0) {
            setTopTitle(getResources().getString(R.string.left_time));
            setTopTitle2Color(getResources().getColor(R.color.color_green));
            isOutTimeFlag = false;
        } else {
            setTopTitle("超时时间");
            setTopTitle2Color(getResources().getColor(R.color.txt_color_red));
            isOutTimeFlag = true;
        }
        setTopTitle2(getTimeText(Math.abs(disTime)));
    }

    private String getTimeText(long disTime) {
        // For 125500 ms, the minutes are 125500 / 60000 = 2 and the seconds are 125500 % 60000 /
        // 1000 = 5, giving 2 minutes 5 seconds.
        mMinute = (int) (disTime / (60 * 1000));
        mSecond = (int) (disTime % (60 * 1000) / 1000);
        return TimeHelper.formatTimeText(mMinute, mSecond);
    }

    private String CountDown() {
        // Counting down from 1:00 gives 0:59. From 0:00 the flag flips to overtime and shows 0:01,
        // so the display never shows a negative time.
        if (!isOutTimeFlag) {
            if (mSecond - 1 < 0) {// 主要判断分，是否拐点的特殊做法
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
            // Counting up from 3:59 rolls over to 4:00.
            if (mSecond + 1 == 60) {
                mSecond = 0;
                mMinute = mMinute + 1;
            } else {
                mSecond = mSecond + 1;
            }
        }
        return TimeHelper.formatTimeText(mMinute, mSecond);
    }

    private void startTimer() {
        if (timer != null) {
            timer.stop();
            timer = null;
        }

        // Each tick steps the fields by one second and redraws the second title line.
        timer = new CountUpTimer() {

            @Override
            public void onEFinish() {
            }

            @Override
            public void onETick() {
                setTopTitle2(CountDown());
            }
        };
        timer.start();
    }

    private void stopTimer() {
        if (timer != null) {
            timer.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On resume the display is rebuilt from the stored start time, which corrects drift from
        // ticks missed while paused. Before the first load, po is null and nothing happens.
        if (po != null) {
            showTime();
            startTimer();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopTimer();
    }
}
