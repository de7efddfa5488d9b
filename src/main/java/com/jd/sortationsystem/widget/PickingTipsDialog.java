/*
 * Steps through an array of tips one at a time in a dialog. onCreate shows the tip at tipIndex.
 * Each button press then moves to the next tip and redraws, until the press on the last tip
 * dismisses. The button label defaults to a fixed text unless one is passed in.
 */
package com.jd.sortationsystem.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jd.sortationsystem.R;
import com.jd.sortationsystem.entity.PickingTip;

public class PickingTipsDialog extends Dialog {
    TextView titleTv;
    TextView msgTv;
    TextView nextBtn;

    /**
     * Index of the tip on screen. It stays in bounds because the click handler increments it only
     * while it is below length - 1.
     */
    int tipIndex = 0;
    PickingTip[] pickingTips;
    String btnTxt;

    public PickingTipsDialog(Context context, PickingTip[] pickingTips) {
        super(context, R.style.CustomDialog);
        this.pickingTips = pickingTips;
        this.btnTxt = "知道了";
    }
    public PickingTipsDialog(Context context, PickingTip[] pickingTips, String btnTxt) {
        super(context, R.style.CustomDialog);
        this.pickingTips = pickingTips;
        this.btnTxt = btnTxt;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_picking_alert);
        assginViews();
        initData();
        assginListener();
    }

    private void initData() {
        // A null or empty array leaves the layout's own text, and the first button press then
        // dismisses.
        if (pickingTips != null && pickingTips.length > 0) {
            msgTv.setText(pickingTips[tipIndex].msg);
            titleTv.setText(pickingTips[tipIndex].title);
        }
    }

    private void assginListener() {
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example with 3 tips: presses at index 0 and 1 move to 1 and 2; the press at
                // index 2 (length - 1) dismisses.
                if (pickingTips == null || tipIndex >= pickingTips.length - 1) {
                    dismiss();
                } else {
                    tipIndex++;
                    initData();
                }
            }
        });
    }

    private void assginViews() {
        titleTv = findViewById(R.id.titleTv);
        msgTv = findViewById(R.id.msgTv);
        nextBtn = findViewById(R.id.nextBtnTv);
        // The label is applied here, so btnTxt must already be set before onCreate runs.
        nextBtn.setText(btnTxt);
    }
}
