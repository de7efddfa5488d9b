/*
 * Keeps a queue of SKUs waiting for label printing and prints their barcodes over Bluetooth. The
 * queue is stored through DBHelper, and pull-to-refresh reloads it into skuInfoList. The refresh
 * is triggered 200 ms after init and again on every resume. A scan, or a typed SKU/UPC, queries
 * the server; the single match, or the one the user picks, goes to the top of the list and is
 * saved. Printing checks CommonParameter.bluetoothConnectState and asks for the paper type;
 * printTiaoMa then prints the first entry not flagged as printed and calls itself again from each
 * success callback until none remain.
 */
package com.jd.stockmanager.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.common.CommonParameter;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.stockmanager.PlatformNetRequest;
import com.jd.stockmanager.adapter.PriceLabelAdapter;
import com.jd.stockmanager.db.DBHelper;
import com.jd.stockmanager.entity.PrintProductResult;
import com.jd.stockmanager.listener.DialogTwoBtnListener;
import com.jd.stockmanager.listener.MutiProductListener;
import com.jd.stockmanager.listener.MyListener;
import com.jd.stockmanager.print.BluetoothPrintUtils;
import com.jd.stockmanager.print.StockPrintSettingActivity;
import com.jd.stockmanager.rk_instorage.entity.SkuBaseInfoVO;
import com.jd.stockmanager.util.ViewUtil;
import com.jd.stockmanager.widget.CommonAlertDialog;
import com.jd.stockmanager.widget.MutiPrintProductDialog;
import com.jd.stockmanager.widget.OptStockTypeDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 价签打印界面
 */
public class PriceLabelPrintActivity extends StockBaseScanActivity {
    EditText inputEt;
    TextView searchTv;
    PtrClassicFrameLayout ptrFrameLayout;
    ListView listView;
    PriceLabelAdapter myAdapter;
    /**
     * Backing list shared with myAdapter. It is only changed in place (clear, addAll, add) so the
     * adapter always sees the same instance, and notifyDataSetChanged must follow every change.
     */
    List<SkuBaseInfoVO> skuInfoList = new ArrayList<SkuBaseInfoVO>();
    ImageView clrInput;
    Button tiaomaBtn;
    Button jiaqianBtn;
    Button clearBtn;
    Button printBtn;

    @Override
    protected int getContentViewId() {
        return R.layout.stock_pricelabel_print;
    }

    @Override
    public void setTopTitle() {
        setTopTitle("待打印价签商品");
    }


    @Override
    public void init() {
        assginViews();
        // Barcode mode is the starting mode. The mode is stored nowhere else: the print handler
        // reads it back from tiaomaBtn's text color.
        changePrintMode(1);
        //加载商品列表
        ptrFrameLayout.setEnabled(true);
        ptrFrameLayout.setLoadMoreEnable(false);
        // A pull only reloads the local database copy of the queue; it never calls the server.
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getToPrintSkuListByLocal();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when the list is scrolled to its top, so scrolling up
                // inside the list does not trigger a reload.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
        });
        autoRefresh();
    }

    /**
     * 切换打印方式
     *
     * @param type 1 条码打印，其他 价签打印
     */
    private void changePrintMode(int type) {
        if (type == 1) {//条码打印
            tiaomaBtn.setTextColor(getResources().getColor(R.color.white));
            tiaomaBtn.setBackgroundColor(getResources().getColor(R.color.txt_color_green));
            jiaqianBtn.setTextColor(getResources().getColor(R.color.txt_color_m));
            jiaqianBtn.setBackgroundColor(getResources().getColor(R.color.bg_color_gray2));
        } else {//价签打印
            tiaomaBtn.setTextColor(getResources().getColor(R.color.txt_color_m));
            tiaomaBtn.setBackgroundColor(getResources().getColor(R.color.bg_color_gray2));
            jiaqianBtn.setTextColor(getResources().getColor(R.color.white));
            jiaqianBtn.setBackgroundColor(getResources().getColor(R.color.txt_color_green));
        }
    }


    /**
     * 控件初始化设置
     */
    private void assginViews() {
        inputEt = findViewById(R.id.inputEt);
        inputEt.setHint("请扫描SKU或UPC");
        // The keyboard is hidden at start, because input normally arrives through handleScanResult
        // rather than typing.
        ViewUtil.hideSoftInput(this, inputEt);
        clrInput = findViewById(R.id.clrinputIv);
        searchTv = findViewById(R.id.searchTv);
        listView = findViewById(R.id.listView);
        tiaomaBtn = findViewById(R.id.tiaomaBtn);
        jiaqianBtn = findViewById(R.id.jiaqianBtn);
        clearBtn = findViewById(R.id.clearBtn);
        printBtn = findViewById(R.id.printBtn);
        ptrFrameLayout = findViewById(R.id.ptrFrameLayout);
        // The adapter is bound to skuInfoList here. Later refreshes only notify it; the null
        // branches elsewhere rebuild it only if this was skipped.
        myAdapter = new PriceLabelAdapter(this, skuInfoList);
        listView.setAdapter(myAdapter);
        clrInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputEt.setText("");
            }
        });
    }

    public void autoRefresh() {
        // The refresh is posted to the layout's queue 200 ms later instead of being called
        // directly. Both init and onResume call this method.
        ptrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.autoRefresh();
            }
        }, 200);
    }

    @Override
    public void setListenerForWidget() {
        searchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchDo();
            }
        });
        inputEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 回车键触发搜索
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    searchDo();
                    return true;
                }
                return false;
            }
        });
        inputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Handles the soft keyboard's Done action, the counterpart of the hardware Enter
                // key above.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    searchDo();
                    return true;
                }
                return false;
            }
        });
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tiaomaBtn://条码打印
                        changePrintMode(1);
                        break;
                    case R.id.jiaqianBtn://价签打印
                        changePrintMode(2);
                        break;
                    case R.id.clearBtn:
                        // Deletes the stored queue first and then empties the in-memory list.
                        // Without both steps, the next refresh would restore the cleared items.
                        DBHelper.getInstance().deleteAllToPrintSkuVO();
                        if (myAdapter != null) {
                            skuInfoList.clear();
                            myAdapter.notifyDataSetChanged();
                        }
                        inputEt.setText("");
                        break;
                    case R.id.printBtn://打印
                        // A state of 0 offers a jump to the printer settings screen, and 2 asks
                        // the user to wait. Any other value falls through to printing.
                        if (CommonParameter.bluetoothConnectState == 0) {
                            //提示去连接蓝牙
                            CommonAlertDialog commonAlertDialog = new CommonAlertDialog(PriceLabelPrintActivity.this, new DialogTwoBtnListener() {
                                @Override
                                public void rightBtnOnClick() {
                                    Intent intent = new Intent(PriceLabelPrintActivity.this, StockPrintSettingActivity.class);
                                    startActivity(intent);
                                }

                                @Override
                                public void leftBtnOnClick() {

                                }
                            });
                            commonAlertDialog.setAlertMsg("蓝牙未连接，请先连接蓝牙");
                            commonAlertDialog.setLeftBtnTxt("取消");
                            commonAlertDialog.setRightBtnTxt("去连接");
                            commonAlertDialog.show();
                            return;
                        } else if (CommonParameter.bluetoothConnectState == 2) {//蓝牙连接中
                            AlertToast("蓝牙连接中，请稍后再试");
                            return;
                        }

                        // This guard keeps the paper dialog from opening when there is nothing to
                        // print.
                        if (skuInfoList.size() == 0) {
                            AlertToast("暂无待打印的商品");
                            return;
                        }
                        // White text on tiaomaBtn means changePrintMode(1) was the last call.
                        // Label mode only shows a not-supported toast.
                        if (tiaomaBtn.getCurrentTextColor() == getResources().getColor(R.color.white)) {//条码打印
                            OptStockTypeDialog optStockTypeDialog = new OptStockTypeDialog(PriceLabelPrintActivity.this, new MyListener() {
                                @Override
                                public void onHandle(Object value) {
                                    // The dialog passes 0 for adhesive paper or 1 for thermal
                                    // paper. Both values go on to printTiaoMa, which uses them to
                                    // choose the printer command. Any other value does nothing.
                                    int type = (int) value;
                                    switch (type) {
                                        case 0://不干胶纸
                                            printTiaoMa(type);
                                            break;
                                        case 1://热敏纸
                                            printTiaoMa(type);
                                            break;
                                    }
                                }
                            });
                            optStockTypeDialog.show();
                            // The option texts are set after show(), on a dialog that is already
                            // open.
                            optStockTypeDialog.setOptionsText("请选择打印纸的类型", "不干胶纸", "热敏纸");
                        } else {
                            AlertToast("暂不支持打印价签");
                            return;
                        }
                        break;
                }
            }
        };
        tiaomaBtn.setOnClickListener(clickListener);
        jiaqianBtn.setOnClickListener(clickListener);
        clearBtn.setOnClickListener(clickListener);
        printBtn.setOnClickListener(clickListener);
    }

    /**
     * 打印条码
     */
    private void printTiaoMa(int type) {
        if (skuInfoList == null) {
            AlertToast("暂无待打印的商品");
            return;
        }
        int len = skuInfoList.size();
        int findIndex = -1;
        SkuBaseInfoVO skuBaseInfoVO = null;
        // Finds the first entry whose isPrinted is false. Example: with three items where only the
        // first is printed, findIndex becomes 1. Printed entries stay in the list and are skipped.
        for (int i = 0; i < len; i++) {
            skuBaseInfoVO = skuInfoList.get(i);
            if (skuBaseInfoVO.isPrinted == false) {
                findIndex = i;
                break;
            }
        }
        // findIndex is the real test. skuBaseInfoVO still points to the last item when none is
        // unprinted.
        if (findIndex != -1 && skuBaseInfoVO != null) {
            final String skuName = skuBaseInfoVO.skuName;
            // The barcode content is the UPC when one exists, otherwise the SKU id. Example: upc
            // "" and skuId 123 print "123".
            String code = TextUtils.isEmpty(skuBaseInfoVO.upc) ? String.valueOf(skuBaseInfoVO.skuId) : skuBaseInfoVO.upc;
            final SkuBaseInfoVO finalSkuBaseInfoVO = skuBaseInfoVO;
            if (type == 0) {//不干胶纸
                BluetoothPrintUtils.getIns().sendLabel(code,
                        skuName, new BluetoothPrintUtils.IPrintBarcodeListener() {
                            @Override
                            public void onResult(int resultCode) {
                                // A result code of 1 means success. The entry is flagged printed
                                // before the recursive call, so the next call moves on to the
                                // following item. Any other code stops the chain, and the failed
                                // item stays unprinted so a later print starts again from it.
                                if (resultCode == 1) {
                                    finalSkuBaseInfoVO.isPrinted = true;
                                    try {
                                        // On adhesive paper the callback waits one second between
                                        // labels; the thermal branch continues at once.
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    printTiaoMa(type);
                                } else {
                                    AlertToast("打印失败");
                                }
                            }
                        });
            } else {//热敏纸
                BluetoothPrintUtils.getIns().sendReceiptLabel(code, skuName, new BluetoothPrintUtils.IPrintBarcodeListener() {
                    @Override
                    public void onResult(int resultCode) {
                        if (resultCode == 1) {
                            finalSkuBaseInfoVO.isPrinted = true;
                            printTiaoMa(type);
                        } else {
                            AlertToast("打印失败");
                        }
                    }
                });
            }
        } else {
            // Reached when every entry is flagged printed, including the case where the last label
            // of a run has just succeeded.
            AlertToast("所有商品条码都已打印");
        }
    }

    @Override
    public void handleScanResult(String result) {
        // Puts the code in the input, moves the cursor to its end and focuses it. An empty result
        // only clears the box, which is how the cancel and failure paths reset the input without
        // starting a query.
        inputEt.setText(result);
        inputEt.setSelection(inputEt.getText().length());
        inputEt.requestFocus();
        if (!TextUtils.isEmpty(result)) {
            queryToPrintSkuInfo(result);
        }
    }

    /**
     * SKU ids are not handled separately on this screen; every scan goes through handleScanResult.
     */
    @Override
    public void handleSkuId(String skuId) {
    }

    private void searchDo() {
        // The text is trimmed, so input made only of spaces counts as empty and shows the prompt
        // instead of querying.
        String keyword = inputEt.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            AlertToast("请扫描SKU或UPC");
            return;
        }
        queryToPrintSkuInfo(keyword);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to this screen, for example from the printer settings screen, clears and
        // refocuses the input and reloads the queue from the database.
        inputEt.setText("");
        inputEt.requestFocus();
        inputEt.setFocusable(true);
        autoRefresh();
    }

    /**
     * 从本地获取加入待打印sku
     */
    private void getToPrintSkuListByLocal() {
        List<SkuBaseInfoVO> skuList = DBHelper.getInstance().getAllToPrintSkuVO();
        // refreshComplete is called before any check, so the pull header closes even when nothing
        // is loaded.
        ptrFrameLayout.refreshComplete();
        // A null or empty database result leaves the current list as it is rather than clearing
        // it.
        if (skuList != null && skuList.size() > 0) {
            skuInfoList.clear();
            skuInfoList.addAll(skuList);
            if (myAdapter != null) {
                myAdapter.notifyDataSetChanged();
            } else {
                myAdapter = new PriceLabelAdapter(this, skuInfoList);
                listView.setAdapter(myAdapter);
            }
        }
    }

    public void queryToPrintSkuInfo(String keyword) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.queryToPrintSkuInfo(keyword), PrintProductResult.class, new HttpRequestCallBack<PrintProductResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(PrintProductResult result) {
                hideProgressDialog();
                // A code of 0 means success. One match is added directly; several open a chooser.
                // An empty or null result list does nothing and keeps the input.
                if (result.code == 0) {
                    final List<SkuBaseInfoVO> productList = result.result;
                    if (productList != null && productList.size() > 0) {
                        if (productList.size() == 1) {
                            SkuBaseInfoVO skuInfo = productList.get(0);
                            refreshProductList(skuInfo);
                        } else {
                            MutiPrintProductDialog listDialog = new MutiPrintProductDialog(PriceLabelPrintActivity.this, productList, new MutiProductListener() {
                                @Override
                                public void cancel() {
                                    handleScanResult("");
                                }

                                @Override
                                public void ok(String skuId) {
                                    // The chosen id comes back as a string and is compared with
                                    // String.valueOf(skuId). Only the first match is added; if
                                    // none matches, nothing happens.
                                    int len = productList.size();
                                    for (int i = 0; i < len; i++) {
                                        SkuBaseInfoVO skuBaseInfoVO = productList.get(i);
                                        if (skuId.equals(String.valueOf(skuBaseInfoVO.skuId))) {
                                            refreshProductList(skuBaseInfoVO);
                                            return;
                                        }
                                    }
                                }
                            });
                            listDialog.show();
                        }
                    }
                } else {
                    // A non-zero code shows the server's message and clears the input so the next
                    // scan starts fresh.
                    AlertToast(result.msg);
                    handleScanResult("");
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
                handleScanResult("");
            }
        });
    }

    /**
     * 刷新列表
     *
     * @param skuInfo 待加入列表的商品，已存在时忽略
     */
    private void refreshProductList(SkuBaseInfoVO skuInfo) {
        // Duplicates are detected by skuId alone. A repeated scan of a queued item changes
        // nothing, and its isPrinted flag keeps its current value.
        if (skuInfo == null) {
            return;
        }
        int len = skuInfoList.size();
        boolean contain = false;
        for (int i = 0; i < len; i++) {
            SkuBaseInfoVO skuBaseInfoVO = skuInfoList.get(i);
            if (skuInfo.skuId == skuBaseInfoVO.skuId) {
                contain = true;
                break;
            }
        }
        if (contain == false) {
            // New items go to the top so the latest scan shows first. The item is also saved, so a
            // later database refresh keeps it.
            skuInfoList.add(0, skuInfo);
            DBHelper.getInstance().createOrUpdateToPrintSkuVO(skuInfo);
            if (myAdapter != null) {
                myAdapter.notifyDataSetChanged();
            } else {
                myAdapter = new PriceLabelAdapter(this, skuInfoList);
                listView.setAdapter(myAdapter);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
