/*
 * Shows the list of sorting bills, lets the user filter it by the text in the search box, and
 * opens the detail screen for a tapped bill. Every refresh path (resume, search button, Enter key,
 * IME Done) goes through autoRefresh, which triggers the pull-to-refresh header after 300 ms; the
 * header's handler then calls getSortingBillList with the trimmed input. The list response
 * replaces the contents of sortBillList, which the adapter holds by reference, so
 * notifyDataSetChanged is enough to redraw. Tapping a row fetches that bill with
 * getSortingBillDetail and passes the result as a Parcelable extra to SortDetailActivity. When a
 * bill with fromSource 1 has cabinet cells, a dialog listing them is shown first.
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
import com.jd.stockmanager.listener.DialogOkBtnListener;
import com.jd.stockmanager.listener.RecyclerViewClickListener;
import com.jd.stockmanager.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 分拣单列表界面，选单
 */
public class SortListActivity extends BaseActivity {

    RecyclerView mListView;
    SortBillAdapter mAdapter;
    /**
     * Shared with mAdapter by reference: it is cleared and refilled in place, never replaced, so
     * the adapter always sees the current rows.
     */
    List<SortingBillVO> sortBillList = new ArrayList<>();
    EditText inputEt;
    TextView searchTv;
    ImageView clrInput;
    PtrClassicFrameLayout ptrFrameLayout;

    @Override
    public void init() {
        inputEt = findViewById(R.id.inputEt);
        inputEt.setHint("请输入分拣单后3位搜索");
        ViewUtil.hideSoftInput(this, inputEt);
        searchTv = findViewById(R.id.searchTv);
        clrInput = findViewById(R.id.clrinputIv);
        mListView = findViewById(R.id.mlistview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mListView.setLayoutManager(linearLayoutManager);
        mListView.addItemDecoration(new MyItemDecoration(SortListActivity.this, 1.0F, R.color.divider_color));
        mAdapter = new SortBillAdapter(sortBillList);
        mListView.setAdapter(mAdapter);

        ptrFrameLayout = findViewById(R.id.ptrFrameLayout);
        // Only pull-down refresh is used; the list request carries no page argument, so the whole
        // list arrives in one response.
        ptrFrameLayout.setLoadMoreEnable(false);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Every refresh, whether pulled by hand or started by autoRefresh, searches with
                // the current trimmed input; a blank box sends an empty string.
                getSortingBillList(inputEt.getText().toString().trim());
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh can start only when the list is scrolled to its top, so pulling down
                // inside a scrolled list scrolls it instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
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
                // The clear icon shows only while the input holds non-blank text; whitespace alone
                // counts as empty.
                if (s.toString().trim().length() > 0) {
                    clrInput.setVisibility(View.VISIBLE);

                } else {
                    clrInput.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the box on each resume means that returning from the detail screen reloads the
        // unfiltered list; setText also fires the watcher, which hides the clear icon.
        inputEt.setText("");
        inputEt.requestFocus();
        inputEt.setFocusable(true);
        autoRefresh();
    }

    public void autoRefresh() {
        // Posts to the frame's queue with a 300 ms delay, so the header animation starts after the
        // current UI work; each call in that window posts its own refresh.
        ptrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.autoRefresh();
            }
        }, 300);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.stock_activity_pick_list;
    }

    @Override
    public void setTopTitle() {
        setBackVisable(View.VISIBLE);
        setTopTitle("分拣");
    }

    @Override
    public void setListenerForWidget() {
        mListView.addOnItemTouchListener(new RecyclerViewClickListener(this, mListView, new RecyclerViewClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Ignores taps on a position the list no longer holds, for example after a refresh
                // has just shrunk it.
                if (sortBillList.size() > 0 && position < sortBillList.size()) {
                    final SortingBillVO sortingBillVO = sortBillList.get(position);
                    if (sortingBillVO != null) {
                        // For fromSource 1 with no cells, the detail loads at once; with cells,
                        // PointAlertDialog lists them and the detail loads only after OK is
                        // pressed.
                        if (sortingBillVO.fromSource == 1) {//集中单
                            if (sortingBillVO.cabinetList == null || sortingBillVO.cabinetList.size() == 0) {//点单格口为空，重新请求接口
                                getSortingBillDetail(sortingBillVO.sortingBillCode);
                            } else {//点单格口不为空，展示格口对话框
                                PointAlertDialog pointAlertDialog = new PointAlertDialog(SortListActivity.this, sortingBillVO.cabinetList, new DialogOkBtnListener() {
                                    @Override
                                    public void okBtnOnClick() {
                                        getSortingBillDetail(sortingBillVO.sortingBillCode);
                                    }
                                });
                                pointAlertDialog.show();
                            }
                        } else {
                            // Any other source value opens the detail directly.
                            getSortingBillDetail(sortingBillVO.sortingBillCode);
                        }
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
        searchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoRefresh();
            }
        });
        inputEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one press starts one refresh instead of two
                // (down and up); returning true consumes the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    autoRefresh();
                    return true;
                }
                return false;
            }
        });

        inputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Covers soft keyboards that send IME_ACTION_DONE instead of a key event.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    autoRefresh();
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
    }

    /**
     * 获取拣货列表
     */
    private void getSortingBillList(String businessCode) {
        // No progress dialog here, because the refresh header is the loading indicator; every
        // outcome calls refreshComplete to close the header.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getSortingBillList(businessCode), SortingBillListResult.class, new HttpRequestCallBack<SortingBillListResult>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(SortingBillListResult response) {
                ptrFrameLayout.refreshComplete();
                // A code of 0 means success. Any other code shows msg and empties the list, so
                // rows from an earlier search do not stay on screen.
                if (response.code == 0) {
                    List<SortingBillVO> list = response.result;
                    sortBillList.clear();
                    if (list != null && list.size() > 0) {
                        sortBillList.addAll(list);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    AlertToast(response.msg);
                    sortBillList.clear();
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // On network failure the rows already shown are kept, unlike the non-zero code
                // branch.
                ptrFrameLayout.refreshComplete();
                AlertToast(strMsg);
            }
        });
    }

    /**
     * 获取拣货单明细
     */
    private void getSortingBillDetail(String sortingBillCode) {
        // The progress dialog opened in onStart is closed first in both callbacks.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getSortingBillDetail(sortingBillCode), SortingBillDetailResult.class, new HttpRequestCallBack<SortingBillDetailResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(SortingBillDetailResult response) {
                hideProgressDialog();
                if (response.code == 0) {
                    SortingBillVO sortingBillVO = response.result;
                    // A success with a null result does nothing. The bill returned here, not the
                    // list row, is passed on, so the detail screen gets the server's data together
                    // with its products.
                    if (sortingBillVO != null) {
                        Intent intent = new Intent(SortListActivity.this, SortDetailActivity.class);
                        intent.putExtra("SortingBillVO", sortingBillVO);
                        startActivity(intent);
                    }
                } else {
                    AlertToast(response.msg);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
            }
        });
    }

}
