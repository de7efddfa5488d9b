/*
 * Gives each screen built on it a shared title bar, a progress dialog the user cannot cancel,
 * toasts and analytics hooks. onCreate inflates the subclass layout, registers the activity in the
 * application-wide list and passes the launch Intent to handleIntent. It then looks up the
 * title-bar views, wires back, and calls setTopTitle, builds the dialog, and calls init and
 * setListenerForWidget, in that order. A touch that reaches the window's decor view hides the soft
 * keyboard. onResume and onPause report page start and end under the concrete class's simple name,
 * and onDestroy dismisses the dialog and unregisters the activity.
 */
package com.jd.appbase.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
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
public abstract class BaseActivity extends Activity {
    /**
     * Looked up in onCreate and null before that, so the title setters only work from
     * setTopTitle() onward. The layout from getContentViewId must contain the ids title1, title2,
     * back, rightTxt and rightIMG; back is dereferenced right away by doBack.
     */
    public TextView title1;
    private TextView title2;

    private ImageView back;
    private TextView rightText;
    private ImageView rightIMG;
    /**
     * Built in onCreate after setTopTitle but before init, so init and later code may show it. It
     * is shared by the show and hide methods and dismissed in onDestroy.
     */
    private MyProgressDialog mProgressDig = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        // Adds a weak, uniquely keyed entry; the matching removeActivity is in onDestroy, and
        // BaseApplication.exit finishes whatever is still listed.
        BaseApplication.getInstance().addActivity(this);
        Intent intent = getIntent();
        if (intent != null) {
            // Runs before any view lookup, so an override may read extras into fields but must not
            // touch the title views yet.
            handleIntent(intent);
        }
        title1 = findViewById(R.id.title1);
        title2 = findViewById(R.id.title2);
        back = findViewById(R.id.back);
        rightText = findViewById(R.id.rightTxt);
        rightIMG = findViewById(R.id.rightIMG);
        // Must follow the lookups because it attaches the finish click to back.
        doBack();
        setTopTitle();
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

    //设置标题文字颜色
    protected void setTopTitleColor(int color) {
        title1.setTextColor(color);
    }

    protected void setTopTitle2(int id) {
        title2.setText(id);
    }

    protected void setTopTitle2(String title) {
        title2.setText(title);
    }

    protected void setBackVisable(int visable) {
        back.setVisibility(visable);
    }

    protected void goBack() {
        this.finish();
    }

    protected void setRightText(int resId) {
        this.rightText.setText(resId);
        // Setting the text is also what wires the click, so the right control reacts only after
        // one of these setters has run.
        setRightTextAction();
    }

    protected void setRightText(String rightText) {
        this.rightText.setText(rightText);
        setRightTextAction();
    }

    protected void setRightBG(int res) {
        rightIMG.setImageResource(res);
        setRightIMGAction();
    }

    /**
     * 设置右上角按钮点击事件。
     */
    private void setRightIMGAction() {
        // Both the image and the text route to rightTextAction, so a subclass overrides one method
        // for either right-hand control.
        rightIMG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightTextAction();
            }
        });
    }

    /**
     * 设置右上角按钮点击事件。
     */
    private void setRightTextAction() {
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightTextAction();
            }
        });
    }
    protected void rightLayoutAction(){}
    /**
     * 右上按钮点击事件
     */
    protected void rightTextAction() {
    }

    protected void doBack() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name is the concrete subclass, e.g. a subclass named LoginActivity reports
        // "LoginActivity".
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
        // Hides the keyboard only when some view has focus and the input method is active;
        // HIDE_NOT_ALWAYS keeps a keyboard that was shown with SHOW_FORCED.
        InputMethodManager inputMethodManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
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
        // A dialog that is already showing is left alone, so repeated calls don't stack. show is
        // skipped while the owner is finishing, and any exception is printed and swallowed instead
        // of reaching the caller.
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
            // The message is set only when the dialog is not showing, so a call while it is
            // visible keeps the old text.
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
        // Same guards as show: a dialog still showing while the activity is finishing is not
        // dismissed here but in onDestroy.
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
        // Explicit intent with no flags or extras; callers needing extras build their own Intent.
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
        super.onDestroy();
        // Dismissed without an isShowing check, inside try/catch so an exception cannot skip the
        // removeActivity call below.
        try {
            if (mProgressDig != null) {
                mProgressDig.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        BaseApplication.getInstance().removeActivity(this);
    }

    /**
     * 处理Intent回传参数
     *
     * @param intent intent
     */
    protected void handleIntent(Intent intent) {
    }

    /**
     * 判断activity是否已经销毁
     *
     * @return true代表已经销毁，false没有销毁
     */
    private boolean isActivityDestroyed() {
        // Uses Activity.isDestroyed on API 17 and later, the fragment manager's flag before that;
        // any exception yields false.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return isDestroyed();
            } else {
                return getFragmentManager().isDestroyed();
            }
        } catch (Exception e) {
            return false;
        }
    }
}
