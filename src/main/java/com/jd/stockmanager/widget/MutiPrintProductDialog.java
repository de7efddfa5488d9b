/*
 * Lists several SkuBaseInfoVO items so the user can pick the one to print. onCreate builds the
 * list only for a non-empty product list. A row tap stores the position in the adapter, and the
 * confirm button reads it back and passes the chosen skuId as text to the listener's ok before
 * closing. Cancel calls the listener's cancel and closes.
 */
package com.jd.stockmanager.widget;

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
import com.jd.stockmanager.adapter.MutiPrintProductAdapter;
import com.jd.stockmanager.listener.MutiProductListener;
import com.jd.stockmanager.listener.RecyclerViewClickListener;
import com.jd.stockmanager.rk_instorage.entity.SkuBaseInfoVO;

import java.util.List;

/**
 * 多个商品的选择框,选择要打印的商品
 */

public class MutiPrintProductDialog extends Dialog{

    RecyclerView recyclerView;
    Button okBtn;
    Button cancelBtn;
    MutiPrintProductAdapter productAdapter;
    List<SkuBaseInfoVO> productList;
    MutiProductListener mListener;
    Context context;

    public MutiPrintProductDialog(Context context, List<SkuBaseInfoVO> productList, MutiProductListener listener) {
        super(context, R.style.CustomDialog);

        this.context=context;
        this.productList = productList;
        this.mListener=listener;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_muti_dialog);
        // With back-press and outside taps disabled, the dialog closes only through its two
        // buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        recyclerView=findViewById(R.id.mlistview);
        LinearLayoutManager manager=new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new MyItemDecoration(context,1f, R.color.divider_color));
        okBtn = findViewById(R.id.okBtn);
        cancelBtn = findViewById(R.id.cancelBtn);

        // For a null or empty list no adapter is set; confirm then closes without calling the
        // listener.
        if(productList != null && productList.size() > 0){

            productAdapter = new MutiPrintProductAdapter(productList);
            recyclerView.setAdapter(productAdapter);
        }

        assginListenerToViews();

    }

    private void assginListenerToViews(){

        recyclerView.addOnItemTouchListener(new RecyclerViewClickListener(context, recyclerView, new RecyclerViewClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                productAdapter.setClickPosition(position);
                // Redraws every row so the previous and the new selection both update.
                productAdapter.notifyDataSetChanged();

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));


        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(productAdapter != null){

                    int pos = productAdapter.getClickPosition();
                    // The value -1 means no row was picked, and the dialog stays open for a
                    // choice.
                    if(pos == -1){
                        MyToast.getInstance().alertToast("请选择要查找的商品");
                        return;
                    }

                    // The position indexes productList, the same list the adapter was built from.
                    SkuBaseInfoVO product = productList.get(productAdapter.getClickPosition());

                    if(mListener != null && product != null){

                        // skuId is turned into text with String.valueOf before it reaches the
                        // listener.
                        mListener.ok(String.valueOf(product.skuId));

                    }

                }

                // Closes even when no listener is set or the selected item is null.
                dismiss();

            }
        });


        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(mListener != null){
                    mListener.cancel();
                }

                dismiss();
            }
        });

    }

}
