/*
 * Shows the details of one sorting bill and drives the sorting of its products. The bill comes
 * from the launching intent, and refreshPage fills the header counts and a sorted product list
 * from it. A product is chosen by tapping a row, by typing or scanning a code, or through
 * handleSkuId. Each choice first fetches that product's details from the server. For bills with
 * fromSource 0 the product is then handled in a HandleSortProductDialog that saves through
 * saveSortingSkuInfo; for other bills it goes to HandleSortProductActivity, and result code 1
 * triggers saveSuccess. saveSuccess marks the product sorted, recounts, and reloads the bill. The
 * fields productVO and operateTime carry the current selection and its start time between these
 * steps.
 */
package com.jd.stockmanager.stock;

import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.sortationsystem.widget.MyItemDecoration;
import com.jd.stockmanager.PlatformNetRequest;
import com.jd.stockmanager.activity.StockBaseScanActivity;
import com.jd.stockmanager.listener.DialogOkBtnListener;
import com.jd.stockmanager.listener.DialogTwoBtnListener;
import com.jd.stockmanager.listener.HandlePickProductListener;
import com.jd.stockmanager.listener.RecyclerViewClickListener;
import com.jd.stockmanager.util.ViewUtil;
import com.jd.stockmanager.widget.CommonAlertDialog;
import com.jd.stockmanager.widget.HandleSortProductDialog;
import com.jd.stockmanager.widget.OnlyLookDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SortDetailActivity extends StockBaseScanActivity {

    EditText inputEt;
    ImageView clrInput;
    TextView searchTv;
    TextView orderNoTv;// 分拣单号
    TextView pTypeCountTv;// 商品种类
    TextView dueCountTv;// 应出件数
    TextView factCountTv;// 实出件数
    RecyclerView mListView;
    Button commitBtn;// 完成分拣按钮
    OnlyLookDialog onlyDialog;

    /**
     * The bill on screen. It is set from the intent and replaced as a whole each time
     * getSortingBillDetail succeeds; while it is null, refreshPage leaves the page empty.
     */
    SortingBillVO sortBillVO;
    /**
     * The same list object as sortBillVO.sortingProductVOList. It is sorted in place and handed to
     * the adapter, so row positions and list indexes stay the same.
     */
    List<SortingProductVO> productVOList;
    SortProductAdapter productAdapter;

    /**
     * After refreshPage this holds the server's factTotalQty. After a save it is recomputed
     * locally by summaryPickedProductQty as the sum of factQty over the sorted products.
     */
    private int pickedProductQty = 0;// 已拣货的商品数
    /**
     * Holds a start timestamp in milliseconds, not a duration; the dialog listener subtracts it
     * from the current time.
     */
    private long operateTime = 0;//操作时间
    /**
     * Points at a list element after a tap or a code lookup, but getSortingBillProductDetail
     * replaces it with the object returned by the server. For that reason saveSuccess and the
     * detail callback find the list row by skuId instead of by identity.
     */
    SortingProductVO productVO;// 选中的商品vo
    /**
     * Created on first use and then reused, so its listener reads productVO when it fires, not
     * when the dialog was built.
     */
    HandleSortProductDialog productDialog;

    @Override
    protected int getContentViewId() {
        return R.layout.stock_activity_sort_detail;
    }

    @Override
    public void init() {
        // The views must be assigned before refreshPage writes to them.
        assginViews();
        refreshPage();
    }

    /**
     * 刷新界面
     */
    private void refreshPage() {
        if (sortBillVO != null) {
            String orderNo = "";
            if (sortBillVO.fromSource == 1) {
                orderNo = String.valueOf(sortBillVO.taskId);
            } else {
                orderNo = sortBillVO.sortingBillCode;
            }
            orderNoTv.setText(orderNo);
            pTypeCountTv.setText("商品种类:" + sortBillVO.skuNum);
            dueCountTv.setText("应出件数:" + sortBillVO.dueTotalQty);
            //统计已拣货商品总数
            pickedProductQty = sortBillVO.factTotalQty;
            showPickedProductQty();

            productVOList = sortBillVO.sortingProductVOList;

            // A new adapter is built on every refresh, so a bill reloaded by getSortingBillDetail
            // shows its own list without any extra notify.
            if (productVOList != null && productVOList.size() > 0) {
                sortProductList();
            }
            productAdapter = new SortProductAdapter(this, productVOList);
            mListView.setAdapter(productAdapter);
        }
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        sortBillVO = intent.getParcelableExtra("SortingBillVO");
    }

    @Override
    public void setTopTitle() {
        setBackVisable(View.VISIBLE);
        setTopTitle("分拣详情");
    }

    @Override
    public void setListenerForWidget() {
        mListView.addOnItemTouchListener(new RecyclerViewClickListener(this, mListView, new RecyclerViewClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped position indexes productVOList directly; this lines up with the rows
                // because the adapter shows this same sorted list.
                productVO = productVOList.get(position);
                operateTime = System.currentTimeMillis();
                getSortingBillProductDetail(sortBillVO.sortingBillCode, productVO.skuId);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a bill that never arrived, or one that has no product list,
                // before the checks below walk the list.
                if (sortBillVO == null || productVOList == null) {
                    AlertToast("备货单详情为空");
                    return;
                }
                // Completion is refused while any product with a nonzero factQty still has
                // alreadyStatus 0.
                if (!isCanSortOk()) {
                    Spanned spanned = Html.fromHtml("您有备货的商品尚未分拣，请分拣后再操作完成");
                    onlyDialog = new OnlyLookDialog(SortDetailActivity.this);
                    onlyDialog.setValue("提示", spanned, true, new DialogOkBtnListener() {
                        @Override
                        public void okBtnOnClick() {
                        }
                    });
                    onlyDialog.show();
                    return;
                }
                // Bills with fromSource 1 are submitted with 0 without asking. Other bills ask
                // first when any products have factQty 0: "否" submits 0 and "是" submits 1 as
                // isCreateHeldUp. For example, three such products produce the message
                // "有3种商品未出库…".
                if (sortBillVO.fromSource == 1) {
                    submitSortingBill(sortBillVO.sortingBillCode, 0);
                } else {
                    int num = summaryUnPickProductQty();
                    if (num > 0) {
                        CommonAlertDialog dialog = new CommonAlertDialog(SortDetailActivity.this, new DialogTwoBtnListener() {
                            @Override
                            public void leftBtnOnClick() {
                                submitSortingBill(sortBillVO.sortingBillCode, 0);
                            }

                            @Override
                            public void rightBtnOnClick() {
                                submitSortingBill(sortBillVO.sortingBillCode, 1);
                            }
                        });
                        dialog.setLeftBtnTxt("否");
                        dialog.setRightBtnTxt("是");
                        dialog.setAlertMsg("有" + num + "种商品未出库，是否生成一条明日的调拨订单？");
                        dialog.show();
                    } else {
                        submitSortingBill(sortBillVO.sortingBillCode, 0);
                    }
                }
            }
        });

        searchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchDo();
            }
        });
        inputEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN runs the search, so one press of a hardware Enter key triggers
                // one search and not two; the IME Done action below is a separate route to the
                // same search.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    searchDo();
                    return true;
                }
                return false;
            }
        });
        inputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    searchDo();
                    return true;
                }
                return false;
            }
        });

        clrInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputEt.setText("");
            }
        });

        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only when the text is non-blank after trimming, so input
                // made only of spaces keeps it hidden.
                if (s.toString().trim().length() > 0) {
                    clrInput.setVisibility(View.VISIBLE);
                } else {
                    clrInput.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 对商品列表排序：有实出数量的商品在前，其间按分拣状态排序
     */
    private void sortProductList() {
        // Products with factQty above 0 come first, ordered by alreadyStatus ascending (0 before
        // 1), and products with factQty 0 go last and count as equal to each other.
        // Collections.sort is stable, so equal products keep their previous order. For example,
        // A(fact 2, status 1), B(fact 0) and C(fact 5, status 0) sort to C, A, B.
        Collections.sort(productVOList, new Comparator<SortingProductVO>() {
            @Override
            public int compare(SortingProductVO o1, SortingProductVO o2) {
                if (o1.factQty > 0 && o2.factQty > 0) {
                    return Integer.valueOf(o1.alreadyStatus).compareTo(o2.alreadyStatus);
                } else if (o1.factQty > 0 && o2.factQty == 0) {
                    return -1;
                } else if (o1.factQty == 0 && o2.factQty > 0) {
                    return 1;
                }
                return 0;
            }
        });
    }


    private void showHandlePickProdctDialog() {
        // fromSource 0 handles the product in this screen's dialog. Any other value starts
        // HandleSortProductActivity with request code 1, passing the selection, the whole list,
        // the start timestamp and the bill code.
        if (sortBillVO.fromSource == 0) {
            if (productDialog == null) {
                productDialog = new HandleSortProductDialog(this, new HandlePickProductListener() {

                    @Override
                    public void onHandle(int result) {
                        // Turns the start timestamp set in handleSkuId or by a row tap into elapsed
                        // milliseconds; for example, started at 1000 and handled at 4500 sends 3500.
                        // The field keeps holding the start timestamp.
                        long duration = System.currentTimeMillis() - operateTime;
                        saveSortingSkuInfo(sortBillVO.sortingBillCode, productVO.skuId, duration);
                    }

                });
            }
            // These are set again on every show because the dialog is reused across products.
            productDialog.setProductVO(productVO);
            productDialog.setCancelable(false);
            productDialog.setCanceledOnTouchOutside(false);
            productDialog.show();
        } else {
            Intent intent = new Intent(this, HandleSortProductActivity.class);
            intent.putExtra("productVO", productVO);
            intent.putParcelableArrayListExtra("productVOList", (ArrayList) productVOList);
            intent.putExtra("operateTime", operateTime);
            intent.putExtra("sortingBillCode", sortBillVO.sortingBillCode);
            startActivityForResult(intent, 1);
        }
    }

    private void dismissPickProdctDialog() {
        if (productDialog != null && productDialog.isShowing()) {
            productDialog.dismiss();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 1 with result code 1 counts as a save; any other result leaves the list and
        // counts untouched.
        if (requestCode == 1 && resultCode == 1) {
            saveSuccess();
        }
    }

    /**
     * 统计已拣货的商品数量
     */
    private void summaryPickedProductQty() {
        // Reset first, then sum factQty over the rows with alreadyStatus 1. For example, sorted
        // rows with factQty 2 and 3 plus an unsorted row with 4 give 5.
        pickedProductQty = 0;
        int size = productVOList.size();
        for (int i = 0; i < size; i++) {
            SortingProductVO productVO = productVOList.get(i);
            if (productVO.alreadyStatus == 1)
                pickedProductQty += productVO.factQty;
        }
    }

    /**
     * 统计未拣货的商品数量
     *
     * @return 实出数量为0的商品种类数
     */
    private int summaryUnPickProductQty() {
        // Counts product kinds, meaning rows, whose factQty is 0, not pieces; this count feeds the
        // prompt shown before submitting.
        int size = productVOList.size();
        int num = 0;
        for (int i = 0; i < size; i++) {
            if (productVOList.get(i).factQty == 0)
                num++;
        }
        return num;
    }

    // 判断是否可以完成分拣：有实出数量的商品都已分拣
    private boolean isCanSortOk() {
        int size = productVOList.size();
        for (int i = 0; i < size; i++) {
            SortingProductVO productVO = productVOList.get(i);
            // Rows with factQty 0 are skipped entirely, so an empty list, or one where every row
            // has factQty 0, returns true.
            if (productVO.factQty != 0) {
                if (productVO.alreadyStatus == 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 显示已拣货总数
     */
    private void showPickedProductQty() {
        factCountTv.setText("实出件数:" + pickedProductQty);
    }

    /**
     * 判断该skuId的商品是不是存在当前拣货单中
     *
     * @param skuId
     */
    private void openProductBySkuId(String skuId) {
        if (sortBillVO == null) return;
        if (productVOList == null) return;
        int size = productVOList.size();
        boolean isInclude = false;
        for (int i = 0; i < size; i++) {
            // The loop writes productVO on every row it visits, so the selection only counts when
            // a match was found. A match compares skuId as a string with the scanned text, which
            // must match exactly.
            productVO = productVOList.get(i);
            if (productVO == null || String.valueOf(productVO.skuId).equals(skuId) == false) continue;
            isInclude = true;
            break;

        }
        if (!isInclude) {
            AlertToast("此商品不在该分拣单中。");
            return;
        }
        // The request uses the matched row's skuId; handling continues in the detail response.
        getSortingBillProductDetail(sortBillVO.sortingBillCode, productVO.skuId);
    }

    //search
    private void searchDo() {
        String input = inputEt.getText().toString();
        // Only empty input is rejected here; text made of spaces is sent to querySkuListByUpc
        // unchanged.
        if (TextUtils.isEmpty(input)) {
            AlertToast("请输入或扫描商品编码/UPC码");
            return;
        }
        querySkuListByUpc(input);
    }

    @Override
    public void handleScanResult(String result) {
        inputEt.setText(result);
        inputEt.setSelection(result.length());
        // The scanned text is shown in the field with the cursor at its end, and it is looked up
        // only when it is non-empty.
        if (!TextUtils.isEmpty(result))
            querySkuListByUpc(result);
    }

    @Override
    public void handleSkuId(String skuId) {
        // Marks the start of handling a scanned or searched product. Tapping a row also resets
        // this timestamp.
        operateTime = System.currentTimeMillis();
        // A code that is not in this bill only shows a toast; the timestamp above has already been
        // reset.
        openProductBySkuId(skuId);
    }


    // 获取拣货单商品（根据不同类型SKU）详情
    private void getSortingBillProductDetail(String sortingCode, long skuId) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getSortingBillProductDetail(sortingCode, skuId),
                SortingProductDetailResult.class, new HttpRequestCallBack<SortingProductDetailResult>() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(SortingProductDetailResult result) {
                        hideProgressDialog();
                        // A code of 0 with a null result does nothing: no dialog and no message.
                        if (result.code == 0) {
                            if (result.result != null) {
                                productVO = result.result;
                                // The server says the product is already sorted. The matching row
                                // is marked sorted, the list is re-sorted and the picked count
                                // refreshed, and only then is the user asked whether to sort it
                                // again; "确定" opens handling again.
                                if (productVO.alreadyStatus == 1) {
                                    if (productVOList != null && productAdapter != null) {
                                        int size = productVOList.size();
                                        for (int i = 0; i < size; i++) {
                                            SortingProductVO vo = productVOList.get(i);
                                            // A skuId of 0 never matches, so such a product leaves
                                            // the list unchanged but still gets the re-sort
                                            // prompt.
                                            if (productVO.skuId != 0 && productVO.skuId == vo.skuId) {
                                                vo.alreadyStatus = 1;
                                                sortProductList();
                                                productAdapter.notifyDataSetChanged();
                                                summaryPickedProductQty();
                                                showPickedProductQty();
                                                break;
                                            }
                                        }
                                    }

                                    CommonAlertDialog alertDialog = new CommonAlertDialog(SortDetailActivity.this, new DialogTwoBtnListener() {
                                        @Override
                                        public void leftBtnOnClick() {

                                        }

                                        @Override
                                        public void rightBtnOnClick() {
                                            showHandlePickProdctDialog();
                                        }
                                    });
                                    alertDialog.setAlertMsg("该商品已分拣，是否重新分拣？");
                                    alertDialog.setLeftBtnTxt("取消");
                                    alertDialog.setRightBtnTxt("确定");
                                    alertDialog.show();
                                } else {
                                    showHandlePickProdctDialog();
                                }
                            }
                        } else {
                            AlertToast(result.msg);
                        }

                    }

                    @Override
                    public void onFailure(Throwable exception, int errorNo, String strMsg) {
                        hideProgressDialog();
                        AlertToast(strMsg);
                    }
                });
    }

    /**
     * 保存分拣商品信息
     *
     * @param sortingCode
     * @param skuId
     * @param operateTime
     */
    private void saveSortingSkuInfo(String sortingCode, long skuId, long operateTime) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.saveSortingSkuInfo(sortingCode, skuId, operateTime),
                BaseResult.class, new HttpRequestCallBack<BaseResult>() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(BaseResult result) {
                        hideProgressDialog();
                        if (result.code == 0) {//保存成功
                            saveSuccess();
                        } else {
                            AlertToast(result.msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable exception, int errorNo, String strMsg) {
                        hideProgressDialog();
                        AlertToast(strMsg);
                    }
                });
    }

    /**
     * Reached from a successful saveSortingSkuInfo and from a successful HandleSortProductActivity
     * result. It finds the row by productVO.skuId, because productVO may be the server's object
     * and not the list element. Any exception in these steps is printed, and the steps after it
     * are skipped.
     */
    public void saveSuccess() {
        try {
            int size = productVOList.size();
            for (int i = 0; i < size; i++) {
                if (productVO.skuId == productVOList.get(i).skuId) {
                    productVOList.get(i).alreadyStatus = 1;
                    break;
                }
            }
            sortProductList();
            productAdapter.notifyDataSetChanged();

            dismissPickProdctDialog();

            // 统计已拣货商品总数
            summaryPickedProductQty();
            showPickedProductQty();

            // Reloading the bill makes refreshPage rebuild the header counts, productVOList and
            // the adapter from server data, which replaces the local values computed just above.
            getSortingBillDetail(sortBillVO.sortingBillCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取拣货单基本信息
     *
     * @param sortingCode
     */
    private void getSortingBillDetail(String sortingCode) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getSortingBillDetail(sortingCode),
                SortingBillDetailResult.class, new HttpRequestCallBack<SortingBillDetailResult>() {

                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(SortingBillDetailResult result) {
                        hideProgressDialog();
                        if (result.code == 0) {
                            SortingBillVO sortingBillVO = result.result;
                            if (sortingBillVO != null) {
                                sortBillVO = sortingBillVO;
                                refreshPage();
                            }
                        } else {
                            AlertToast(result.msg);
                        }
                    }

                    // A failure only hides the progress dialog, without a message, and the locally
                    // updated list and counts stay on screen.
                    @Override
                    public void onFailure(Throwable exception, int errorNo, String strMsg) {
                        hideProgressDialog();
                    }
                });
    }

    /**
     * 提交分拣明细
     *
     * @param sortingCode  分拣单编码
     * @param isCreateHeldUp 是否生成明日的调拨订单（1 是，0 否）
     */
    public void submitSortingBill(String sortingCode, int isCreateHeldUp) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.submitSortingBill(sortingCode, isCreateHeldUp),
                BaseResult.class, new HttpRequestCallBack<BaseResult>() {

                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(BaseResult result) {
                        hideProgressDialog();
                        // Code 0 shows the message and closes the screen. Code 20000 shows the
                        // message in a single-button dialog whose button does nothing, and any
                        // other code shows it as a toast.
                        if (result.code == 0) {// 成功
                            AlertToast(result.msg);
                            finish();
                        } else if (result.code == 20000) {
                            CommonAlertDialog dialog = new CommonAlertDialog(SortDetailActivity.this, new DialogTwoBtnListener() {
                                @Override
                                public void leftBtnOnClick() {

                                }

                                @Override
                                public void rightBtnOnClick() {

                                }
                            });
                            dialog.setAlertMsg(result.msg);
                            dialog.setSingleBtn(true);
                            dialog.setRightBtnTxt("确定");
                            dialog.show();
                        } else {
                            AlertToast(result.msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable exception, int errorNo, String strMsg) {
                        hideProgressDialog();
                        AlertToast(strMsg);
                    }
                });
    }

    private void assginViews() {
        inputEt = findViewById(R.id.inputEt);
        inputEt.setHint("请输入或扫描商品编码/UPC码");
        // The input field gets its hint and the soft keyboard is hidden for it, since codes
        // usually arrive through handleScanResult.
        ViewUtil.hideSoftInput(this, inputEt);
        searchTv = findViewById(R.id.searchTv);
        clrInput = findViewById(R.id.clrinputIv);
        orderNoTv = findViewById(R.id.orderNoTv);// 分拣单号
        pTypeCountTv = findViewById(R.id.pTypeCountTv);// 商品种类
        dueCountTv = findViewById(R.id.dueCountTv);// 应出件数
        factCountTv = findViewById(R.id.factCountTv);// 实出件数

        mListView = findViewById(R.id.mlistview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mListView.setLayoutManager(layoutManager);
        // Rows are separated by dividers drawn with divider_color.
        mListView.addItemDecoration(new MyItemDecoration(this, 1.0f, R.color.divider_color));
        commitBtn = findViewById(R.id.commitBtn);
    }
}
