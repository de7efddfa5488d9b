/*
 * Shows one sorted product's name and UPC above a list of its detail rows. setProductVO fills the
 * header and builds a new SortProductDetailAdapter from the product's detail list. A tap on a row
 * passes its position to that adapter's selectState, so the selection lives in the adapter. The
 * confirm button calls the listener's onHandle with 0 and leaves the dialog open.
 */
package com.jd.stockmanager.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.sortationsystem.R;
import com.jd.sortationsystem.SSApplication;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.widget.MyItemDecoration;
import com.jd.stockmanager.listener.HandlePickProductListener;
import com.jd.stockmanager.listener.RecyclerViewClickListener;
import com.jd.stockmanager.stock.SortProductDetailAdapter;
import com.jd.stockmanager.stock.SortingProductVO;

public class HandleSortProductDialog extends Dialog{

    TextView skuName;
    TextView upcCode;
    Button okBtn;
    RecyclerView recyclerView;


    SortProductDetailAdapter mAdapter;


    HandlePickProductListener mListener;
    SortingProductVO productVO;
    Context context;

    public HandleSortProductDialog(Context context, HandlePickProductListener myListener) {
        super(context, R.style.CustomDialog);

        setContentView(R.layout.stock_dialog_handle_sort_product);
        this.mListener = myListener;
        this.context = context;

        assginViews();
        assginListenerToViews();
    }


    private void initData(){

        if(productVO == null){
            return;
        }

        skuName.setText(productVO.skuName);

        if(!TextUtils.isEmpty(productVO.upc)){

            // The raw UPC is shown as is, with no format resource.
            String showStr = productVO.upc;

            // Highlights the last four characters, or the whole code when it has four or fewer.
            // For example, "6901234567892" gives the range 9 to 13.
            upcCode.setText(CommonUtils.getTextColorSize(showStr, showStr.length() <=4 ? 0 : showStr.length() - 4, showStr.length(),
                    SSApplication.getInstance().getResources().getColor(R.color.txt_color_red), 1.1f ));
            upcCode.setVisibility(View.VISIBLE);
        }else{
            upcCode.setText("");
            upcCode.setVisibility(View.GONE);
        }


        // A null detail list removes the adapter, so no rows are shown for this product.
        if(productVO.sortingProductDetailVOList != null){

            // A new adapter is built for each product, so switching products discards any earlier
            // row selection.
            mAdapter = new SortProductDetailAdapter(productVO.sortingProductDetailVOList);
            recyclerView.setAdapter(mAdapter);

        }else{
            mAdapter = null;
            recyclerView.setAdapter(null);
        }


    }


    public void setProductVO(SortingProductVO productVO){
        this.productVO = productVO;
        initData();
    }




    private void assginListenerToViews() {

        recyclerView.addOnItemTouchListener(new RecyclerViewClickListener(context, recyclerView, new RecyclerViewClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Uses whichever adapter the latest setProductVO call created.
                mAdapter.selectState(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));


        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(mListener != null){
                    // Always passes 0; no count is read from this dialog.
                    mListener.onHandle(0);
                }

            }
        });


    }

    private void assginViews(){

        skuName = findViewById(R.id.skuNameTv);
        upcCode = findViewById(R.id.upcCodeTv);
        okBtn = findViewById(R.id.okBtn);
        recyclerView = findViewById(R.id.mlistview);

        // The layout manager and divider are set once here and survive later adapter swaps.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);

        recyclerView.addItemDecoration(new MyItemDecoration(context,1f, R.color.divider_color));
    }


}
