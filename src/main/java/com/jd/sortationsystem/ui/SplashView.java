/*
 * Remembers the Runnable passed to its last postDelayed call so that removeRunnable can cancel it
 * later.
 */
package com.jd.sortationsystem.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 启动页视图，延时任务通过 postDelayed 投递，页面销毁时 removeRunnable 移除
 */
public class SplashView extends FrameLayout {

    private Runnable mRunnable;

    public SplashView(Context context) {
        super(context);
    }

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean postDelayed(Runnable action, long delayMillis) {
        // Only the latest action is remembered; an earlier action still pending can no longer be
        // removed through removeRunnable.
        mRunnable = action;
        return super.postDelayed(action, delayMillis);
    }

    /**
     * 移除尚未执行的延时任务
     */
    public void removeRunnable() {
        if (mRunnable != null) {
            removeCallbacks(mRunnable);
            mRunnable = null;
        }
    }
}
