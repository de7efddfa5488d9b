/*
 * Lets the user search the selected store's SKUs by keyword and shows the matches in a paged list
 * that grows by load-more. doSearch checks the typed text, resets paging and calls searchSkuList.
 * searchSkuList's callback either replaces or appends to skuInfoList, which rightAdapter displays.
 * The callback also decides whether load-more stays enabled. Load-more only flips isRefresh to
 * false and calls searchSkuList again, reusing the stored keyWord and the pageno left by the last
 * successful page. Pull-to-refresh is turned off.
 */
package com.jd.sortationsystem.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.CheckFormatUtils;
import com.jd.appbase.widget.MyToast;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.pickorderstore.adapter.StoreFlagRightAdapter;
import com.jd.sortationsystem.pickorderstore.entity.MarkSkuInfoDto;
import com.jd.sortationsystem.pickorderstore.entity.MarkSkuListResult;
import com.jd.sortationsystem.webapi.PlatformNetRequest;
import com.jd.sortationsystem.webapi.WebApiFactory;

import java.util.ArrayList;

public class SearchFrontStoreSKUActivity extends BaseActivity {

    ListView skuListView;
    /**
     * 下拉刷新可用的控件
     */
    PtrFrameLayout ptrFrameLayout;
    // 单页的显示个数
    private final int pagesize = 10;
    /**
     * Next page to request. It starts at 1 and is reset to 1 by doSearch. It is incremented only
     * after a successful page whose totals say more data remains, so a failed load-more asks for
     * the same page again.
     */
    private int pageno = 1;

    View emptyLayout;

    /**
     * doSearch sets this to true and the load-more listener sets it to false. Every callback in
     * searchSkuList reads it to choose the progress dialog or the load-more footer, and to choose
     * replacing or appending the list.
     */
    boolean isRefresh = true; // 是否为刷新，（如果不是刷新则为加载更多）

    StoreFlagRightAdapter rightAdapter;
    /**
     * The same list object is handed to rightAdapter in init and changed in place before
     * notifyDataSetChanged, so it must not be reassigned.
     */
    private ArrayList<MarkSkuInfoDto> skuInfoList = new ArrayList<MarkSkuInfoDto>();

    EditText keyWordEt;
    ImageView clearTxt;

    ImageView back;

    /**
     * Last accepted search term. Load-more pages reuse it, so text typed but not submitted does
     * not affect later pages.
     */
    String keyWord = "";

    @Override
    public void init() {
        // Views must be looked up before initRefresh and the adapter setup below, because both use
        // those fields.
        initView();
        initRefresh();
        rightAdapter = new StoreFlagRightAdapter(this, skuInfoList);
        skuListView.setAdapter(rightAdapter);
    }

    @Override
    public void setTopTitle() {
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_search_frontstore_sku;
    }

    @Override
    public void setListenerForWidget() {

        keyWordEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search. Other actions return false
                // and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                    return true;
                }
                return false;
            }
        });

        keyWordEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The clear icon shows only while the field is focused and non-empty. The focus
                // listener below applies the same rule when focus changes.
                if (keyWordEt.isFocused() && keyWordEt.getText().toString().length() != 0) {
                    clearTxt.setVisibility(View.VISIBLE);
                } else {
                    clearTxt.setVisibility(View.INVISIBLE);
                }
            }
        });

        keyWordEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus && keyWordEt.getText().toString().length() > 0) {
                    clearTxt.setVisibility(View.VISIBLE);
                } else {
                    clearTxt.setVisibility(View.INVISIBLE);
                }
            }
        });

        clearTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which hides the icon. The shown list
                // and keyWord are left as they are.
                keyWordEt.setText("");
            }
        });


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }


    private void initView() {
        ptrFrameLayout = findViewById(R.id.ptrFrameLayout);
        skuListView = findViewById(R.id.skuListView);
        emptyLayout = findViewById(R.id.emptyLayout);

        keyWordEt = findViewById(R.id.keyWordEt);
        clearTxt = findViewById(R.id.cleanKeyWordIv);

        back = findViewById(R.id.btn_back);
    }

    private void doSearch() {
        // Trimmed, so input made only of spaces counts as empty and is rejected.
        String input = keyWordEt.getText().toString().trim();


        if (TextUtils.isEmpty(input)) {
            MyToast.getInstance().alertToast("请先输入搜索关键词");
            return;
        }
        // Input containing emoji is rejected with a toast before any request is sent.
        if (CheckFormatUtils.containsEmoji(input)) {
            MyToast.getInstance().alertToast("暂不支持表情喔！");
            return;
        }
        // A new search always starts again from page 1 and replaces the current results.
        isRefresh = true;
        pageno = 1;
        keyWord = input;
        searchSkuList(keyWord);

    }

    private void initRefresh() {
        // Both gestures start disabled. Load-more is enabled only in onSuccess, when the returned
        // totals show more pages.
        ptrFrameLayout.setPullToRefresh(false);
        ptrFrameLayout.setLoadMoreEnable(false);
        ptrFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                isRefresh = false;
                // Uses the keyWord field, not the edit text, so the next page belongs to the same
                // search.
                searchSkuList(keyWord);
            }
        });

        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Returning false means a pull never begins a refresh, which is why onRefreshBegin
                // is empty.
                return false;
            }
        });
    }

    private void searchSkuList(String keyWord) {

        // Sends the selected store's stationNo with the keyword, the current pageno and the fixed
        // page size of 10.
        WebApiFactory.getWebApiImpl().postRequest(PlatformNetRequest.searchMarkSku(CommonUtils.getSelectedStoreInfo().stationNo,
                keyWord, pageno, pagesize), MarkSkuListResult.class, new HttpRequestCallBack<MarkSkuListResult>() {

            @Override
            public void onStart() {
                // A blocking progress dialog appears only for a new search; load-more relies on
                // the list footer.
                if (isRefresh) {
                    showProgressDialog();
                }
            }

            @Override
            public void onSuccess(MarkSkuListResult result) {
                // Closes whichever indicator onStart or the load-more gesture opened.
                if (isRefresh) {
                    hideProgressDialog();
                } else {
                    ptrFrameLayout.loadMoreComplete(true);
                }

                if (result != null && result.code == 0) {
                    if (result.result != null && result.result.resultList != null && result.result.resultList.size() > 0) {

                        // On a new search the old results are dropped before the new page is
                        // added; on load-more they are kept and appended to.
                        if (isRefresh && skuInfoList.size() > 0) {
                            skuInfoList.clear();
                        }
                        showlist();
                        skuInfoList.addAll(result.result.resultList);
                        rightAdapter.notifyDataSetChanged();


                        // Uses the server's own pageNo and pageSize. Example: pageNo 2, pageSize
                        // 10, totalCount 25 gives 20 < 25, so pageno becomes 3 and load-more stays
                        // on. With totalCount 20 the test fails and paging stops.
                        if ((result.result.pageNo * result.result.pageSize) < result.result.totalCount) {
                            pageno++;
                            ptrFrameLayout.setLoadMoreEnable(true); //有更多
                            ptrFrameLayout.setHasMoreData();
                        } else {

                            ptrFrameLayout.setLoadMoreEnable(false); //没更多
                            // pageno is still 1 only when the first page was also the last, so the
                            // footer is hidden instead of showing the no-more-data state.
                            if (pageno <= 1) { //说明仅仅只有一页数据
                                ptrFrameLayout.hideLoadMoreFooter();
                            } else {
                                ptrFrameLayout.setNoMoreData();
                            }


                        }
                    } else {

                        // A new search with no hits clears the list and shows the empty layout. An
                        // empty load-more page only stops paging and keeps what is already shown.
                        if (isRefresh) {
                            //刷新时没有数据则显示空页面
                            if (skuInfoList.size() > 0) {
                                skuInfoList.clear();
                            }
                            ptrFrameLayout.setLoadMoreEnable(false);
                            ptrFrameLayout.hideLoadMoreFooter();
                            showempty();
                            rightAdapter.notifyDataSetChanged();
                        } else {
                            //表示没有更多了
                            ptrFrameLayout.setLoadMoreEnable(false);
                            ptrFrameLayout.setNoMoreData();

                            rightAdapter.notifyDataSetChanged();


                        }
                    }
                } else {
                    // A non-zero code shows the server message only when it is non-empty; the list
                    // and pageno are left unchanged.
                    if (result != null && result.msg != null && !result.msg.isEmpty()) {
                        MyToast.getInstance().alertToast(result.msg);
                    }

                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // On failure the indicator is closed and the error is shown. pageno is not
                // changed, so load-more can retry.
                if (isRefresh) {
                    hideProgressDialog();
                } else {
                    ptrFrameLayout.loadMoreComplete(true);
                }
                MyToast.getInstance().alertToast(strMsg);
            }
        });


    }

    /**
     * The empty view and the list container are shown one at a time.
     */
    private void showempty() {

        emptyLayout.setVisibility(View.VISIBLE);
        ptrFrameLayout.setVisibility(View.GONE);
    }


    private void showlist() {

        emptyLayout.setVisibility(View.GONE);
        ptrFrameLayout.setVisibility(View.VISIBLE);

    }


}
