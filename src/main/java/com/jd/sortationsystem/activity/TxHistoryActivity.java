/*
 * Lists the user's withdrawal history in pages of pageSize rows inside a pull-to-refresh layout
 * that also loads more on demand. A refresh resets pageIndex to 1, bumps refreshGeneration and
 * queries; load-more queries the current pageIndex. queryWithdrawFlow captures the mode and
 * generation at send time, and its callback merges the page into mTxList, advances pageIndex after
 * a full page, or marks the end of data. The first load starts automatically shortly after init.
 */
package com.jd.sortationsystem.activity;

import android.view.View;
import android.widget.ListView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.adapter.TxHistoryChildAdapter;
import com.jd.sortationsystem.entity.WithdrawCashContent;
import com.jd.sortationsystem.entity.WithdrawCashResult;
import com.jd.sortationsystem.webapi.PlatformNetRequest;
import com.jd.sortationsystem.webapi.WebApiFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现历史记录
 */
public class TxHistoryActivity extends BaseActivity{
    ListView mListView;
    PtrClassicFrameLayout ptrFrameLayout;
    /**
     * True while the latest request is a refresh and false for load-more; the callbacks read this
     * field as well as the copy captured at send time.
     */
    boolean isRefresh = true;
    /**
     * Bumped on every refresh so that a load-more reply arriving after a newer refresh can be
     * recognised and dropped.
     */
    private int refreshGeneration;
    /**
     * The 1-based page to request next; it advances only after a full page arrives.
     */
    public int pageIndex = 1;
    public int pageSize = 20;
    TxHistoryChildAdapter mAdapter;
    private List<WithdrawCashContent>  mTxList;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_tx_history;
    }

    @Override
    public void setListenerForWidget() {

    }

    @Override
    public void init() {
        mListView = findViewById(R.id.listView);
        ptrFrameLayout = findViewById(R.id.ptrFrameLayout);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefresh = true;
                refreshGeneration++;
                pageIndex = 1;
                queryWithdrawFlow();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down is allowed only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }
        });
        ptrFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                isRefresh = false;
                queryWithdrawFlow();
            }
        });
        autoRefresh();
    }

    @Override
    public void setTopTitle() {
        setTopTitle(R.string.wallet_tx_history);
    }

    private void autoRefresh(){
        // Waits 300 ms, then starts the refresh programmatically, which runs onRefreshBegin and
        // the first query.
        ptrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.autoRefresh();
            }
        },300);
    }

    private void queryWithdrawFlow(){
        // Captured now so the callback knows which kind of request and which refresh round it
        // belongs to, even if the fields change before the reply returns.
        final boolean refresh = isRefresh;
        final int generation = refreshGeneration;
        WebApiFactory.getWebApiImpl().postRequest(PlatformNetRequest.queryWithdrawFlow(1,2,20002,1,pageIndex,pageSize),WithdrawCashResult.class,new HttpRequestCallBack<WithdrawCashResult>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(WithdrawCashResult result) {
                // A load-more reply from an older generation only closes the footer and discards
                // its rows. For example, load-more is sent at generation 3, the user then
                // refreshes to 4, and the reply arrives: 3 != 4, so its rows are not appended to
                // the refreshed list. Refresh replies are never dropped.
                if (!refresh && generation != refreshGeneration){
                    ptrFrameLayout.loadMoreComplete(true);
                    return;
                }
                if (isRefresh){
                    ptrFrameLayout.refreshComplete();
                }else{
                    ptrFrameLayout.loadMoreComplete(true);
                }
                if (result!=null){
                    if (result.code==0){
                        //success
                        if (result.result!=null&&result.result.size()>0){
                            List<WithdrawCashContent> tempDataList = result.result;
                            // With pageSize 20 and 45 records: page 1 returns 20 and pageIndex
                            // becomes 2; page 2 returns 20 and pageIndex becomes 3; page 3 returns
                            // 5, which is fewer than 20, so no-more-data is set and pageIndex
                            // stays 3.
                            if (tempDataList.size()<pageSize){
                                ptrFrameLayout.setLoadMoreEnable(true);
                                ptrFrameLayout.setNoMoreData();
                            }else{
                                pageIndex++;
                                ptrFrameLayout.setLoadMoreEnable(true);
                            }
                            if (mTxList==null){
                                mTxList = new ArrayList<WithdrawCashContent>();
                            }
                            // A refresh replaces the list contents rather than appending to them.
                            if (isRefresh && mTxList.size()>0){
                                mTxList.clear();
                            }
                            mTxList.addAll(tempDataList);
                            // The adapter is built once over mTxList; later pages only notify it.
                            if (mAdapter==null){
                                mAdapter = new TxHistoryChildAdapter(TxHistoryActivity.this,mTxList);
                                mListView.setAdapter(mAdapter);
                            }else{
                                mAdapter.notifyDataSetChanged();
                            }
                        }else{
                            // An empty refresh clears the shown list, while an empty load-more
                            // just marks the end of data.
                            if (isRefresh){
                                if (mTxList!=null&&mAdapter!=null){
                                    mTxList.clear();
                                    mAdapter.notifyDataSetChanged();
                                }
                            }else{//加载更多
                                if (mAdapter!=null){
                                    ptrFrameLayout.setLoadMoreEnable(true);
                                    ptrFrameLayout.setNoMoreData();
                                }

                            }
                        }
                    }else{
                        // A non-zero code shows the server message and leaves the list unchanged.
                        AlertToast(result.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errNo, String strMsg) {
                // Same stale-reply rule as onSuccess; otherwise a failure only closes the refresh
                // header or load-more footer and keeps pageIndex, so the next load-more asks for
                // the same page again.
                if (!refresh && generation != refreshGeneration){
                    ptrFrameLayout.loadMoreComplete(true);
                    return;
                }
                if (isRefresh){
                    ptrFrameLayout.refreshComplete();
                }else{
                    ptrFrameLayout.loadMoreComplete(true);
                }
            }
        });
    }
}
