/*
 * Loads the stores for the location and brand held in activitySubmitModel into mStore and fills
 * mDepartMent from a channel id. It can also post an update built from a given
 * ActivitySubmitModel. Requests show loading on start, cancel it on reply, emit an event on a zero
 * code and toast the message otherwise. skipToActivity and skipToMakeMoney make no request and
 * only emit events that carry the given model.
 */
package com.jd.sortationsystem.makemoney.viewmodel;

import androidx.databinding.ObservableArrayList;

import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.widget.MyToast;
import com.jd.sortationsystem.entity.ActivitySubmitModel;
import com.jd.sortationsystem.entity.ChooseActivityResult;
import com.jd.sortationsystem.entity.ChooseStoreResult;
import com.jd.sortationsystem.entity.DepartMent;
import com.jd.sortationsystem.webapi.PlatformNetRequest;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.privanex.arch.BaseViewModel;

public class ChooseStoreVm extends BaseViewModel {

    public static final int EVENT_TYPE_CHANGE_STORE = 1001;
    public static final int EVENT_TYPE_CHANGE_DEPART = 1002;
    public static final int EVENT_TYPE_SKIP_TO_ACTIVITY = 1003;
    public static final int EVENT_TYPE_SKIP_TO_MAKE_MONEY = 1004;
    public static final int EVENT_TYPE_UPDATE_SUCCESS = 1005;
    public static final int EVENT_TYPE_UPDATE_FAIL = 1006;
    /**
     * Store rows filled by getData; ObservableArrayList notifies list callbacks on each change,
     * and EVENT_TYPE_CHANGE_STORE follows the addition.
     */
    public final ObservableArrayList<ChooseStoreResult.ChooseStore> mStore = new ObservableArrayList<>();
    public final ObservableArrayList<DepartMent> mDepartMent = new ObservableArrayList<>();
    /**
     * Must be assigned before getData, which reads longitude, latitude and brandId from it when
     * building the request.
     */
    public ActivitySubmitModel activitySubmitModel;


    public void getData() {
        WebApiFactory.getWebApiImpl().postRequest(PlatformNetRequest.getStoreListForMoney(
                activitySubmitModel.longitude,
                activitySubmitModel.latitude,
                activitySubmitModel.brandId), ChooseStoreResult.class, new HttpRequestCallBack<ChooseStoreResult>() {
            @Override
            public void onStart() {
                sendShowLoadingEvent();
            }

            @Override
            public void onSuccess(ChooseStoreResult result) {
                sendCancelLoadindEvent();
                if (result.code == 0) {
                    mStore.addAll(result.result);
                    sendEvent(EVENT_TYPE_CHANGE_STORE);
                } else {
                    // Non-zero server codes reuse the failure path with a null Throwable, so the
                    // server message is toasted.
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
     * Works on the model passed in, not on the field, and always sends an update, never a
     * registration; a zero code emits EVENT_TYPE_UPDATE_SUCCESS.
     */
    public void updateStoreOrBrand(ActivitySubmitModel activitySubmitModel) {
        WebApiFactory.getWebApiImpl().postRequest(PlatformNetRequest.updateActivity(activitySubmitModel), ChooseActivityResult.class, new HttpRequestCallBack<ChooseActivityResult>() {
            @Override
            public void onStart() {
                sendShowLoadingEvent();
            }

            @Override
            public void onSuccess(ChooseActivityResult result) {
                sendCancelLoadindEvent();
                if (result.code == 0) {
                    sendEvent(EVENT_TYPE_UPDATE_SUCCESS);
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
     * Clearing first makes each call replace the list rather than extend it. Channel ids 1 to 5
     * each yield the single department with the same id, e.g. 3 gives only id 3. Any other value,
     * such as 0, yields all five departments in id order. EVENT_TYPE_CHANGE_DEPART is emitted only
     * after the list has been rebuilt.
     */
    public void changeDepartMent(int channelId) {
        mDepartMent.clear();
        if (channelId == 1) {
            mDepartMent.add(new DepartMent("前台", 1));
        } else if (channelId == 2) {
            mDepartMent.add(new DepartMent("食超", 2));
        } else if (channelId == 3) {
            mDepartMent.add(new DepartMent("非食", 3));
        } else if (channelId == 4) {
            mDepartMent.add(new DepartMent("鲜食", 4));
        } else if (channelId == 5) {
            mDepartMent.add(new DepartMent("后区", 5));
        } else {
            mDepartMent.add(new DepartMent("前台", 1));
            mDepartMent.add(new DepartMent("食超", 2));
            mDepartMent.add(new DepartMent("非食", 3));
            mDepartMent.add(new DepartMent("鲜食", 4));
            mDepartMent.add(new DepartMent("后区", 5));
        }
        sendEvent(EVENT_TYPE_CHANGE_DEPART);
    }

    /**
     * Makes no request; it only emits the event with the model as its payload.
     */
    public void skipToActivity(ActivitySubmitModel model) {
        sendEvent(EVENT_TYPE_SKIP_TO_ACTIVITY, model);
    }

    public void skipToMakeMoney(ActivitySubmitModel model) {
        sendEvent(EVENT_TYPE_SKIP_TO_MAKE_MONEY, model);
    }
}
