/*
 * Shows a dialog for entering the production batches of one item arriving by transfer, described
 * by an AllocationBillProductVO, and returns them through a listener. The constructor binds the
 * views, fills them from the item, then attaches handlers; this order is needed because the
 * handlers use the adapter built while filling. A single list of batch rows is shared between the
 * adapter and the handlers. Add and remove change that list and refresh the adapter, and confirm
 * validates each row before giving the list to the listener and closing.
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
 * @Description:调入商品入库弹出对话框
 */
public class StorageDialogDR extends Dialog {

    TextView skuName; //商品名称
    TextView upcCode; //upc
    /**
     * Displays the amount to receive, taken from sku.needQty.
     */
    TextView dueInQtyTv;
    Button okBtn; //确认按钮
    MyListView myListView; //商品批次列表

    Button addBatchBtn; //新增一个批次的按钮
    Button reduceBatchBtn; //减少一个批次的按钮

    ImageView skuImgIv; //商品图片

    AllocationBillProductVO sku;

    /**
     * Rows backing the batch list view. The same list object is passed to the listener on confirm
     * and returned by getBatchVOList.
     */
    List<SkuOperateBatchVO> batchVOList = new ArrayList<>();

    StorageSkuBatchAdapter batchAdapter;

    Context context;

    MyListener listener;

    public StorageDialogDR(Context context, AllocationBillProductVO sku, MyListener listener) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_storage_caigou);
        this.sku = sku;
        this.context = context;
        this.listener = listener;
        assginViews();
        // initData must run after assginViews, because it writes into the bound views and creates
        // batchAdapter, which the add and remove handlers check.
        initData();
        assginListenerToViews();
    }

    private void initData() {
        // A null sku leaves every view empty and batchAdapter null. The add and remove handlers
        // then return without acting.
        if(sku != null) {
            skuName.setText(sku.skuName);
            if(!TextUtils.isEmpty(sku.upc)) {
                String str = context.getString(R.string.upcCode, sku.upc);
                // The highlighted span runs from four characters before the end to the end. For
                // example, a 12-character string gets 8 to 12, and anything of length 4 or less is
                // highlighted from 0.
                upcCode.setText(CommonUtils.getTextColorSize(str, str.length() <= 4 ? 0 : str.length() - 4, str.length(), context.getResources().getColor(R.color.txt_color_red), 1.1f));
            } else {
                upcCode.setText(""+sku.skuId);
            }
            GlideImageLoader.getInstance().displayImage(sku.skuImgUrl, R.mipmap.ic_default_goods_img,skuImgIv,10);
            // For skuType 1, needQty goes through Arith.div1000 with a literal label. Other types
            // use the dueInCount string resource with the raw needQty.
            if(sku.skuType == 1) {
                dueInQtyTv.setText("应收："+ Arith.div1000(sku.needQty));
            } else {
                dueInQtyTv.setText(context.getString(R.string.dueInCount,sku.needQty));
            }

            SkuOperateBatchVO svo = new SkuOperateBatchVO();
            batchVOList.clear();
            // The list begins with one blank batch, which the user must complete before
            // confirming.
            batchVOList.add(svo);
            batchAdapter = new StorageSkuBatchAdapter(context,batchVOList);
            myListView.setAdapter(batchAdapter);
        }
    }

    private void assginListenerToViews() {
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isAllFinished = false;
                // Each non-null row needs a non-empty produceDateStr and batchQty; null rows are
                // passed over. The first failing row shows a toast and ends the loop, so the
                // listener is not called and the dialog stays open.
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
                    // Dismisses only on success, whether or not a listener is set.
                    dismiss();
                }
            }
        });
        addBatchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(batchAdapter == null) {
                    return;
                }
                // A new row has empty quantity and date, so it blocks confirmation until the user
                // fills it in.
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
                    // The adapter reports -1 when no row has been selected for deletion.
                    if(batchAdapter.getClickPosition() == -1) {
                        MyToast.getInstance().alertToast("请先勾选待删除的批次");
                        return;
                    }
                    // The final row cannot be deleted. This keeps at least one batch in the list
                    // at all times.
                    if(batchVOList.size() > 1) {
                        batchVOList.remove(batchAdapter.getClickPosition());
                        // The stored index is reset after each removal, so a second click cannot
                        // remove a row by a stale position.
                        batchAdapter.setClickPosition(-1);
                        batchAdapter.notifyDataSetChanged();
                    } else {
                        MyToast.getInstance().alertToast("至少要保留一个批次");
                    }
                }
            }
        });
    }

    /**
     * Hands out the live batch list rather than a separate list.
     */
    public List<SkuOperateBatchVO> getBatchVOList() {
        return batchVOList;
    }

    private void assginViews() {
        skuName = findViewById(R.id.skuNameTv);
        upcCode = findViewById(R.id.upcCodeTv);
        dueInQtyTv = findViewById(R.id.dueInQtyTv);
        okBtn = findViewById(R.id.okBtn);
        skuImgIv = findViewById(R.id.skuImgIv);
        addBatchBtn = findViewById(R.id.addBatchBtn);
        reduceBatchBtn = findViewById(R.id.reduceBatchBtn);
        myListView = findViewById(R.id.myListView);
    }
}
