/*
 * Shows the bins of one merged pick task as tabs and keeps a clock of the time left for it, or the
 * time over. The caller passes the task id and persistTime in milliseconds, positive while time
 * remains. getMultiTaskInfo loads the bins, and initView builds a summary page plus one page per
 * bin, with taskIdList kept parallel to fragments. removeOrderTag drops a bin's page, and once
 * only the summary is left, delUndoTask deletes the task on the server and closes the page.
 * showTime resyncs mMinute and mSecond from real elapsed time, and a CountUpTimer steps them one
 * second per tick through CountDown.
 */
package com.jd.sortationsystem.pickorderstore.window;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jd.appbase.app.BaseFragmentActivity;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.appbase.widget.MyProgressDialog;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.adapter.MultitaskInfoTabAdapter;
import com.jd.sortationsystem.common.CountUpTimer;
import com.jd.sortationsystem.entity.MultiTaskInfoResult;
import com.jd.sortationsystem.entity.MultitaskListResult;
import com.jd.sortationsystem.listener.DialogTwoBtnInterface;
import com.jd.sortationsystem.pickorder.utils.TimeHelper;
import com.jd.sortationsystem.pickorderstore.entity.GridNumInfo;
import com.jd.sortationsystem.pickorderstore.fragment.MultitaskInfoFragment;
import com.jd.sortationsystem.pickorderstore.fragment.MultitaskInfoSingleFragment;
import com.jd.sortationsystem.webapi.PlatformNetRequest;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.sortationsystem.widget.CommonDialog;

import java.util.ArrayList;
import java.util.List;

public class MultitaskDetailInfoActivity extends BaseFragmentActivity {
    TabLayout mTablayout;
    public ViewPager mViewPager;
    LinearLayout firstLayout;
    View firstIndicator;
    TextView tabAllCount;
    MultitaskInfoTabAdapter tabFragmentAdapter;
    /**
     * Server result code that makes getMultiTaskInfo show the message and close the page.
     */
    private static final int ORDER_STATE_ERROR = 2000;
    MultitaskInfoFragment multitaskInfoFragment;
    private MyProgressDialog mProgressDig = null;
    private CountUpTimer timer = null;
    private boolean isOutTimeFlag = false;
    /**
     * Milliseconds left for the task, zero or negative once over time; each showTime call
     * subtracts the real time passed since persistBase.
     */
    private long persistTime;
    /**
     * Elapsed-realtime stamp at which persistTime was last brought up to date; set in onCreate and
     * moved to "now" by every showTime call.
     */
    private long persistBase;
    /**
     * Clock state shown in the second title: reset from persistTime by getTimeText, then stepped
     * one second per tick by CountDown.
     */
    int mSecond = 0;
    int mMinute = 0;
    /**
     * Selected tab position; onActivityResult forwards results to the fragment at this index.
     */
    int currentindex = 0;
    private ArrayList<GridNumInfo> gridNumInfos;
    private String mergePickTaskId;
    /**
     * Pager pages: index 0 is the summary fragment, index i+1 shows gridNumInfos[i].
     */
    public List<Fragment> fragments = new ArrayList<>();
    /**
     * Tab data parallel to fragments: index 0 is a synthetic entry holding the total count, index
     * i+1 describes gridNumInfos[i].
     */
    private ArrayList<MultitaskListResult.MultitaskTask> taskIdList = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_multitask_detail;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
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
        if (getIntent() != null) {
            mergePickTaskId = this.getIntent().getStringExtra("mergePickTaskId");
            persistTime = this.getIntent().getLongExtra("persistTime", 0);
        }
        // Starts the reference point here, so the first showTime subtracts only the time passed
        // since the extras were read.
        persistBase = SystemClock.elapsedRealtime();
        // Without a task id no request is sent, and the page shows only the clock.
        if (!TextUtils.isEmpty(mergePickTaskId)) {
            getMultiTaskInfo(mergePickTaskId);
        }
        // Marks the packing flow as active in shared preferences; the scan page sets the same
        // flag.
        SharePreferencesUtils.writeBooleanConfig("key_is_in_packing", true, this);
    }

    private void assginViews() {
        mTablayout = findViewById(R.id.tablayout);
        mViewPager = findViewById(R.id.viewPager);
        firstLayout = findViewById(R.id.tab_first_layout);
        firstIndicator = findViewById(R.id.first_indicator);
        tabAllCount = findViewById(R.id.tab_all_count);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // showTime recomputes minutes and seconds from persistTime, less the time elapsed since
        // the page was opened, so the clock includes the time spent paused.
        showTime();
        startTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only stops ticking; startTimer replaces the timer object on the next resume.
        stopTimer();
    }

    @Override
    protected void onDestroy() {
        // The progress dialog is closed before super.onDestroy, while the activity's window still
        // exists.
        if (mProgressDig != null && mProgressDig.isShowing()) {
            mProgressDig.dismiss();
        }
        super.onDestroy();
        if (timer != null) {
            timer.stop();
            timer = null;
        }
    }

    /**
     * 合单状态
     *
     * @param mergePickTaskId 合单任务id
     */
    private void getMultiTaskInfo(String mergePickTaskId) {
        // A null result only hides the progress dialog. A result with code 0 also resyncs and
        // restarts the clock and builds the tabs.
        WebApiFactory.getWebApiImpl().postRequest(PlatformNetRequest.multiTaskInfoRequest(mergePickTaskId), MultiTaskInfoResult.class, new HttpRequestCallBack<MultiTaskInfoResult>() {

            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(MultiTaskInfoResult result) {
                hideProgressDialog();
                if (result != null) {
                    // The back arrow is hidden whenever a non-null result arrives, whatever its
                    // code.
                    setBackVisable(View.INVISIBLE);
                    if (result.code == 0) {
                        gridNumInfos = result.result;
                        showTime();
                        startTimer();
                        initView();
                    } else if (result.code == ORDER_STATE_ERROR) {
                        AlertToast(result.msg);
                        finish();
                    } else {
                        AlertToast(result.msg);
                    }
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
     * 删除未完成
     */
    private void delUndoTask() {
        // On code 0 the page closes. Any other code or a network failure opens errorDialog, whose
        // retry button calls this method again.
        WebApiFactory.getWebApiImpl().postRequest(PlatformNetRequest.delUnDoTaskRequest(), BaseResult.class, new HttpRequestCallBack<BaseResult>() {

            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideProgressDialog();
                if (result != null) {
                    if (result.code == 0) {
                        finish();
                    } else {
                        errorDialog(result.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                hideProgressDialog();
                errorDialog(strMsg);
            }
        });
    }

    /**
     * 初始化fragment数据
     */
    private void initView() {
        if (gridNumInfos == null) {
            return;
        }
        // Every fragment the manager already holds is removed before the new pages are created.
        if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {
            List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
            int fragmentSize = fragmentList.size();
            for (int i = 0; i < fragmentSize; i++) {
                chRemoveFrag(fragmentList.get(i));
            }
        }
        // The summary page gets the whole bin list as its arguments.
        multitaskInfoFragment = MultitaskInfoFragment.newInstance();
        if (gridNumInfos != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("gridNumInfoList", gridNumInfos);
            multitaskInfoFragment.setArguments(bundle);
        }
        fragments.add(multitaskInfoFragment);
        // One page per bin, each given its own GridNumInfo, in list order.
        for (int i = 0; i < gridNumInfos.size(); i++) {
            MultitaskInfoSingleFragment singleFragment = MultitaskInfoSingleFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putParcelable("gridNumInfos", gridNumInfos.get(i));
            singleFragment.setArguments(bundle);
            fragments.add(singleFragment);
        }
        taskIdList.clear();
        if (mViewPager != null) {
            mViewPager.setAdapter(null);
        }
        if (tabFragmentAdapter != null) {
            tabFragmentAdapter = null;
        }
        // Builds one tab entry per bin from its combined task id, order numbers and SKU count.
        for (int i = 0; i < gridNumInfos.size(); i++) {
            MultitaskListResult.MultitaskTask multitaskTask = new MultitaskListResult.MultitaskTask();
            multitaskTask.taskId = gridNumInfos.get(i).combineTaskId;
            multitaskTask.orderNos = gridNumInfos.get(i).orderNos;
            multitaskTask.count = gridNumInfos.get(i).skuCount;
            taskIdList.add(multitaskTask);
        }
        // The synthetic summary entry accumulates every bin's count; for example, bins with 3, 5
        // and 2 SKUs give it 10 more.
        MultitaskListResult.MultitaskTask multitaskTask = new MultitaskListResult.MultitaskTask();
        for (int i = 0; i < taskIdList.size(); i++) {
            multitaskTask.count = multitaskTask.count + taskIdList.get(i).count;
        }
        // The summary entry is inserted at index 0 only after summing, so it is not added to
        // itself, and it lines up with the summary fragment.
        taskIdList.add(0, multitaskTask);
        tabFragmentAdapter = new MultitaskInfoTabAdapter(this, getSupportFragmentManager(), fragments, taskIdList);
        mViewPager.setAdapter(tabFragmentAdapter);
        // Keeps every page alive rather than only the neighbours of the current one.
        mViewPager.setOffscreenPageLimit(fragments.size());
        tabFragmentAdapter.notifyDataSetChanged();
        // The TabLayout creates its tabs from the adapter here, so custom tab views can only be
        // set after this call.
        mTablayout.setupWithViewPager(mViewPager);
        for (int i = 0; i < mTablayout.getTabCount(); i++) {
            TabLayout.Tab tabAt = mTablayout.getTabAt(i);
            tabAt.setCustomView(tabFragmentAdapter.getTabView(i));
        }
        // The header shows the total from the summary entry.
        tabAllCount.setText(String.format(getString(R.string.count_tip_1), taskIdList.get(0).count));
        // 可滚动的标签模式
        mTablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Keeps the pager on the chosen tab. firstIndicator is blue only while the first tab is
        // selected, and white otherwise.
        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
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

        // A separate header area that always jumps to the summary page.
        firstLayout.setOnClickListener(v -> {
            currentindex = 0;
            mViewPager.setCurrentItem(currentindex);
        });
    }

    /**
     * Switches to the summary page and removes one bin's page and tab. The position is the bin's
     * index plus one, because the summary holds index 0; for example, the second of three bins
     * maps to position 2 in [summary, A, B, C]. A bin not in the list gives indexOf -1, so
     * position 0, and nothing is removed.
     */
    public void removeOrderTag(GridNumInfo gridNumInfo) {
        mViewPager.setCurrentItem(0);
        int position = gridNumInfos.indexOf(gridNumInfo) + 1;
        if (position > 0 && position < fragments.size() && position < taskIdList.size()) {
            chRemoveFrag(fragments.get(position));
            fragments.remove(position);
            MultitaskListResult.MultitaskTask removedTask = taskIdList.remove(position);
            // The removed bin's count is taken off the summary total before the header is
            // refreshed.
            taskIdList.get(0).count -= removedTask.count;
            tabAllCount.setText(String.format(getString(R.string.count_tip_1), taskIdList.get(0).count));
            gridNumInfos.remove(gridNumInfo);
            // The tabs are rebuilt from the adapter after this, so the loop below sets the custom
            // views again.
            tabFragmentAdapter.notifyDataSetChanged();
            if (multitaskInfoFragment != null) {
                // The summary fragment's own list is updated too, so its list view stops showing
                // the bin.
                multitaskInfoFragment.gridNumInfoList.remove(gridNumInfo);
                multitaskInfoFragment.mMultitaskInfoAdapter.notifyDataSetChanged();
            }
            for (int i = 0; i < mTablayout.getTabCount(); i++) {
                TabLayout.Tab tabAt = mTablayout.getTabAt(i);
                tabAt.setCustomView(tabFragmentAdapter.getTabView(i));
            }
        }
        // This check runs even when nothing was removed. When only the summary page remains, no
        // bins are left, and the task is deleted on the server.
        if (fragments.size() == 1) {
            delUndoTask();
        }

    }

    /**
     * executePendingTransactions applies the removal at once, so the manager no longer holds the
     * fragment when the caller next changes the adapter.
     */
    private void chRemoveFrag(Fragment frag) {
        if (frag != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(frag);
            ft.commit();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * The dialog can't be dismissed by back or an outside touch. Its right button retries
     * delUndoTask, and the left one does nothing.
     */
    private void errorDialog(String msg) {
        commonDialog = new CommonDialog(this, msg, "重试",
                new DialogTwoBtnInterface() {
                    @Override
                    public void leftBtnInterface() {
                    }

                    @Override
                    public void rightBtnInterface() {
                        delUndoTask();
                        commonDialog.dismiss();
                    }
                });
        commonDialog.setCancelable(false);
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.show();
    }

    CommonDialog commonDialog = null;//通用提示框

    /**
     * 显示时间
     */
    private void showTime() {
        // For example, persistTime 300000 with 20000 ms passed since persistBase leaves 280000 (4
        // min 40 s). A result of zero or below switches the title to the overtime label in red.
        long now = SystemClock.elapsedRealtime();
        persistTime -= now - persistBase;
        persistBase = now;
        if (persistTime > 0) {
            setTopTitle(getResources().getString(R.string.left_time));
            setTopTitle2Color(getResources().getColor(R.color.color_green));
            isOutTimeFlag = false;
        } else {
            setTopTitle("超时时间");
            setTopTitle2Color(getResources().getColor(R.color.txt_color_red));
            isOutTimeFlag = true;
        }
        // The absolute value means overtime is shown as a positive duration.
        setTopTitle2(getTimeText(Math.abs(persistTime)));
    }

    /**
     * Splits milliseconds into whole minutes and leftover seconds and stores them as the clock
     * state that CountDown continues from. For example, 280000 gives 4 and 40, and any fraction of
     * a second is dropped.
     */
    private String getTimeText(long persistTime) {
        mMinute = (int) (persistTime / (1000 * 60));
        mSecond = (int) (persistTime % (1000 * 60) / 1000);
        return TimeHelper.formatTimeText(mMinute, mSecond);
    }

    /**
     * Steps the clock one second per call: down while time remains, up once over time. At 0:00
     * with time remaining, it switches to overtime, jumps to 0:01 and turns the title red. In
     * overtime, 0:59 is followed by 1:00. persistTime itself is not changed here.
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
                    mMinute = --mMinute;
                }
            } else {
                mSecond = --mSecond;
            }
        } else {
            if (mSecond + 1 == 60) {
                mSecond = 0;
                mMinute = ++mMinute;
            } else {
                mSecond = ++mSecond;
            }
        }
        return TimeHelper.formatTimeText(mMinute, mSecond);
    }

    /**
     * Any running timer is stopped first, so the calls from onResume and from the load result
     * don't leave two timers ticking.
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

    private void stopTimer() {
        if (timer != null) {
            timer.stop();
        }
    }

    private void initProgressDialog() {
        mProgressDig = new MyProgressDialog(this);
        mProgressDig.setCancelable(false);
        mProgressDig.setCanceledOnTouchOutside(false);
    }

    protected void showProgressDialog() {
        if (mProgressDig != null) {
            if (!mProgressDig.isShowing()) {
                mProgressDig.show();
            }
        }
    }

    protected void showProgressDialog(String strMsg) {
        if (mProgressDig != null && !mProgressDig.isShowing()) {
            mProgressDig.setMessage(strMsg);
            mProgressDig.show();
        }
    }

    /**
     * Unwraps the dialog's context; when it is an Activity that is finishing, the dialog is not
     * dismissed here.
     */
    protected void hideProgressDialog() {
        if (mProgressDig != null && mProgressDig.isShowing()) {
            Context context = ((ContextWrapper) mProgressDig.getContext()).getBaseContext();
            if (context instanceof Activity) {
                if (!((Activity) context).isFinishing()) {
                    mProgressDig.dismiss();
                }
            } else
                mProgressDig.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so it never closes this page.
        if (backKeyDownEnable(keyCode)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The bounds check skips forwarding when currentindex lies beyond the current page list.
        if (currentindex < fragments.size()) {
            Log.e("printWithMergeTaskId", "打印结束-onActivityResult");
            fragments.get(currentindex).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 拦截返回键
     */
    protected boolean backKeyDownEnable(int keyCode) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return true;
        }
        return false;
    }
}
