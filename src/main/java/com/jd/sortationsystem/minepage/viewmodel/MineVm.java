/*
 * Backs a profile-style screen with bindable fields and network actions. The screen reads the
 * ObservableFields directly, and the update methods fill them from the user and selected store
 * held by CommonUtils. The store's role list and station type decide which settings rows are
 * visible. getUserInfo, signNameDJ and getBalance post a request and report back only through
 * sendEvent, using the codes below plus the loading show and cancel events. openLocation starts a
 * location fix that fills lat and lng, which signNameDJ later sends, and closeLocation releases
 * the helper.
 */
package com.jd.sortationsystem.minepage.viewmodel;

import androidx.databinding.ObservableField;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.utils.StatisticsReportUtil;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.common.LocationHelper;
import com.jd.sortationsystem.entity.AcquireUserInfoResult;
import com.jd.sortationsystem.entity.GaimBusinessActionResult;
import com.jd.sortationsystem.entity.GainBalanceInfoResult;
import com.jd.sortationsystem.entity.StoreInfo;
import com.jd.sortationsystem.webapi.PlatformNetRequest;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.privanex.arch.BaseViewModel;

import java.util.List;

public class MineVm extends BaseViewModel {

    /**
     * Event codes passed to sendEvent. Codes 1 to 3 cover the three outcomes of getUserInfo, and 4
     * and 5 carry the payloads of signNameDJ and getBalance. Code 6 is shared by both of those for
     * a non-zero response code or a transport failure, so the code alone does not tell an observer
     * which call failed.
     */
    public static final int EVENT_TYPE_GET_USER_INFO_CODE_SUCCESS = 1;
    public static final int EVENT_TYPE_GET_USER_INFO_CODE_ABNORMAL = 2;
    public static final int EVENT_TYPE_GET_USER_INFO_CODE_FAIL = 3;
    public static final int EVENT_TYPE_SIGN_NAME_DJ_CODE_SUCCESS = 4;
    public static final int EVENT_TYPE_GET_BALANCE_CODE_SUCCESS = 5;
    public static final int EVENT_TYPE_RESPONSE_CODE_FAIL = 6;
    public ObservableField<String> userPhone = new ObservableField<>();
    public ObservableField<String> versionInfo = new ObservableField<>();
    /**
     * -1.0 means no location fix has arrived yet; signNameDJ sends whatever these hold, so a call
     * before the first fix sends -1.0 for both.
     */
    public ObservableField<Double> lat = new ObservableField<>(-1.0d);
    public ObservableField<Double> lng = new ObservableField<>(-1.0d);
    public ObservableField<String> pickerPin = new ObservableField<>();
    public ObservableField<String> pickingStoreInfo = new ObservableField<>();

    /**
     * These defaults hold until the update methods run: the store rows start visible and the
     * role-dependent settings start hidden.
     */
    public ObservableField<Boolean> storeVisibility = new ObservableField<>(true);      // 门店是否开放可见
    public ObservableField<Boolean> storeInfoVisibility = new ObservableField<>(true);    // 门店信息是否可见
    public ObservableField<Boolean> printingVisibility = new ObservableField<>(false);    // 打印小票是否可见
    public ObservableField<Boolean> pickingMarkVisibility = new ObservableField<>(false);    // 拣货标记是否可见
    public ObservableField<Boolean> registerPickingVisibility = new ObservableField<>(false);    // 配货记名是否可见
    public ObservableField<Boolean> keyboardVisibility = new ObservableField<>(false);    // 虚拟键盘设置是否可见
    public ObservableField<Boolean> StockMsgSetVisibility = new ObservableField<>(false);    // 缺货上报设置是否可见

    //定位
    private LocationHelper mLocationHelper;

    public void updateUserPhone() {

        // With no stored user the phone field keeps its previous value rather than being cleared.
        if (CommonUtils.getUserInfo() != null) {
            userPhone.set(CommonUtils.getUserInfo().phone);
        }
    }

    public void updateVersionInfo() {

        // For example, version name 2.1 and version code 30 give "v2.1.30".
        versionInfo.set("v" + StatisticsReportUtil.getSoftwareVersionName() + "." + StatisticsReportUtil.getSoftwareVersionCode());
    }

    /**
     * Keeps only a fix with error code 0 and then stops updates, so lat and lng hold the first
     * good position after each openLocation. Failed fixes leave the old values, and location keeps
     * running.
     */
    private AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                lat.set(aMapLocation.getLatitude());
                lng.set(aMapLocation.getLongitude());
                mLocationHelper.stopLocation();
            }
        }
    };

    /**
     * Example: roles [1, 3] make the store row visible, and roles [1] hide it. With no selected
     * store only storeInfoVisibility is turned off, and storeVisibility and pickingStoreInfo keep
     * their last values.
     */
    public void updatePickingStoreInfo() {

        StoreInfo info = CommonUtils.getSelectedStoreInfo();
        if (info != null) {
            storeInfoVisibility.set(true);

            // 具备角色 2、3、4 之一时才显示门店
            List<Integer> roleList = info.userRoleList;
            if (roleList.contains(2) ||
                    roleList.contains(3) ||
                    roleList.contains(4)) {

                storeVisibility.set(true);
            } else {
                storeVisibility.set(false);
            }

            pickingStoreInfo.set(CommonUtils.getSelectedStoreInfo().stationName);
        } else {
            storeInfoVisibility.set(false);
        }
    }

    /**
     * Role 2 at station type 1 or 2 shows printing, picking mark and register picking. Role 3 or 4
     * at station type 2 or 3 shows the keyboard and stock-message settings. Example: roles [2, 3]
     * at type 2 show all five, and at type 1 only the first three. With no store all five are
     * hidden.
     */
    public void updateViewForRoleStoreType() {

        StoreInfo info = CommonUtils.getSelectedStoreInfo();
        if (info != null) {
            List<Integer> roleList = info.userRoleList;
            if (roleList.contains(2) && (info.stationType == 1 || info.stationType == 2)) {
                printingVisibility.set(true);
                pickingMarkVisibility.set(true);
                registerPickingVisibility.set(true);
            } else {
                printingVisibility.set(false);
                pickingMarkVisibility.set(false);
                registerPickingVisibility.set(false);
            }

            // 判断虚拟键盘老设置是否可见
            if ((roleList.contains(3) || roleList.contains(4))
                    && (info.stationType == 2 || info.stationType == 3)) {
                keyboardVisibility.set(true);

                // 显示缺货上报设置
                StockMsgSetVisibility.set(true);
            } else {
                keyboardVisibility.set(false);

                // 隐藏缺货上报设置
                StockMsgSetVisibility.set(false);
            }

        } else {
            printingVisibility.set(false);
            pickingMarkVisibility.set(false);
            registerPickingVisibility.set(false);

            // 隐藏虚拟键盘设置
            keyboardVisibility.set(false);

            // 隐藏缺货上报设置
            StockMsgSetVisibility.set(false);
        }
    }

    /**
     * Sends exactly one event after cancelling the loading indicator. Code 0 sends the result
     * payload, any other server code sends its message as ABNORMAL, and a transport failure sends
     * the failure message as FAIL.
     */
    public void getUserInfo() {

        RequestEntity entity = PlatformNetRequest.acquireUserInfo();
        WebApiFactory.getWebApiImpl().postRequest(entity, AcquireUserInfoResult.class, new HttpRequestCallBack<AcquireUserInfoResult>() {
            @Override
            public void onStart() {
                sendShowLoadingEvent();
            }

            @Override
            public void onSuccess(AcquireUserInfoResult result) {

                sendCancelLoadindEvent();
                if (result.code == 0) {
                    sendEvent(EVENT_TYPE_GET_USER_INFO_CODE_SUCCESS, result.result);
                } else {
                    sendEvent(EVENT_TYPE_GET_USER_INFO_CODE_ABNORMAL, result.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int code, String msg) {
                sendCancelLoadindEvent();
                sendEvent(EVENT_TYPE_GET_USER_INFO_CODE_FAIL, msg);
            }
        });
    }

    /**
     * Sends a GET and ignores the outcome: it shows no loading indicator and sends no event, so
     * callers get no confirmation.
     */
    public void cleanSession() {
        RequestEntity entity = PlatformNetRequest.cleanSession();
        WebApiFactory.getWebApiImpl().getRequest(entity, BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(BaseResult result) {

            }

            @Override
            public void onFailure(Throwable error, int code, String msg) {
            }
        });
    }

    /**
     * Posts business action 1 with the current lat and lng. A null result only cancels the loading
     * indicator and sends no event.
     */
    public void signNameDJ() {

        RequestEntity entity = PlatformNetRequest.gainBusinessAction(1, lat.get(), lng.get());
        WebApiFactory.getWebApiImpl().postRequest(entity, GaimBusinessActionResult.class, new HttpRequestCallBack<GaimBusinessActionResult>() {
            @Override
            public void onStart() {
                sendShowLoadingEvent();
            }

            @Override
            public void onSuccess(GaimBusinessActionResult result) {

                sendCancelLoadindEvent();
                if (result != null) {
                    if (result.code == 0) {
                        sendEvent(EVENT_TYPE_SIGN_NAME_DJ_CODE_SUCCESS, result.result);
                    } else {
                        sendEvent(EVENT_TYPE_RESPONSE_CODE_FAIL, result.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, int code, String msg) {
                sendCancelLoadindEvent();
                sendEvent(EVENT_TYPE_RESPONSE_CODE_FAIL, msg);
            }
        });
    }

    /**
     * Handles the response the same way as signNameDJ, but success sends
     * EVENT_TYPE_GET_BALANCE_CODE_SUCCESS with the balance payload.
     */
    public void getBalance() {

        RequestEntity entity = PlatformNetRequest.gainBalanceInfo();
        WebApiFactory.getWebApiImpl().postRequest(entity, GainBalanceInfoResult.class, new HttpRequestCallBack<GainBalanceInfoResult>() {
            @Override
            public void onStart() {
                sendShowLoadingEvent();
            }

            @Override
            public void onSuccess(GainBalanceInfoResult result) {

                sendCancelLoadindEvent();
                if (result != null) {
                    if (result.code == 0) {
                        sendEvent(EVENT_TYPE_GET_BALANCE_CODE_SUCCESS, result.result);
                    } else {
                        sendEvent(EVENT_TYPE_RESPONSE_CODE_FAIL, result.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, int code, String msg) {
                sendCancelLoadindEvent();
                sendEvent(EVENT_TYPE_RESPONSE_CODE_FAIL, msg);
            }
        });
    }

    /**
     * Reuses one helper across calls and restarts location with the same listener, so lat and lng
     * are refreshed once more.
     */
    public void openLocation() {
        if (mLocationHelper == null) {
            mLocationHelper = new LocationHelper();
        }
        mLocationHelper.startLocation(mLocationListener);
    }

    /**
     * Stops updates and drops the helper, so the next openLocation creates a fresh one.
     */
    public void closeLocation() {
        if (mLocationHelper != null) {
            mLocationHelper.stopLocation();
            mLocationHelper = null;
        }
    }
}
