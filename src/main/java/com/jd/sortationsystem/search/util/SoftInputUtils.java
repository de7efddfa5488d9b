/*
 * Works out how much of the window the soft keyboard covers by comparing the decor view's bottom
 * with the bottom of its visible display frame. That gap drives three things: the visibility
 * check, hiding the keyboard by toggling, and change callbacks from a global layout listener that
 * is stored in the decor view's tag. The tag makes each activity hold at most one listener and
 * lets unregister find it again. A separate routine uses reflection to clear InputMethodManager
 * View fields that point into the activity's window.
 */
package com.jd.sortationsystem.search.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * 软键盘显示判断、隐藏和高度变化监听
 */
public class SoftInputUtils {

    // 可见区域比窗口矮这么多（像素）以上，认为软键盘在显示
    private static final int SOFT_INPUT_MIN_HEIGHT = 200;

    /**
     * Receives the raw gap in pixels, 0 included, on every change; it is not compared with
     * SOFT_INPUT_MIN_HEIGHT first.
     */
    public interface OnSoftInputChangedListener {
        void onSoftInputChanged(int height);
    }

    /**
     * 软键盘当前是否显示
     */
    public static boolean isSoftInputVisible(Activity activity) {
        // A gap of 199 pixels gives false and a gap of 200 gives true.
        return getContentViewInvisibleHeight(activity) >= SOFT_INPUT_MIN_HEIGHT;
    }

    /**
     * Example: decor bottom 1920 and visible frame bottom 1100 give 820, which counts as the
     * keyboard showing; with the keyboard closed the two bottoms match and the result is 0.
     */
    private static int getContentViewInvisibleHeight(Activity activity) {
        View contentView = activity.getWindow().getDecorView();
        Rect outRect = new Rect();
        contentView.getWindowVisibleDisplayFrame(outRect);
        return contentView.getBottom() - outRect.bottom;
    }

    /**
     * 切换方式隐藏软键盘
     */
    public static void hideSoftInputUsingToggle(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state, so it is only called after the keyboard is
        // confirmed visible; otherwise it would open the keyboard.
        if (imm == null || !isSoftInputVisible(activity)) {
            return;
        }
        imm.toggleSoftInput(0, 0);
    }

    /**
     * 监听软键盘高度变化，监听器挂在 decorView 的 tag 上，一个界面一个
     */
    public static void registerSoftInputChangedListener(final Activity activity, final OnSoftInputChangedListener listener) {
        final View decorView = activity.getWindow().getDecorView();
        // Removing the earlier listener first keeps one listener per activity; without it,
        // repeated registration would stack listeners that could no longer be removed.
        unregisterSoftInputChangedListener(activity);
        // A one-element array lets the anonymous listener update the last height. Seeding it with
        // the current gap means the first layout pass does not report anything when nothing has
        // changed.
        final int[] lastHeight = {getContentViewInvisibleHeight(activity)};
        ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = getContentViewInvisibleHeight(activity);
                // Global layout fires on every layout pass, so only real changes in the gap reach
                // the listener.
                if (lastHeight[0] != height) {
                    listener.onSoftInputChanged(height);
                    lastHeight[0] = height;
                }
            }
        };
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        // The tag is what unregisterSoftInputChangedListener reads back to remove this exact
        // listener.
        decorView.setTag(com.jd.sortationsystem.R.id.soft_input_listener_tag, onGlobalLayoutListener);
    }

    public static void unregisterSoftInputChangedListener(Activity activity) {
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        Object tag = decorView.getTag(com.jd.sortationsystem.R.id.soft_input_listener_tag);
        // The instanceof check also covers a null tag, when nothing is registered.
        if (tag instanceof ViewTreeObserver.OnGlobalLayoutListener) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) tag);
            decorView.setTag(com.jd.sortationsystem.R.id.soft_input_listener_tag, null);
        }
    }

    /**
     * 输入法持有界面的 View 引用会造成泄漏，界面退出前把这些引用清掉
     */
    public static void fixSoftInputLeaks(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // Each name is tried on its own, and a missing or inaccessible field is skipped through
        // the catch below.
        String[] leakViews = new String[]{"mLastSrvView", "mCurRootView", "mServedView", "mNextServedView"};
        for (String leakView : leakViews) {
            try {
                Field leakViewField = InputMethodManager.class.getDeclaredField(leakView);
                leakViewField.setAccessible(true);
                Object obj = leakViewField.get(imm);
                if (!(obj instanceof View)) {
                    continue;
                }
                View view = (View) obj;
                // Only views whose root is this activity's decor root are cleared, so references
                // into other windows are left as they are.
                if (view.getRootView() == activity.getWindow().getDecorView().getRootView()) {
                    leakViewField.set(imm, null);
                }
            } catch (Throwable ignore) {
                // 字段在不同系统版本上可能不存在
            }
        }
    }
}
