/*
 * Base for AndroidX fragments supplying a progress dialog owned by the host activity, toasts,
 * keyboard hiding and page analytics. onCreate captures the host as mContext and builds the
 * dialog, and onCreateView inflates getLayoutId() and hands the view to initView.
 * onActivityCreated installs a touch listener on the host window's decor view that hides the
 * keyboard. Page start and end are reported in onResume and onPause under the fragment's simple
 * class name, and onDestroy dismisses the dialog.
 */
package com.jd.appbase.app;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.jd.appbase.utils.DataStatisticsHelper;
import com.jd.appbase.widget.MyProgressDialog;
import com.jd.appbase.widget.MyToast;

/**
 * 描述：Fragment基类
 */
public abstract class BaseFragment extends Fragment {
    /**
     * The host activity captured in onCreate; nothing here clears it on detach.
     */
    public Context mContext;
    private MyProgressDialog mProgressDig = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(getLayoutId(), container, false);
        // initView runs after onCreate, so the progress dialog already exists there, but before
        // onActivityCreated.
        initView(mView, savedInstanceState);
        return mView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        initProgressDialog();
    }

    /**
     * 点击屏幕隐藏软键盘
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setOnTouchListener replaces whatever listener the decor view had, e.g. the one from
        // BaseActivity, so the last fragment to reach this step owns it.
        getActivity().getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Once the fragment is detached getActivity is null; the listener then removes
                // itself instead of calling dismissInputMethod, which needs the host.
                if (getActivity() == null) {
                    v.setOnTouchListener(null);
                    return false;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    dismissInputMethod();
                }
                return false;
            }
        });
    }
    private void initProgressDialog() {
        // The owner is the host, so the finishing checks in show and hide look at the host
        // activity, not the fragment.
        mProgressDig = new MyProgressDialog(getActivity());
        mProgressDig.setOwnerActivity(getActivity());
        mProgressDig.setCancelable(false);
        mProgressDig.setCanceledOnTouchOutside(false);
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View mView, Bundle savedInstanceState);

    /***
     * 显示菊花
     */
    protected void showProgressDialog() {
        // Skips if already showing or if the host is finishing; exceptions from show are printed
        // and swallowed.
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

    /**
     * 显示菊花加问题
     *
     * @param errorMsg
     */
    protected void showProgressDialog(String errorMsg) {
        if (mProgressDig != null && !mProgressDig.isShowing()) {
            // Set only when the dialog is not already visible, so a visible dialog keeps its old
            // text.
            mProgressDig.setMessage(errorMsg);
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
     * hide progress dialog
     */
    public void hideProgressDialog() {
        // A dialog still showing while the host is finishing is left for onDestroy to dismiss.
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

    protected void AlertToast(String msg) {
        MyToast.getInstance().alertToast(msg);
    }

    protected void AlertToast(int rid) {
        // getString resolves through the host, so the fragment must be attached when this is
        // called.
        MyToast.getInstance().alertToast(getString(rid));
    }
    /**
     * 隐藏键盘
     */
    protected void dismissInputMethod() {
        // Dereferences getActivity with no null check, so the fragment must be attached; the touch
        // listener checks this before calling.
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getActivity().getCurrentFocus() != null) {
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Only page start and end are reported; the helper's onResume and onPause session hooks
        // are left to the host activity.
        DataStatisticsHelper.getInstance().onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        DataStatisticsHelper.getInstance().onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Exceptions from dismiss are printed and swallowed.
        try {
            if (mProgressDig != null) {
                mProgressDig.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断activity是否已经销毁
     *
     * @return true代表已经销毁，false没有销毁
     */
    private boolean isActivityDestroyed() {
        // Checks the host on API 17 and later, the fragment manager's flag before that; any
        // exception, including a null host, yields false.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return getActivity().isDestroyed();
            } else {
                return getFragmentManager().isDestroyed();
            }
        } catch (Exception e) {
            return false;
        }
    }
}
