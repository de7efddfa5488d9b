/*
 * Lets the user search multitask records by typed or scanned text, shows the results as a paged
 * list and opens a web detail page for a tapped row. The search button, pull-to-refresh and
 * load-more each call the view model with the query, a page index and a page size of 10. Results
 * come back through handleEvent, which either replaces mSearchResultList or appends to it and then
 * hands the list to the adapter. mPageIndex and isRefresh are shared between the request paths and
 * handleEvent, so each path sets them before it asks for data. The scan icon opens a PDA or camera
 * scan screen, and onActivityResult copies the returned bag number into the search box.
 */
package com.jd.sortationsystem.search.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.jd.appbase.utils.DPPXUtils;
import com.jd.appbase.utils.DevicesUtils;
import com.jd.appbase.widget.MyToast;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.activity.H5CommonActivity;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.databinding.ActivityMultitaskSearchBinding;
import com.jd.sortationsystem.search.adapter.MultitaskSearchRecyclerAdapter;
import com.jd.sortationsystem.search.model.MultitaskSearch;
import com.jd.sortationsystem.search.util.SoftInputUtils;
import com.jd.sortationsystem.search.viewmodel.MultitaskSearchVm;
import com.privanex.arch.BaseActivity;
import com.privanex.arch.EventMessage;

import java.util.List;

/**
 * 多任务搜索界面
 */
public class MultitaskSearchActivity extends BaseActivity<MultitaskSearchVm> implements View.OnClickListener {

    /**
     * Request code given to startActivityForResult for both scan screens; onActivityResult reads
     * the result only when this code comes back.
     */
    public static final int CODE_MULTITASK_SEARCH_SCAN_REQUEST = 1000;
    /**
     * Result code that both scan screens set for a valid bag number; any other result code, such
     * as leaving with the back arrow, leaves the search box unchanged.
     */
    public static final int CODE_MULTITASK_SEARCH_SCAN_RESULT = 1001;

    private ActivityMultitaskSearchBinding mMultitaskSearchBinding;
    private MultitaskSearchRecyclerAdapter mAdapter;
    /**
     * Rows on screen; null until the first result arrives, replaced on refresh, and extended in
     * place with addAll on load more.
     */
    private List<MultitaskSearch.ResultListBean> mSearchResultList;
    /**
     * 1-based page sent with each request: reset to 1 for a new search, raised by one on load
     * more, and lowered again when a load more fails so that a retry asks for the same page.
     */
    private int mPageIndex = 1;
    /**
     * Tells handleEvent whether the pending response is for a new search (true) or a next page
     * (false), which decides how the spinner is ended and whether rows are replaced or appended.
     */
    private boolean isRefresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates into BaseActivity's contentContainerFl and attaches it there; initTitle,
        // initRefresh and initView all read this binding, so it has to be set first.
        mMultitaskSearchBinding =
            DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.activity_multitask_search, contentContainerFl, true);
        initTitle();
        initRefresh();
        initView();
    }

    private void initRefresh() {
        //初始化刷新功能
        mMultitaskSearchBinding.ptrFrameLayout.setLoadMoreEnable(false);
        mMultitaskSearchBinding.ptrFrameLayout.disableWhenHorizontalMove(true);
        mMultitaskSearchBinding.ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // An empty box sends no request; only refreshComplete() is called on the frame.
                if (TextUtils.isEmpty(mMultitaskSearchBinding.multitaskSearchET.getText())) {
                    mMultitaskSearchBinding.ptrFrameLayout.refreshComplete();
                } else {
                    isRefresh = true;
                    mPageIndex = 1;
                    viewModel.getMultitaskSearchResult(mMultitaskSearchBinding.multitaskSearchET.getText().toString(),
                        mPageIndex, 10);
                }
            }
        });
        mMultitaskSearchBinding.ptrFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Same empty-box guard as refresh: loadMoreComplete(true) is called, no request is sent and
                // mPageIndex does not move.
                if (TextUtils.isEmpty(mMultitaskSearchBinding.multitaskSearchET.getText())) {
                    mMultitaskSearchBinding.ptrFrameLayout.loadMoreComplete(true);
                } else {
                    isRefresh = false;
                    // The page advances before the request is sent. For example, a load more from
                    // page 2 asks for page 3, and if it fails the fail branch of handleEvent sets
                    // the index back to 2.
                    mPageIndex++;
                    viewModel.getMultitaskSearchResult(mMultitaskSearchBinding.multitaskSearchET.getText().toString(),
                        mPageIndex, 10);
                }
            }
        });
    }

    private void initView() {
        // mSearchResultList is still null at this point; rows reach the adapter later through
        // setDataAndRefresh in handleEvent.
        mAdapter = new MultitaskSearchRecyclerAdapter(MultitaskSearchActivity.this, mSearchResultList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mMultitaskSearchBinding.searchRecyclerView.setLayoutManager(layoutManager);
        mMultitaskSearchBinding.searchRecyclerView.setAdapter(mAdapter);
        mMultitaskSearchBinding.sweepCodeIV.setOnClickListener(this);
        mMultitaskSearchBinding.multitaskSearchTV.setOnClickListener(this);
        mAdapter.setOnItemClickListener(new MultitaskSearchRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Ignores taps when no result has arrived yet or the last result was empty.
                if (mSearchResultList == null || mSearchResultList.size() == 0) {
                    return;
                }
                // The row's mergeTaskId is turned into text for the detail page.
                H5CommonActivity.startMultitaskDetail(MultitaskSearchActivity.this,
                    String.valueOf(mSearchResultList.get(position).mergeTaskId));
            }
        });
    }

    private void initTitle() {
        // Hides BaseActivity's shared title bar; the layout's own back arrow closes the screen
        // instead.
        titleBar.setVisibility(View.GONE);

        mMultitaskSearchBinding.searchBackIV.setOnClickListener(view -> finish());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart and removed in onStop, so the keyboard listener is active only
        // while the screen is visible.
        SoftInputUtils.registerSoftInputChangedListener(MultitaskSearchActivity.this,
            new SoftInputUtils.OnSoftInputChangedListener() {
                @Override
                public void onSoftInputChanged(int height) {
                    // Moves the scan icon with the keyboard: 114dp above the bottom when the
                    // keyboard is hidden and 14dp when it is shown, 6dp from the end edge in both
                    // cases, keeping the icon's size from its current params.
                    if (!SoftInputUtils.isSoftInputVisible(MultitaskSearchActivity.this)) {
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            mMultitaskSearchBinding.sweepCodeIV.getLayoutParams());
                        params.setMargins(0, 0, DPPXUtils.dip2px(MultitaskSearchActivity.this, 6),
                            DPPXUtils.dip2px(MultitaskSearchActivity.this, 114));
                        params.gravity = Gravity.END | Gravity.BOTTOM;
                        mMultitaskSearchBinding.sweepCodeIV.setLayoutParams(params);
                    } else {
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            mMultitaskSearchBinding.sweepCodeIV.getLayoutParams());
                        params.setMargins(0, 0, DPPXUtils.dip2px(MultitaskSearchActivity.this, 6),
                            DPPXUtils.dip2px(MultitaskSearchActivity.this, 14));
                        params.gravity = Gravity.END | Gravity.BOTTOM;
                        mMultitaskSearchBinding.sweepCodeIV.setLayoutParams(params);
                    }
                }
            });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The listener is removed before the keyboard is hidden, so hiding it here triggers no
        // icon move.
        SoftInputUtils.unregisterSoftInputChangedListener(MultitaskSearchActivity.this);
        if (SoftInputUtils.isSoftInputVisible(MultitaskSearchActivity.this)) {
            SoftInputUtils.hideSoftInputUsingToggle(MultitaskSearchActivity.this);
        }
        SoftInputUtils.fixSoftInputLeaks(MultitaskSearchActivity.this);
    }

    @Override
    protected MultitaskSearchVm getViewModel() {
        // Scoped to this activity through ViewModelProviders, so the same instance is kept across
        // configuration changes.
        return ViewModelProviders.of(this).get(MultitaskSearchVm.class);
    }

    @Override
    protected void handleEvent(EventMessage message) {
        // EVENT_TYPE_SEARCH_RESULT carries the search result, and any other data with it counts as no
        // result. EVENT_TYPE_SEARCH_FAIL carries error text, shown as a toast. Other codes are ignored.
        if (message != null) {
            if (message.what == MultitaskSearchVm.EVENT_TYPE_SEARCH_RESULT) {
                if (message.data instanceof MultitaskSearch) {
                    MultitaskSearch search = (MultitaskSearch) message.data;
                    if (isRefresh) {
                        mMultitaskSearchBinding.ptrFrameLayout.refreshComplete();
                        // A new search replaces the list object, which drops the previous pages.
                        mSearchResultList = search.resultList;
                    } else {
                        mMultitaskSearchBinding.ptrFrameLayout.loadMoreComplete(true);
                        if (mSearchResultList != null) {
                            mSearchResultList.addAll(search.resultList);
                        } else {
                            mSearchResultList = search.resultList;
                        }
                    }
                    mAdapter.setDataAndRefresh(mSearchResultList);
                    // No pageInfo, or the page index reaching totalPage, calls setNoMoreData(). With totalPage
                    // 3, this happens after page 3 loads but not after page 2.
                    if (search.pageInfo == null || mPageIndex >= search.pageInfo.totalPage) {
                        mMultitaskSearchBinding.ptrFrameLayout.setNoMoreData();
                    }
                } else {
                    if (isRefresh) {
                        mMultitaskSearchBinding.ptrFrameLayout.refreshComplete();
                        // On a refresh with no usable result, the old rows stay on screen because
                        // the adapter is not updated; only the spinner and the footer are cleared.
                        mMultitaskSearchBinding.ptrFrameLayout.hideLoadMoreFooter();
                    } else {
                        mMultitaskSearchBinding.ptrFrameLayout.loadMoreComplete(true);
                        // A load more with no usable result is treated as the end of the data.
                        mMultitaskSearchBinding.ptrFrameLayout.setNoMoreData();
                    }
                }
            } else if (message.what == MultitaskSearchVm.EVENT_TYPE_SEARCH_FAIL) {
                if (isRefresh) {
                    mMultitaskSearchBinding.ptrFrameLayout.refreshComplete();
                } else {
                    mMultitaskSearchBinding.ptrFrameLayout.loadMoreComplete(true);
                    // Undoes the increment made in loadMore, so the next load more asks for the
                    // failed page again.
                    mPageIndex--;
                }
                AlertToast((String) message.data);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.multitaskSearchTV:
                // The keyboard is closed before the empty check, so it closes even when the toast
                // is shown.
                if (SoftInputUtils.isSoftInputVisible(this)) {
                    SoftInputUtils.hideSoftInputUsingToggle(this);
                }
                if (TextUtils.isEmpty(mMultitaskSearchBinding.multitaskSearchET.getText())) {
                    // Toast for an empty search box; no request is sent.
                    AlertToast("搜索框内容不能为空");
                    return;
                }
                String searchData = mMultitaskSearchBinding.multitaskSearchET.getText().toString();
                // Same reset as pull-to-refresh: the search starts again from page 1 and its rows
                // replace the list.
                isRefresh = true;
                mPageIndex = 1;
                viewModel.getMultitaskSearchResult(searchData, mPageIndex, 10);
                break;
            case R.id.sweepCodeIV:
                Intent intent;
                // If any one of the three device checks matches, the hardware-scanner screen
                // opens; otherwise the camera screen opens.
                if (DevicesUtils.isIDataPda() || DevicesUtils.isNewlandPda() || CommonUtils.isPda()) {
                    //PDA
                    intent = new Intent(MultitaskSearchActivity.this, PdaPickingBagScanActivity.class);
                } else {
                    intent = new Intent(MultitaskSearchActivity.this, PickingBagScanActivity.class);
                }
                startActivityForResult(intent, CODE_MULTITASK_SEARCH_SCAN_REQUEST);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE_MULTITASK_SEARCH_SCAN_REQUEST && resultCode == CODE_MULTITASK_SEARCH_SCAN_RESULT && data != null) {
            // This key must match the extra name that both scan screens write.
            String code = data.getStringExtra("key_multitask_search_scan_bag_result");
            // Only fills the box; the user still has to tap search to run the query.
            mMultitaskSearchBinding.multitaskSearchET.setText(code);
        }
    }

    /**
     * Routes every alert on this screen through the MyToast singleton.
     */
    protected void AlertToast(String message) {
        MyToast.getInstance().alertToast(message);
    }
}
