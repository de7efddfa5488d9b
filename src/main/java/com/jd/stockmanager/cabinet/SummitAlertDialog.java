/*
 * Modal dialog that lists a set of allocation product lines through AlertSkuAdapter and reports OK
 * button taps to a DialogOkBtnListener. It cannot be closed with back or by touching outside, and
 * the OK handler does not dismiss it. Closing is therefore left to the listener or the caller.
 */
package com.jd.stockmanager.cabinet;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.sortationsystem.R;
import com.jd.stockmanager.listener.DialogOkBtnListener;

import java.util.List;

public class SummitAlertDialog extends Dialog {
    List<AllocationProductVO> mList;
    AlertSkuAdapter skuAdapter;
    DialogOkBtnListener mListener;
    RecyclerView mListView;
    Button okBtn;
    Context context;

    public SummitAlertDialog(Context context, List<AllocationProductVO> list, DialogOkBtnListener listener) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.mList = list;
        this.mListener = listener;
        // The layout must be set before init, because init's findViewById calls need it.
        this.setContentView(R.layout.stock_dialog_cabinet_alert);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        init();
    }

    private void init() {
        mListView = findViewById(R.id.mlistview);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        mListView.setLayoutManager(manager);
        skuAdapter = new AlertSkuAdapter(context, mList);
        mListView.setAdapter(skuAdapter);

        okBtn = findViewById(R.id.okBtn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, tapping OK does nothing and the dialog stays open.
                if (mListener != null) {
                    mListener.okBtnOnClick();
                }
            }
        });
    }

}
