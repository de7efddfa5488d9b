/*
 * Lets a warehouse user look up a product by UPC and shows its stock details. The UPC can be typed
 * into the search bar, returned by the camera scan screen, or passed in through the launching
 * intent's "upc" extra, and each route goes to the inherited querySkuListByUpc. A SKU id that
 * reaches handleSkuId is fetched with getWarehouseSkuInfo, whose result is kept in skuInfo and
 * rendered by setGoodsInfo. Tapping the good-stock, max-stock or safe-stock value or its label
 * opens an edit dialog prefilled from skuInfo. A positive entry is sent by updateProductQty, and
 * after a successful save the same SKU is fetched again so the screen shows the saved figures.
 */
package com.jd.stockmanager.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.jd.appbase.imageloader.GlideImageLoader;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.common.StringUtil;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.sortationsystem.zxing.CaptureActivity;
import com.jd.stockmanager.PlatformNetRequest;
import com.jd.stockmanager.entity.WarehouseSkuInfoResult;
import com.jd.stockmanager.entity.WarehouseSkuInfoVO;
import com.jd.stockmanager.listener.HandleStringListener;
import com.jd.stockmanager.util.Arith;
import com.jd.stockmanager.util.MediaPlayerUtils;
import com.jd.stockmanager.widget.DragImageView;
import com.jd.stockmanager.widget.ModifyOneEtDialog;
import com.jd.stockmanager.widget.OnlyLookDialog;
import com.jd.stockmanager.widget.SearchLayout;

import java.util.HashMap;

public class GoodsQueryActivity extends StockBaseScanActivity {


    OnlyLookDialog dialog;

    /**
     * 商品详情布局
     */
    Group goods_info;

    /**
     * 商品名称
     */
    TextView tvgoodsName;

    /**
     * 价格
     */
    TextView tvPrice;

    /**
     * sku
     */
    TextView tvsku;

    /**
     * Upc
     */
    TextView tvUpc;

    /**
     * 保质期
     */
    TextView tvQualityTime;

    /**
     * 部门
     */
    TextView tvDepartment;

    /**
     * 储位
     */
    TextView tvStorageLocation;

    /**
     * 仓库现货
     */
    TextView tvStoreNum;

    /**
     * 仓库次品
     */
    TextView tvAbnormalNum;

    /**
     * 最大库存
     */
    TextView tvMaxStock;

    /**
     * 安全库存
     */
    TextView tvSecurityStock;

    /**
     * 库存量
     */
    TextView tvStockQty;

    /**
     * 在途量
     */
    TextView tvWmsOrderQty;

    /**
     * 可售量
     */
    TextView tvCanSaleQty;

    TextView tvStockQtyDesc;

    TextView tvMaxStockDesc;

    TextView tvSecurityStockDesc;

    ImageView goodsImg;

    /**
     * Last record loaded with result code 0; the edit dialogs read their prefilled value and the
     * skuId to update from it, so it must be set before any edit dialog opens.
     */
    WarehouseSkuInfoVO skuInfo;

    SearchLayout searchLayout;

    DragImageView scanImgIv;

    /**
     * Replaced by a new dialog each time showModifyStock opens one, so it only ever refers to the
     * latest edit.
     */
    ModifyOneEtDialog modifyOneEtDialog;


    @Override
    public void setTopTitle() {
        setTopTitle("商品查询");
        // The right-hand title button gets a scan icon because rightTextAction opens the scanner,
        // the same action as the floating scanImgIv.
        setRightBG(R.mipmap.right_saomaio);
    }


    @Override
    protected void rightTextAction() {
        super.rightTextAction();
        goCaptureActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {//RESULT_OK是在Activity中定义的常量，值为-1
            // 99 is the request code goCaptureActivity starts the scanner with; changing one
            // without the other would drop scan results.
            if (requestCode == 99) {
                // The scanned code comes back in the "upcCode" extra and takes the same path as a
                // manual scan result.
                handleScanResult(data.getStringExtra("upcCode"));
            }
        }
    }

    /**
     * 跳转到扫码页面
     */
    private void goCaptureActivity() {
        Intent intent = new Intent(this, CaptureActivity.class);
        // originFlag tells the capture screen which caller opened it; the value is passed through
        // unchanged.
        intent.putExtra("originFlag", 4);
        startActivityForResult(intent, 99);
    }

    @Override
    public void init() {
        dialog = new OnlyLookDialog(this);
        assginViews();

    }


    private void assginViews() {
        searchLayout = findViewById(R.id.searchLayout);
        searchLayout.setInputHintMsg(getString(R.string.rk_order_detail_search_hint));
        searchLayout.setIsOnlyNumber(true);
        searchLayout.setBackVisible(true);
        searchLayout.setListener(inputText -> {
            // SearchLayout reports its back action as the BACK_TEXT sentinel through the same
            // listener as a search, so it is checked first and closes the screen instead of
            // querying.
            if (String.valueOf(inputText).equals(SearchLayout.BACK_TEXT)) {
                finish();
            } else {
                querySkuListByUpc((String) inputText);
            }


        });
        goods_info = findViewById(R.id.goods_info);
        tvgoodsName = findViewById(R.id.tvgoodsName);
        tvPrice = findViewById(R.id.tvPrice);
        tvsku = findViewById(R.id.tvsku);
        tvUpc = findViewById(R.id.tvUpc);
        tvQualityTime = findViewById(R.id.tvQualityTime);
        tvDepartment = findViewById(R.id.tvDepartment);
        tvStorageLocation = findViewById(R.id.tvStorageLocation);
        tvStoreNum = findViewById(R.id.tvStoreNum);
        tvAbnormalNum = findViewById(R.id.tvAbnormalNum);
        tvMaxStock = findViewById(R.id.tvMaxStock);
        tvSecurityStock = findViewById(R.id.tvSecurityStock);
        tvStockQty = findViewById(R.id.tvStockQty);
        tvWmsOrderQty = findViewById(R.id.tvWmsOrderQty);
        tvCanSaleQty = findViewById(R.id.tvCanSaleQty);
        goodsImg = findViewById(R.id.goodsImg);
        scanImgIv = findViewById(R.id.scanImgIv);
        tvStockQtyDesc = findViewById(R.id.tvStockQtyDesc);
        tvMaxStockDesc = findViewById(R.id.tvMaxStockDesc);
        tvSecurityStockDesc = findViewById(R.id.tvSecurityStockDesc);

        //处理页面跳转获得条码信息
        String upc = getIntent().getStringExtra("upc");
        // When launched with a UPC, the search box is filled and queried at once, so the user sees
        // results without typing.
        if (!TextUtils.isEmpty(upc)) {
            searchLayout.setInputText(upc);
            querySkuListByUpc(upc);
        }
    }

    /**
     * type 1 edits the good-stock quantity (update type 10, value in the first quantity slot);
     * types 2 and 3 edit max stock and safe stock (both update type 20, value in the maxQty or
     * securityQty slot). Any other type does nothing.
     */
    public void showModifyStock(int type) {
        if (type == 1) {
            modifyOneEtDialog = new ModifyOneEtDialog(this, "修改仓内现货", skuInfo.totalGoodQty + "", "取消", "确定", new HandleStringListener() {
                @Override
                public void handleString(String s) {
                    // Non-numeric or overflowing input makes Integer.parseInt throw, which is
                    // caught and reported; "0" or "-3" parse but are rejected by the check below,
                    // so only positive values reach the server.
                    try {
                        if (Integer.parseInt(s) <= 0) {
                            AlertToast("仓内现货需要大于零");
                            return;
                        }
                        updateProductQty(skuInfo.skuId, 10, Integer.parseInt(s), 0, 0);
                    } catch (Exception e) {
                        AlertToast("输入错误，请重新输入");
                    }
                }
            });
            // Only the good-stock edit is given a cap, taken from currentQty, through setMaxValue.
            modifyOneEtDialog.setMaxValue(true, skuInfo.currentQty);
            modifyOneEtDialog.show();
        } else if (type == 2) {
            modifyOneEtDialog = new ModifyOneEtDialog(this, "修改库存深度", skuInfo.maxStock + "", "取消", "确定", new HandleStringListener() {
                @Override
                public void handleString(String s) {
                    try {
                        if (Integer.parseInt(s) <= 0) {
                            AlertToast("库存深度需要大于零");
                            return;
                        }
                        updateProductQty(skuInfo.skuId, 20, 0, Integer.parseInt(s), 0);
                    } catch (Exception e) {
                        AlertToast("输入错误，请重新输入");
                    }
                }
            });
            modifyOneEtDialog.show();
        } else if (type == 3) {
            modifyOneEtDialog = new ModifyOneEtDialog(this, "修改安全库存", skuInfo.safeStock + "", "取消", "确定", new HandleStringListener() {
                @Override
                public void handleString(String s) {
                    try {
                        if (Integer.parseInt(s) <= 0) {
                            AlertToast("安全库存需要大于零");
                            return;
                        }
                        updateProductQty(skuInfo.skuId, 20, 0, 0, Integer.parseInt(s));
                    } catch (Exception e) {
                        AlertToast("输入错误，请重新输入");
                    }
                }
            });
            modifyOneEtDialog.show();
        }
    }


    @Override
    public void setListenerForWidget() {
        //快速扫码功能
        scanImgIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goCaptureActivity();
            }
        });

        // One listener serves all six views, matched by view id, so a value and its label open the
        // same edit.
        View.OnClickListener onClickListener = (v) -> {
            switch (v.getId()) {
                case R.id.tvStockQtyDesc:
                case R.id.tvStockQty:
                    showModifyStock(1);
                    break;
                case R.id.tvMaxStockDesc:
                case R.id.tvMaxStock:
                    showModifyStock(2);
                    break;
                case R.id.tvSecurityStockDesc:
                case R.id.tvSecurityStock:
                    showModifyStock(3);
                    break;
            }
        };

        tvStockQty.setOnClickListener(onClickListener);
        tvMaxStock.setOnClickListener(onClickListener);
        tvSecurityStock.setOnClickListener(onClickListener);
        tvStockQtyDesc.setOnClickListener(onClickListener);
        tvMaxStockDesc.setOnClickListener(onClickListener);
        tvSecurityStockDesc.setOnClickListener(onClickListener);

    }

    @Override
    protected int getContentViewId() {
        return R.layout.stock_activity_goodsquery;
    }


    @Override
    public void handleScanResult(String scanResult) {
        // The box is updated even when the scan is empty, so it always mirrors the last scan.
        searchLayout.setInputText(scanResult);
        //开始查询网络资源
        if (!TextUtils.isEmpty(scanResult)) {
            querySkuListByUpc(scanResult);

        } else {
            // An empty scan hides any product shown earlier rather than leaving stale details.
            resetPage();
        }
    }

    @Override
    public void handleSkuId(String id) {
        getWarehouseSkuInfo(id);
    }


    private void getWarehouseSkuInfo(String id) {
        // Progress is shown in onStart and hidden first in both onSuccess and onFailure, so every
        // outcome clears it.
        WebApiFactory.getWebApiImpl().getRequest(PlatformNetRequest.getWarehouseSkuInfo(id), WarehouseSkuInfoResult.class, new HttpRequestCallBack<WarehouseSkuInfoResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(WarehouseSkuInfoResult warehouseSkuInfoResult) {
                hideProgressDialog();
                // A null response only clears the progress dialog; the page and skuInfo stay as
                // they were.
                if (null != warehouseSkuInfoResult) {
                    if (warehouseSkuInfoResult.code == 0) {
                        // skuInfo is replaced only on code 0, so a failed lookup keeps the
                        // previous record in the field even though resetPage hides its display.
                        skuInfo = warehouseSkuInfoResult.result;
                        setGoodsInfo(skuInfo);
                    } else {
                        // Any non-zero code hides the details, clears the search box, shows the
                        // server message and plays a sound through MediaPlayerUtils.
                        resetPage();
                        AlertToast(warehouseSkuInfoResult.msg);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("info", CommonUtils.getSelectedStoreInfo().warehouseId + "_" + id + "_" + warehouseSkuInfoResult.code);
                        MediaPlayerUtils.getInstanse().play(10000);
                    }
                }
            }

            @Override
            public void onFailure(Throwable arg0, int arg1, String errorMsg) {
                hideProgressDialog();
                AlertToast(errorMsg);
                // A transport failure clears the search box but leaves any shown details visible.
                searchLayout.setInputText("");
            }
        });
    }

    /**
     * updateType gets 10 or 20 from showModifyStock. Quantity slots that the edit does not touch
     * are sent as 0.
     */
    private void updateProductQty(String skuId, int updateType, int firstStationQty, int maxQty, int securityQty) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.updateProductQty(skuId, updateType, firstStationQty, maxQty, securityQty), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideProgressDialog();
                // On code 0 the server message is shown and the SKU is reloaded, which refreshes
                // skuInfo and every field through setGoodsInfo. Example: saving max stock 50
                // triggers getWarehouseSkuInfo(skuId), and tvMaxStock then shows the server's
                // maxStock.
                if (null != result && result.code == 0) {
                    AlertToast(result.msg);
                    getWarehouseSkuInfo(skuId);
                } else if (null != result) {
                    AlertToast(result.msg);
                }
            }

            @Override
            public void onFailure(Throwable arg0, int arg1, String errorMsg) {
                hideProgressDialog();
                AlertToast(errorMsg);
                searchLayout.setInputText("");
            }
        });
    }

    /**
     * 重置页面
     */
    private void resetPage() {
        // Hiding the goods_info group hides all the detail views together; the text views keep
        // their old text until the next setGoodsInfo.
        goods_info.setVisibility(View.GONE);
        searchLayout.setInputText("");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != skuInfo)
            skuInfo = null;
    }

    /**
     * 展示商品信息
     */
    public void setGoodsInfo(WarehouseSkuInfoVO skuInfo) {
        // Made visible first so a prior resetPage is undone whenever a record arrives.
        goods_info.setVisibility(View.VISIBLE);
        // skuId is shown in both branches; only the UPC line differs, showing "无" when the record
        // has no UPC.
        if (TextUtils.isEmpty(skuInfo.upc)) {
            tvsku.setText("商品编码：" + skuInfo.skuId);
            tvUpc.setText("UPC：无");

        } else {
            tvsku.setText("商品编码：" + skuInfo.skuId);
            tvUpc.setText("UPC：" + skuInfo.upc);
        }
        tvQualityTime.setText("保质期：" + skuInfo.guaranteePeriod);
        tvDepartment.setText("部门 " + skuInfo.department);
        tvMaxStock.setText(skuInfo.maxStock + "");
        tvSecurityStock.setText(skuInfo.safeStock + "");

        // An empty cellCode still shows the "储位 " label so the row keeps its layout.
        if (TextUtils.isEmpty(skuInfo.cellCode)) {
            tvStorageLocation.setText("储位 ");
        } else {
            tvStorageLocation.setText("储位 " + skuInfo.cellCode);
        }


        // skuType 1 shows the name through StringUtil.getSpan and passes on-hand and defective
        // quantities through Arith.div1000 as strings; other types show the name and raw numbers
        // as they are.
        if (skuInfo.skuType == 1) {
            tvgoodsName.setText(StringUtil.getSpan(skuInfo.skuName));
            tvStoreNum.setText("" + Arith.div1000("" + skuInfo.currentQty));
            tvAbnormalNum.setText("" + Arith.div1000("" + skuInfo.totalAbnormalQty));
        } else {
            tvgoodsName.setText(skuInfo.skuName);
            tvStoreNum.setText("" + skuInfo.currentQty);
            tvAbnormalNum.setText("" + skuInfo.totalAbnormalQty);
        }


        tvPrice.setText("￥" + skuInfo.salesPrice);


        // totalGoodQty is the value the type-1 edit dialog is prefilled with, so the shown figure
        // and the dialog start out the same.
        tvStockQty.setText(skuInfo.totalGoodQty + "");

        tvWmsOrderQty.setText(skuInfo.wmsOrderQty + "");
        tvCanSaleQty.setText(skuInfo.wmsCanSaleQty + "");

        // The image URL is read from the skuInfo field, not the parameter; getWarehouseSkuInfo
        // sets the field just before calling here, so the two are the same record. goods_default
        // is the placeholder image, and 10 is passed to the loader unchanged.
        GlideImageLoader.getInstance().displayImage(this.skuInfo.skuImgUrl, R.mipmap.goods_default, goodsImg, 10);


    }
}
