/*
 * Posts a pick-mode request for a station and, on a usable reply, copies the pick mode and
 * all-in-one print flag into the selected store info, then saves it as JSON in preferences.
 * Failures and the start callback are ignored, so the saved values stay as they were.
 */
package com.jd.sortationsystem.common;

import android.content.Context;

import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.sortationsystem.entity.PickModeResult;
import com.jd.sortationsystem.entity.StoreInfo;
import com.jd.sortationsystem.webapi.PlatformNetRequest;
import com.jd.sortationsystem.webapi.WebApiFactory;

/**
 * 回到前台时重新获取门店的拣货模式，并写回当前门店信息
 */
public class ChangePickModeHelper {

    public static void changePickMode(final Context context, final String stationNo) {
        WebApiFactory.getWebApiImpl().postRequest(PlatformNetRequest.getPickMode(stationNo), PickModeResult.class, new HttpRequestCallBack<PickModeResult>() {
            @Override
            public void onSuccess(PickModeResult result) {
                // A missing result, a non-zero code or an empty payload leaves the stored info
                // alone.
                if (result == null || result.code != 0 || result.result == null) {
                    return;
                }
                StoreInfo storeInfo = CommonUtils.getSelectedStoreInfo();
                // 请求期间切换了门店则不更新
                if (storeInfo == null || stationNo == null || !stationNo.equals(storeInfo.stationNo)) {
                    return;
                }
                storeInfo.pickMode = result.result.pickMode;
                storeInfo.isAllInOnePrint = result.result.isAllInOnePrint;
                // Overwrites the whole stored entry under key_store_info with the updated object.
                SharePreferencesUtils.writeStrConfig("key_store_info", GsonUtil.objectToJson(storeInfo), context.getApplicationContext());
            }

            @Override
            public void onFailure(Throwable error, int errState, String strMsg) {

            }

            @Override
            public void onStart() {

            }
        });
    }
}
