/*
 * Turns an activity's type and state codes into a status label, a colour flag, a time line and a
 * button-visibility flag, and submits activitySubmitModel to the server. sendActivityData sends an
 * update or a registration depending on isRegister, shows loading, and emits
 * EVENT_TYPE_ACTIVITY_DONE on a zero result code; any other outcome ends in a toast.
 */
package com.jd.sortationsystem.makemoney.viewmodel;

import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.widget.MyToast;
import com.jd.sortationsystem.entity.ActivitySubmitModel;
import com.jd.sortationsystem.entity.ChooseActivityResult;
import com.jd.sortationsystem.webapi.PlatformNetRequest;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.privanex.arch.BaseViewModel;

public class ActivityDetailVm extends BaseViewModel {

    public static final int EVENT_TYPE_ACTIVITY_DONE = 1001;

    /**
     * Must be assigned before sendActivityData, which reads isRegister from it straight away.
     */
    public ActivitySubmitModel activitySubmitModel;

    /**
     * Maps type codes 0 to 4 to a status label; any other code, e.g. 7, returns the empty string.
     */
    public String getTip(ChooseActivityResult.ChooseActivity item) {
        String result = "";
        if (item.type == 0) {
            result = "活动未开始";
        } else if (item.type == 1) {
            result = "活动进行中";
        } else if (item.type == 2) {
            result = "活动明日生效";
        } else if (item.type == 3) {
            result = "活动已结束";
        } else if (item.type == 4) {
            result = "活动已取消";
        }
        return result;
    }

    /**
     * True only for types 0, 1 and 2; types 3, 4 and any unknown code return false.
     */
    public boolean getTipColor(ChooseActivityResult.ChooseActivity item) {
        if (item.type == 0 || item.type == 1 || item.type == 2) {
            return true;
        } else if (item.type == 3) {
            return false;
        } else if (item.type == 4) {
            return false;
        }
        return false;
    }

    public void sendActivityData() {
        RequestEntity requestEntity;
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
                    sendEvent(EVENT_TYPE_ACTIVITY_DONE);
                } else {
                    // A non-zero server code is routed into onFailure with a null Throwable, so
                    // its message is toasted the same way as a transport error.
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

    public String getTimeTip(ChooseActivityResult.ChooseActivity item) {
        // Both times are required; if either is null the line is empty rather than containing
        // "null".
        if (item.beginTime != null && item.endTime != null) {
            return "活动时间：" + item.beginTime + "-" + item.endTime;
        }
        return "";
    }

    public boolean getButtonIsShow(ChooseActivityResult.ChooseActivity item) {
        // Visible only when type is 0 or 1 and state is 0, e.g. type 1 with state 1 hides the
        // button.
        return (item.type == 1 || item.type == 0) && item.state == 0;
    }

}
