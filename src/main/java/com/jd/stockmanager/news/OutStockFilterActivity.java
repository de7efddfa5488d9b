/*
 * Runs a filter screen where the user toggles stock types, sales levels and goods categories and
 * types a department number, then hands the choices back to the caller as result extras. If the
 * caller passes a non-empty "listType" extra, every list and the department number are restored
 * from the intent; otherwise three fixed stock types are built locally and categories and sales
 * levels are fetched from the server. Each choice is the isCheck flag on a list item, and the
 * lists and adapters share the same item objects, so a click changes the flag and then refreshes
 * the adapter. The category grid shows at most six items until it is expanded.
 */
package com.jd.stockmanager.news;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.SSApplication;
import com.jd.sortationsystem.entity.SkuLevelVO;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.sortationsystem.widget.MyGridView;
import com.jd.stockmanager.PlatformNetRequest;
import com.jd.stockmanager.entity.SkuCategoryInfoResult;
import com.jd.stockmanager.entity.SkuCategoryInfoVO;

import java.util.ArrayList;
import java.util.List;

public class OutStockFilterActivity extends BaseActivity {

    MyGridView gridViewOutStockType;
    MyGridView gridViewSaleLevel;
    MyGridView gridViewGoodsCategory;
    private StockTypeAdapter stockTypeAdapter;
    private StockTypeAdapter saleLevelAdapter;
    private GoodsCategoryAdapter goodsCategoryAdapter;

    private EditText departmentNoEt;
    private TextView tvCategoryStatus;
    private Button resetBtn;
    private Button comfirmBtn;

    /**
     * Passed to the adapters by reference, so toggling an item's isCheck here and then calling
     * notifyDataSetChanged repaints the grid.
     */
    List<SkuLevelVO> listType = new ArrayList<>();
    List<SkuLevelVO> listSaleLevel = new ArrayList<>();
    /**
     * Either the first six entries of listCategory as a subList view or listCategory itself, so
     * the collapsed grid shows the same objects as the full list.
     */
    List<SkuCategoryInfoVO> listCategoryTemp = new ArrayList<>();
    List<SkuCategoryInfoVO> listCategory = new ArrayList<>();

    String departmentNo = "";
    /**
     * Arrow icons for the expand toggle; their bounds are set in init because setCompoundDrawables
     * only draws a drawable that has bounds.
     */
    Drawable drawableUp, drawableDown;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_outstock_filter;
    }

    @Override
    public void setTopTitle() {

    }

    @Override
    public void init() {
        // Lets a touch outside the window bounds close the screen.
        setFinishOnTouchOutside(true);
        assginView();
        drawableUp = ContextCompat.getDrawable(SSApplication.getInstance().getApplicationContext(), R.mipmap.ic_arrow_up);
        drawableUp.setBounds(0, 0, drawableUp.getIntrinsicWidth(), drawableUp.getIntrinsicHeight());
        drawableDown = ContextCompat.getDrawable(SSApplication.getInstance().getApplicationContext(), R.mipmap.ic_arrow_down);
        drawableDown.setBounds(0, 0, drawableDown.getIntrinsicWidth(), drawableDown.getIntrinsicHeight());

        // A non-empty stock type list in the intent means the caller is reopening the filter with
        // earlier choices, so all lists come from extras instead of the network.
        listType = getIntent().getParcelableArrayListExtra("listType");
        if (listType != null && listType.size() >= 1) {
            listSaleLevel = getIntent().getParcelableArrayListExtra("listSaleLevel");
            listCategory = getIntent().getParcelableArrayListExtra("listCategory");
            departmentNo = getIntent().getStringExtra("departmentNo");

            if (listCategory != null && listCategory.size() >= 1) {
                // For example, 10 categories give a temp list of indices 0 to 5, while 4
                // categories give back the same list.
                if (listCategory.size() > 6) {
                    listCategoryTemp = listCategory.subList(0, 6);
                } else {
                    listCategoryTemp = listCategory;
                }
            }
            departmentNoEt.setText(departmentNo);
            //出库类型
            stockTypeAdapter = new StockTypeAdapter(this, listType);
            gridViewOutStockType.setAdapter(stockTypeAdapter);
            //商品品类
            goodsCategoryAdapter = new GoodsCategoryAdapter(this, listCategoryTemp);
            gridViewGoodsCategory.setAdapter(goodsCategoryAdapter);
            //销售等级
            saleLevelAdapter = new StockTypeAdapter(this, listSaleLevel);
            gridViewSaleLevel.setAdapter(saleLevelAdapter);
        } else {
            queryCategorys();
        }

    }


    @Override
    public void setListenerForWidget() {
        // Each click flips between the collapsed label and the expanded one, swapping the arrow
        // and binding a new adapter over either the full list or the first six.
        tvCategoryStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tvCategoryStatus.getText().toString().equals("展开")) {
                    tvCategoryStatus.setText("收起");
                    tvCategoryStatus.setCompoundDrawables(null, null, drawableUp, null);
                    goodsCategoryAdapter = new GoodsCategoryAdapter(OutStockFilterActivity.this, listCategory);
                } else {
                    tvCategoryStatus.setText("展开");
                    tvCategoryStatus.setCompoundDrawables(null, null, drawableDown, null);
                    goodsCategoryAdapter = new GoodsCategoryAdapter(OutStockFilterActivity.this, listCategoryTemp);
                }
                gridViewGoodsCategory.setAdapter(goodsCategoryAdapter);
            }
        });

        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears isCheck on every item of all three lists, including categories hidden
                // while collapsed, then redraws each grid and empties the department field.
                int len = listType.size();
                for (int i = 0; i < len; i++) {
                    listType.get(i).isCheck = false;
                }
                len = listSaleLevel.size();
                for (int i = 0; i < len; i++) {
                    listSaleLevel.get(i).isCheck = false;
                }
                len = listCategory.size();
                for (int i = 0; i < len; i++) {
                    listCategory.get(i).isCheck = false;
                }
                // stockTypeAdapter is not null-checked, unlike the other two, because both init
                // paths assign it before any click can arrive.
                stockTypeAdapter.notifyDataSetChanged();
                if (saleLevelAdapter != null) {
                    saleLevelAdapter.notifyDataSetChanged();
                }
                if (goodsCategoryAdapter != null) {
                    goodsCategoryAdapter.notifyDataSetChanged();
                }
                departmentNoEt.setText("");
            }
        });

        comfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends back the same list objects, with their isCheck flags as edited, plus the
                // trimmed department number.
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("listType", (ArrayList<SkuLevelVO>) listType);
                intent.putParcelableArrayListExtra("listSaleLevel", (ArrayList<SkuLevelVO>) listSaleLevel);
                intent.putParcelableArrayListExtra("listCategory", (ArrayList<SkuCategoryInfoVO>) listCategory);
                intent.putExtra("departmentNo", departmentNoEt.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        //出库类型列表监听
        gridViewOutStockType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Flips the clicked item's flag and redraws; the other grids use the same pattern.
                if (listType.get(position).isCheck) {
                    listType.get(position).isCheck = false;
                } else {
                    listType.get(position).isCheck = true;
                }
                stockTypeAdapter.notifyDataSetChanged();
            }
        });

        gridViewSaleLevel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listSaleLevel.get(position).isCheck) {
                    listSaleLevel.get(position).isCheck = false;
                } else {
                    listSaleLevel.get(position).isCheck = true;
                }
                saleLevelAdapter.notifyDataSetChanged();
            }
        });
        gridViewGoodsCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes listCategory directly; this works in the collapsed grid too,
                // because the six items shown there are the first six of listCategory in the same
                // order.
                if (listCategory.get(position).isCheck) {
                    listCategory.get(position).isCheck = false;
                } else {
                    listCategory.get(position).isCheck = true;
                }
                goodsCategoryAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Called for touches no child view consumed; returns the same extras as the confirm button
     * plus "type" 1, so the caller can tell this way of closing apart, and returns true to consume
     * the event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("listType", (ArrayList<SkuLevelVO>) listType);
        intent.putParcelableArrayListExtra("listSaleLevel", (ArrayList<SkuLevelVO>) listSaleLevel);
        intent.putParcelableArrayListExtra("listCategory", (ArrayList<SkuCategoryInfoVO>) listCategory);
        intent.putExtra("departmentNo", departmentNoEt.getText().toString().trim());
        intent.putExtra("type", 1);
        setResult(RESULT_OK, intent);
        finish();
        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //绑定控件id
    private void assginView() {
        gridViewOutStockType = findViewById(R.id.gridViewOutStockType);
        gridViewSaleLevel = findViewById(R.id.gridViewSaleLevel);
        gridViewGoodsCategory = findViewById(R.id.gridViewGoodsCategory);
        departmentNoEt = findViewById(R.id.departmentNoEt);
        tvCategoryStatus = findViewById(R.id.tvCategoryStatus);
        resetBtn = findViewById(R.id.reset_btn);
        comfirmBtn = findViewById(R.id.confirm_btn);
    }

    //初始化数据
    private void queryCategorys() {
        // Resets all lists before rebuilding them, so repeated calls do not append duplicates.
        listType.clear();
        listSaleLevel.clear();
        listCategoryTemp.clear();
        listCategory.clear();

        // The stock types are fixed locally with ids 1 to 3; only categories and sales levels come
        // from the server.
        listType.add(new SkuLevelVO(1, "低库存"));
        listType.add(new SkuLevelVO(2, "零库存"));
        listType.add(new SkuLevelVO(3, "负库存"));
        stockTypeAdapter = new StockTypeAdapter(this, listType);
        gridViewOutStockType.setAdapter(stockTypeAdapter);

        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.queryCategorys(),
                SkuCategoryInfoResult.class,
                new HttpRequestCallBack<SkuCategoryInfoResult>() {
                    @Override
                    public void onStart() {
                        // Clears the category lists again when the request starts, so the grid
                        // never shows stale entries while the progress dialog is up.
                        listCategory.clear();
                        listCategoryTemp.clear();
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(SkuCategoryInfoResult result) {
                        hideProgressDialog();
                        if (result != null) {
                            // A response counts only when code is 0 and the category list is
                            // non-empty; otherwise its msg is shown and the category and sales
                            // level grids stay unbound.
                            if (result.code == 0 && result.result.skuCategoryInfos != null
                                    && result.result.skuCategoryInfos.size() > 0) {
                                // Replaces the list references with the response lists, so later
                                // clicks, reset and confirm all work on the server's objects.
                                listCategory = result.result.skuCategoryInfos;
                                listSaleLevel = result.result.skuLevels;
                                if (listCategory != null && listCategory.size() >= 1) {
                                    if (listCategory.size() > 6) {
                                        listCategoryTemp = listCategory.subList(0, 6);
                                    } else {
                                        listCategoryTemp = listCategory;
                                    }
                                }
                                //商品品类
                                goodsCategoryAdapter = new GoodsCategoryAdapter(OutStockFilterActivity.this, listCategoryTemp);
                                gridViewGoodsCategory.setAdapter(goodsCategoryAdapter);
                                //销售等级
                                saleLevelAdapter = new StockTypeAdapter(OutStockFilterActivity.this, listSaleLevel);
                                gridViewSaleLevel.setAdapter(saleLevelAdapter);
                            } else {
                                // A null result only hides the dialog; nothing is shown to the
                                // user.
                                AlertToast(result.msg);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, int errorNo, String strMsg) {
                        hideProgressDialog();
                        AlertToast(strMsg);
                    }
                });
    }

    /**
     * 点击输入框以外的区域收起键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Acts only on ACTION_DOWN and always passes the event on, so hiding the keyboard never
        // swallows the touch that caused it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View，一般情况下就是EditText
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideInputMethod(this, v);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 隐藏软键盘
     */
    public static Boolean hideInputMethod(Context context, View v) {
        // Returns what hideSoftInputFromWindow reports, or false when there is no input manager.
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return false;
    }

    /**
     * 是否需要隐藏键盘
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        // Only a focused EditText counts; a null or non-text focus never hides the keyboard.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The bounds are strict, so a touch exactly on an edge counts as outside. For example,
            // a field at (20,100) sized 200x50 spans x 20 to 220 and y 100 to 150: a touch at
            // (50,120) keeps the keyboard, while one at (50,200) hides it.
            boolean isInEt = event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom;
            return !isInEt;
        }
        return false;
    }
}
