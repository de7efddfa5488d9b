/*
 * Ticks are chained on the main looper: start posts the runnable, which reposts itself every
 * second while mRunning stays true.
 */
package com.jd.sortationsystem.common;

import android.os.Handler;
import android.os.Looper;

/**
 * 正计时器：start 后在主线程每秒回调一次 onETick（start 时立即回调一次），stop 后回调 onEFinish。
 */
public abstract class CountUpTimer {
    private static final long INTERVAL = 1000;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mRunning = false;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            onETick();
            mHandler.postDelayed(this, INTERVAL);
        }
    };

    public void start() {
        // A second start while running is ignored, so ticks never double up.
        if (mRunning) {
            return;
        }
        mRunning = true;
        mHandler.post(mTick);
    }

    public void stop() {
        mHandler.removeCallbacks(mTick);
        // Only a running timer calls onEFinish, so repeated stop calls finish once.
        if (mRunning) {
            mRunning = false;
            onEFinish();
        }
    }

    public abstract void onETick();

    public abstract void onEFinish();
}
