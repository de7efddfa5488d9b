/*
 * Shows a dialog for entering a quantity for one allocation product, displaying its name, cell
 * code, UPC, image and expected quantity. When OK is pressed, the trimmed entry goes to a
 * HandleStringListener. The status given at construction picks the layout, the product fields
 * shown and the hint text; 51 and 52 use the layout with a received-quantity line. The constructor
 * sets the content view, then looks up views, fills them and attaches listeners, because each step
 * needs the one before. setProductVO reuses the same dialog for another product.
 */
package com.jd.stockmanager.allocate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.appbase.imageloader.GlideImageLoader;
import com.jd.appbase.widget.MyToast;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.stockmanager.listener.HandleStringListener;
import com.jd.stockmanager.util.Arith;

public class AllocationInputDialog extends Dialog {

    TextView skuName, upcCode, warehouseCode, oughtQtyTv;
    EditText realInCountEt;
    Button cancelBtn, okBtn;
    HandleStringListener inCountListener;
    AllocationBillProductVO productVO;
    ImageView skuImgIv;
    TextView tvReceived;
    // 调用的状态：1 出库框   2 入框  51 异常入框    52:再入库框
    int status;
    /**
     * Kept as an Activity so colors and the input-method service can be fetched from it.
     */
    Activity context;

    public AllocationInputDialog(Activity context, int status,
                                 AllocationBillProductVO productVO,
                                 HandleStringListener inCountListener) {
        super(context, R.style.CustomDialog);
        // tvReceived exists only in this layout, so it stays null for any other status; initData
        // writes to it only in the 51 and 52 branches.
        if (status == 51 || status == 52) {
            setContentView(R.layout.dialog_allocation_diffinput);
            tvReceived = findViewById(R.id.tvReceived);
        } else {
            setContentView(R.layout.dialog_allocation_input_sku_count);
        }
        this.status = status;
        this.productVO = productVO;
        this.context = context;
        this.inCountListener = inCountListener;
        assginViews();
        initData();
        assginListenerToViews();
    }

    private void initData() {
        if (productVO != null) {
            skuName.setText(productVO.skuName);

            warehouseCode.setText(productVO.cellCode);

            if (!TextUtils.isEmpty(productVO.upc)) {
                // Same last-four highlight as the list rows: a 13-character UPC styles characters
                // 9 to 13. With no UPC the view is cleared and hidden, so a reused dialog does not
                // keep showing the previous code.
                int fromIndex = productVO.upc.length() <= 4 ? 0 : productVO.upc
                        .length() - 4;
                upcCode.setText(CommonUtils.getTextColorSize(
                        productVO.upc,
                        fromIndex,
                        productVO.upc.length(),
                        context.getResources().getColor(
                                R.color.txt_color_red), 1.1f));
                upcCode.setVisibility(View.VISIBLE);
            } else {
                upcCode.setText("");
                upcCode.setVisibility(View.GONE);
            }

            // 加载商品图片
            GlideImageLoader.getInstance().displayImage(
                    productVO.skuImgUrl, R.mipmap.ic_default_goods_img, skuImgIv,
                    10);
            // Each branch reads different fields. Status 1 shows needQty plus recommendQty in red;
            // 2 shows needQty; 51 and 52 show needQty as received and abnormalQty as the target.
            // Any other status falls through to the same text and hint as 2. In every branch,
            // skuType 1 values pass through Arith.div1000.
            if (status == 1) {
                if (productVO.skuType == 1) {
                    oughtQtyTv.setText(Html.fromHtml("应出:" + Arith.div1000(productVO.needQty)
                            + "\n(" + "<font color='red' size='30'>"
                            + Arith.div1000(productVO.recommendQty) + "</font>" + ')'));
                } else {
                    oughtQtyTv.setText(Html.fromHtml("应出:" + productVO.needQty
                            + "\n(" + "<font color='red' size='30'>"
                            + productVO.recommendQty + "</font>" + ')'));
                }

                realInCountEt.setHint("请输入出库数量");
            } else if (status == 2) {
                if (productVO.skuType == 1) {
                    oughtQtyTv.setText("应入:" + Arith.div1000(productVO.needQty));
                } else {
                    oughtQtyTv.setText("应入:" + productVO.needQty);
                }
                realInCountEt.setHint("请输入入库数量");
            } else if (status == 51) {// 51: 异常入框
                if (productVO.skuType == 1) {
                    tvReceived.setText("已收:" + Arith.div1000(productVO.needQty));
                    oughtQtyTv.setText("应退回:" + Arith.div1000(productVO.abnormalQty));
                } else {
                    tvReceived.setText("已收:" + productVO.needQty);
                    oughtQtyTv.setText("应退回:" + productVO.abnormalQty);
                }
                realInCountEt.setHint("请输入退回数量");
            } else if (status == 52) {// 52:再入库框
                if (productVO.skuType == 1) {
                    oughtQtyTv.setText("应再入:" + Arith.div1000(productVO.abnormalQty));
                    tvReceived.setText("已收:" + Arith.div1000(productVO.needQty));
                } else {
                    oughtQtyTv.setText("应再入:" + productVO.abnormalQty);
                    tvReceived.setText("已收:" + productVO.needQty);
                }
                realInCountEt.setHint("请输入再入数量");
            } else {

                if (productVO.skuType == 1) {
                    oughtQtyTv.setText("应入:"
                            + Arith.div1000(productVO.needQty));
                } else {
                    oughtQtyTv.setText("应入:" + productVO.needQty);
                }
                realInCountEt.setHint("请输入入库数量");
            }
        }
    }

    /**
     * Clears the previous entry before rebinding, so a reused dialog never submits the old count
     * for the new product; views are already assigned by the constructor.
     */
    public void setProductVO(AllocationBillProductVO productVO) {
        this.productVO = null;
        this.productVO = productVO;
        realInCountEt.setText("");
        initData();
    }

    private void assginListenerToViews() {

        okBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only trimming is applied and the text is passed on unparsed, so the listener
                // receives whatever was typed. An empty entry keeps the dialog open and toasts a
                // prompt matching the status; for statuses other than 1, 2, 51 and 52 nothing is
                // shown.
                String inCount = realInCountEt.getText().toString().trim();
                if (!TextUtils.isEmpty(inCount)) {
                    inCountListener.handleString(inCount);
                    // The keyboard is hidden before dismissing because dismissInputMethod reads
                    // the dialog's focused view to get its window token.
                    dismissInputMethod();
                    dismiss();
                } else {
                    if (status == 1) {
                        MyToast.getInstance().alertToast("请输入出库数量");
                    } else if (status == 2) {
                        MyToast.getInstance().alertToast("请输入入库数量");
                    } else if (status == 51) {
                        MyToast.getInstance().alertToast("请输入退回数量");// 异常入库
                    } else if (status == 52) {
                        MyToast.getInstance().alertToast("请输入再入数量");
                    }

                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissInputMethod();
                dismiss();
            }
        });
    }

    private void assginViews() {
        skuName = findViewById(R.id.skuNameTv);
        upcCode = findViewById(R.id.upcCodeTv);
        warehouseCode = findViewById(R.id.warehouseCodeTv);
        oughtQtyTv = findViewById(R.id.oughtQtyTv);
        realInCountEt = findViewById(R.id.realInCountEt);
        cancelBtn = findViewById(R.id.cancelBtn);
        okBtn = findViewById(R.id.okBtn);
        skuImgIv = findViewById(R.id.skuImgIv);
    }

    /**
     * 隐藏键盘
     */
    protected void dismissInputMethod() {
        InputMethodManager inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view there is nothing to hide and no window token to read; isActive
        // skips the call when the input method is not active.
        if (getCurrentFocus() != null && inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }


    /**
     * Callback named for the allocation screen: the entered quantity arrives in orderInAfterInput.
     */
    public interface AfterInputListener extends HandleStringListener {
        void orderInAfterInput(String quantity);

        /**
         * Lets an implementation define only orderInAfterInput and still be passed to the
         * constructor as a HandleStringListener.
         */
        @Override
        default void handleString(String string) {
            orderInAfterInput(string);
        }
    }
}
