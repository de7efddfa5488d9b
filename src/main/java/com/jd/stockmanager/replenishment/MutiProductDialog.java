/*
 * Modal chooser that lists several SkuInfoVO candidates and hands the one the user picks to a
 * MyListener. onCreate builds the list and buttons first, then wires the listeners, which depend
 * on those views already being found. Tapping a row records its position in MutiProductAdapter and
 * redraws all rows, so only that row is checked. OK reads that position back, reports the matching
 * entry and closes, while Cancel only closes.
 */
package com.jd.stockmanager.replenishment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.appbase.widget.MyToast;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.widget.MyItemDecoration;
import com.jd.stockmanager.listener.MyListener;
import com.jd.stockmanager.listener.RecyclerViewClickListener;

import java.util.List;

public class MutiProductDialog extends Dialog {

    MyListener mListener;
    List<SkuInfoVO> productList;
    Context context;
    RecyclerView recyclerView;
    MutiProductAdapter productAdapter;
    Button okBtn;
    Button cancelBtn;
    /**
     * Toast text shown when OK is pressed before any row is chosen.
     */
    String msg;

    public MutiProductDialog( Context context,List<SkuInfoVO> productList,String msg,MyListener myListener) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.productList = productList;
        this.mListener = myListener;
        this.msg = msg;
    }

    public MutiProductDialog(Context context, int theme,List<SkuInfoVO> productList,String msg,MyListener myListener){
        super(context, theme);
        this.context = context;
        this.productList = productList;
        this.mListener = myListener;
        this.msg = msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_muti_dialog);
        // Neither a back press nor an outside touch closes it, so it ends only through OK or
        // Cancel.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        recyclerView = findViewById(R.id.mlistview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        RecyclerView.ItemDecoration decoration = new MyItemDecoration(context,1f, R.color.divider_color);
        recyclerView.addItemDecoration(decoration);

        okBtn = findViewById(R.id.okBtn);
        cancelBtn = findViewById(R.id.cancelBtn);
        // No adapter is set for a null or empty list; OK then skips straight to dismiss.
        if(productList != null && productList.size() > 0){
            productAdapter = new MutiProductAdapter(productList);
            recyclerView.setAdapter(productAdapter);
        }

        assginListenerToViews();
    }

    private void assginListenerToViews(){
        RecyclerViewClickListener recyclerViewClickListener = new RecyclerViewClickListener(context,recyclerView, new RecyclerViewClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                productAdapter.setClickPosition(position);
                // A full refresh is used because both the previously checked row and the new one
                // must be rebound.
                productAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        recyclerView.addOnItemTouchListener(recyclerViewClickListener);

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(productAdapter != null ){
                    // With no selection, the dialog stays open after the toast instead of
                    // dismissing.
                    if(productAdapter.getClickPosition() == -1){
                        MyToast.getInstance().alertToast(msg);
                        return;
                    }else{
                        SkuInfoVO myBean = productList.get(productAdapter.getClickPosition());
                        // The listener is called before dismiss, with the entry taken from the
                        // same list the adapter shows, so the positions line up.
                        if(mListener != null && myBean != null){
                            mListener.onHandle(myBean);
                        }
                    }
                }
                dismiss();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
