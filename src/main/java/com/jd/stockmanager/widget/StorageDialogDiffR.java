/*
 * Shows a dialog for re-entering the batches of an item whose received quantity differed from what
 * was expected, and passes the batches to a listener. It shows the quantity already received and
 * the quantity still to enter. The batch list starts with the item's existing batches, or with one
 * blank row when it has none. The constructor binds views, fills them, then attaches handlers.
 * Add, remove, confirm and cancel all work on the one batch list that the adapter displays.
 * Confirm requires every row to be complete before handing the list over and closing.
 */
package com.jd.stockmanager.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.appbase.imageloader.GlideImageLoader;
import com.jd.appbase.widget.MyToast;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.widget.MyListView;
import com.jd.stockmanager.adapter.StorageSkuBatchAdapter;
import com.jd.stockmanager.allocate.AllocationBillProductVO;
import com.jd.stockmanager.listener.MyListener;
import com.jd.stockmanager.rk_instorage.entity.SkuOperateBatchVO;
import com.jd.stockmanager.util.Arith;

import java.util.ArrayList;
import java.util.List;

/**
 * 差异入库弹出框
 */
public class StorageDialogDiffR extends Dialog {

    TextView skuName; //商品名称
    TextView upcCode; //upc
    /**
     * Shows the quantity still to be entered, taken from sku.abnormalQty.
     */
    TextView dueQtyTv; //应再入数量
    /**
     * Shows the quantity already received, taken from sku.needQty.
     */
    TextView tvReceived; //已收数量
    Button okBtn; //确认按钮
    MyListView myListView; //商品批次列表

    Button addBatchBtn; //新增一个批次的按钮
    Button reduceBatchBtn; //减少一个批次的按钮
    Button cancelBtn;

    ImageView skuImgIv; //商品图片

    AllocationBillProductVO sku;

    List<SkuOperateBatchVO> batchVOList = new ArrayList<>();

    StorageSkuBatchAdapter batchAdapter;

    Context context;

    MyListener listener;

    public StorageDialogDiffR(Context context, AllocationBillProductVO sku, MyListener listener) {
        super(context, R.style.CustomDialog);
        // Uses its own layout, which adds a cancel button and separate received and to-enter
        // quantity views.
        setContentView(R.layout.dialog_storage_diffinput);
        this.sku = sku;
        this.context = context;
        this.listener = listener;
        assginViews();
        initData();
        assginListenerToViews();
    }

    private void initData() {
        // With a null sku nothing is filled and batchAdapter is never created.
        if(sku != null) {
            skuName.setText(sku.skuName);
            if(!TextUtils.isEmpty(sku.upc)) {
                String str = context.getString(R.string.upcCode, sku.upc);
                // Highlights the final four characters in red at 1.1 times size. For a
                // 10-character string the span is 6 to 10, and for four or fewer characters it
                // starts at 0.
                upcCode.setText(CommonUtils.getTextColorSize(str,str.length()>4?str.length()-4:0, str.length(), context.getResources().getColor(R.color.txt_color_red), 1.1f));
            } else {
                upcCode.setText(""+sku.skuId);
            }
            GlideImageLoader.getInstance().displayImage(sku.skuImgUrl, R.mipmap.ic_default_goods_img,skuImgIv,10);
            // skuType 1 formats both quantities through Arith.div1000. needQty is first turned
            // into a string by concatenation, while abnormalQty is passed as it stands. Other
            // types print the raw values.
            if(sku.skuType == 1) {
                tvReceived.setText("已收:"+Arith.div1000(""+sku.needQty));
                dueQtyTv.setText("应再入:"+Arith.div1000(sku.abnormalQty));
            } else {
                tvReceived.setText("已收:"+sku.needQty);
                dueQtyTv.setText("应再入:"+sku.abnormalQty);
            }
            // With no existing batches, a single blank row is shown. Otherwise the item's batches
            // are added to this list; ArrayList.addAll adds the same objects, not copies.
            if(sku.skuBatchVOList == null || sku.skuBatchVOList.size() == 0) {
                SkuOperateBatchVO svo = new SkuOperateBatchVO();
                batchVOList.clear();
                batchVOList.add(svo);
            } else {
                batchVOList.addAll(sku.skuBatchVOList);
            }
            // Unlike the other dialogs, this adapter also receives skuType.
            batchAdapter = new StorageSkuBatchAdapter(context,batchVOList,sku.skuType);
            myListView.setAdapter(batchAdapter);
        }
    }

    private void assginListenerToViews() {
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isAllFinished = false;
                // A row counts as complete only with both produceDateStr and batchQty non-empty;
                // null rows are ignored. One incomplete row is enough to show the toast and keep
                // the dialog open.
                if(batchVOList.size() >= 1) {
                    isAllFinished = true;
                    for(SkuOperateBatchVO vo : batchVOList) {
                        if(vo != null) {
                            if(TextUtils.isEmpty(vo.produceDateStr) || TextUtils.isEmpty(vo.batchQty)) {
                                MyToast.getInstance().alertToast("请先完善批次信息");
                                isAllFinished = false;
                                break;
                            }
                        }
                    }
                } else {
                    MyToast.getInstance().alertToast("请先完善批次信息");
                    isAllFinished = false;
                }
                if(isAllFinished) {
                    if(listener != null) {
                        listener.onHandle(batchVOList);
                    }
                    // Closes only when every row passed, whether or not a listener exists.
                    dismiss();
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without calling the listener.
                dismiss();
            }
        });
        addBatchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new row is given empty strings for both fields, so confirm rejects it until
                // they are entered.
                SkuOperateBatchVO svo = new SkuOperateBatchVO();
                svo.batchQty = "";
                svo.produceDateStr = "";
                batchVOList.add(svo);
                batchAdapter.notifyDataSetChanged();
            }
        });
        reduceBatchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(batchAdapter != null) {
                    // A click position of -1 means the user has not selected a row.
                    if(batchAdapter.getClickPosition() == -1) {
                        MyToast.getInstance().alertToast("请先勾选待删除的批次");
                        return;
                    }
                    // Removal needs more than one row, so the list never drops below one batch.
                    if(batchVOList.size() > 1) {
                        batchVOList.remove(batchAdapter.getClickPosition());
                        // Clears the stored selection after removal, since that index no longer
                        // names the same row.
                        batchAdapter.setClickPosition(-1);
                        batchAdapter.notifyDataSetChanged();
                    } else {
                        MyToast.getInstance().alertToast("至少要保留一个批次");
                    }
                }
            }
        });
    }

    private void assginViews() {
        skuName = findViewById(R.id.skuNameTv);
        upcCode = findViewById(R.id.upcCodeTv);
        dueQtyTv = findViewById(R.id.oughtQtyTv);
        tvReceived = findViewById(R.id.tvReceived);
        okBtn = findViewById(R.id.okBtn);
        cancelBtn = findViewById(R.id.cancelBtn);
        skuImgIv = findViewById(R.id.skuImgIv);
        addBatchBtn = findViewById(R.id.addBatchBtn);
        reduceBatchBtn = findViewById(R.id.reduceBatchBtn);
        myListView = findViewById(R.id.myListView);
    }
}
