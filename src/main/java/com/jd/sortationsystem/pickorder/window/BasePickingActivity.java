/*
 * Base screen for picking a pick order. onCreate binds the shared tab strip, view pager and
 * first-tab views from activity_picking, builds a non-cancelable progress dialog, calls the
 * event-bus hook, then lets the subclass fill its data through initData and starts step counting.
 * Because views and the dialog are ready first, subclasses can use mTablayout, mViewPager and the
 * dialog helpers inside initData. Subclasses supply the pick order in po and fill fragments; the
 * dialog helpers act only while the dialog's owner activity is known and not finishing.
 */
package com.jd.sortationsystem.pickorder.window;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jd.appbase.app.BaseFragmentActivity;
import com.jd.appbase.widget.MyProgressDialog;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.entity.PickOrder;
import com.jd.sortationsystem.util.PickingStepUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePickingActivity extends BaseFragmentActivity {

    /**
     * Built in onCreate before initData runs, so subclass setup code can already show or hide it.
     */
    private MyProgressDialog mProgressDig = null;
    /**
     * The pick order shown on this screen, set by subclasses; stays null until they do, and
     * getPickId then returns "".
     */
    PickOrder po = null;
    public List<Fragment> fragments = new ArrayList<>();
    TabLayout mTablayout;
    ViewPager mViewPager;
    View firstIndicator;
    LinearLayout firstLayout;
    /**
     * Per-order tab state, allocated by subclasses with one slot per order; null until then.
     */
    int[] orderstate = null;

    PickingStepUtils stepUtils = new PickingStepUtils();

    private void initProgressDialog() {
        mProgressDig = new MyProgressDialog(this);
        // With cancelable off, the back key cannot dismiss the spinner; only hideProgressDialog or
        // onDestroy closes it.
        mProgressDig.setCancelable(false);
        mProgressDig.setCanceledOnTouchOutside(false);

    }

    /**
     * Does nothing if the dialog is already showing, has no owner activity, or that activity is
     * finishing; any exception from show is printed and swallowed.
     */
    protected void showProgressDialog() {
        if (mProgressDig != null && !mProgressDig.isShowing()) {
            Activity activity = mProgressDig.getOwnerActivity();
            if (activity != null) {
                try {
                    if (!activity.isFinishing()) {
                        mProgressDig.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    protected void showProgressDialog(String message) {
        if (mProgressDig != null && !mProgressDig.isShowing()) {
            // The message is set before the owner check, so it is replaced even when the dialog
            // ends up not shown.
            mProgressDig.setMessage(message);
            Activity activity = mProgressDig.getOwnerActivity();
            if (activity != null) {
                try {
                    if (!activity.isFinishing()) {
                        mProgressDig.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Mirrors showProgressDialog: dismisses only a showing dialog whose owner activity is present
     * and not finishing.
     */
    protected void hideProgressDialog() {
        if (mProgressDig != null && mProgressDig.isShowing()) {
            Activity activity = mProgressDig.getOwnerActivity();
            if (activity != null) {
                try {
                    if (!activity.isFinishing()) {
                        mProgressDig.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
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
        // Order matters: initData runs after views, dialog and event bus are set up, and step
        // counting starts last.
        assginViews();
        initProgressDialog();
        registerEventBus();
        initData();
        startStepCount();
    }

    protected abstract void initData();

    /**
     * Empty hooks; subclasses that use an event bus override both, and onDestroy calls the
     * unregister hook.
     */
    protected void registerEventBus() {
    }

    protected void unregisterEventBus() {
    }

    public void startStepCount() {
        if (stepUtils != null) {
            stepUtils.startPickingSteps(this);
        }
    }

    public int getStepCount() {
        if (stepUtils != null) {
            return stepUtils.getPickingSteps();
        }
        return 0;
    }

    /**
     * Releasing is one-way: stepUtils becomes null, so later startStepCount calls do nothing and
     * getStepCount returns 0.
     */
    public void releaseStepCount() {
        if (stepUtils != null) {
            stepUtils.releasePickingSteps();
        }
        stepUtils = null;
    }

    public PickOrder getPickOrder() {
        return po;
    }

    public String getPickId() {
        String pickId = "";
        if (po != null) {
            pickId = po.pickId;
        }
        return pickId;
    }

    private void assginViews() {
        mTablayout = findViewById(R.id.tablayout);
        mViewPager = findViewById(R.id.viewPager);
        firstLayout = findViewById(R.id.tab_first_layout);
        firstIndicator = findViewById(R.id.first_indicator);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy; the unregister hook runs after it.
        if (mProgressDig != null && mProgressDig.isShowing()) {
            mProgressDig.dismiss();
        }
        super.onDestroy();
        unregisterEventBus();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_picking;
    }
}
