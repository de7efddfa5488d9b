/*
 * Shows an icon and a message, inflated from a layout in either constructor so that setIcon and
 * setMsg work right after construction.
 */
package com.jd.sortationsystem.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.sortationsystem.R;

public class DataDefaultView extends LinearLayout {

    ImageView icon;
    TextView msg;


    public DataDefaultView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_data_default, this, true);
        assginViews();
    }

    public DataDefaultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_data_default, this, true);
        assginViews();
    }

    private void assginViews() {
        icon = findViewById(R.id.icon);
        msg = findViewById(R.id.msg);
    }

    /**
     * Takes a drawable resource id.
     */
    public void setIcon(int icon) {
        this.icon.setImageResource(icon);
    }

    /**
     * Sets the given text as is.
     */
    public void setMsg(String msg) {
        this.msg.setText(msg);
    }
    /**
     * Takes a string resource id and resolves it through TextView.setText(int).
     */
    public void setMsg(int msgId) {
        this.msg.setText(msgId);
    }
}
