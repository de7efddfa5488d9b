/*
 * Keeps one lazily created instance, whose alertToast passes each message to ToastUtil.show with
 * the short toast duration.
 */
package com.jd.appbase.widget;

import android.widget.Toast;

import com.jd.appbase.utils.ToastUtil;

/**
 * 全局提示，任意线程可调用
 */
public class MyToast {

    private static MyToast instance;

    public static MyToast getInstance() {
        if (instance == null) {
            synchronized (MyToast.class) {
                // Checked again under the lock, so a thread that waited there does not create a
                // second instance.
                if (instance == null) {
                    instance = new MyToast();
                }
            }
        }
        return instance;
    }

    /**
     * 短时提示
     */
    public void alertToast(String msg) {
        ToastUtil.show(msg, Toast.LENGTH_SHORT);
    }
}
