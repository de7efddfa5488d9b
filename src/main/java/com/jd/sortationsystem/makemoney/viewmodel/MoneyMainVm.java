/*
 * ViewModel for the earn-money home screen. It sends network requests through WebApiFactory for
 * home data, ranking, the station share URL, the money dictionary and a role switch, and reports
 * each result to the view as an integer event code through sendEvent. openLocation starts
 * LocationHelper, and the listener stores latitude and longitude, stops locating and then calls
 * getData, so home data is requested with a real position. getData stores the response in
 * moneyMain, which the binding helpers further down read to decide text, images and visibility.
 * closeLocation stops and drops the helper.
 */
package com.jd.sortationsystem.makemoney.viewmodel;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.ObservableField;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.DLog;
import com.jd.appbase.utils.ScreenUtils;
import com.jd.appbase.widget.MyToast;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.common.LocationHelper;
import com.jd.sortationsystem.entity.ActivitySubmitModel;
import com.jd.sortationsystem.entity.ChooseActivityResult;
import com.jd.sortationsystem.entity.MerchantUniversityResult;
import com.jd.sortationsystem.entity.MoneyMain;
import com.jd.sortationsystem.entity.MoneyMainResult;
import com.jd.sortationsystem.entity.RankingResult;
import com.jd.sortationsystem.entity.StationUrlResult;
import com.jd.sortationsystem.webapi.PlatformNetRequest;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.privanex.arch.BaseViewModel;

/**
 * 文件描述：  赚钱
 */
public class MoneyMainVm extends BaseViewModel {
    /**
     * Created lazily by openLocation and set back to null by closeLocation, so a later
     * openLocation builds a fresh helper.
     */
    private LocationHelper mLocationHelper;
    //纬度
    public ObservableField<Double> lat = new ObservableField<>(-1d);
    //经度
    public ObservableField<Double> lng = new ObservableField<>(-1d);
    /**
     * Filled by getMoneyDict with the first dictionary entry just before
     * EVENT_TYPE_SKIP_MONEY_DICT is sent, so the view can read it when it handles that event.
     */
    public MerchantUniversityResult.MerchantUniversity merchantUniversity;
    /**
     * Replaced on every successful getData callback, before the response code is checked, so a
     * non-zero code can still store the server's result here.
     */
    public MoneyMain moneyMain; //赚钱首页信息
    //刷新首页成功
    public static final int EVENT_TYPE_REFRESH_INDEX = 100004;

    //刷新首页失败
    public static final int EVENT_TYPE_REFRESH_FAIL = 1008;

    //获取累计排名信息
    public static final int EVENT_TYPE_RANKING_INFO_SUCCESS = 1002;

    //个站分享码
    public static final int EVENT_TYPE_SHARE_WX_SUCCESS = 1003;

    //个站分享码
    public static final int EVENT_TYPE_SHARE_WX_FAIL = 1004;

    //跳转到拓站码
    public static final int EVENT_TYPE_SKIP_SPREADCODE = 1005;

    //跳转到赚钱字典
    public static final int EVENT_TYPE_SKIP_MONEY_DICT = 1006;

    //切换角色成功
    public static final int EVENT_TYPE_SWITCH_ROLE_SUCCESS = 11001;
    //跳转到活动详情
    public static final int EVENT_TYPE_SKIP_TO_ACTIVITY_DETAIL = 12001;
    //开启提交单号页面
    public static final int KEY_MONEY_COMMON_REQUEST = 3100;

    //提交单号页面返回
    public static final int KEY_MONEY_COMMON_RESULT = 3101;

    public static final String KEY_MONEY_SUBMIT = "submitModel";
    public void getData() {
        // Sends the current lng and lat values, which stay -1 until the location listener stores a
        // fix.
        WebApiFactory.getWebApiImpl().postRequest(PlatformNetRequest.getMoneyHome(lng.get(), lat.get()), MoneyMainResult.class, new HttpRequestCallBack<MoneyMainResult>() {


            @Override
            public void onStart() {
                sendShowLoadingEvent();
            }

            @Override
            public void onSuccess(MoneyMainResult result) {
                sendCancelLoadindEvent();
                moneyMain = result.result;
                DLog.d("testsss","2222222222"+moneyMain+"88"+result.result);
                if (result.code == 0) {
                    sendEvent(EVENT_TYPE_REFRESH_INDEX, result);
                } else {
                    // A non-zero code goes through the same failure path as a network error: the
                    // loading indicator is hidden, EVENT_TYPE_REFRESH_FAIL is sent and the server
                    // message is shown as a toast.
                    onFailure(null, result.code, result.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int errCode, String msg) {
                sendCancelLoadindEvent();
                sendEvent(EVENT_TYPE_REFRESH_FAIL);
                MyToast.getInstance().alertToast(msg);
            }
        });

    }

    /**
     * Type 1 opens the spread code and type 2 shares to WeChat. Any other value sends no event and
     * only shows and hides the loading indicator.
     */
    public void getUserStationUrl(int type) {
        WebApiFactory.getWebApiImpl().postRequest(PlatformNetRequest.getMoneyStationUrl(), StationUrlResult.class, new HttpRequestCallBack<StationUrlResult>() {


            @Override
            public void onStart() {
                sendShowLoadingEvent();
            }

            @Override
            public void onSuccess(StationUrlResult result) {
                if (1 == type) {
                    // For type 1 the result is forwarded without checking its code, so the
                    // receiver must inspect it.
                    sendEvent(EVENT_TYPE_SKIP_SPREADCODE, result);
                } else if (2 == type) {
                    if (result.code == 0) {
                        sendEvent(EVENT_TYPE_SHARE_WX_SUCCESS, result);
                    } else {
                         sendEvent(EVENT_TYPE_SHARE_WX_FAIL);

                    }
                }
                // Hiding the loading indicator comes after the event is sent, unlike the other
                // requests, which hide it first.
                sendCancelLoadindEvent();
            }

            @Override
            public void onFailure(Throwable error, int errCode, String msg) {
                sendCancelLoadindEvent();
                // Only the share flow reports network failure. A type 1 failure just hides the
                // loading indicator.
                if (2 == type) {
                    sendEvent(EVENT_TYPE_SHARE_WX_FAIL);
                }
            }
        });
    }

    public void getUserRanking(String orderBy) {
        WebApiFactory.getWebApiImpl().postRequest(PlatformNetRequest.getUserRankingInfo(orderBy), RankingResult.class, new HttpRequestCallBack<RankingResult>() {


            // No loading indicator for ranking, so this request stays silent on screen apart from
            // the toast on failure.
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(RankingResult result) {

                if (result.code == 0) {
                    sendEvent(EVENT_TYPE_RANKING_INFO_SUCCESS, result);
                } else {
                    onFailure(null, result.code, result.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int errCode, String msg) {
                MyToast.getInstance().alertToast(msg);
            }
        });
    }


    /**
     * 获取赚钱字典
     */
    public void getMoneyDict() {
        WebApiFactory.getWebApiImpl().postRequest(PlatformNetRequest.getMoneyDict(), MerchantUniversityResult.class, new HttpRequestCallBack<MerchantUniversityResult>() {


            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(MerchantUniversityResult result) {

                // A null or empty list sends no event, so nothing happens on screen. Only the
                // first entry is kept.
                if (result.result != null && result.result.size() > 0) {
                    merchantUniversity = result.result.get(0);
                    sendEvent(EVENT_TYPE_SKIP_MONEY_DICT);
                }
            }

            // Failures are ignored with no toast or event.
            @Override
            public void onFailure(Throwable error, int errCode, String msg) {
            }
        });
    }

    /**
     * 切换推广角色
     */
    public void updateSpreadRole(ActivitySubmitModel activitySubmitModel) {
        WebApiFactory.getWebApiImpl().postRequest(PlatformNetRequest.updateActivity(activitySubmitModel), ChooseActivityResult.class, new HttpRequestCallBack<ChooseActivityResult>() {


            @Override
            public void onStart() {
                sendShowLoadingEvent();
            }

            @Override
            public void onSuccess(ChooseActivityResult result) {
                sendCancelLoadindEvent();
                if (result.code == 0) {
                    sendEvent(EVENT_TYPE_SWITCH_ROLE_SUCCESS);
                } else {
                    // Reuses onFailure so a rejected switch hides the loading indicator and shows
                    // the server message, just like a network error.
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


    private AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                // An AMap error code of 0 means the fix succeeded. Any other code is ignored, and
                // location keeps running until a good fix arrives.
                if (amapLocation.getErrorCode() == 0) {
                    lat.set(amapLocation.getLatitude());
                    lng.set(amapLocation.getLongitude());
                    // Location is stopped after the first good fix, so each openLocation leads to
                    // a single getData from here.
                    mLocationHelper.stopLocation();
                    getData();
                }
            }
        }
    };

    public void openLocation() {
        if (mLocationHelper == null) {
            mLocationHelper = new LocationHelper();
        }
        mLocationHelper.startLocation(mLocationListener);
    }

    public void closeLocation() {
        if (mLocationHelper != null) {
            mLocationHelper.stopLocation();
            mLocationHelper = null;
        }
    }

    /**
     * For example, with extendReward 5, type 1 gives "+5元/单", type 2 gives "额外+5元" and type 3
     * gives "额外最高5元". A null task or any other type gives an empty string.
     */
    public String getTip(MoneyMain.RewardTask rewardTask) {
        String result = "";
        if (rewardTask != null) {
            if (rewardTask.taskType == 1) {
                result = "+" + rewardTask.extendReward + "元/单";
            } else if (rewardTask.taskType == 2) {
                result = "额外+" + rewardTask.extendReward + "元";
            } else if (rewardTask.taskType == 3) {
                result = "额外最高" + rewardTask.extendReward + "元";
            }
        }
        return result;
    }

    /**
     * Needs at least three ranking entries. The name and money helpers below use the same check,
     * so the view shows all three slots or none.
     */
    public boolean getIsShowRankList(MoneyMain moneyMain) {
        if (moneyMain != null && moneyMain.rankList != null && moneyMain.rankList.size() > 2){
            return true ;
        }
        return false ;
    }

    public String getIsShowRankMoney(MoneyMain moneyMain,int index) {
        if (moneyMain != null && moneyMain.rankList != null && moneyMain.rankList.size() > 2){
            // The index is not checked against the list size on its own. The size check only makes
            // indices 0 to 2 in range.
            return "¥"+moneyMain.rankList.get(index).totalMoney ;
        }
         return "" ;
    }

    public String getIsShowRankName(MoneyMain moneyMain,int index) {
        if (moneyMain != null && moneyMain.rankList != null && moneyMain.rankList.size() > 2){
            if (TextUtils.isEmpty(moneyMain.rankList.get(index).userName)){
                // A missing or empty user name falls back to the "未实名" label.
                return "未实名" ;
            }
            return moneyMain.rankList.get(index).userName ;
        }
        return "" ;
    }

    /**
     * Returns the opposite of getActStutas in every case. With null data it returns true, so
     * details show by default. Only activity types 3 and 4 hide them.
     */
    public boolean getIsShowDetail(MoneyMain moneyMain) {
        if (moneyMain != null  && moneyMain.activityInfo != null ){
            if (moneyMain.activityInfo.type == 3 || moneyMain.activityInfo.type == 4 ){
                return false ;
            }
        }
        return true ;
    }

    /**
     * Reads the moneyMain field rather than a parameter. getIsShowTopLayout below covers the same
     * types 3 and 4 when hasActivity is false, so for those types exactly one of the two is true.
     */
    public boolean getIsShowActivityEnd() {
        if (moneyMain != null && moneyMain.activityInfo != null && moneyMain.hasActivity){
            if (moneyMain.activityInfo.type == 3 ||moneyMain.activityInfo.type == 4 ){
                return true ;
            }
        }
        return false ;
    }

    public boolean getIsShowTopLayout() {
        if (moneyMain != null && moneyMain.activityInfo != null){
            if (moneyMain.activityInfo.type == 3 ||moneyMain.activityInfo.type == 4 ){
               if (!moneyMain.hasActivity){
                   return true ;
               }
            }
        }
        return false ;
    }

    public boolean getActStutas(MoneyMain moneyMain) {
        if (moneyMain != null  && moneyMain.activityInfo != null ){
            if (moneyMain.activityInfo.type == 3 || moneyMain.activityInfo.type == 4 ){
                return true ;
            }
        }
        return false ;
    }

    /**
     * A null task or a type other than 1, 2 or 3 falls back to the type 1 icon, so callers never
     * get null from the switch.
     */
    public Drawable getTaskImage(MoneyMain.RewardTask rewardTask) {
        Drawable drawable = null;
        if (rewardTask != null) {
            switch (rewardTask.taskType) {
                case 1:
                    drawable = CommonUtils.getDrawable(R.mipmap.icon_task_1);
                    break;
                case 2:
                    drawable = CommonUtils.getDrawable(R.mipmap.icon_task_2);
                    break;
                case 3:
                    drawable = CommonUtils.getDrawable(R.mipmap.icon_task3);
                    break;
            }
        }
        if (drawable == null) {
            return CommonUtils.getDrawable(R.mipmap.icon_task_1);
        }
        return drawable;
    }

    public boolean getIsShowExtendReward(MoneyMain.RewardTask rewardTask) {
        // Progress is hidden for per-order type 1 tasks and when there is no order limit.
        if (rewardTask != null &&  rewardTask.orderCountLimit != 0 &&  rewardTask.taskType != 1 ){
            return true ;
        }
        return false ;
    }

    public String getIsShowExtendRewardContent(MoneyMain.RewardTask rewardTask) {
        return rewardTask != null?"进度"+rewardTask.finishOrderCount+"/"+rewardTask.orderCountLimit : "" ;
    }

    /**
     * Integer percentage of finished orders. For example, 3 of 8 gives 300/8 = 37. Finished counts
     * at or above the limit are capped at 100, and a zero limit returns 0 before any division by
     * zero.
     */
    public int getIsShowExtendRewardPercent(MoneyMain.RewardTask rewardTask) {
        if (rewardTask != null &&  rewardTask.orderCountLimit != 0){
            if (rewardTask.finishOrderCount < rewardTask.orderCountLimit){
                return ((rewardTask.finishOrderCount * 100) / rewardTask.orderCountLimit) ;
            }else {
                return  100 ;
            }
        }
        return 0 ;
    }

    /**
     * Builds an HTML fragment for a rich text view. The "need" part is left out when the weekly
     * target is 0, and the income part is left out when the expected income is 0. With no home
     * data, only the wrapper tags are returned.
     */
    public String getSpreadTip(){
        StringBuffer tip=new StringBuffer();
        tip.append("<html><body><span >");
        if (moneyMain!=null){
            if (moneyMain.currentWeekNeedOrderCount!=0){
                tip.append("本周需完成");
                tip.append(String.valueOf(moneyMain.currentWeekNeedOrderCount));
                tip.append("单，");
            }
            tip.append("已完成");
            tip.append(String.valueOf(moneyMain.currentWeekHadFinishOrderCount));
            tip.append("单");
            if (moneyMain.expectIncome!=0){
                // The income figure is enlarged through the custom myfont tag, with 20 scaled by
                // screen density. For example, a density of 3 gives a size of 60.
                int fontSize= (int) (20* ScreenUtils.getDensity());
                tip.append("，预计可赚");
                tip.append("<myfont size=");
                tip.append(String.valueOf(fontSize));
                tip.append(">");
                tip.append(String.valueOf(moneyMain.expectIncome));
                tip.append("</myfont>");
                tip.append("元");
            }
        }

        tip.append("</span></body></html>");
        DLog.d("yxdTest",tip.toString());
        return tip.toString();
    }

    /**
     * 有活动且活动类型不是3、4时显示
     */
    public int checkIsHaveActivity(MoneyMain moneyMain){
        // Unlike checkIsHaveActivity11, this does not check actId. It only needs activityInfo
        // present with a type other than 3 or 4.
        return moneyMain != null &&  moneyMain.activityInfo != null && moneyMain.activityInfo.type != 3 && moneyMain.activityInfo.type != 4 ? View.VISIBLE : View.GONE;
    }

    /**
     * 没有活动时显示
     */
    public int checkIsNoActivity(MoneyMain moneyMain){
        // When moneyMain is not null, this and checkIsHaveActivity11 are exact opposites. When it
        // is null, both return GONE.
        return moneyMain != null && (moneyMain.activityInfo == null || TextUtils.isEmpty(moneyMain.activityInfo.actId)) ? View.VISIBLE : View.GONE;
    }

    /**
     * 有活动时显示
     */
    public int checkIsHaveActivity11(MoneyMain moneyMain){
        return moneyMain != null &&  moneyMain.activityInfo != null && !TextUtils.isEmpty(moneyMain.activityInfo.actId) ? View.VISIBLE : View.GONE;
    }

    public boolean checkIsBrandSpreadCode(MoneyMain moneyMain) {
        // Spread role 1 selects the brand spread code.
        return moneyMain != null &&  moneyMain.userInfo != null && moneyMain.userInfo.spreadRole == 1 ;
    }

    public void skipToActivityDetail(){
         sendEvent(EVENT_TYPE_SKIP_TO_ACTIVITY_DETAIL);
    }

    /**
     * 底部活动列表是否显示
     */
    public int checkIsShowBottomActivityList(){
        // Reads the moneyMain field, so it reflects the latest getData response.
        return moneyMain != null && moneyMain.listActivity != null && moneyMain.listActivity.size() > 0 ? View.VISIBLE : View.GONE;
    }

}
