/*
 * Shows a dialog where the user enters the production batches for one incoming purchased item,
 * then hands those batches back through a listener. The constructor runs its steps in a fixed
 * order: set the layout, bind the views, fill them from the item, then attach the button handlers.
 * Each step relies on views or the adapter created by the step before it. The batch list is shared
 * with the list adapter. The add and remove buttons change the list and refresh the adapter. The
 * confirm button checks every entry before passing the same list to the listener.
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
import com.jd.stockmanager.listener.MyListener;
import com.jd.stockmanager.rk_instorage.entity.RkOrderInSku;
import com.jd.stockmanager.rk_instorage.entity.SkuOperateBatchVO;
import com.jd.stockmanager.util.Arith;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:采购商品入库弹出对话框
 */
public class StorageDialog extends Dialog {

    TextView skuName; //商品名称
    TextView upcCode; //upc
    /**
     * Shows the expected incoming quantity. For skuType 1 the raw value is formatted through
     * Arith.div1000; other types are shown as the plain number.
     */
    TextView dueInQtyTv;
    Button okBtn; //确认按钮
    MyListView myListView; //商品批次列表

    Button addBatchBtn; //新增一个批次的按钮
    Button reduceBatchBtn; //减少一个批次的按钮

    ImageView skuImgIv; //商品图片

    RkOrderInSku sku;

    /**
     * Batch rows shown by batchAdapter and later handed to the listener. The add and remove
     * handlers change this list and then call notifyDataSetChanged so the list view redraws.
     */
    List<SkuOperateBatchVO> batchVOList = new ArrayList<>();

    StorageSkuBatchAdapter batchAdapter;

    Context context;

    MyListener listener;

    public StorageDialog(Context context,RkOrderInSku sku,MyListener listener) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_storage_caigou);
        this.sku = sku;
        this.context = context;
        this.listener = listener;
        // Views must be bound before initData fills them and before the listeners are attached to
        // the buttons.
        assginViews();
        initData();
        assginListenerToViews();
    }

    /**
     * If sku is null nothing is filled and batchAdapter stays null. The add and remove buttons
     * then do nothing, and confirm only shows the incomplete-batch toast.
     */
    private void initData() {
        if(sku != null) {
            skuName.setText(sku.skuName);
            if(!TextUtils.isEmpty(sku.upc)) {
                String str = context.getString(R.string.upcCode, sku.upc);
                // Colours the last four characters of the formatted UPC text red at 1.1 times
                // size. For a 17-character string the range is 13 to 17; a string of four or fewer
                // characters gets the range 0 to its length.
                upcCode.setText(CommonUtils.getTextColorSize(str, str.length() <= 4 ? 0 : str.length() - 4, str.length(), context.getResources().getColor(R.color.txt_color_red), 1.1f));
            } else {
                // Without a UPC, the numeric skuId is shown in the same view instead.
                upcCode.setText(""+sku.skuId);
            }
            GlideImageLoader.getInstance().displayImage(sku.skuImgUrl, R.mipmap.ic_default_goods_img,skuImgIv,10);
            dueInQtyTv.setText(context.getString(R.string.dueInCount,sku.skuType == 1 ? Arith.div1000(sku.dueInQty) : String.valueOf(sku.dueInQty)));

            // Starts from exactly one blank batch, so the user always has one row to fill in.
            SkuOperateBatchVO svo = new SkuOperateBatchVO();
            batchVOList.clear();
            batchVOList.add(svo);
            batchAdapter = new StorageSkuBatchAdapter(context,batchVOList);
            myListView.setAdapter(batchAdapter);
        }
    }

    private void assginListenerToViews() {
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirmation succeeds only when the list is non-empty and every non-null entry
                // has both produceDateStr and batchQty. The first incomplete entry shows a toast
                // and stops the loop. Null entries are skipped, not rejected.
                boolean isAllFinished = false;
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
                    // The dialog closes after a successful check even when no listener was
                    // supplied.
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
                // New rows start with empty strings, so confirm rejects them until both fields are
                // filled.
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
                    // A click position of -1 means no row is selected in the adapter, so there is
                    // nothing to remove.
                    if(batchAdapter.getClickPosition() == -1) {
                        MyToast.getInstance().alertToast("请先勾选待删除的批次");
                        return;
                    }
                    // Removal is refused when only one row remains, which keeps the list at one
                    // batch or more.
                    if(batchVOList.size() > 1) {
                        batchVOList.remove(batchAdapter.getClickPosition());
                        // The selection is cleared after removal because the old index would now
                        // point at a different row, or past the end of the list.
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
     * Returns the field itself, so callers see and share later edits to the same list.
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
