/*
 * Keeps the on-screen keyboard away from fields filled by a hardware scanner.
 */
package com.jd.stockmanager.util;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 输入框工具
 */
public class ViewUtil {

    /**
     * 输入框获得焦点时不弹软键盘（扫码枪输入），光标仍然显示
     */
    public static void hideSoftInput(Context context, EditText editText) {
        if (editText == null) {
            return;
        }
        // The field can still take focus and show its cursor, but focusing no longer opens the
        // keyboard.
        editText.setShowSoftInputOnFocus(false);
        if (context instanceof Activity) {
            ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        // Hides a keyboard that is already open. The first two steps only stop new ones from
        // appearing.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
