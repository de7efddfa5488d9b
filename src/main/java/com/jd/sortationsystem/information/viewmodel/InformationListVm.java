/*
 * Loads one page of information items for a type and station and turns the reply into an event. It
 * shows no loading indicator, because onStart is empty. On success the payload is the whole
 * InformationListResult wrapper, not its inner list. A non-zero code and a network failure both
 * raise event 2 with a message string.
 */
package com.jd.sortationsystem.information.viewmodel;

import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.utils.LogUtils;
import com.jd.sortationsystem.information.model.InformationListResult;
import com.jd.sortationsystem.webapi.PlatformNetRequest;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.privanex.arch.BaseViewModel;

public class InformationListVm extends BaseViewModel {

    public static final int EVENT_TYPE_GET_TAB_TITLE_CODE_SUCCESS = 1;
    public static final int EVENT_TYPE_GET_TAB_TITLE_CODE_FAIL = 2;


    public InformationListVm() {
    }

    /**
     * The method takes makeMoneyStationNo before typeId but passes them to getInformationListInfo
     * in the opposite order. Keep that mapping when changing either signature.
     */
    public void getInformationListDate(String makeMoneyStationNo, String typeId, int pageNo, int pageSize) {
        RequestEntity request = PlatformNetRequest.getInformationListInfo(typeId, makeMoneyStationNo, pageNo, pageSize);
        WebApiFactory.getWebApiImpl().postRequest(request, InformationListResult.class,
                new HttpRequestCallBack<InformationListResult>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(InformationListResult result) {
                        // Logs the full nested toString of every reply before its code is checked.
                        LogUtils.d("InformationListVm",result.toString());
                        if (result.code == 0) {
                            InformationListVm.this.sendEvent(EVENT_TYPE_GET_TAB_TITLE_CODE_SUCCESS, result);
                        } else {
                            InformationListVm.this.sendEvent(EVENT_TYPE_GET_TAB_TITLE_CODE_FAIL, result.msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, int errorNo, String strMsg) {
                        // Only the source of the message differs from the non-zero-code branch:
                        // strMsg here, result.msg there.
                        InformationListVm.this.sendEvent(EVENT_TYPE_GET_TAB_TITLE_CODE_FAIL, strMsg);
                    }
                });
    }


}
