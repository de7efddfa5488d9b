/*
 * Shows a centred custom toast built from the toast_1 layout, keeping at most one at a time: a
 * static weak reference remembers the last toast, and each new call cancels it first. The work
 * runs inline on the UI thread, or is handed to ThreadPool.runOnUi otherwise. The resource-id
 * overload resolves the text through StringUtil.getString and delegates.
 */
package com.jd.appbase.utils;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jd.appbase.R;
import com.jd.appbase.app.BaseApplication;
import com.jd.appbase.thread.ThreadPool;
import com.jd.appbase.thread.ThreadUtils;

import java.lang.ref.WeakReference;

public class ToastUtil {
    /**
     * Weak, so a finished toast can be collected; a cleared reference only means nothing is
     * cancelled.
     */
    private static WeakReference<Toast> sLastToast = null;

    public static void show(final String content,
                            final int duration) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // Cancelling before showing replaces the toast rather than queueing behind it; a
                // cancel failure is logged and the new toast is still shown.
                Toast oldToast = sLastToast == null ? null : sLastToast.get();
                if (oldToast != null) {
                    try {
                        oldToast.cancel();
                        DLog.e("ToastUtil", "cancelling old toast_1: " + oldToast);
                    } catch (Throwable e) {
                        DLog.e("ToastUtil", "Cancel toast_1 error.", e);
                    }

                    sLastToast = null;
                }

                try {
                    Toast toast = new Toast(BaseApplication.getInstance());
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    // Inflated with a null parent because the toast takes the view; the layout
                    // root must be a LinearLayout containing toast_notice, or the cast fails and
                    // is logged.
                    LinearLayout toastView_1 = (LinearLayout) LayoutInflater.from(BaseApplication.getInstance()).inflate(R.layout.toast_1, null);
                    TextView text = toastView_1.findViewById(R.id.toast_notice);
                    text.setText(content);
                    toast.setView(toastView_1);
                    toast.setDuration(duration);
                    sLastToast = new WeakReference<Toast>(toast);

                    toast.show();
                } catch (Throwable e) {
                    DLog.e("ToastUtil", "Toast show error.", e);
                }
            }
        };

        if (ThreadUtils.isUiThread()) {
            r.run();
        } else {
            ThreadPool.runOnUi(r);
        }
    }

    public static void show(int resId, int duration) {
        String content = StringUtil.getString(resId);
        show(content, duration);
    }
}
