/*
 * Reformats the text as a phone number with spaces after the third and seventh digits each time it
 * changes, and uses a flag to ignore the change that its own rewrite causes. getPhoneText strips
 * the spaces again, so callers get the digits only.
 */
package com.jd.sortationsystem.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 手机号输入框：按 3-4-4 自动加空格显示（如 "138 1234 5678"），getPhoneText 返回去掉空格的号码
 */
public class PhoneEditText extends AppCompatEditText {

    /**
     * Set while the watcher rewrites the text, because replace fires afterTextChanged again on the
     * same watcher.
     */
    private boolean mFormatting = false;

    public PhoneEditText(Context context) {
        super(context);
        init();
    }

    public PhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PhoneEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_PHONE);
        // 11位号码加2个空格
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mFormatting) {
                    return;
                }
                // Any spaces are stripped and then added back before the 4th and 8th characters.
                // Example: "13812345" becomes "138 1234 5", and deleting back to "138 " gives
                // "138".
                String digits = s.toString().replace(" ", "");
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < digits.length(); i++) {
                    if (i == 3 || i == 7) {
                        sb.append(' ');
                    }
                    sb.append(digits.charAt(i));
                }
                String formatted = sb.toString();
                // Replacing only when the text differs avoids a needless edit and the nested
                // callback it would cause.
                if (!formatted.equals(s.toString())) {
                    mFormatting = true;
                    s.replace(0, s.length(), formatted);
                    mFormatting = false;
                }
            }
        });
    }

    /**
     * 去掉空格后的手机号
     */
    public String getPhoneText() {
        // Returns an empty string instead of null when the editable is null.
        return getText() == null ? "" : getText().toString().replace(" ", "");
    }
}
