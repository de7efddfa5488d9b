/*
 * Sends one paged search request and turns its callbacks into a show-loading event, a
 * cancel-loading event, and then either a result event or a failure event for the observing page.
 */
package com.jd.sortationsystem.search.viewmodel;

import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.sortationsystem.search.model.MultitaskSearchResult;
import com.jd.sortationsystem.webapi.PlatformNetRequest;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.privanex.arch.BaseViewModel;

/**
 * View model for the multitask search screen. Event 1 carries the MultitaskSearch page (null when
 * the server sent no result), event 2 carries the error text.
 */
public class MultitaskSearchVm extends BaseViewModel {

    public static final int EVENT_TYPE_SEARCH_RESULT = 1;
    public static final int EVENT_TYPE_SEARCH_FAIL = 2;

    /**
     * 按框号、订单号等搜索合流任务
     */
    public void getMultitaskSearchResult(String searchContent, int pageNum, int pageSize) {
        // The request comes from PlatformNetRequest and the response is parsed into
        // MultitaskSearchResult.
        WebApiFactory.getWebApiImpl().postRequest(PlatformNetRequest.getMultitaskSearchInfo(searchContent, pageNum, pageSize),
                MultitaskSearchResult.class, new HttpRequestCallBack<MultitaskSearchResult>() {
                    @Override
                    public void onStart() {
                        sendShowLoadingEvent();
                    }

                    @Override
                    public void onSuccess(MultitaskSearchResult result) {
                        sendCancelLoadindEvent();
                        // A non-zero code counts as failure and goes through onFailure with a null
                        // error, so the page gets EVENT_TYPE_SEARCH_FAIL carrying the server's
                        // msg.
                        if (result.code == 0) {
                            sendEvent(EVENT_TYPE_SEARCH_RESULT, result.result);
                        } else {
                            onFailure(null, result.code, result.msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, int errCode, String msg) {
                        sendCancelLoadindEvent();
                        sendEvent(EVENT_TYPE_SEARCH_FAIL, msg);
                    }
                });
    }
}
