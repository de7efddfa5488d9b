/*
 * Provides a minus button, an integer text field and a plus button, inflated into this
 * LinearLayout in onFinishInflate. The canMinus and canAdd flags decide whether each button click
 * does anything and which icon changEnableState shows. A click steps the number by one within
 * [minCount, maxCount], clears the flag at the range end it reaches and passes the new value to
 * the listener. setCount sets both flags from where the value lies, so setRange should be called
 * before setCount.
 */
package com.jd.sortationsystem.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jd.sortationsystem.R;
import com.jd.sortationsystem.listener.CountHandleEditTextListener;

/**
 * 用来处理整数型对象数量的输入，例如商品购物数量增减
 */
public class CountHandleEditText extends LinearLayout {


    int addid = R.mipmap.ic_plus;//加号
    int downid = R.mipmap.ic_minus;//减号

    int enable_addid = R.mipmap.ic_plus_gray;//禁用加号
    int enable_downid = R.mipmap.ic_minus_gray;//禁用减号

    LinearLayout total;
    EditText count;
    ImageView minus;
    ImageView add;

    boolean et_show_bg = true;

    private CountHandleEditTextListener listener;


    /**
     * Inclusive bounds shared by both buttons and setCount.
     */
    int minCount = 0;
    int maxCount = 999;

    boolean canMinus = true;
    /**
     * Plus clicks are ignored until setCount or a minus step sets this to true.
     */
    boolean canAdd = false;


    public CountHandleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Indices 0 to 4 feed addid, downid, enable_addid, enable_downid and et_show_bg, so the
        // styleable's attribute order must match. Missing attributes keep the defaults.
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.CountHandleEditText);
        if (arr != null) {
            addid = arr.getResourceId(0, addid);
            downid = arr.getResourceId(1, downid);
            enable_addid = arr.getResourceId(2, enable_addid);
            enable_downid = arr.getResourceId(3, enable_downid);
            et_show_bg = arr.getBoolean(4, true);
            arr.recycle();
        }
    }

    public void setListener(CountHandleEditTextListener listener) {
        this.listener = listener;
    }

    public void setRange(int minCount, int maxCount) {
        this.minCount = minCount;
        this.maxCount = maxCount;
    }

    public CountHandleEditText(Context context) {
        this(context, null);
    }

    /**
     * Runs after XML inflation. Before it runs, count, minus, add and total are null, so setCount
     * and the listeners depend on this having happened.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        LayoutInflater.from(getContext()).inflate(R.layout.layout_count_handle_edittext, this);//加载布局并放到本控件内部
        init_widget();
        addListener();
        add.setImageResource(addid);
        minus.setImageResource(downid);

        // When the attribute turns the background off, the container becomes transparent.
        if (!et_show_bg) {
            total.setBackgroundColor(getResources().getColor(R.color.transparent));
        }

    }


    public void init_widget() {
        count = findViewById(R.id.count_et);
        minus = findViewById(R.id.down_btn);
        add = findViewById(R.id.add_btn);
        total = findViewById(R.id.total_bg);
    }


    public void addListener() {
        minus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {


                // Trace with min 0 and text "1": 0 is at least min and equals it, so minus turns
                // off, the text becomes "0", the listener receives 0, and because 0 is below max,
                // plus turns back on.
                if (canMinus) {
                    // The text must hold an integer. Empty or non-numeric text is ignored.
                    int num;
                    try {
                        num = Integer.valueOf(count.getText().toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // At the minimum, the number stays unchanged, but the icons are still
                    // refreshed below.
                    if ((num - 1) >= minCount) {
                        if ((num - 1) == minCount) {
                            canMinus = false;
                        }
                        count.setText(Integer.toString(num - 1));
                        if (listener != null) {
                            listener.countChangeInterface(getCount());
                        }

                        if ((num - 1) < maxCount) {
                            canAdd = true;

                        }

                    }

                    changEnableState();
                }
            }
        });
        add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (canAdd) {

                    int num;
                    try {
                        num = Integer.valueOf(count.getText().toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // Trace with max 999 and text "998": 999 equals max, so plus turns off, the
                    // text becomes "999", and minus is enabled because 999 is above min.
                    if ((num + 1) <= maxCount) {

                        if ((num + 1) == maxCount) {
                            canAdd = false;
                        }

                        count.setText(Integer.toString(num + 1));
                        if (listener != null) {
                            listener.countChangeInterface(getCount());
                        }

                        if ((num + 1) > minCount) {
                            canMinus = true;
                        }
                    }

                    changEnableState();
                }
            }
        });
    }


    //根据能否加减切换加号、减号的图标
    public void changEnableState() {

        // Only swaps icons. The buttons stay clickable, and the flags alone decide whether a click
        // has an effect.
        if (canAdd) {
            add.setImageResource(addid);
        } else {
            add.setImageResource(enable_addid);
        }

        if (canMinus) {
            minus.setImageResource(downid);
        } else {
            minus.setImageResource(enable_downid);
        }

    }

    /**
     * Example with range 0 to 10: 0 enables plus only, 5 enables both, and 10 enables minus only.
     */
    public void setCount(int count_) {
        count.setText(String.valueOf(count_));
        if (count_ == minCount) {
            canAdd = true;
            canMinus = false;
        } else if (count_ > minCount && count_ < maxCount) {
            canAdd = true;
            canMinus = true;
        } else {
            canAdd = false;
            canMinus = true;
        }

        changEnableState();
    }

    /**
     * Parses the current text as an int, and Integer.valueOf throws NumberFormatException on empty
     * or non-numeric text. The listener calls reach this only after a successful step.
     */
    public int getCount() {
        return Integer.valueOf(count.getText().toString());
    }

}
