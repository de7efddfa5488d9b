/*
 * Loads the activities near the coordinates in activitySubmitModel into mActivity and derives each
 * row's status label, colour flag and button text from its type and state. It also submits a
 * registration or an update for the chosen activity. activitySubmitModel must be assigned before
 * getData or sendActivityData. Each request shows loading on start and cancels it on reply. A zero
 * code emits a list-specific event, and any other outcome toasts the message.
 */
package com.jd.sortationsystem.makemoney.viewmodel;

import androidx.databinding.ObservableArrayList;

import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.widget.MyToast;
import com.jd.sortationsystem.entity.ActivitySubmitModel;
import com.jd.sortationsystem.entity.ChooseActivityResult;
import com.jd.sortationsystem.webapi.PlatformNetRequest;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.privanex.arch.BaseViewModel;

public class ChooseActVm extends BaseViewModel {

    public static final int EVENT_TYPE_REFRESH_ACTIVITY_LIST = 1001;
    public static final int EVENT_TYPE_SKIP_TO_ACTIVITYDETAIL = 1002;
    public static final int EVENT_TYPE_FINISH_ACTIVITY_LIST = 1003;
    /**
     * Bound activity rows; ObservableArrayList notifies its registered list callbacks on each
     * change, so bound views can follow additions.
     */
    public final ObservableArrayList<ChooseActivityResult.ChooseActivity> mActivity = new ObservableArrayList<>();
    public ActivitySubmitModel activitySubmitModel;

    /**
     * Longitude and latitude are read from activitySubmitModel once, when this call builds the
     * request.
     */
    public void getData() {
        WebApiFactory.getWebApiImpl().postRequest
                (PlatformNetRequest.getMoneyActivityList(activitySubmitModel.longitude,
                        activitySubmitModel.latitude),
                        ChooseActivityResult.class,
                        new HttpRequestCallBack<ChooseActivityResult>() {
                            @Override
                            public void onStart() {
                                sendShowLoadingEvent();
                            }

                            @Override
                            public void onSuccess(ChooseActivityResult result) {
                                sendCancelLoadindEvent();
                                if (result.code == 0) {
                                    // Items are added before EVENT_TYPE_REFRESH_ACTIVITY_LIST is
                                    // emitted, so observers reacting to the event already see them
                                    // in mActivity.
                                    mActivity.addAll(result.result);
                                    sendEvent(EVENT_TYPE_REFRESH_ACTIVITY_LIST);
                                } else {
                                    // Non-zero server codes reuse the failure path with a null
                                    // Throwable, which ends in a toast of the server message.
                                    onFailure(null, result.code, result.msg);
                                }
                            }

                            @Override
                            public void onFailure(Throwable error, int errCode, String msg) {
                                sendCancelLoadindEvent();
                                MyToast.getInstance().alertToast(msg);
                            }
                        });
    }


    public void sendActivityData() {
        RequestEntity requestEntity;
        // isRegister true sends an update and false a new registration; both share the same
        // callback, whose success emits EVENT_TYPE_FINISH_ACTIVITY_LIST.
        if (activitySubmitModel.isRegister) {
            requestEntity = PlatformNetRequest.updateActivity(activitySubmitModel);
        } else {
            requestEntity = PlatformNetRequest.registerActivity(activitySubmitModel);
        }
        WebApiFactory.getWebApiImpl().postRequest(requestEntity, ChooseActivityResult.class, new HttpRequestCallBack<ChooseActivityResult>() {
            @Override
            public void onStart() {
                sendShowLoadingEvent();
            }

            @Override
            public void onSuccess(ChooseActivityResult result) {
                sendCancelLoadindEvent();
                if (result.code == 0) {
                    sendEvent(EVENT_TYPE_FINISH_ACTIVITY_LIST);
                } else {
                    onFailure(null, result.code, result.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int errCode, String msg) {
                sendCancelLoadindEvent();
                MyToast.getInstance().alertToast(msg);
            }
        });
    }

    /**
     * Uses the same type codes as ActivityDetailVm.getTip but shorter labels; unknown codes give
     * the empty string.
     */
    public String getTip(ChooseActivityResult.ChooseActivity item) {
        String result = "";
        if (item.type == 0) {
            result = "未开始";
        } else if (item.type == 1) {
            result = "进行中";
        } else if (item.type == 2) {
            result = "明日生效";
        } else if (item.type == 3) {
            result = "已结束";
        } else if (item.type == 4) {
            result = "已取消";
        }
        return result;
    }

    /**
     * True only for types 1 and 2; type 0 returns false here, unlike ActivityDetailVm.getTipColor,
     * as do types 3, 4 and unknown codes.
     */
    public boolean getTipColor(ChooseActivityResult.ChooseActivity item) {
        if (item.type == 0) {
            return false;
        } else if (item.type == 1 || item.type == 2) {
            return true;
        } else if (item.type == 3) {
            return false;
        } else if (item.type == 4) {
            return false;
        }
        return false;
    }

    public String getButtonTip(ChooseActivityResult.ChooseActivity item) {
        // Types 0 and 1 get a label chosen by state: state 0 gives "参与活动" and any other state
        // gives "已参与". Every other type gets the empty string, e.g. type 3 with state 0 returns
        // "".
        return (item.type == 1 || item.type == 0) ? (item.state == 0 ? "参与活动" : "已参与") : "";
    }

    /**
     * Makes no request; it only emits the event with the tapped item as its payload.
     */
    public void skipToActivityDetail(ChooseActivityResult.ChooseActivity item) {
        sendEvent(EVENT_TYPE_SKIP_TO_ACTIVITYDETAIL, item);
    }
}
