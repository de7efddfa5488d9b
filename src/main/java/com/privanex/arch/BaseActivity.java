/*
 * Base for activities that wrap each screen in a shared frame layout, configured from bit flags in
 * the intent extra PRESENT_FLAGS. onCreate registers the activity with ActivityStack, applies
 * window options for the flags and inflates either the transparent-title or the normal base
 * layout. It then routes the view model's single-shot events to the loading dialog or to
 * handleEvent. Subclasses put their views into contentContainerFl through setSelfContentView and
 * supply a view model by overriding getViewModel, while onNewIntent and onDestroy keep
 * ActivityStack and sLastActivity in step with the activity's life.
 */
package com.privanex.arch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Lifecycle;

import com.privanex.R;
import com.privanex.arch.activity.ManagedActivity;
import com.privanex.databinding.ActivityBaseBinding;
import com.privanex.databinding.ActivityBaseTransparentTitlebarBinding;
import com.privanex.widget.CommonProgressDialog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

public class BaseActivity<T extends BaseViewModel> extends AppCompatActivity implements ManagedActivity {
    /**
     * intent extra属性中如果没有以下常量说明，Activity的行为即相当于默认标识
     */
    public static final String PRESENT_FLAGS = "present_flags";

    /**
     * 普通界面，不需要进行特殊处理
     */
    public static final int FLAG_NORMAL = 0;
    /**
     * 全屏界面标识
     */
    public static final int FLAG_FULL_SCREEN = 0x00000001;
    /**
     * 不显示标题栏
     */
    public static final int FLAG_NO_TITLE = 0x00000002;

    /**
     * 标题栏透明
     */
    public static final int FLAG_TRANSPARENT_TITLE = 0x00000004;

    /**
     * 窗口透明
     */
    public static final int FLAG_TRANSPARENT = 0x00000008;

    /**
     * 适配刘海屏
     */
    public static final int FLAG_NOTCH_SUPPORT = 0x00010000;
    /**
     * Most recently created activity still alive; onDestroy clears it only while it points at the
     * destroyed instance, so destroying an older activity leaves a newer one recorded.
     */
    public static WeakReference<Activity> sLastActivity;
    /**
     * Found in onCreate in the transparent-title layout, or in the inflated stub of the normal
     * layout unless FLAG_NO_TITLE is set.
     */
    protected CommonTitlebar titleBar;
    /**
     * Raised in onCreate, onResume and onActivityResult, lowered in onPause; isActive() also
     * checks isFinishing.
     */
    public boolean isActive;
    public T viewModel;
    /**
     * Holds the subclass content; stays null if onCreate finished early because the intent was
     * missing.
     */
    protected FrameLayout contentContainerFl;
    private ViewGroup mRootView;
    /**
     * Colored as the status bar on KitKat up to pre-Lollipop; looked up after each
     * setContentView(int).
     */
    private View mStatusBarInsideV;
    private Lifecycle.State mCurState;

    private boolean mHasContentView;

    /**
     * 加载对话框
     */
    private CommonProgressDialog mLoadingDialog;


    /**
     * Finishes each tracked activity whose exact class is not in excepts; a subclass of an
     * excepted class is still finished because Class objects are compared for equality. With no
     * arguments every tracked activity is finished.
     */
    public static void closeActivities(Class... excepts) {
        List<Class> exceptClazzs = Arrays.asList(excepts);
        List<ManagedActivity> activities = ActivityStack.getInstance().getActivities();
        for (ManagedActivity activity : activities) {
            if (activity != null && !exceptClazzs.contains(activity.getClass())) {
                activity.finish();
            }
        }
    }


    /**
     * Does not call super, so nothing is written to outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isActive = true;
        // On API 28 and later the window gets the default display-cutout mode before the vendor
        // hook below runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
            getWindow().setAttributes(lp);
        }
        setNotFullScreenWindowLayoutInDisplayCutout(getWindow());

        Intent intent = getIntent();
        // Without an intent the activity finishes without being pushed, laying out views or
        // reading a view model.
        if (intent == null) {
            finish();
        } else {
            ActivityStack.getInstance().push(this);
            // Flags stay FLAG_NORMAL unless the extra is present, and a stored int is read as a
            // bit set: 0x3 (FLAG_FULL_SCREEN | FLAG_NO_TITLE) makes fullScreen and noTitle true
            // and both transparent options false.
            int flags = FLAG_NORMAL;

            Bundle extras = intent.getExtras();
            if (extras != null && extras.containsKey(PRESENT_FLAGS)) {
                flags = intent.getIntExtra(PRESENT_FLAGS, -1);
            }
            boolean noTitle = (flags & FLAG_NO_TITLE) == FLAG_NO_TITLE;
            boolean fullScreen = (flags & FLAG_FULL_SCREEN) == FLAG_FULL_SCREEN;
            boolean transparentTitle = (flags & FLAG_TRANSPARENT_TITLE) == FLAG_TRANSPARENT_TITLE;
            boolean transparent = (flags & FLAG_TRANSPARENT) == FLAG_TRANSPARENT;
            if (fullScreen) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                goFullScreenWithNavigation();
            }
            if (transparent) {
                getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            // The transparent-title layout contains its own title bar, so FLAG_NO_TITLE does not
            // remove it here; it only skips setupTitlebar later.
            if (transparentTitle) {
                final ActivityBaseTransparentTitlebarBinding baseTransparentTitlebarBinding
                        = DataBindingUtil.setContentView(this, R.layout.activity_base_transparent_titlebar);
                mRootView = (ViewGroup) baseTransparentTitlebarBinding.getRoot();
                contentContainerFl = baseTransparentTitlebarBinding.rootContainer;
                titleBar = mRootView.findViewById(R.id.titleBar);
            } else {
                final ActivityBaseBinding baseBinding = DataBindingUtil.setContentView(this, R.layout.activity_base);
                mRootView = (ViewGroup) baseBinding.getRoot();
                contentContainerFl = baseBinding.rootContainer;
                if (!noTitle) {
                    // In the normal layout the title bar sits in a view stub that is inflated
                    // once, and only when a title is wanted.
                    if (baseBinding.titleBarVs.getViewStub() != null && !baseBinding.titleBarVs.isInflated()) {
                        baseBinding.titleBarVs.getViewStub().inflate();
                        titleBar = mRootView.findViewById(R.id.titleBar);
                    }
                }
            }

            if (fullScreen) {
                contentContainerFl.setFitsSystemWindows(false);
            }
            if (transparent) {
                mRootView.setBackgroundColor(Color.TRANSPARENT);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    contentContainerFl.setBackgroundColor(getApplication().getColor(android.R.color.transparent));
                }
            }

            // getViewModel returns this field, still null here, so only a subclass override
            // supplies a view model. Observing needs getSingleLiveEvent to return non-null, which
            // holds only when the view model has no EventCallBack set.
            viewModel = getViewModel();
            if (viewModel != null) {
                viewModel.getSingleLiveEvent().observe(this, event -> {
                    if (event != null)
                        handleAllEvent(event);
                });
            }

            if (!noTitle) {
                setupTitlebar();
            }

            setStatusBarColorResource(android.R.color.black);
            sLastActivity = new WeakReference<>(this);

        }

    }

    /**
     * 封装处理所有事件，子类若处理不了则交给super处理
     */
    private void handleAllEvent(EventMessage event) {
        // Loading events are handled here and not passed on, toast events are consumed with no
        // action, and every other type goes to handleEvent.
        switch (event.what) {
            case BaseViewModel.EVENT_TYPE_SHOW_TOAST:
                break;
            case BaseViewModel.EVENT_TYPE_SHOW_LOADING_DIALOG:
                showLoadingDialog();
                break;
            case BaseViewModel.EVENT_TYPE_CLOSE_LOADING_DIALOG:
                closeLoadingDialog();
                break;
            default:
                handleEvent(event);
                break;
        }
    }

    /**
     * Override point for event types the base does not handle; the default ignores them.
     */
    protected void handleEvent(EventMessage event) {
    }

    public void closeLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Created on first use and reused; show is skipped while the dialog is already showing, so
     * repeated show events open one dialog.
     */
    public void showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new CommonProgressDialog(this, true);
            mLoadingDialog.show();
        } else if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    /**
     * Lays the window out behind the status bar and hides that bar while leaving the navigation
     * bar visible, since no navigation-hiding flag is set.
     */
    private void goFullScreenWithNavigation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_FULLSCREEN;
            getWindow().getDecorView().setSystemUiVisibility(uiOptions);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_IMMERSIVE;
            getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        isActive = true;
    }

    /**
     * Removing then pushing moves this activity to the newest position in ActivityStack.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ActivityStack.getInstance().remove(this);
        ActivityStack.getInstance().push(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
    }

    /**
     * Dismisses any loading dialog before the activity is torn down, then drops this activity from
     * sLastActivity and ActivityStack.
     */
    @Override
    protected void onDestroy() {
        closeLoadingDialog();
        super.onDestroy();
        if (sLastActivity != null && sLastActivity.get() == this) {
            sLastActivity.clear();
            sLastActivity = null;
        }
        ActivityStack.getInstance().remove(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Sets the content root to left-to-right (0 is ViewCompat's LTR constant) before the
        // layout is placed, then looks up the inside status bar view in the new layout.
        ViewCompat.setLayoutDirection(findViewById(android.R.id.content), 0);
        super.setContentView(layoutResID);
        checkStatusBarColorView();
        mHasContentView = true;
    }

    /**
     * Only a non-null ID is looked up; if the layout lacks that view, mStatusBarInsideV becomes
     * null and the KitKat branch of setStatusBarColor does nothing.
     */
    protected void checkStatusBarColorView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Integer statusBarInsideID = getStatusBarInsideID();
            if (statusBarInsideID != null) {
                mStatusBarInsideV = findViewById(statusBarInsideID);
            }
        }
    }

    protected Integer getStatusBarInsideID() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return R.id.statusBarInsideV;
        }
        return null;
    }

    protected void setStatusBarColorResource(int colorId) {
        // Below API 23 the color is read through the resources instead of Context.getColor.
        int color = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            color = getApplication().getColor(colorId);
        } else {
            color = getResources().getColor(colorId);
        }
        setStatusBarColor(color);
    }

    /**
     * Lollipop and later color the real status bar, clearing translucency so the color shows;
     * KitKat colors mStatusBarInsideV; older versions do nothing.
     */
    protected void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            if (window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(color);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (mStatusBarInsideV != null)
                mStatusBarInsideV.setBackgroundColor(color);
        }
    }

    /**
     * Sets a back icon that finishes the activity; it dereferences titleBar, so it needs the bar
     * found in onCreate.
     */
    protected void setupTitlebar() {
        titleBar.setNavigationIcon(R.drawable.icon_back_gray);
        titleBar.setNavigationOnClickListener(v -> finish());
    }

    /**
     * Inflates with attachToRoot true, so the returned view is contentContainerFl itself, not the
     * inflated layout's root.
     */
    protected View setSelfContentView(int resId) {
        return LayoutInflater.from(this).inflate(resId, contentContainerFl, true);
    }

    protected View setSelfContentView(View contentView) {
        contentContainerFl.addView(contentView);
        return contentView;
    }

    protected T getViewModel() {
        return viewModel;
    }


    /**
     * True only while not finishing and between resume and pause, or after a result has arrived.
     */
    public boolean isActive() {
        return !isFinishing() && isActive;
    }

    /**
     * Stores and returns the value from getLifecycle().getCurrentState() on every call.
     */
    public Lifecycle.State getCurrentState() {
        mCurState = getLifecycle().getCurrentState();
        return mCurState;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        closeLoadingDialog();
    }

    /**
     * 让ROM来处理全屏下window在刘海区域的显示模式
     */
    public static void setNotFullScreenWindowLayoutInDisplayCutout(Window window) {
        if (window == null) return;
        WindowManager.LayoutParams lp = window.getAttributes();

        // 华为刘海屏
        try {
            // Wraps the window's attributes in a vendor class found by name and calls its
            // clearHwFlags method through reflection; where the class is absent the lookup throws,
            // the catch only logs, and the call has no effect.
            Class cls = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor con = cls.getConstructor(WindowManager.LayoutParams.class);
            Object layoutParamsEx = con.newInstance(lp);
            Method method = cls.getMethod("clearHwFlags", Integer.TYPE);
            method.invoke(layoutParamsEx, 0x00010000);
        } catch (Exception e) {
            Log.e("AskSky", "hw clear notch screen flag api error");
        }
    }
}
