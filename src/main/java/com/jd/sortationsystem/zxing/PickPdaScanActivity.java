/*
 * Confirms a picked item's barcode on a handheld scanner. The expected code, item count, section
 * and position come from the launching Intent, and every scanned or typed code is compared with
 * the expected one in checkUpc. On a match, or when the user confirms skipping the scan, it posts
 * a SkuOperationEvent with operation 2 on the default EventBus and closes. When the type mode is 3
 * it first asks for a quantity and posts that number; otherwise it posts 0. Scanner callbacks are
 * registered in onResume and removed in onPause, so scans are handled only while the screen is in
 * front.
 */
package com.jd.sortationsystem.zxing;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a.a.ScanController;
import com.jd.appbase.app.BaseActivity2;
import com.jd.appbase.widget.MyToast;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.SSApplication;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.common.PdaScanHelper;
import com.jd.sortationsystem.common.StringUtil;
import com.jd.sortationsystem.listener.DialogTwoBtnInterface;
import com.jd.sortationsystem.listener.InputUpcBagNoDialogInterface;
import com.jd.sortationsystem.listener.SkuOperationEvent;
import com.jd.sortationsystem.widget.CommonDialog;
import com.jd.sortationsystem.widget.InputGoodsNumDialog;
import com.jd.sortationsystem.widget.InputUpcBagNoDialog;

import org.greenrobot.eventbus.EventBus;

public class PickPdaScanActivity extends BaseActivity2 {
    private TextView capture_skip;//跳过扫描按钮
    private LinearLayout handinputUpc;
    private ImageButton imageButton_back;
    /**
     * Expected barcode; checkUpc calls equals on it, so the launching Intent must supply
     * "pickUpc".
     */
    private String upc;
    /**
     * Position and section are passed unchanged into every SkuOperationEvent so the receiver can
     * locate the row; both default to 0 if absent.
     */
    int position;
    int section;
    /**
     * Upper value handed to the quantity dialog in mode 3; defaults to 0.
     */
    int skuCount;
    /**
     * Built with this activity at field initialisation and opened in initSanner during onCreate.
     */
    ScanController Controll = new ScanController(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_pda_sacn);
        capture_skip = findViewById(R.id.capture_skip);
        handinputUpc = findViewById(R.id.handinput_upc);
        upc = getIntent().getStringExtra("pickUpc");
        skuCount = getIntent().getIntExtra("skuCount", 0);
        section = getIntent().getIntExtra("section", 0);
        position = getIntent().getIntExtra("position", 0);
        // Both the skip control and manual entry are shown for every launch of this screen.
        capture_skip.setVisibility(View.VISIBLE);
        handinputUpc.setVisibility(View.VISIBLE);
        initSanner();
        final PickPdaScanActivity activity = this;
        capture_skip.setOnClickListener((view) -> {
            // Skip confirmation: only the right button continues; the left button and outside taps
            // do nothing.
            CommonDialog builder = new CommonDialog(activity, SSApplication.getInstance().getString(R.string.skip_upc), "取消", "确定", new DialogTwoBtnInterface() {
                @Override
                public void rightBtnInterface() {
                    // Mode 3 needs an entered quantity before the item counts as picked.
                    if (CommonUtils.getTypeMode() == 3) {
                        final InputGoodsNumDialog builder = new InputGoodsNumDialog(true, skuCount, PickPdaScanActivity.this,
                                getString(R.string.goods_num), "取消", "确定", new InputUpcBagNoDialogInterface() {
                            @Override
                            public void leftBtnInterface() {

                            }

                            @Override
                            public void rightBtnInterface(String goodsNumber) {
                                // Non-numeric input posts nothing and keeps the screen open, while
                                // input such as "12" posts a quantity of 12.
                                if (StringUtil.isNumeric(goodsNumber)) {
                                    EventBus.getDefault().post(new SkuOperationEvent(section, position, 2, Integer.parseInt(goodsNumber)));
                                    MyToast.getInstance().alertToast(SSApplication.getInstance().getString(R.string.goods_upc_success));
                                    finish();
                                }
                            }
                        });
                        // Not cancelable, so the user has to answer with one of the two buttons.
                        builder.setCancelable(false);
                        //点击外部消失
                        builder.setCanceledOnTouchOutside(false);
                        builder.show();
                    } else {
                        // Outside mode 3 the event carries a quantity of 0.
                        EventBus.getDefault().post(new SkuOperationEvent(section, position,
                                2, 0));
                        MyToast.getInstance().alertToast(SSApplication.getInstance().getString(R.string.goods_upc_success));
                        finish();
                    }

                }

                @Override
                public void leftBtnInterface() {

                }
            });
            builder.setCancelable(false);
            //点击外部消失
            builder.setCanceledOnTouchOutside(false);
            builder.show();
        });
        handinputUpc.setOnClickListener((view) -> {
            // Manual entry covers codes the scanner cannot read.
            InputUpcBagNoDialog builder = new InputUpcBagNoDialog(activity, activity.getString(R.string.input_upc), "取消", "确定", new InputUpcBagNoDialogInterface() {
                @Override
                public void leftBtnInterface() {

                }

                @Override
                public void rightBtnInterface(String upc) {
                    // A typed code goes through the same check as a scanned one.
                    checkUpc(upc);
                }
            });
            builder.setCancelable(false);
            //点击外部消失
            builder.setCanceledOnTouchOutside(false);
            builder.show();
        });
        imageButton_back = findViewById(R.id.capture_imageview_back);
        imageButton_back.setOnClickListener((view) -> {
            activity.finish();
        });
    }

    private void initSanner() {
        Controll.open();
        Controll.setOutputMode(1);
    }

    /**
     * Shared by the scanner callback and manual entry, so both paths lead to the same outcome.
     */
    final void checkUpc(String upc_checkcode) {//对于输入的条码进行校验 扫描结果与输入值一致才去走相关正常流程

        // Exact, case-sensitive match: an expected "6901234" against a scanned "6901234 " with a
        // trailing space fails, shows the error toast and leaves the screen open for another try.
        if (upc.equals(upc_checkcode)) {
            if (CommonUtils.getTypeMode() == 3) {
                final InputGoodsNumDialog builder = new InputGoodsNumDialog(true, skuCount, PickPdaScanActivity.this,
                        getString(R.string.goods_num), "取消", "确定", new InputUpcBagNoDialogInterface() {
                    @Override
                    public void leftBtnInterface() {

                    }

                    @Override
                    public void rightBtnInterface(String goodsNumber) {
                        // Same quantity handling as the skip path, so skipping and a matching scan
                        // report the same event.
                        if (StringUtil.isNumeric(goodsNumber)) {
                            EventBus.getDefault().post(new SkuOperationEvent(section, position,
                                    2, Integer.parseInt(goodsNumber)));
                            MyToast.getInstance().alertToast(SSApplication.getInstance().getString(R.string.goods_upc_success));
                            finish();
                        }
                    }
                });
                builder.setCancelable(false);
                //点击外部消失
                builder.setCanceledOnTouchOutside(false);
                builder.show();
            } else {
                EventBus.getDefault().post(new SkuOperationEvent(section, position,
                        2, 0));
                MyToast.getInstance().alertToast(SSApplication.getInstance().getString(R.string.goods_upc_success));
                finish();
            }
        } else {
            // On a mismatch nothing is posted and the activity stays open.
            MyToast.getInstance().alertToast(SSApplication.getInstance().getString(R.string.goods_upc_error));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        final PickPdaScanActivity activity=this;
        // Registered on every resume; empty scan results are ignored rather than reported as
        // mismatches.
        PdaScanHelper.registerScaner(this, result -> {
            if (!TextUtils.isEmpty(result))
                activity.checkUpc(result);
        });
    }

    @Override
    protected void onPause() {
        // Removing the callback before the base pause pairs each registration in onResume with
        // exactly one removal.
        PdaScanHelper.unregisterScaner(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
