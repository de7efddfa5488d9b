/*
 * Runs the sorting step for one product received through the intent: it shows the name and UPC,
 * lists per-location detail rows and routes row button presses through mListener. Button 1 packs
 * the bill for that row's location after a confirm dialog. Button 2 fetches pack data and opens
 * SortProductCloseBarDialog, whose entered number seals the bill. Pack and seal refill
 * sortingProductDetailVOList in place and refresh mAdapter, while OK saves the SKU and closes.
 * Each request shows the progress dialog on start, hides it when it ends and toasts the message
 * when code is not 0 or the call fails.
 */
package com.jd.stockmanager.stock;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.SSApplication;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.sortationsystem.widget.MyItemDecoration;
import com.jd.stockmanager.PlatformNetRequest;
import com.jd.stockmanager.entity.UploadFileResult;
import com.jd.stockmanager.listener.DialogTwoBtnListener;
import com.jd.stockmanager.listener.HandleStringListener;
import com.jd.stockmanager.listener.HandleTwoIntListener;
import com.jd.stockmanager.widget.CommonAlertDialog;
import com.jd.stockmanager.widget.SortProductCloseBarDialog;

public class HandleSortProductActivity extends BaseActivity {
    TextView skuName, upcCode;

    RecyclerView recyclerView;
    Button okBtn;
    SortingProductVO productVO;
    HandleTwoIntListener mListener;
    CommonAlertDialog myDialog;
    /**
     * Comes from the intent (0 if absent) and is sent unchanged with saveSortingSkuInfo.
     */
    private long operateTime = 0;
    SortProductCloseBarDialog closeBarDialog;
    /**
     * getStringExtra replaces this empty default and yields null when the intent has no
     * sortingBillCode extra.
     */
    private String sortingBillCode = "";

    @Override
    public void setTopTitle() {
        setTopTitle("分拣操作");
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // productVO is null if the intent lacks the extra; initData checks for that before filling
        // the views.
        productVO = intent.getParcelableExtra("productVO");
        operateTime = intent.getLongExtra("operateTime", 0);
        sortingBillCode = intent.getStringExtra("sortingBillCode");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.stock_activity_handle_sort_product;
    }

    @Override
    public void init() {
        skuName = findViewById(R.id.skuNameTv);
        upcCode = findViewById(R.id.upcCodeTv);
        okBtn = findViewById(R.id.okBtn);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new MyItemDecoration(this, 1f,
                R.color.divider_color));

        // btnPosition picks the action and position indexes sortingProductDetailVOList. For button
        // 1 the row is looked up only when the user confirms, so it reads the list as it stands at
        // that moment.
        mListener = new HandleTwoIntListener() {
            @Override
            public void onHandle(int btnPosition, int position) {
                if (btnPosition == 1) {
                    myDialog = new CommonAlertDialog(HandleSortProductActivity.this, new DialogTwoBtnListener() {
                        @Override
                        public void rightBtnOnClick() {
                            packSortingBill(productVO.sortingProductDetailVOList.get(position).inWarehouseId);
                        }

                        @Override
                        public void leftBtnOnClick() {

                        }
                    });
                    myDialog.setLeftBtnTxt("取消");
                    myDialog.setRightBtnTxt("确定");
                    myDialog.setAlertMsg("确定此商品能全部放入箱内？");
                    myDialog.show();
                } else if (btnPosition == 2) {
                    // The row's location id, due quantity and location name travel through
                    // getSortingBillPack into closeBarDialog.setValue.
                    getSortingBillPack(productVO.sortingProductDetailVOList.get(position).inWarehouseId,
                            productVO.sortingProductDetailVOList.get(position).dueQty,
                            productVO.sortingProductDetailVOList.get(position).inWarehouseName);
                }
            }
        };
        // initData must run after mListener is assigned, because the adapter it builds receives
        // that listener.
        initData();
    }

    private void initData() {
        if (productVO != null) {
            skuName.setText(productVO.skuName);
            if (!TextUtils.isEmpty(productVO.upc)) {
                // CommonUtils.getTextColorSize gets the red color, a 1.1 factor and the range of
                // the last four characters: 9 to 13 for a 13-character UPC, or 0 to its length
                // when it has four or fewer.
                upcCode.setText(CommonUtils.getTextColorSize(productVO.upc,
                        productVO.upc.length() <= 4 ? 0 : productVO.upc.length() - 4, productVO.upc.length(), SSApplication.getInstance().getResources()
                                .getColor(R.color.txt_color_red), 1.1f));
                upcCode.setVisibility(View.VISIBLE);
            } else {
                upcCode.setText("");
                upcCode.setVisibility(View.GONE);
            }
            // Without a detail list no adapter is set and mAdapter stays null.
            if (productVO.sortingProductDetailVOList != null) {
                mAdapter = new SortProductDetailAdapter_Activity(productVO.sortingProductDetailVOList, mListener);
                recyclerView.setAdapter(mAdapter);
            }
        }
    }

    SortProductDetailAdapter_Activity mAdapter;

    @Override
    public void setListenerForWidget() {

        okBtn.setOnClickListener(v -> saveSortingSkuInfo());
    }

    /**
     * locationID is the chosen row's inWarehouseId; on success the server's detail list replaces
     * the rows.
     */
    private void packSortingBill(long locationID) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.packSortingBill(sortingBillCode, productVO.skuId,
                locationID), SortingProductDetailResult.class, new HttpRequestCallBack<SortingProductDetailResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(SortingProductDetailResult result) {
                hideProgressDialog();
                if (result.code == 0) {
                    // Clearing and refilling changes the list object that was handed to the
                    // adapter, instead of swapping in a new one, before notifyDataSetChanged.
                    productVO.sortingProductDetailVOList.clear();
                    productVO.sortingProductDetailVOList.addAll(result.result.sortingProductDetailVOList);
                    mAdapter.notifyDataSetChanged();
                } else {
                    AlertToast(result.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
            }
        });
    }

    private void getSortingBillPack(long locationID, int dueQty, String locationName) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getSortingBillPack(sortingBillCode,
                productVO.skuId, locationID), UploadFileResult.class, new HttpRequestCallBack<UploadFileResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(UploadFileResult result) {
                hideProgressDialog();
                if (result.code == 0) {
                    closeBarDialog = new SortProductCloseBarDialog(HandleSortProductActivity.this, new HandleStringListener() {
                        @Override
                        public void handleString(String result) {
                            // The dialog's text is parsed as the pack count for sealing; text that
                            // is not an integer makes Integer.parseInt throw
                            // NumberFormatException.
                            sealSortingBill(locationID, Integer.parseInt(result));
                        }
                    });
                    // result.result from the pack query goes to the dialog together with the due
                    // quantity and location name captured from the tapped row.
                    closeBarDialog.setValue(result.result, dueQty, locationName);
                    closeBarDialog.show();
                } else {
                    AlertToast(result.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
            }
        });
    }

    private void sealSortingBill(long locationID, int packNum) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.sealSortingBill(sortingBillCode, productVO.skuId, packNum,
                locationID), SortingProductDetailResult.class, new HttpRequestCallBack<SortingProductDetailResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(SortingProductDetailResult result) {
                hideProgressDialog();
                if (result.code == 0) {
                    // The close-bar dialog is dismissed only after a successful seal; on a
                    // non-zero code or a failure this code leaves it as it is.
                    closeBarDialog.dismiss();
                    productVO.sortingProductDetailVOList.clear();
                    productVO.sortingProductDetailVOList.addAll(result.result.sortingProductDetailVOList);
                    mAdapter.notifyDataSetChanged();
                    AlertToast("封箱成功！");
                } else {
                    AlertToast(result.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
            }
        });
    }

    private void saveSortingSkuInfo() {
        // operateTime is the value from the intent, passed through without change.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.saveSortingSkuInfo(sortingBillCode, productVO.skuId,
                operateTime), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideProgressDialog();
                if (result.code == 0) {
                    // Result code 1 goes back to the screen that started this one before it
                    // closes; on any error the screen stays open with a toast.
                    setResult(1);
                    finish();
                } else {
                    AlertToast(result.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
            }
        });
    }
}
