/*
 * Lets the user pick the right Product when a search matches more than one. Both constructors only
 * store the list and listener. onCreate builds the list view, which is filled only for a non-empty
 * list. A row tap stores the position in the adapter. The confirm button reads that position back
 * and reports the chosen skuId to the listener's ok, prefixed with "fresh" for fresh-food items,
 * then closes. Cancel reports cancel and closes.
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
import com.jd.stockmanager.adapter.MutiProductAdapter;
import com.jd.stockmanager.entity.Product;
import com.jd.stockmanager.listener.MutiProductListener;
import com.jd.stockmanager.listener.RecyclerViewClickListener;

import java.util.List;

/**
 * 多个商品信息展示界面，根据搜索条件，存在多个商品时，让员工选择正确的一个
 */

public class MutiProductDialog extends Dialog{

    RecyclerView recyclerView;
    Button okBtn;
    Button cancelBtn;
    MutiProductAdapter productAdapter;
    List<Product> productList;
    MutiProductListener mListener;
    Context context;


    public MutiProductDialog(Context context, List<Product> productList, MutiProductListener listener) {
        super(context, R.style.CustomDialog);

        this.context=context;
        this.productList = productList;
        this.mListener=listener;
    }

    /**
     * type 参数未被使用
     */
    public MutiProductDialog(Context context, int type, List<Product> productList, MutiProductListener listener) {
        super(context, R.style.CustomDialog);

        this.context=context;
        this.productList = productList;
        this.mListener=listener;

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_muti_dialog);
        // Back-press and outside taps are disabled, so each close goes through one of the two
        // buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        recyclerView=findViewById(R.id.mlistview);
        LinearLayoutManager manager=new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new MyItemDecoration(context,1f, R.color.divider_color));
        okBtn = findViewById(R.id.okBtn);
        cancelBtn = findViewById(R.id.cancelBtn);

        // For a null or empty list no adapter is set; confirm then closes without reporting a
        // choice.
        if(productList != null && productList.size() > 0){

            productAdapter = new MutiProductAdapter(productList);
            recyclerView.setAdapter(productAdapter);
        }

        assginListenerToViews();

    }

    private void assginListenerToViews(){

        recyclerView.addOnItemTouchListener(new RecyclerViewClickListener(context, recyclerView, new RecyclerViewClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                productAdapter.setClickPosition(position);
                // Redraws all rows so the new selection shows and the old one clears.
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
                    // The value -1 means nothing is selected yet; the dialog stays open after the
                    // toast.
                    if(pos == -1){
                        MyToast.getInstance().alertToast("请选择要查找的商品");
                        return;
                    }

                    // The stored position is used directly as an index into productList, which
                    // backs the adapter.
                    Product product = productList.get(productAdapter.getClickPosition());

                    if(mListener != null && product != null){

                        // A freshFood value of 1 marks the item as fresh: skuId "1001" is reported
                        // as "fresh1001". Any other value reports "1001" unchanged.
                        if(product.freshFood == 1){
                            mListener.ok("fresh" + product.skuId);
                        }else{
                            mListener.ok(product.skuId);
                        }

                    }

                }

                // Closes after a valid pick whether or not a listener was set.
                dismiss();

            }
        });


        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(mListener != null){
                    // Cancel is reported before closing, so the caller can respond to the skipped
                    // choice.
                    mListener.cancel();
                }

                dismiss();
            }
        });

    }

}
