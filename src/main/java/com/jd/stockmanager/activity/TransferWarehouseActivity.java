/*
 * Screen for moving a product's stock from a source storage cell to a target cell. The source cell
 * starts with a default, the operator scans or types a UPC, and a stock lookup for that cell and
 * product fills the product id, name, quantity and a suggested target cell. Scans, from the camera
 * screen or through handleScanResult, go to the field that last gained focus, which the focus
 * listeners record in scanType. Editing the source cell or the UPC wipes the looked-up product
 * fields, and submitYkInfo refuses to send while they are empty. The move quantity is shown
 * read-only and set to the whole looked-up stock; it is sent with the two cells, the UPC and the
 * shown product id.
 */
package com.jd.stockmanager.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.sortationsystem.zxing.CaptureActivity;
import com.jd.stockmanager.PlatformNetRequest;
import com.jd.stockmanager.entity.SkuStockInfo;
import com.jd.stockmanager.entity.SkuStockInfoResult;
import com.jd.stockmanager.util.ViewUtil;

public class TransferWarehouseActivity extends StockBaseScanActivity {
    EditText orginAreaEt;// 源储位
    EditText skuUpcEt;// 商品upc码
    TextView skuIdTv;
    TextView skuNameTv;
    TextView skuCountTv;
    EditText ykCountEt;// 移库数量
    EditText targetAreaEt;// 目标储位
    ImageView orginAreaCleIv;
    ImageView skuUpcCleIv;
    ImageView ykCountCleIv;
    ImageView targetAreaCleIv;
    View viewGrpYkCOunt;
    TextView ykCountTv;
    Button resetBtn;
    Button submitBtn;
    /**
     * Set by the focus listeners in setTextWatcher and read by handleScanResult. It starts at 1
     * because init focuses the UPC field. Value 2 is set when the quantity field gains focus, but
     * handleScanResult has no branch for it, so scans made then change nothing.
     */
    private int scanType = 1;// 扫描类型  0 源储位 1 商品码 2 移库数量 3目标区域
    /**
     * Emptied by clear and reset; the submit path reads the product id from skuIdTv, and
     * handleSkuId uses its own parameter of the same name.
     */
    private String skuId;

    /**
     * 源储位的默认值
     */
    private String originAreaDefault = "X01-01-01";

    @Override
    protected int getContentViewId() {
        return R.layout.stock_activity_yk_manage;
    }

    @Override
    public void init() {
        orginAreaEt = findViewById(R.id.ykOrginAreaEt);
        ViewUtil.hideSoftInput(this, orginAreaEt);
        skuUpcEt = findViewById(R.id.ykSkuUpcEt);
        ViewUtil.hideSoftInput(this, skuUpcEt);
        skuIdTv = findViewById(R.id.ykSkuIdTv);
        skuNameTv = findViewById(R.id.ykSkuNameTv);
        skuCountTv = findViewById(R.id.ykSkuCountTv);
        ykCountEt = findViewById(R.id.ykCountEt);
        ViewUtil.hideSoftInput(this, ykCountEt);
        targetAreaEt = findViewById(R.id.ykTargetAreaEt);
        ViewUtil.hideSoftInput(this, targetAreaEt);
        orginAreaCleIv = findViewById(R.id.ykOrginAreaCleIv);
        skuUpcCleIv = findViewById(R.id.ykSkuUpcCleIv);
        ykCountCleIv = findViewById(R.id.ykCountCleIv);
        targetAreaCleIv = findViewById(R.id.ykTargetAreaCleIv);
        viewGrpYkCOunt = findViewById(R.id.viewGrpYkCount);
        ykCountTv = findViewById(R.id.ykCountTv);
        resetBtn = findViewById(R.id.resetBtn);
        submitBtn = findViewById(R.id.submitBtn);

        /**
         *  移库数量 逻辑 目前硬编码为全部移库
         */
        ykCountTv.setVisibility(View.VISIBLE);
        viewGrpYkCOunt.setVisibility(View.GONE);

        orginAreaEt.setText(originAreaDefault);
        skuUpcEt.requestFocus();

    }

    @Override
    public void setTopTitle() {
        setBackVisable(View.VISIBLE);
        setTopTitle(R.string.ykmanage);
        setRightBG(R.mipmap.right_saomaio);
    }

    @Override
    protected void rightTextAction() {
        super.rightTextAction();
        // The camera button always opens the scanner; where its result lands depends on which
        // field had focus when the scanner was opened.
        goCaptureActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 99 matches the request code used in goCaptureActivity. The scanner returns its text
        // under the "upcCode" extra whatever field it is meant for, and handleScanResult routes it
        // by scanType.
        if (resultCode == RESULT_OK && requestCode == 99) {
            String upc = data.getStringExtra("upcCode");
            handleScanResult(upc);

        }
    }


    /**
     * @Description:跳转扫描页面
     */
    private void goCaptureActivity() {
        Intent intent = new Intent(this, CaptureActivity.class);
        intent.putExtra("originFlag", 4);
        startActivityForResult(intent, 99);
    }

    @Override
    public void setListenerForWidget() {
        setTextWatcher();

        // One listener serves the four clear icons and the two buttons, dispatching on view id.
        // Clearing the source or UPC field fires that field's watcher, which also wipes the
        // looked-up product fields.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ykCountCleIv:
                        ykCountEt.setText("");
                        break;
                    case R.id.ykTargetAreaCleIv:
                        targetAreaEt.setText("");
                        break;
                    case R.id.ykOrginAreaCleIv:
                        orginAreaEt.setText("");
                        break;
                    case R.id.ykSkuUpcCleIv:
                        skuUpcEt.setText("");
                        break;
                    case R.id.resetBtn:
                        reset();
                        break;
                    case R.id.submitBtn:
                        submitYkInfo();
                        break;
                    default:
                        break;

                }
            }
        };

        orginAreaCleIv.setOnClickListener(onClickListener);
        skuUpcCleIv.setOnClickListener(onClickListener);
        ykCountCleIv.setOnClickListener(onClickListener);
        targetAreaCleIv.setOnClickListener(onClickListener);
        resetBtn.setOnClickListener(onClickListener);
        submitBtn.setOnClickListener(onClickListener);

        // Enter on key down runs the field's step: the UPC field starts the lookup and the target
        // field submits. Every Enter key-down on these three fields is consumed; only the key-up
        // is passed on.
        View.OnKeyListener onKeyListener = new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (v.getId()) {

                        case R.id.ykOrginAreaEt:
                            checkOrginArea();
                            break;
                        case R.id.ykSkuUpcEt:
                            checkSkuUpc();
                            break;
                        case R.id.ykTargetAreaEt:
                            submitYkInfo();
                            break;
                    }
                    return true;
                }
                return false;
            }
        };

        // IME Next on the source or UPC field runs the same checks as Enter, and Next on the
        // target field is consumed without action. Done submits from any of the three fields.
        TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
            /**
             * @return 是否消耗了该事件，false表示事件将继续分派到其他监听器
             */
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    switch (v.getId()) {

                        case R.id.ykOrginAreaEt:
                            checkOrginArea();
                            break;
                        case R.id.ykSkuUpcEt:
                            checkSkuUpc();
                            break;

                    }
                    return true;
                }
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitYkInfo();
                    return true;
                }
                return false;
            }
        };

        orginAreaEt.setOnKeyListener(onKeyListener);
        skuUpcEt.setOnKeyListener(onKeyListener);
        targetAreaEt.setOnKeyListener(onKeyListener);

        orginAreaEt.setOnEditorActionListener(onEditorActionListener);
        skuUpcEt.setOnEditorActionListener(onEditorActionListener);
        targetAreaEt.setOnEditorActionListener(onEditorActionListener);
    }

    /**
     * 提交移库信息
     */
    private void submitYkInfo() {
        // Checks run in screen order and stop at the first failure with a toast: source cell, UPC,
        // looked-up stock, move quantity, quantity within stock, target cell.
        String ykOrginArea = orginAreaEt.getText().toString().trim();
        if (TextUtils.isEmpty(ykOrginArea)) {
            AlertToast("源储位不能为空");
            return;

        }
        String ykSkuUpc = skuUpcEt.getText().toString().trim();
        if (TextUtils.isEmpty(ykSkuUpc)) {
            AlertToast("商品upc码不能为空");
            return;
        }
        // skuCountTv is filled only by a successful lookup and emptied by any edit of the source
        // or UPC field, so this rejects a submit made without a lookup for the current inputs.
        String skuCount = skuCountTv.getText().toString();
        if (TextUtils.isEmpty(skuCount)) {
            AlertToast("商品信息不能为空");
            return;
        }
        long skuCountLong = Long.parseLong(skuCount);
        String ykCount = null;
        // While the input group is hidden, the quantity comes from ykCountTv, which holds the same
        // stockQty as skuCountTv. A stock of 5 therefore moves 5 and passes the check below; a
        // typed 6 against 5 would be rejected if the input were shown.
        if (viewGrpYkCOunt.getVisibility() == View.VISIBLE) {
            ykCount = ykCountEt.getText().toString();
        } else {
            ykCount = ykCountTv.getText().toString();
        }

        if (TextUtils.isEmpty(ykCount)) {
            AlertToast("请输入移库数量");
            return;
        }
        long ykCountLong = Long.parseLong(ykCount);
        if (ykCountLong > skuCountLong) {
            AlertToast("移库数量不能大于商品数量");
            return;
        }
        String targetAreaName = targetAreaEt.getText().toString().trim();
        if (TextUtils.isEmpty(targetAreaName)) {
            AlertToast("目标储位不能为空");
            return;
        }
        // The product id sent is the one the lookup displayed, not the skuId field.
        String skuId = skuIdTv.getText().toString();
        saveSkuStockInfo(ykOrginArea, ykSkuUpc, skuId, ykCountLong, targetAreaName);

    }

    /**
     * @Description:校验商品upc码
     */
    private void checkSkuUpc() {
        String upc = skuUpcEt.getText().toString().trim();
        if (TextUtils.isEmpty(upc)) {
            AlertToast("移库商品不能为空");
            return;
        }
        // The lookup by UPC is inherited from StockBaseScanActivity.
        querySkuListByUpc(upc);
    }

    /**
     * @Description:处理扫描结果
     */
    @Override
    public void handleScanResult(String content) {
        // An empty scan clears the UPC field, which also wipes the product fields, and the field
        // is focused again after a short delay.
        if (TextUtils.isEmpty(content)) {
            skuUpcEt.setText("");
            getSkuStockInfoFaileDo();
            return;
        }
        switch (scanType) {
            // Focusing the UPC field afterwards sets scanType to 1, so the next scan is read as a
            // product code.
            case 0:
                orginAreaEt.setText(content);
                orginAreaEt.setSelection(content.length());
                skuUpcEt.requestFocus();
                checkOrginArea();
                break;
            // Setting the UPC text fires its watcher and clears the previous product before
            // checkSkuUpc starts a new lookup. Moving focus to the target field sets scanType to
            // 3, so the next scan fills the target cell.
            case 1:
                skuUpcEt.setText(content);
                skuUpcEt.setSelection(content.length());
                targetAreaEt.requestFocus();
                checkSkuUpc();
                break;
            // A target cell scan only fills the field; submitting is left to Enter, Done or the
            // submit button.
            case 3:
                targetAreaEt.setText(content);
                targetAreaEt.setSelection(content.length());
                break;
        }
    }

    @Override
    public void handleSkuId(String skuId) {
        // The stock lookup needs both the source cell and the product id; if either is empty,
        // nothing happens and the product fields keep their current text.
        String orginArea = orginAreaEt.getText().toString().trim();
        if (TextUtils.isEmpty(orginArea)) {
            return;
        }
        if (TextUtils.isEmpty(skuId)) {
            return;
        }
        getSkuStockInfo(orginArea, skuId);


    }

    /**
     * 校验源库位
     */
    private void checkOrginArea() {
    }

    /**
     * 获取实时库存
     *
     * @param cell
     * @param skuId
     */
    private void getSkuStockInfo(String cell, String skuId) {
        RequestEntity requestEntity = PlatformNetRequest.getSkuStockInfo(cell, skuId);
        // The progress dialog shown in onStart is hidden first in both result callbacks.
        WebApiFactory.getWebApiImpl().netRequest(requestEntity, SkuStockInfoResult.class, new HttpRequestCallBack<SkuStockInfoResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(SkuStockInfoResult data) {
                hideProgressDialog();
                // Code 0 with a null result leaves the screen unchanged. The suggested target cell
                // replaces the target text only when it is non-empty. stockQty fills both the
                // stock count and the read-only move quantity, so the default move is the whole
                // stock.
                if (data.code == 0) {
                    SkuStockInfo skuStockInfo = data.result;
                    if (skuStockInfo != null) {
                        if (!TextUtils.isEmpty(skuStockInfo.targetCell)) {
                            targetAreaEt.setText(skuStockInfo.targetCell);
                            targetAreaEt.setSelection(skuStockInfo.targetCell.length());
                        }
                        ykCountTv.setText(String.valueOf(skuStockInfo.stockQty));
                        skuIdTv.setText(String.valueOf(skuStockInfo.skuId));
                        skuCountTv.setText(String.valueOf(skuStockInfo.stockQty));
                        skuNameTv.setText(skuStockInfo.skuName);

                    }
                } else {
                    // On a business error the server message is shown and the UPC field is focused
                    // again after 200 ms. clear then wipes the product info and the target cell,
                    // so nothing from an earlier lookup can be submitted.
                    AlertToast(data.msg);
                    getSkuStockInfoFaileDo();
                    clear();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                hideProgressDialog();
                // A network failure gets the same cleanup as a business error, with the fields
                // cleared before the toast.
                clear();
                AlertToast(strMsg);
                getSkuStockInfoFaileDo();
            }
        });
    }

    /**
     * Unlike clearSkuStockInfo, this also empties the typed quantity, the target cell and skuId.
     * Unlike reset, it keeps the source cell and UPC, so the operator can correct the input and
     * try again.
     */
    public void clear() {

        skuIdTv.setText("");
        skuCountTv.setText("");
        skuNameTv.setText("");
        ykCountEt.setText("");
        targetAreaEt.setText("");
        ykCountTv.setText("");
        skuId = "";
    }

    /**
     * Called by the source and UPC watchers. It leaves the target cell and the typed quantity
     * alone, so changing the UPC keeps a target the operator already entered.
     */
    private void clearSkuStockInfo() {
        skuIdTv.setText("");
        skuNameTv.setText("");
        skuCountTv.setText("");
        ykCountTv.setText("");
    }

    private void getSkuStockInfoFaileDo() {
        // new Handler() uses the looper of the thread that calls this method, and the refocus runs
        // 200 ms later. Focusing the UPC field also sets scanType to 1, so the next scan is read
        // as a product code.
        new Handler().postDelayed(() -> {
            skuUpcEt.setFocusable(true);
            skuUpcEt.setFocusableInTouchMode(true);
            skuUpcEt.requestFocus();
        }, 200);
    }

    /**
     * 保存移库信息
     *
     * @param reservePosition
     * @param skuUpc
     * @param skuId
     * @param count
     * @param targetPosition
     */
    private void saveSkuStockInfo(String reservePosition, String skuUpc, String skuId, long count, String targetPosition) {
        // Both result codes only toast the server message. The form is not cleared after a
        // successful save, so pressing submit again sends the same move.
        RequestEntity requestEntity = PlatformNetRequest.saveSkuStockInfo(reservePosition, skuUpc, skuId, count, targetPosition);
        WebApiFactory.getWebApiImpl().netRequest(requestEntity, BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult jsonBaseResult) {
                hideProgressDialog();
                if (jsonBaseResult.code == 0) {
                    AlertToast(jsonBaseResult.msg);
                } else {
                    AlertToast(jsonBaseResult.msg);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
            }
        });
    }

    /**
     * @Description:重置功能
     */
    private void reset() {
        // The source cell is left empty instead of getting the default, and focus goes to it,
        // which sets scanType to 0 so the next scan is read as a source cell.
        orginAreaEt.setText("");
        orginAreaEt.requestFocus();
        orginAreaEt.setFocusable(true);
        skuUpcEt.setText("");
        skuIdTv.setText("");
        skuNameTv.setText("");
        skuCountTv.setText("");
        ykCountTv.setText("");
        ykCountEt.setText("");
        targetAreaEt.setText("");
        skuId = "";
    }

    /**
     * @Description:给EditText设置监听
     */
    private void setTextWatcher() {

        // Each field gets a watcher that shows its clear icon while it has text, and a focus
        // listener that sets scanType and hides the icon when the field loses focus. Only the
        // source and UPC watchers also clear the product info.
        orginAreaEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Any change, including a setText from code, drops the looked-up product, because
                // that lookup was for the previous input.
                clearSkuStockInfo();
                if (s.toString().trim().length() > 0) {
                    orginAreaCleIv.setVisibility(View.VISIBLE);
                } else {
                    orginAreaCleIv.setVisibility(View.GONE);
                }
            }
        });

        // The icon shows only when the field is focused and non-empty. A setText from code on an
        // unfocused field can still show the icon through the watcher.
        orginAreaEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                scanType = 0;
            }
            if (orginAreaEt.getText().toString().trim().length() > 0
                    && hasFocus) {
                orginAreaCleIv.setVisibility(View.VISIBLE);
            } else {
                orginAreaCleIv.setVisibility(View.GONE);
            }
        });


        skuUpcEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                clearSkuStockInfo();
                if (s.toString().trim().length() > 0) {
                    skuUpcCleIv.setVisibility(View.VISIBLE);
                } else {
                    skuUpcCleIv.setVisibility(View.GONE);
                }
            }
        });

        skuUpcEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    scanType = 1;
                }
                if (skuUpcEt.getText().toString().trim().length() > 0
                        && hasFocus) {
                    skuUpcCleIv.setVisibility(View.VISIBLE);
                } else {
                    skuUpcCleIv.setVisibility(View.GONE);
                }
            }
        });


        ykCountEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Unlike the other fields, the quantity is not trimmed, so whitespace alone shows
                // the clear icon.
                if (s.toString().length() > 0) {
                    ykCountCleIv.setVisibility(View.VISIBLE);
                } else {
                    ykCountCleIv.setVisibility(View.GONE);
                }
            }
        });

        ykCountEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    scanType = 2;
                }
                if (ykCountEt.getText().toString().length() > 0
                        && hasFocus) {
                    ykCountCleIv.setVisibility(View.VISIBLE);
                } else {
                    ykCountCleIv.setVisibility(View.GONE);
                }
            }
        });

        targetAreaEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() > 0) {
                    targetAreaCleIv.setVisibility(View.VISIBLE);
                } else {
                    targetAreaCleIv.setVisibility(View.GONE);
                }
            }
        });

        targetAreaEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    scanType = 3;
                }
                if (targetAreaEt.getText().toString().trim().length() > 0
                        && hasFocus) {
                    targetAreaCleIv.setVisibility(View.VISIBLE);
                } else {
                    targetAreaCleIv.setVisibility(View.GONE);
                }
            }
        });

    }


}
