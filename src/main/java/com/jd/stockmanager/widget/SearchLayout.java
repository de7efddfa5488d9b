/*
 * Inflates its layout into itself in the constructor, hides the back and clear icons, then wires
 * the handlers. The search button, the IME search or done actions and a hardware Enter key-down
 * all go through search(), which hides the soft keyboard and passes the trimmed input to
 * listener.onHandle. The back icon passes BACK_TEXT instead. Until setListener is called, back and
 * search reach no listener. The clear icon's visibility follows the text through the watcher,
 * whether the text changes by typing, by the clear icon or by setInputText.
 */
package com.jd.stockmanager.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.sortationsystem.R;
import com.jd.stockmanager.listener.MyListener;

/**
 * 搜索栏：返回键、输入框、清除键、搜索按钮。点搜索或键盘上的搜索/回车时把输入文字交给 listener；
 * 点返回时交给 listener 的是 "&back%"。
 */
public class SearchLayout extends LinearLayout {

    /**
     * Passed to onHandle for the back icon, so one listener can tell back apart from a search by
     * comparing against this constant.
     */
    public static final String BACK_TEXT = "&back%";

    ImageView backIv;
    EditText inputEt;
    ImageView clearIv;
    TextView searchTv;
    MyListener listener;

    public SearchLayout(Context context) {
        this(context, null);
    }

    public SearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(android.view.Gravity.CENTER_VERTICAL);
        // attachToRoot true adds the inflated views inside this LinearLayout, so the orientation
        // and gravity set above apply to them.
        LayoutInflater.from(context).inflate(R.layout.stock_layout_search, this, true);
        backIv = findViewById(R.id.searchBackIv);
        inputEt = findViewById(R.id.searchInputEt);
        clearIv = findViewById(R.id.searchClearIv);
        searchTv = findViewById(R.id.searchBtnTv);
        backIv.setVisibility(GONE);
        clearIv.setVisibility(GONE);
        assginListenerToViews();
    }

    private void assginListenerToViews() {
        backIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHandle(BACK_TEXT);
                }
            }
        });
        clearIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires afterTextChanged, which hides this icon again.
                inputEt.setText("");
            }
        });
        searchTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        inputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An Enter key event matches only on its key-down, so a key-up does not search a
                // second time. Matched actions return true to consume them.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    search();
                    return true;
                }
                return false;
            }
        });
        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearIv.setVisibility(TextUtils.isEmpty(s) ? GONE : VISIBLE);
            }
        });
    }

    private void search() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(inputEt.getWindowToken(), 0);
        }
        if (listener != null) {
            // Empty or blank input is still passed, as an empty string after trimming; "  123 "
            // arrives as "123".
            listener.onHandle(getInputText().trim());
        }
    }

    public void setListener(MyListener listener) {
        this.listener = listener;
    }

    public void setInputHintMsg(String hint) {
        inputEt.setHint(hint);
    }

    public void setBackVisible(boolean visible) {
        backIv.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 只能输入数字
     */
    public void setIsOnlyNumber(boolean onlyNumber) {
        // The whole input type is replaced, so any other input flags set in the layout are
        // dropped.
        inputEt.setInputType(onlyNumber ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
    }

    /**
     * 输入框获得焦点时是否弹出软键盘。扫码枪输入时设为 false
     */
    public void setInputEtFlag(boolean showSoftInput) {
        inputEt.setShowSoftInputOnFocus(showSoftInput);
    }

    public String getInputText() {
        return inputEt.getText().toString();
    }

    /**
     * 设置文字，光标放到末尾
     */
    public void setInputText(String text) {
        inputEt.setText(text);
        // Places the cursor after the last character, for example position 3 for "abc".
        inputEt.setSelection(inputEt.getText().length());
    }
}
