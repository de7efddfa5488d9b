/*
 * Shows a searchable list of picking bills and opens the detail screen for the one tapped. Every
 * search path ends in one place: the search button, the Enter key, the IME Done action and each
 * onResume call autoRefresh. autoRefresh starts the pull-to-refresh, and the refresh handler
 * requests the list using the trimmed text of inputEt. The activity and PickBillAdapter share
 * pickBillList, so results are written into that same instance. Tapping a row requests that bill's
 * detail, then starts PickDetailActivity with the returned PickingBillVO as a parcelable extra.
 */
package com.jd.stockmanager.stock;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.sortationsystem.widget.MyItemDecoration;
import com.jd.stockmanager.PlatformNetRequest;
import com.jd.stockmanager.listener.RecyclerViewClickListener;
import com.jd.stockmanager.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 备货入口列表展示Activity
 */
public class PickListActivity extends BaseActivity {

    EditText inputEt;
    TextView searchTv;
    ImageView clrInput;
    RecyclerView mListView;
    PickBillAdapter mAdapter;
    PtrClassicFrameLayout ptrFrameLayout;

    /**
     * The row-click handler reads this list by adapter position, so it must hold the rows on
     * screen. It is only ever cleared and refilled in place, never reassigned.
     */
    List<PickingBillVO> pickBillList = new ArrayList<PickingBillVO>();

    @Override
    protected int getContentViewId() {
        return R.layout.stock_activity_pick_list;
    }

    /**
     * 初始化
     */
    @Override
    public void init() {
        // 初始化输入框
        inputEt = this.findViewById(R.id.inputEt);
        inputEt.setHint("请输入备货单后3位搜索");
        // Keeps the soft keyboard hidden when the screen opens, even though onResume gives the box
        // focus.
        ViewUtil.hideSoftInput(this, inputEt);
        // 初始化输入框搜索按钮
        searchTv = this.findViewById(R.id.searchTv);
        // 初始化清除input按钮
        clrInput = this.findViewById(R.id.clrinputIv);
        // ListView相关的初始化
        mListView = this.findViewById(R.id.mlistview);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mListView.setLayoutManager(mLayoutManager);
        mListView.addItemDecoration(new MyItemDecoration(this, 1, R.color.divider_color));
        mAdapter = new PickBillAdapter(pickBillList);
        mListView.setAdapter(mAdapter);
        // 下拉刷新
        ptrFrameLayout = (PtrClassicFrameLayout) this
                .findViewById(R.id.ptrFrameLayout);
        // Only pull-down refresh is used; paging by pulling up is turned off.
        ptrFrameLayout.setLoadMoreEnable(false);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when mListView itself can be pulled down. The check
                // uses mListView, not the content view the library passes in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Reads the filter when the refresh starts, not when it was scheduled. An empty
                // box sends an empty string.
                getPickingBillList(inputEt.getText().toString().trim());
            }
        });
        // 添加输入框监听事件
        inputEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty, so the clear button stays hidden for it.
                if (s.toString().trim().length() > 0) {
                    clrInput.setVisibility(View.VISIBLE);
                } else {
                    clrInput.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen drops the previous filter. The text watcher then hides the
        // clear button, and the reload below runs unfiltered.
        inputEt.setText("");
        inputEt.requestFocus();
        inputEt.setFocusable(true);

        autoRefresh();
    }

    /**
     * Posts the refresh 300 ms later on the frame layout's queue. Calling
     * ptrFrameLayout.autoRefresh() shows the header and fires onRefreshBegin, which runs
     * getPickingBillList. Several quick calls each post their own runnable.
     */
    public void autoRefresh() {
        /** 模拟点击刷新 */
        ptrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.autoRefresh();
            }
        }, 300);
    }

    @Override
    public void setTopTitle() {
        setBackVisable(View.VISIBLE);
        setTopTitle("备货");
    }

    @Override
    public void setListenerForWidget() {
        //item监听事件
        mListView.addOnItemTouchListener(new RecyclerViewClickListener(this, mListView,
                new RecyclerViewClickListener.OnItemClickListener() {

                    @Override
                    public void onItemClick(View view, int position) {
                        // Guards against a position that no longer exists, for example when a
                        // refresh has just emptied the list before the tap is handled.
                        if (pickBillList.size() > 0 && position < pickBillList.size()) {
                            PickingBillVO pickingBillVO = pickBillList.get(position);
                            if (pickingBillVO != null) {
                                // The detail request needs both the bill code and its product type
                                // from the tapped row.
                                getPickingBillDetail(pickingBillVO.sortingBillCode, pickingBillVO.sortingProductType);
                            }
                        }
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {

                    }
                }));

        //点击搜索按钮监听事件
        searchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                autoRefresh();
            }
        });

        //输入框键监听事件
        inputEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Acts on key-down only and returns true to consume it. The matching key-up falls
                // through as false, so one Enter press gives one search.
                if ((keyCode == KeyEvent.KEYCODE_ENTER)
                        && (keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                    autoRefresh();
                    return true;
                }
                return false;
            }
        });

        // 完成键搜索
        inputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Covers soft keyboards that send the Done action instead of an Enter key event.
                // Other actions are left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    autoRefresh();
                    return true;
                }
                return false;
            }
        });

        //清空输入框监听事件
        clrInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the box hides this button through the text watcher but does not start a
                // new search.
                inputEt.setText("");
            }
        });
    }

    /**
     * 拣货列表请求
     *
     * @param outboundCode
     */
    private void getPickingBillList(String outboundCode) {
        // A result replaces the whole list. Both onSuccess and onFailure call ptrFrameLayout.refreshComplete()
        // before anything else.
        WebApiFactory.getWebApiImpl().netRequest(
                PlatformNetRequest.getPickingBillList(outboundCode),
                PickingBillListResult.class,
                new HttpRequestCallBack<PickingBillListResult>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(PickingBillListResult result) {
                        ptrFrameLayout.refreshComplete();
                        // Code 0 means success. A null or empty result still clears the list, so
                        // the screen shows no rows rather than stale ones.
                        if (result.code == 0) {
                            List<PickingBillVO> pickingBills = result.result;
                            pickBillList.clear();
                            if (pickingBills != null && pickingBills.size() > 0) {
                                pickBillList.addAll(pickingBills);
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // A server-side error shows its message and empties the list.
                            AlertToast(result.msg);
                            pickBillList.clear();
                            mAdapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void onFailure(Throwable error, int errorNo, String strMsg) {
                        ptrFrameLayout.refreshComplete();
                        // A transport failure only shows the message, so the rows from the
                        // previous successful load stay visible.
                        AlertToast(strMsg);
                    }

                });
    }


    /**
     * 备货详情请求
     *
     * @param pickCode
     */
    private void getPickingBillDetail(String pickCode, int sortingProductType) {
        // A progress dialog is shown in onStart and hidden first thing in both onSuccess and
        // onFailure, so it never outlives the request.
        WebApiFactory.getWebApiImpl().netRequest(
                PlatformNetRequest.getPickingBillDetail(pickCode, sortingProductType),
                PickingBillDetailResult.class,
                new HttpRequestCallBack<PickingBillDetailResult>() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(PickingBillDetailResult result) {
                        hideProgressDialog();
                        if (result.code == 0) {
                            PickingBillVO pickingBillVO = result.result;
                            // A success with no bill does nothing, with no message and no
                            // navigation.
                            if (pickingBillVO != null) {
                                Intent mIntent = new Intent(PickListActivity.this, PickDetailActivity.class);
                                // PickDetailActivity must read the extra with this exact key. The
                                // bill, including its product list, crosses over through
                                // PickingBillVO's Parcelable code.
                                mIntent.putExtra("PickingBillVO", pickingBillVO);
                                startActivity(mIntent);
                            }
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
