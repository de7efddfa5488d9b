/*
 * Collects per-batch receiving quantities for one SKU of an inbound order, checks their totals
 * against the due quantity and hands the result back to the calling screen. handleIntent reads the
 * SKU, the exception types and the produce-date flag, and then init fills the views and builds one
 * editable row per batch. Tapping a row's damage entry opens RkOrderDetailDamageDialog with
 * request code 101, and onActivityResult writes the broken quantity and exception details back
 * into that batch. The OK button sums all batches and either returns a
 * SaveStorageSkuOperateRequest through setResult, asks for confirmation when goods are short, or
 * rejects the input.
 */
package com.jd.stockmanager.rk_instorage;

import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.widget.MyToast;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.widget.MyListView;
import com.jd.stockmanager.listener.DialogOkBtnListener;
import com.jd.stockmanager.listener.MyListener;
import com.jd.stockmanager.rk_instorage.adapter.StorageJDSkuBatchAdapter;
import com.jd.stockmanager.rk_instorage.entity.RkOrderInSku;
import com.jd.stockmanager.rk_instorage.entity.SaveStorageSkuOperateRequest;
import com.jd.stockmanager.rk_instorage.entity.SkuOperateBatchVO;
import com.jd.stockmanager.rk_instorage.entity.WarehouseInCheckVO;
import com.jd.stockmanager.rk_instorage.entity.WarehouseInExceptionTypeVO;
import com.jd.stockmanager.widget.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class StorageForJDActivtiy extends BaseActivity {

    TextView skuName;
    TextView upcCode;
    TextView dueInQtyTv;
    TextView produceDateTv;
    TextView expireDateTv;
    Button addBatchBtn;
    Button reduceBatchBtn;
    MyListView myListView;
    Button okBtn;

    RkOrderInSku orderInSku;

    StorageJDSkuBatchAdapter batchAdapter;
    List<WarehouseInCheckVO> batchVOList = new ArrayList<WarehouseInCheckVO>();
    List<WarehouseInExceptionTypeVO> exceptionTypeList = new ArrayList<WarehouseInExceptionTypeVO>();

    MyListener listener;
    ConfirmDialog confirmDialog;

    /**
     * Read by assginViews, so handleIntent has to set it before init runs; it defaults to true
     * when the extra is absent.
     */
    private boolean isNeedProduceDate;
    /**
     * Running totals rebuilt on every OK click; the confirm dialog callback reads them later, when
     * the user confirms.
     */
    private int totalFactInQty = 0;
    private int totalBrokenQty = 0;

    @Override
    protected int getContentViewId() {
        return R.layout.stock_activity_storage_jd;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        orderInSku = intent.getParcelableExtra("orderInSku");
        exceptionTypeList = intent.getParcelableArrayListExtra("exceptionTypeList");
        isNeedProduceDate = intent.getBooleanExtra("isNeedProduceDate", true);
    }

    @Override
    public void init() {
        assginViews();
        initData();
    }

    @Override
    public void setTopTitle() {
        setTopTitle("验收入库");
    }

    private void initData() {
        if (orderInSku != null) {
            skuName.setText(orderInSku.skuName);
            if (!TextUtils.isEmpty(orderInSku.upc)) {
                String upcStr = getString(R.string.upcCode, orderInSku.upc);
                int len = upcStr.length();
                // Marks the last four characters of the UPC text for red, 1.1x styling. For
                // example, with a text length of 12, fromIndex is 8 and the range is 8 to 12; a
                // text of four characters or fewer is styled whole.
                int fromIndex = (len <= 4) ? 0 : (len - 4);
                upcCode.setText(CommonUtils.getTextColorSize(upcStr, fromIndex, len, getResources().getColor(R.color
                        .txt_color_red), 1.1f));
            } else {
                // Without a UPC, the numeric skuId is shown in its place.
                upcCode.setText("" + orderInSku.skuId);
            }
            dueInQtyTv.setText(getString(R.string.dueInCount, orderInSku.dueInQty));

            batchVOList.clear();
            // Guarantees at least one batch row, so the list is never empty and the remove
            // button's keep-one rule holds from the start.
            if (orderInSku.warehouseInCheckVOList == null || orderInSku.warehouseInCheckVOList.size() == 0) {
                WarehouseInCheckVO vo = new WarehouseInCheckVO();
                batchVOList.add(vo);
            } else {
                batchVOList.addAll(orderInSku.warehouseInCheckVOList);
            }
            batchAdapter = new StorageJDSkuBatchAdapter(StorageForJDActivtiy.this, isNeedProduceDate, orderInSku
                    .guaranteePeriod, batchVOList, new MyListener() {
                @Override
                public void onHandle(Object object) {
                    // object is the position of the batch in the list
                    Intent intent = new Intent(StorageForJDActivtiy.this, RkOrderDetailDamageDialog.class);
                    // Casts the object to an int position, which indexes batchVOList and is echoed
                    // back as batchVOPosition so the result lands on the same batch.
                    intent.putParcelableArrayListExtra("exceptionTypeList", (ArrayList<? extends Parcelable>)
                            exceptionTypeList);
                    intent.putExtra("batchVOPosition", (int) object);
                    intent.putExtra("batchVO", batchVOList.get((int) object));
                    startActivityForResult(intent, 101);
                }
            });
            myListView.setAdapter(batchAdapter);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for the damage dialog's request code 101 are applied; a cancelled dialog
        // leaves the batch unchanged.
        if (RESULT_OK == resultCode && 101 == requestCode) {
            int position = data.getIntExtra("batchVOPosition", 0);
            int exceptionType = data.getIntExtra("exceptionType", -1);
            String exceptionDesc = data.getStringExtra("exceptionDesc");
            String exceptionPicUrl = data.getStringExtra("exceptionPicUrl");
            // A missing extra gives -1, which the OK handler and getBatchVOList treat as no damage
            // recorded for this batch.
            int brokenQty = data.getIntExtra("brokenQty", -1);
            batchVOList.get(position).brokenQty = brokenQty;
            batchVOList.get(position).exceptionType = exceptionType;
            batchVOList.get(position).exceptionDesc = exceptionDesc;
            batchVOList.get(position).exceptionPicUrl = exceptionPicUrl;
            batchAdapter.notifyDataSetChanged();
        }
    }

    private void assginViews() {
        skuName = findViewById(R.id.skuNameTv);
        upcCode = findViewById(R.id.upcCodeTv);
        dueInQtyTv = findViewById(R.id.dueInQtyTv);
        produceDateTv = findViewById(R.id.produceDateTv);
        expireDateTv = findViewById(R.id.expireDateTv);
        okBtn = findViewById(R.id.okBtn);
        addBatchBtn = findViewById(R.id.addBatchBtn);
        reduceBatchBtn = findViewById(R.id.reduceBatchBtn);
        myListView = findViewById(R.id.myListView);
        // The produce and expire date headers are shown only when dates are required, matching the
        // adapter's isNeedProduceDate mode.
        if (isNeedProduceDate) {
            produceDateTv.setVisibility(View.VISIBLE);
            expireDateTv.setVisibility(View.VISIBLE);
        } else {
            produceDateTv.setVisibility(View.GONE);
            expireDateTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void setListenerForWidget() {
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderInSku == null) {
                    return;
                }
                // Reset before summing because the fields keep the values from the previous click.
                totalBrokenQty = 0;
                totalFactInQty = 0;
                SaveStorageSkuOperateRequest request;
                if (batchVOList != null && batchVOList.size() >= 1) {
                    int size = batchVOList.size();
                    for (int i = 0; i < size; i++) {
                        WarehouseInCheckVO batchVO = batchVOList.get(i);
                        if (batchVO == null) {
                            continue;
                        }
                        // A value of -1 means not entered and is skipped. For example, batches
                        // with factInQty 5 and -1 and brokenQty 2 and -1 give totals of 5 and 2.
                        if (-1 != batchVO.factInQty) {
                            totalFactInQty = (int) (totalFactInQty + batchVO.factInQty);
                        }
                        if (-1 != batchVO.brokenQty) {
                            totalBrokenQty += batchVO.brokenQty;
                        }
                        // Validation stops at the first batch with an empty produce date or
                        // unentered quantity, before any total comparison.
                        if (isNeedProduceDate) {
                            // 需要输入时间
                            if (TextUtils.isEmpty(batchVO.produceDate) || -1 == batchVO.factInQty) {
                                AlertToast("请先完善批次信息");
                                return;
                            }
                        }
                    }
                }
                // The received quantity alone must not exceed the due quantity, even before
                // damaged units are counted.
                if (totalFactInQty > orderInSku.dueInQty) {
                    AlertToast("实收数大于应收数，请重新填写");
                    return;
                }
                // For example, with dueInQty 10: received 8 plus broken 2 equals 10 and submits at
                // once. Received 7 plus broken 2 leaves 1 short and opens the confirm dialog.
                // Received 9 plus broken 3 exceeds 10 and shows the error toast.
                if (totalFactInQty + totalBrokenQty == orderInSku.dueInQty) {// 正常的
                    request = new SaveStorageSkuOperateRequest();
                    request.brokenQty = totalBrokenQty;
                    request.operateQty = totalFactInQty;
                    request.skuBatchVOList = getBatchVOList();

                    if (listener != null) {
                        listener.onHandle(request);
                    }

                    // The caller receives the request under the extra "request" along with
                    // RESULT_OK.
                    Intent intent = new Intent();
                    intent.putExtra("request", request);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (totalFactInQty + totalBrokenQty < orderInSku.dueInQty) {
                    // 弹框，展示缺货数量
                    long shortQty = orderInSku.dueInQty - totalBrokenQty - totalFactInQty;
                    confirmDialog = new ConfirmDialog(StorageForJDActivtiy.this, "此商品缺货数量为" + shortQty +
                            "个，是否确认入库？", new DialogOkBtnListener() {

                        @Override
                        public void okBtnOnClick() {
                            // 确定，就取消当前界面
                            SaveStorageSkuOperateRequest request = new SaveStorageSkuOperateRequest();
                            // Uses the totals as they stand when the dialog's OK is tapped, so the
                            // same request as the equal case is built with a shortage.
                            request.brokenQty = totalBrokenQty;
                            request.operateQty = totalFactInQty;
                            request.skuBatchVOList = getBatchVOList();

                            if (listener != null) {
                                listener.onHandle(request);
                            }

                            Intent intent = new Intent();
                            intent.putExtra("request", request);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                    confirmDialog.show();
                } else {
                    // 其他情况，输入数量有误，请检查
                    AlertToast("实收数量+货损数量>应收数量，请检查");
                }
            }
        });
        addBatchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WarehouseInCheckVO batchVO = new WarehouseInCheckVO();
                batchVO.factInQty = -1;// -1 marks the quantity as not entered yet
                // The empty produce date makes the new row fail the OK validation until a date is
                // chosen when dates are required.
                batchVO.produceDate = "";
                batchVOList.add(batchVO);
                batchAdapter.notifyDataSetChanged();
            }
        });
        reduceBatchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (batchAdapter == null) {
                    return;
                }
                // The adapter reports -1 when no row is selected.
                if (batchAdapter.getClickPosition() == -1) {
                    MyToast.getInstance().alertToast("请先勾选待删除的批次");
                } else {
                    // Removal is refused when only one batch remains.
                    if (batchVOList.size() > 1) {
                        batchVOList.remove(batchAdapter.getClickPosition());
                        // Clears the selection so the removed index is not reused against the
                        // shifted list.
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
     * Converts the edited batches into request entries in list order, skipping null entries.
     * factInQty is sent as its decimal string and produceDate as-is.
     */
    public List<SkuOperateBatchVO> getBatchVOList() {
        List<SkuOperateBatchVO> list = new ArrayList<SkuOperateBatchVO>();
        if (batchVOList != null) {
            int size = batchVOList.size();
            for (int i = 0; i < size; i++) {
                WarehouseInCheckVO vo = batchVOList.get(i);
                if (vo == null) {
                    continue;
                }
                SkuOperateBatchVO batchVO = new SkuOperateBatchVO();
                batchVO.batchQty = vo.factInQty + "";
                batchVO.produceDateStr = vo.produceDate;
                // Exception fields are copied only for batches with a recorded broken quantity;
                // otherwise brokenQty is sent as 0 and the exception fields are left unset.
                if (-1 != vo.brokenQty) {
                    batchVO.brokenQty = vo.brokenQty;
                    batchVO.exceptionType = String.valueOf(vo.exceptionType);
                    batchVO.exceptionDesc = vo.exceptionDesc;
                    batchVO.exceptionPicUrl = vo.exceptionPicUrl;
                } else {
                    batchVO.brokenQty = 0;
                }
                list.add(batchVO);
            }
        }
        return list;
    }
}
