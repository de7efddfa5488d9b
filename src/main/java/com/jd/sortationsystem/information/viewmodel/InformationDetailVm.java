/*
 * Fetches one information detail by node id and reports the outcome to its observers through
 * events. getInformationDeatilData builds the request and posts it with a callback. The callback
 * sends a show-loading event on start. On both success and failure it cancels loading before
 * raising event 1 or 2. The title and time observable fields are bindable state that the callback
 * overwrites on each response that carries a detail.
 */
package com.jd.sortationsystem.information.viewmodel;

import androidx.databinding.ObservableField;

import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.sortationsystem.information.model.InformationDetailResult;
import com.jd.sortationsystem.webapi.PlatformNetRequest;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.privanex.arch.BaseViewModel;

public class InformationDetailVm extends BaseViewModel {

    /**
     * These codes distinguish outcomes within this view model only; InformationListVm and TabVm
     * reuse the same numbers 1 and 2.
     */
    public static final int EVENT_GET_INFORMATION_DETAIL_CODE_SUCCESS = 1;
    public static final int EVENT_GET_INFORMATION_DETAIL_CODE_FAIL = 2;

    /**
     * Bindable title and time, set from every response that reaches onSuccess with a detail
     * payload, before code is checked.
     */
    public ObservableField<String> informationDetailTitle = new ObservableField<>();
    public ObservableField<String> informationDetailTime = new ObservableField<>();

    public InformationDetailVm() {

    }

    /**
     * Results arrive only through the callback below, never as a return value.
     */
    public void getInformationDeatilData(String nodeId) {
        RequestEntity request = PlatformNetRequest.getInformationDetail(nodeId);
        WebApiFactory.getWebApiImpl().postRequest(request, InformationDetailResult.class,
                new HttpRequestCallBack<InformationDetailResult>() {
                    @Override
                    public void onStart() {
                        InformationDetailVm.this.sendShowLoadingEvent();
                    }

                    @Override
                    public void onSuccess(InformationDetailResult result) {
                        // Loading is cancelled before any branch, matching onFailure, so both
                        // outcomes clear the loading state.
                        InformationDetailVm.this.sendCancelLoadindEvent();
                        // A null detail leaves the previously bound title and time in place.
                        if (result.result != null) {
                            InformationDetailVm.this.informationDetailTitle.set(result.result.title);
                            InformationDetailVm.this.informationDetailTime.set(result.result.time);
                        }
                        // Only code 0 counts as success, and then the detail object itself is the
                        // payload, even if it is null. Any other code sends the server's msg
                        // string instead.
                        if (result.code == 0) {
                            InformationDetailVm.this.sendEvent(EVENT_GET_INFORMATION_DETAIL_CODE_SUCCESS, result.result);

                        } else {
                            InformationDetailVm.this.sendEvent(EVENT_GET_INFORMATION_DETAIL_CODE_FAIL, result.msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, int errorNo, String strMsg) {
                        InformationDetailVm.this.sendCancelLoadindEvent();
                        // A transport failure reuses the fail code but carries strMsg, so
                        // observers cannot tell it from a server error by code alone.
                        InformationDetailVm.this.sendEvent(EVENT_GET_INFORMATION_DETAIL_CODE_FAIL, strMsg);
                    }
                });
    }
}
