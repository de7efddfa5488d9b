/*
 * Sends the same page request as InformationListVm, but brackets it with show-loading and
 * cancel-loading events. On success it delivers the inner InformationList rather than the wrapper.
 * Observers of code 1 therefore receive an InformationList, possibly null. Observers of code 2
 * receive a message String, taken either from the server msg or from the failure callback.
 */
package com.jd.sortationsystem.information.viewmodel;

import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.utils.LogUtils;
import com.jd.sortationsystem.information.model.InformationListResult;
import com.jd.sortationsystem.webapi.PlatformNetRequest;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.privanex.arch.BaseViewModel;

public class TabVm extends BaseViewModel {

    /**
     * The numbers 1 and 2 are also used by InformationListVm and InformationDetailVm.
     */
    public static final int EVENT_TYPE_GET_INFORMATION_LIST_CODE_SUCCESS = 1;
    public static final int EVENT_TYPE_GET_INFORMATION_LIST_CODE_FAIL = 2;


    public TabVm() {

    }

    public void getInformationListDate(String makeMoneyStationNo, String typeId, int pageNo, int pageSize) {
        // Arguments are reordered here: typeId goes first to the request builder, ahead of
        // makeMoneyStationNo.
        RequestEntity request = PlatformNetRequest.getInformationListInfo(typeId, makeMoneyStationNo, pageNo, pageSize);
        WebApiFactory.getWebApiImpl().postRequest(request, InformationListResult.class,
                new HttpRequestCallBack<InformationListResult>() {
                    @Override
                    public void onStart() {
                        TabVm.this.sendShowLoadingEvent();
                    }

                    @Override
                    public void onSuccess(InformationListResult result) {
                        // Both onSuccess and onFailure cancel loading before they send their
                        // event.
                        TabVm.this.sendCancelLoadindEvent();
                        LogUtils.d("消息列表",result.toString());
                        if (result.code == 0) {
                            // The payload is result.result, which may still be null when code is
                            // 0.
                            TabVm.this.sendEvent(EVENT_TYPE_GET_INFORMATION_LIST_CODE_SUCCESS, result.result);
                        } else {
                            TabVm.this.sendEvent(EVENT_TYPE_GET_INFORMATION_LIST_CODE_FAIL, result.msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, int errorNo, String strMsg) {
                        TabVm.this.sendCancelLoadindEvent();
                        TabVm.this.sendEvent(EVENT_TYPE_GET_INFORMATION_LIST_CODE_FAIL, strMsg);
                    }
                });
    }


}
