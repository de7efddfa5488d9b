/*
 * Activity base for web-content screens with a title, a back button, a separate close button and
 * an optional right-hand button. onCreate inflates the subclass layout, registers with the
 * application list, passes the launch Intent to handleIntent and looks up the views by the ids
 * title, back, btn_close and rightBtn. It wires back and close, then calls setTopTitle, builds the
 * progress dialog and calls init and setListenerForWidget. Back goes through the overridable
 * goBack while close calls finish directly, so a subclass can redefine back without changing
 * close. Page start and end are reported in onResume and onPause, and onDestroy dismisses the
 * dialog and unregisters.
 */
package com.jd.appbase.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.appbase.R;
import com.jd.appbase.utils.DataStatisticsHelper;
import com.jd.appbase.widget.MyProgressDialog;
import com.jd.appbase.widget.MyToast;

/**
 * 描述：Activity基类
 */
public abstract class BaseH5Activity extends Activity {
    public TextView title1;
    //设置右侧按钮的内容
    public TextView rightBtn;
    /**
     * Looked up in onCreate; the layout must contain back and btn_close, since both get click
     * listeners immediately.
     */
    private ImageView back;
    private ImageView close;
    private MyProgressDialog mProgressDig = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());

        BaseApplication.getInstance().addActivity(this);
        Intent intent = getIntent();
        if (intent != null) {
            // Runs before the view lookups, so an override must not touch title1 or rightBtn.
            handleIntent(intent);
        }
        title1 = findViewById(R.id.title);
        back = findViewById(R.id.back);
        close = findViewById(R.id.btn_close);
        rightBtn = findViewById(R.id.rightBtn);
        doBack();
        // Binds finish() directly, bypassing goBack.
        doClose();
        setTopTitle();
        // Built after setTopTitle but before init, so init may show it.
        initProgressDialog();
        init();
        setListenerForWidget();//设置监听
        //设置点击屏幕隐藏软键盘
        this.getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    dismissInputMethod();
                }
                return false;
            }
        });
    }

    //设置标题内容，通过相应的id
    protected void setTopTitle(int id) {
        title1.setText(id);
    }

    //设置标题内容，标题内容是String字符串
    protected void setTopTitle(String title) {
        title1.setText(title);
    }

    protected void goBack() {
        this.finish();
    }

    /**
     * A subclass can change back's behaviour by overriding goBack or by rebinding here.
     */
    protected void doBack() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    protected void doClose() {
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 设置右侧按钮点击事件和内容
     */
    protected void setRightBtnText(String content) {
        // The button is made visible only once text is set; each call replaces the click listener,
        // and clicks go to rightAction, empty by default.
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText(content);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightAction();
            }
        });
    }

    protected void rightAction(){}

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the concrete subclass's simple name as the page.
        DataStatisticsHelper.getInstance().onPageStart(getClass().getSimpleName());
        DataStatisticsHelper.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        DataStatisticsHelper.getInstance().onPageEnd(getClass().getSimpleName());
        DataStatisticsHelper.getInstance().onPause(this);
    }

    private void initProgressDialog() {
        mProgressDig = new MyProgressDialog(this);
        mProgressDig.setOwnerActivity(this);
        mProgressDig.setCancelable(false);
        mProgressDig.setCanceledOnTouchOutside(false);
    }

    /**
     * 获取当前布局的id
     */
    protected abstract int getContentViewId();

    /**
     * 初始化布局及插件
     */
    public abstract void init();

    /**
     * 设置监听
     */
    public abstract void setListenerForWidget();

    public abstract void setTopTitle();

    /**
     * 隐藏键盘
     */
    protected void dismissInputMethod() {
        InputMethodManager inputMethodManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Acts only when a view has focus and the input method is active; HIDE_NOT_ALWAYS keeps a
        // keyboard shown with SHOW_FORCED.
        if (getCurrentFocus() != null) {
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 显示菊花
     */
    public void showProgressDialog() {
        // Skips if already showing or if the activity is finishing; exceptions from show are
        // printed and swallowed.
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
            // The message changes only when the dialog is not already visible.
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
    protected void hideProgressDialog() {
        // Protected here, where BaseActivity's version is public; same guards as show.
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

    /**
     * 页面跳转
     *
     * @param cls 新页面
     */
    protected void goActivity(Class<?> cls) {
        // Explicit intent with no flags or extras.
        Intent intent = new Intent();
        intent.setClass(this, cls);
        startActivity(intent);
    }

    protected void AlertToast(String msg) {
        MyToast.getInstance().alertToast(msg);
    }

    protected void AlertToast(int rid) {
        MyToast.getInstance().alertToast(getString(rid));
    }

    @Override
    protected void onDestroy() {
        // Here the dialog is dismissed before super.onDestroy and only if it is showing.
        if (mProgressDig != null && mProgressDig.isShowing()) {
            mProgressDig.dismiss();
        }
        super.onDestroy();
        // Drops every registry entry pointing at this instance.
        BaseApplication.getInstance().removeActivity(this);
    }

    /**
     * 处理Intent回传参数
     *
     * @param intent
     */
    protected void handleIntent(Intent intent) {
    }
}
