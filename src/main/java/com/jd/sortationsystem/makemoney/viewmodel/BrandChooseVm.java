/*
 * Fetches the brand list and reports the outcome only as events. After the loading event, a zero
 * result code emits EVENT_GET_BRAND_LIST_SUCCESS, while a non-zero code or a transport failure
 * emits EVENT_GET_BRAND_LIST_FAIL.
 */
package com.jd.sortationsystem.makemoney.viewmodel;

import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.sortationsystem.entity.BrandListResult;
import com.jd.sortationsystem.webapi.PlatformNetRequest;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.privanex.arch.BaseViewModel;

public class BrandChooseVm extends BaseViewModel {

    public static final int EVENT_GET_BRAND_LIST_SUCCESS = 10001;
    public static final int EVENT_GET_BRAND_LIST_FAIL = 10002;

    public void getBrandList() {
        WebApiFactory.getWebApiImpl().postRequest(PlatformNetRequest.getBrandList(), BrandListResult.class, new HttpRequestCallBack<BrandListResult>() {
            @Override
            public void onStart() {
                sendShowLoadingEvent();
            }

            @Override
            public void onSuccess(BrandListResult result) {
                sendCancelLoadindEvent();
                if (result.code == 0) {
                    // The two events carry different payloads: the whole BrandListResult here, but
                    // only the String message on the failure paths.
                    sendEvent(EVENT_GET_BRAND_LIST_SUCCESS,result);
                }else {
                    sendEvent(EVENT_GET_BRAND_LIST_FAIL,result.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int errCode, String msg) {
                sendCancelLoadindEvent();
                sendEvent(EVENT_GET_BRAND_LIST_FAIL,msg);
            }
        });
    }
}
