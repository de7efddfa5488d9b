/*
 * A dialog that lists strings through PointAdapter and lets the user select and deselect rows by
 * tapping. The confirm button calls okBtnOnClick on the listener, which gets no arguments, and
 * then always dismisses the dialog. The selection therefore stays inside pointAdapter. Views and
 * the adapter are set up in onCreate, and listeners are attached only after the views are found.
 */
package com.jd.stockmanager.stock;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.sortationsystem.R;
import com.jd.sortationsystem.widget.MyItemDecoration;
import com.jd.stockmanager.listener.DialogOkBtnListener;
import com.jd.stockmanager.listener.RecyclerViewClickListener;

import java.util.List;

public class PointAlertDialog extends Dialog {
    Context context;

    RecyclerView recyclerView;
    PointAdapter pointAdapter;
    Button sortBtn;

    DialogOkBtnListener mListener;

    List<String> pointList;

    public PointAlertDialog(Context context, List<String> pointList, DialogOkBtnListener listener) {
        // Applies the dialog theme R.style.CustomDialog.
        super(context, R.style.CustomDialog);
        this.context = context;
        this.pointList = pointList;
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stock_dialog_point_alert);

        recyclerView = findViewById(R.id.mlistview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new MyItemDecoration(context, 1, R.color.divider_color));

        sortBtn = this.findViewById(R.id.sortBtn);
        // No adapter is set for a null or empty list, so the dialog then shows only the button.
        if (pointList != null && pointList.size() > 0) {
            pointAdapter = new PointAdapter(pointList);
            recyclerView.setAdapter(pointAdapter);
        }

        // Must run after the findViewById calls above, because it attaches listeners to
        // recyclerView and sortBtn.
        assginListenerToViews();
    }

    private void assginListenerToViews() {
        //设置列表item监听事件
        recyclerView.addOnItemTouchListener(new RecyclerViewClickListener(context, recyclerView, new RecyclerViewClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Each tap flips the row's flag, and the adapter redraws the list.
                pointAdapter.selectState(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        //确认按钮监听事件
        sortBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; the dialog dismisses with or without one.
                if (mListener != null) {
                    mListener.okBtnOnClick();
                }
                dismiss();
            }
        });
    }
}
