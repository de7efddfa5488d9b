/*
 * Drives a profile-and-menu screen: it loads the user's profile from the server, shows the stored
 * store and an on/off work toggle, and sends each menu row to its own screen. Several rows first
 * fetch a server action (URL and title) once, keep it in a field and reuse it on later taps. A
 * location fix from LocationHelper, started in onActivityCreated, feeds those action requests and
 * the campaign flow. The campaign flow also passes permission and GPS checks that pick up again in
 * onActivityResult and onRequestPermissionsResult. EventBus events patch the cached profile while
 * the fragment is registered, from initView to onDestroy.
 */
package com.jd.sortationsystem.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.core.content.PermissionChecker;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.jd.appbase.app.BaseFragment;
import com.jd.appbase.imageloader.GlideImageLoader;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.utils.DataStatisticsHelper;
import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.appbase.utils.StatisticsReportUtil;
import com.jd.appbase.widget.CircleImageView;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.SSApplication;
import com.jd.sortationsystem.activity.AcountManagerActivity;
import com.jd.sortationsystem.activity.CampaignActivity;
import com.jd.sortationsystem.activity.FrontStoreActivity;
import com.jd.sortationsystem.activity.GuideActivityN;
import com.jd.sortationsystem.activity.H5CommonActivity;
import com.jd.sortationsystem.activity.LoginActivity;
import com.jd.sortationsystem.activity.MainActivity;
import com.jd.sortationsystem.activity.MineWalletActivity;
import com.jd.sortationsystem.activity.PickingOrderTimelineActivity;
import com.jd.sortationsystem.activity.PrintSettingActivity;
import com.jd.sortationsystem.activity.QRDownloadActivity;
import com.jd.sortationsystem.activity.SelectStoreActivity;
import com.jd.sortationsystem.activity.SignNameActivity;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.common.LocationHelper;
import com.jd.sortationsystem.common.SystemHelper;
import com.jd.sortationsystem.network.HttpRequestClient;
import com.jd.sortationsystem.network.PrintRequestFactory;
import com.jd.sortationsystem.entity.AcquireUserInfoResult;
import com.jd.sortationsystem.entity.BusinessActionResult;
import com.jd.sortationsystem.entity.GaimBusinessActionResult;
import com.jd.sortationsystem.entity.GainBalanceInfoResult;
import com.jd.sortationsystem.entity.GetBalanceResult;
import com.jd.sortationsystem.entity.GuideUrlResult;
import com.jd.sortationsystem.entity.UserInfomation;
import com.jd.sortationsystem.listener.DialogTwoBtnInterface;
import com.jd.sortationsystem.listener.RefreshUserInfoEvent;
import com.jd.sortationsystem.polling.PollingService;
import com.jd.sortationsystem.polling.PollingUtils;
import com.jd.sortationsystem.widget.TwoButtonDialog;

import java.math.BigDecimal;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Fragment behind the mine tab; its layout comes from getLayoutId, and BaseFragment calls initView
 * with the inflated view before the activity-created and resume callbacks use the views bound
 * there.
 */
public class MineFragment extends BaseFragment {
    TextView pickerPinTv;
    TextView pickingStoreTv;
    LinearLayout accountManagerLayout;
    TextView topPickingStoreTv;
    Button logOutBtn;
    ImageView workStateIv;
    CircleImageView headImageView;
    View selectStoreGroup;
    View guideGroup;
    View shareGroup;
    View signGroup;
    View moneyGroup;
    View spreadGroup;
    View timelineGroup;
    View qzcGroup;
    View printSettingGroup;
    View qingSongGouLine;
    View qingSongGouGroup;
    TextView versionTv;
    /**
     * Last profile returned by loadUserInfo; null until the first successful load. onEvent edits
     * it in place, and its JSON is handed to the account and campaign screens.
     */
    private UserInfomation userInfo;
    /**
     * True only until the first onResume, which loads or redraws the profile once and then clears
     * it; later reloads come from onHiddenChanged, onActivityResult and the account row.
     */
    private boolean needRefresh = true;
    /**
     * Set when the account row is tapped; if a profile reload is needed first, the success handler
     * opens the account screen, and any error or failure clears it so a later unrelated reload
     * doesn't open it.
     */
    private boolean pendingAccountManager = false;
    /**
     * -1 means no fix yet. The campaign checks treat latitude -1, or either coordinate equal to 0,
     * as unusable and show a toast instead of requesting.
     */
    private double latitude = -1;
    private double longitude = -1;
    /**
     * Filled from the same fix as the coordinates and only passed on to CampaignActivity.
     */
    private String adCode = "";
    private String cityCode = "";
    /**
     * Set once in initView from the stored station info; when true, onResume, onHiddenChanged and
     * the account row always reload the profile rather than redraw the cached copy.
     */
    private boolean stationBound;
    /**
     * Cached business actions, one per menu row; each is set on its first successful request and
     * nothing in this class resets it, so later taps open the screen with no network call.
     */
    private BusinessActionResult signAction;
    private BusinessActionResult timelineAction;
    private BusinessActionResult campaignAction;
    /**
     * Latest balance; unlike the actions it is fetched again on every tap of the money row.
     */
    private GetBalanceResult balanceInfo;
    /**
     * Cached guide URL; an empty or null value makes requestGuide ask the server again.
     */
    private String guideUrl;
    /**
     * These three dialogs are built on first use and reused; the GPS and permission dialogs are
     * built anew each time they show.
     */
    TwoButtonDialog logOutDialog;
    TwoButtonDialog offWorkDialog;
    TwoButtonDialog balanceDialog;
    private BusinessActionResult qingSongGouAction;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        // Pairs with the unregister in onDestroy; onEvent gets RefreshUserInfoEvent only between
        // the two.
        EventBus.getDefault().register(this);
        pickerPinTv = contentView.findViewById(R.id.userAccountTv);
        pickingStoreTv = contentView.findViewById(R.id.pickingStoreTv);
        accountManagerLayout = contentView.findViewById(R.id.acountManagerLayout);
        pickingStoreTv.setSingleLine();
        topPickingStoreTv = contentView.findViewById(R.id.topPickingStoreTv);
        logOutBtn = contentView.findViewById(R.id.logOutBtn);
        workStateIv = contentView.findViewById(R.id.workStateIv);
        headImageView = contentView.findViewById(R.id.imageView);
        selectStoreGroup = contentView.findViewById(R.id.viewGrpSelectStore);
        guideGroup = contentView.findViewById(R.id.viewGrpGuide);
        shareGroup = contentView.findViewById(R.id.viewGrpShare);
        signGroup = contentView.findViewById(R.id.viewGrpSign);
        moneyGroup = contentView.findViewById(R.id.viewGrpMoney);
        qzcGroup = contentView.findViewById(R.id.viewGrpQZC);
        spreadGroup = contentView.findViewById(R.id.viewGrpTuiguang);
        timelineGroup = contentView.findViewById(R.id.viewGrpTimeline);
        printSettingGroup = contentView.findViewById(R.id.viewGrpPrintSetting);
        qingSongGouLine = contentView.findViewById(R.id.lineQingSongGou);
        qingSongGouGroup = contentView.findViewById(R.id.viewGrpQingSongGou);
        versionTv = contentView.findViewById(R.id.versionTv);
        // Must follow the findViewById calls above, because it attaches the shared listener to
        // these views and would hit nulls before them.
        initClickListeners();

        // A stored station with a non-empty stationNo counts as bound; a missing station or empty
        // number does not.
        if (CommonUtils.getStationInfo() != null && !TextUtils.isEmpty(CommonUtils.getStationInfo().stationNo)) {
            stationBound = true;
        } else {
            stationBound = false;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onDestroy stops and nulls the helper, so a new one is built if this runs again.
        if (locationHelper == null) {
            locationHelper = new LocationHelper();
        }
        // The listener keeps the first successful fix and then stops updates; until that happens
        // latitude and longitude keep their -1 defaults.
        locationHelper.startLocation(locationListener);
        if (CommonUtils.getLoginInfo() != null) {
            topPickingStoreTv.setText(CommonUtils.getLoginInfo().phone);
        }
        // Joins version name and code, e.g. name "2.1" and code 15 show as "v2.1.15".
        versionTv.setText("v" + StatisticsReportUtil.getSoftwareVersionName()
                + "." + StatisticsReportUtil.getSoftwareVersionCode());
        // The guide overlay belongs to MainActivity, so this cast requires that host; the key is
        // written as true right after showing, and tapping the overlay (ydyIv) hides it.
        if (CommonUtils.needShowGuide("key_ydy_mine")) {
            ((MainActivity) getActivity()).getGuideImageView().setImageResource(R.mipmap.bg_ydy_mine);
            ((MainActivity) getActivity()).getGuideImageView().setVisibility(View.VISIBLE);
            SharePreferencesUtils.writeBooleanConfig("key_ydy_mine", true, getContext());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9000 is the request code used to open SelectStoreActivity, so returning from store
        // selection reloads the profile; a resultCode of 9001 from any started screen does the
        // same.
        if (requestCode == 9000 || resultCode == 9001) {
            loadUserInfo();
        }
        // 10001 comes back from the location settings screen opened by showGpsDialog. Location is
        // restarted, then the stored coordinates get the same test as startEarnMoneyFlow before
        // the campaign is requested.
        if (requestCode == 10001) {
            locationHelper.startLocation(locationListener);
            //首先检查定位服务是否打开
            boolean enabled = isGpsEnabled();
            if (enabled) {
                if (latitude == 0
                        || longitude == 0
                        || latitude == -1) {
                    AlertToast("无法获取定位，请检查拣货助手APP是否获得定位权限");
                } else {
                    requestCampaign();
                }
            } else {
                showGpsDialog();
            }
        }
        // 1111 comes back from the app details settings opened by showPermissionDialog; asking
        // again with 10021 sends the answer to onRequestPermissionsResult.
        if(requestCode == 1111){
            requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 10021);
        }
    }

    /**
     * The icon follows the key_is_working preference, default false, which the work toggle writes;
     * it is re-read on resume, when the page becomes visible and when it is unhidden.
     */
    private void updateWorkState() {
        boolean isWorking = SharePreferencesUtils.readBooleanConfig("key_is_working", false, getActivity());
        if (isWorking) {
            workStateIv.setImageResource(R.mipmap.ic_work_on);
        } else {
            workStateIv.setImageResource(R.mipmap.ic_work_off);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateWorkState();
        // The first resume either fetches the profile or, if one is already held and no station is
        // bound, just redraws it.
        if (needRefresh) {
            if (userInfo == null || stationBound) {
                loadUserInfo();
            } else {
                refreshUserInfoView();
            }
            needRefresh = false;
        }
        // Runs on every resume so a store picked on another screen shows at once, as
        // "stationNo：stationName", or the no-station text when none is stored.
        if (CommonUtils.getStationInfo() != null) {
            pickingStoreTv.setText(CommonUtils.getStationInfo().stationNo + "：" + CommonUtils.getStationInfo().stationName);
        } else {
            pickingStoreTv.setText(getString(R.string.no_station_alert));
        }
    }

    /**
     * Needs userInfo to be non-null, which its callers check first; an empty head URL skips the
     * image load and leaves the current image.
     */
    private void refreshUserInfoView() {
        if (!TextUtils.isEmpty(userInfo.headUrl)) {
            GlideImageLoader.getInstance().displayImage(userInfo.headUrl, headImageView);
        }
        pickerPinTv.setText(userInfo.pickerPin);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the visible case matters here; the work icon is refreshed because the preference
        // may have changed on another page.
        if (isVisibleToUser) {
            updateWorkState();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only unhiding reloads or redraws; any exception while doing so is caught and dropped so
        // the work icon update is the only other step.
        if (!hidden) {
            try {
                if (userInfo == null || stationBound) {
                    loadUserInfo();
                } else {
                    refreshUserInfoView();
                }
                updateWorkState();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Posts the user-info request with a progress dialog; each outcome (success, error code,
     * failure) hides it again.
     */
    private void loadUserInfo() {
        RequestEntity requestEntity = PrintRequestFactory.getUserInfoRequest();
        HttpRequestClient.getInstance().postRequest(requestEntity,
                AcquireUserInfoResult.class, new HttpRequestCallBack(){

                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(Object result) {
                        handleResult((AcquireUserInfoResult) result);
                    }

                    public void handleResult(AcquireUserInfoResult resultData) {
                        hideProgressDialog();
                        // Only storeEasyPurchase equal to 1 shows the easy-purchase row and its
                        // divider; any other value hides both.
                        if (resultData.result.storeEasyPurchase == 1) {
                            qingSongGouGroup.setVisibility(View.VISIBLE);
                            qingSongGouLine.setVisibility(View.VISIBLE);
                        } else {
                            qingSongGouGroup.setVisibility(View.GONE);
                            qingSongGouLine.setVisibility(View.GONE);
                        }
                        if (resultData != null) {
                            if (resultData.code == 0) {
                                // Code 0 means success: the profile replaces the cached one and is
                                // written as JSON under key_user_infomation before the header is
                                // redrawn.
                                userInfo = resultData.result;
                                SharePreferencesUtils.writeStrConfig("key_user_infomation", GsonUtil.objectToJson(userInfo), MineFragment.this.getActivity());
                                if (!TextUtils.isEmpty(userInfo.headUrl)) {
                                    GlideImageLoader.getInstance().displayImage(userInfo.headUrl, headImageView);
                                }
                                pickerPinTv.setText(userInfo.pickerPin);

                                // Completes a tap on the account row that was waiting for fresh
                                // data; the flag is cleared first so it runs once.
                                if (pendingAccountManager) {
                                    pendingAccountManager = false;
                                    openAccountManager();
                                }
                            } else {
                                // A non-zero code drops any waiting account-row open and shows the
                                // server message.
                                pendingAccountManager = false;
                                AlertToast(resultData.msg);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, int statusCode, String desc) {
                        hideProgressDialog();
                        AlertToast(desc);
                        // A network failure also drops any waiting account-row open.
                        pendingAccountManager = false;
                    }

                });
    }

    /**
     * One listener serves every row, dispatching on the clicked view's id; it is also set on
     * MainActivity's guide image so the ydyIv case can hide it.
     */
    private void initClickListeners(){
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.workStateIv:
                        // Reads the current state from the preference, not from the icon, so the
                        // icon and the stored state are brought back in line on each tap.
                        boolean isWorking = SharePreferencesUtils.readBooleanConfig("key_is_working", false, getActivity());
                        if (isWorking){
                            //尝试下班
                            boolean isInPicking = SharePreferencesUtils.readBooleanConfig("key_is_in_picking", false, getActivity());
                            // Going off work is refused while key_is_in_picking is true; only then
                            // is the stored state flipped, the polling service stopped and the
                            // off-work dialog shown.
                            if (!isInPicking){
                                //停止任务
                                workStateIv.setImageResource(R.mipmap.ic_work_off);
                                SharePreferencesUtils.writeBooleanConfig("key_is_working", false, getActivity());
                                CommonUtils.onWorkOff();
                                CommonUtils.onWorkStateChanged();
                                // The action string is the same one startPollingService gets
                                // below, so it stops that same polling schedule.
                                PollingUtils.stopPollingService(getActivity(), PollingService.class, "com.jd.sa.polling");
                                DataStatisticsHelper.getInstance().onClickEvent(getActivity(), "cl_mine_work_off");
                                showOffWorkDialog();

                            }else {
                                AlertToast("您还有未完成的拣货单");
                            }
                        }else {
                            //开启轮训
                            workStateIv.setImageResource(R.mipmap.ic_work_on);
                            SharePreferencesUtils.writeBooleanConfig("key_is_working", true, getActivity());
                            CommonUtils.onWorkStateChanged();
                            // Turning work on stores true, notifies CommonUtils and starts
                            // PollingService with 300 and the same action string used to stop it.
                            PollingUtils.startPollingService(getActivity(), 300, PollingService.class, "com.jd.sa.polling");
                            DataStatisticsHelper.getInstance().onClickEvent(getActivity(), "cl_mine_work_on");
                        }
                        break;
                    case R.id.viewGrpSelectStore:
                        Intent selectStoreIntent = new Intent(getActivity(), SelectStoreActivity.class);
                        selectStoreIntent.putExtra("jumpFlag", 1);
                        // The fragment's own startActivityForResult sends the result back to this
                        // fragment's onActivityResult, where 9000 reloads the profile.
                        MineFragment.this.startActivityForResult(selectStoreIntent, 9000);
                        break;
                    case R.id.viewGrpGuide:
                        //开机引导
                        DataStatisticsHelper.getInstance().onClickEvent(getActivity(), "cl_mine_guide");
                        requestGuide();
                        break;
                    case R.id.viewGrpMoney:
                        requestBalance();
                        break;
                    case R.id.viewGrpTimeline:
                        DataStatisticsHelper.getInstance().onClickEvent(getActivity(), "cl_mine_timeline");
                        requestTimeline();
                        break;
                    case R.id.viewGrpQZC:
                        //前置仓
                        if (CommonUtils.getStationInfo() == null){
                            AlertToast(getString(R.string.no_station_alert));
                        }else {
                            openFrontStore();
                        }
                        break;
                    case R.id.viewGrpTuiguang:
                        // Builds the statistics tag from station and login, e.g. orgCode A,
                        // stationNo B, stationName C and phone P give "A_B_C_P"; with no station
                        // it is "_P", and with neither it is empty.
                        HashMap<String, String> hashMap = new HashMap<>();
                        // This local shadows the userInfo field inside this case, which is why the
                        // account case reaches the field through MineFragment.this.
                        String userInfo = "";
                        if (CommonUtils.getStationInfo() != null) {
                            userInfo = CommonUtils.getStationInfo().orgCode + "_" + CommonUtils.getStationInfo().stationNo + "_" + CommonUtils.getStationInfo().stationName;
                        }
                        if (CommonUtils.getLoginInfo() != null) {
                            userInfo = userInfo + "_" + CommonUtils.getLoginInfo().phone;
                        }
                        hashMap.put("userInfo", userInfo);
                        DataStatisticsHelper.getInstance().onClickEvent(getActivity(), "cl_mine_spread", hashMap);
                        startEarnMoneyFlow();
                        break;
                    case R.id.viewGrpShare:
                        DataStatisticsHelper.getInstance().onClickEvent(getActivity(), "cl_mine_share");
                        openQRDownload();
                        break;
                    case R.id.viewGrpSign:
                        //判断本地存储中是否有门店信息
                        if (CommonUtils.getStationInfo() == null) {
                            // Signing needs a stored station; without one the request is never
                            // sent.
                            AlertToast(getString(R.string.no_station_alert));
                        } else {
                            DataStatisticsHelper.getInstance().onClickEvent(getActivity(), "cl_mine_sign");
                            //签单
                            requestSign();
                        }
                        break;
                    case R.id.acountManagerLayout:
                        // Marked before any reload so loadUserInfo's success handler can open the
                        // account screen.
                        pendingAccountManager = true;
                        if (MineFragment.this.userInfo != null) {
                            // When isCertification is 2, or a station is bound, the profile is
                            // fetched again first and the screen opens only after that succeeds;
                            // otherwise the cached profile opens it at once.
                            if (MineFragment.this.userInfo.isCertification == 2 || stationBound) {
                                loadUserInfo();
                            } else {
                                openAccountManager();
                            }
                        } else {
                            loadUserInfo();
                        }
                        break;
                    case R.id.viewGrpPrintSetting:
                        openPrintSetting();
                        break;
                    case R.id.logOutBtn:
                        if (logOutDialog == null){
                            // The confirm button logs out through the application, opens
                            // LoginActivity, then sends the server logout; cancel does nothing.
                            logOutDialog = new TwoButtonDialog(MineFragment.this.getActivity(), "确定要退出登录吗？", "取消", "确定", new DialogTwoBtnInterface() {
                                @Override
                                public void rightBtnInterface() {
                                    DataStatisticsHelper.getInstance().onClickEvent(getActivity(), "cl_mine_exit");
                                    SSApplication.getInstance().logOut();
                                    MineFragment.this.startActivity(new Intent(getActivity(),
                                            LoginActivity.class));
                                    // Sent after the local logout and the start of LoginActivity,
                                    // and its result is ignored, so a failed call doesn't block
                                    // leaving.
                                    logOut2();
                                }

                                @Override
                                public void leftBtnInterface() {
                                }
                            });
                        }
                        logOutDialog.show();
                        break;
                    case R.id.viewGrpQingSongGou:
                        requestQingSongGou();
                        break;
                    case R.id.ydyIv:
                        ((MainActivity) getActivity()).getGuideImageView().setVisibility(View.GONE);
                        break;
                }
            }
        };

        selectStoreGroup.setOnClickListener(clickListener);
        logOutBtn.setOnClickListener(clickListener);
        workStateIv.setOnClickListener(clickListener);
        guideGroup.setOnClickListener(clickListener);
        moneyGroup.setOnClickListener(clickListener);
        qzcGroup.setOnClickListener(clickListener);
        spreadGroup.setOnClickListener(clickListener);
        timelineGroup.setOnClickListener(clickListener);
        shareGroup.setOnClickListener(clickListener);
        signGroup.setOnClickListener(clickListener);
        accountManagerLayout.setOnClickListener(clickListener);
        printSettingGroup.setOnClickListener(clickListener);
        qingSongGouGroup.setOnClickListener(clickListener);
        ((MainActivity) getActivity()).getGuideImageView().setOnClickListener(clickListener);
    }

    private void openFrontStore() {
        Intent intent = new Intent(getActivity(), FrontStoreActivity.class);
        getActivity().startActivity(intent);
    }

    /**
     * Needs timelineAction to be set, which requestTimeline ensures; the URL is passed as
     * returned, while openH5 and openCampaign run theirs through buildActionUrl first.
     */
    private void openTimeline(){
        Intent intent = new Intent(getActivity(), PickingOrderTimelineActivity.class);
        intent.putExtra("CommonUrl", timelineAction.actionUrl);
        intent.putExtra("CommonTitle", timelineAction.title);
        getActivity().startActivity(intent);
    }

    /**
     * Server-side logout as a GET; every callback is empty, so nothing is shown for progress,
     * success or failure.
     */
    private  void logOut2(){
        RequestEntity requestEntity = PrintRequestFactory.getLogOutRequest();
        HttpRequestClient.getInstance().getRequest(requestEntity,
                BaseResult.class, new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResult((BaseResult) result);
                    }

                    @Override
                    public void onStart() {

                    }

                    public void handleResult(BaseResult resultCheckData) {

                    }

                    @Override
                    public void onFailure(Throwable error, int statusCode, String desc) {

                    }

                });
    }
    /**
     * Needs qingSongGouAction to be set; the action URL is passed through buildActionUrl before it
     * goes to the web screen.
     */
    private void openH5(){
        Intent intent = new Intent(getActivity(), H5CommonActivity.class);
        intent.putExtra("CommonUrl", CommonUtils.buildActionUrl(qingSongGouAction.actionUrl));
        intent.putExtra("CommonTitle", qingSongGouAction.title);
        startActivity(intent);
    }

    /**
     * Asks for business action type 3 with the current coordinates, which may still be -1. A
     * code-0 result is cached and opened; a non-zero code shows the server message, and later taps
     * reuse the cached action.
     */
    private void requestQingSongGou(){
        if(qingSongGouAction == null) {
            RequestEntity requestEntity = PrintRequestFactory
                    .getBusinessActionRequest(3, latitude, longitude);
            HttpRequestClient.getInstance().postRequest(requestEntity,
                    GaimBusinessActionResult.class, new HttpRequestCallBack() {

                        @Override
                        public void onStart() {
                            showProgressDialog();
                        }

                        @Override
                        public void onSuccess(Object result) {
                            handleResult((GaimBusinessActionResult) result);
                        }

                        public void handleResult(GaimBusinessActionResult resultData) {
                            hideProgressDialog();
                            if (resultData != null) {
                                if (resultData.code == 0) {
                                    qingSongGouAction = resultData.result;
                                    openH5();
                                } else {
                                    AlertToast(resultData.msg);
                                }
                            } else {
                                if (resultData != null
                                        && resultData.msg != null &&
                                        !resultData.msg.isEmpty()) {
                                    AlertToast(resultData.msg);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Throwable error, int statusCode, String desc) {
                            hideProgressDialog();
                            AlertToast(desc);
                        }

                    });
        } else{
            openH5();
        }
    }

    /**
     * Same pattern as requestQingSongGou with action type 2, caching into timelineAction and
     * opening the timeline.
     */
    private void requestTimeline(){
        if(timelineAction == null) {
            RequestEntity requestEntity = PrintRequestFactory
                    .getBusinessActionRequest(2, latitude, longitude);
            HttpRequestClient.getInstance().postRequest(requestEntity,
                    GaimBusinessActionResult.class, new HttpRequestCallBack() {

                        @Override
                        public void onStart() {
                            showProgressDialog();
                        }

                        @Override
                        public void onSuccess(Object result) {
                            handleResult((GaimBusinessActionResult) result);
                        }

                        public void handleResult(GaimBusinessActionResult resultData) {
                            hideProgressDialog();
                            if (resultData != null) {
                                if (resultData.code == 0) {
                                    timelineAction = resultData.result;
                                    openTimeline();
                                } else {
                                    AlertToast(resultData.msg);
                                }
                            } else {
                                if (resultData != null
                                        && resultData.msg != null &&
                                        !resultData.msg.isEmpty()) {
                                    AlertToast(resultData.msg);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Throwable error, int statusCode, String desc) {
                            hideProgressDialog();
                            AlertToast(desc);
                        }

                    });
        } else{
            openTimeline();
        }
    }

    /**
     * Same pattern with action type 1, caching into signAction; the click handler calls it only
     * when a station is stored.
     */
    private void requestSign(){
        if(signAction == null) {
            RequestEntity requestEntity = PrintRequestFactory
                    .getBusinessActionRequest(1, latitude, longitude);
            HttpRequestClient.getInstance().postRequest(requestEntity,
                    GaimBusinessActionResult.class, new HttpRequestCallBack() {

                        @Override
                        public void onStart() {
                            showProgressDialog();
                        }

                        @Override
                        public void onSuccess(Object result) {
                            handleResult((GaimBusinessActionResult) result);
                        }

                        public void handleResult(GaimBusinessActionResult resultData) {
                            hideProgressDialog();
                            if (resultData != null) {
                                if (resultData.code == 0) {
                                    signAction = resultData.result;
                                    openSignName();
                                } else {
                                    AlertToast(resultData.msg);
                                }
                            } else {
                                if (resultData != null
                                        && resultData.msg != null &&
                                        !resultData.msg.isEmpty()) {
                                    AlertToast(resultData.msg);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Throwable error, int statusCode, String desc) {
                            hideProgressDialog();
                            AlertToast(desc);
                        }

                    });
        } else{
            openSignName();
        }
    }

    /**
     * Same pattern with action type -1, caching into campaignAction; callers reach it only after
     * the coordinate check passes.
     */
    private void requestCampaign(){
        if(campaignAction == null) {
            RequestEntity requestEntity = PrintRequestFactory
                    .getBusinessActionRequest(-1, latitude, longitude);
            HttpRequestClient.getInstance().postRequest(requestEntity,
                    GaimBusinessActionResult.class, new HttpRequestCallBack() {

                        @Override
                        public void onStart() {
                            showProgressDialog();
                        }

                        @Override
                        public void onSuccess(Object result) {
                            handleResult((GaimBusinessActionResult) result);
                        }

                        public void handleResult(GaimBusinessActionResult resultData) {
                            hideProgressDialog();
                            if (resultData != null) {
                                if (resultData.code == 0) {
                                    campaignAction = resultData.result;
                                    openCampaign();
                                } else {
                                    AlertToast(resultData.msg);
                                }
                            } else {
                                if (resultData != null
                                        && resultData.msg != null &&
                                        !resultData.msg.isEmpty()) {
                                    AlertToast(resultData.msg);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Throwable error, int statusCode, String desc) {
                            hideProgressDialog();
                            AlertToast(desc);
                        }

                    });
        } else{
            openCampaign();
        }
    }

    /**
     * Fetches the balance on every tap, with nothing cached, and decides between the wallet and
     * the no-balance dialog.
     */
    private void requestBalance(){
        RequestEntity requestEntity = PrintRequestFactory.getBalanceInfoRequest();
        HttpRequestClient.getInstance().postRequest(requestEntity,
                GainBalanceInfoResult.class, new HttpRequestCallBack(){

                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(Object result) {
                        handleResult((GainBalanceInfoResult) result);
                    }

                    public void handleResult(GainBalanceInfoResult resultData) {
                        hideProgressDialog();
                        if (resultData != null) {
                            if (resultData.code == 0) {
                                balanceInfo = resultData.result;
                                if(balanceInfo != null) {
                                    // BigDecimal.compareTo gives 1 only when strictly greater and
                                    // ignores scale, so 0.01 opens the wallet while 0 or 0.00
                                    // shows the no-balance dialog.
                                    if(balanceInfo.balance.compareTo(BigDecimal.ZERO) == 1){//大于零
                                        openWallet();
                                    } else {
                                        showNoBalanceDialog();
                                    }
                                }
                            } else {
                                AlertToast(resultData.msg);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, int statusCode, String desc) {
                        hideProgressDialog();
                        AlertToast(desc);
                    }

                });
    }

    /**
     * Needs campaignAction and a usable fix; the URL is built with buildActionUrl and then gets
     * the coordinates added by appendLocation, while the raw values also go as separate string
     * extras.
     */
    private void openCampaign(){
        Intent intent = new Intent(getActivity(), CampaignActivity.class);
        intent.putExtra("userInfo", GsonUtil.objectToJson(userInfo));
        intent.putExtra("Lng", String.valueOf(longitude));
        intent.putExtra("Lat", String.valueOf(latitude));
        intent.putExtra("AdCode", adCode);
        intent.putExtra("CityCode", cityCode);
        intent.putExtra("campaignUrl", CommonUtils.appendLocation(CommonUtils.buildActionUrl(campaignAction.actionUrl),
                latitude, longitude));
        intent.putExtra("campaignTitle", campaignAction.title);
        getActivity().startActivity(intent);
    }

    private void openWallet(){
        Intent intent = new Intent(getActivity(), MineWalletActivity.class);
        // The balance travels as JSON, so it is the value from the last requestBalance, or null if
        // none has succeeded.
        intent.putExtra("balanceResult", GsonUtil.objectToJson(balanceInfo));
        startActivity(intent);
    }

    private void openPrintSetting(){
        startActivity(new Intent(getActivity(), PrintSettingActivity.class));
    }

    /**
     * Posts an empty JSON body to the guidance query; a code-0 result string is cached and opened,
     * and a non-zero code shows the message.
     */
    private void requestGuide(){
        if(TextUtils.isEmpty(guideUrl)) {
            JSONObject jsonObject = new JSONObject();
            RequestEntity requestEntity = PrintRequestFactory.getRequestEntity(jsonObject, "pickGoodsQueryService/queryGuidanceByVersion");
            HttpRequestClient.getInstance().postRequest(requestEntity,
                    GuideUrlResult.class, new HttpRequestCallBack() {

                        @Override
                        public void onStart() {
                            showProgressDialog();
                        }

                        @Override
                        public void onSuccess(Object result) {
                            handleResult((GuideUrlResult) result);
                        }

                        public void handleResult(GuideUrlResult resultData) {
                            hideProgressDialog();
                            if (resultData != null) {
                                if (resultData.code == 0) {
                                    guideUrl = resultData.result;
                                    openGuide(guideUrl);
                                } else {
                                    AlertToast(resultData.msg);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Throwable error, int statusCode, String desc) {
                            hideProgressDialog();
                            AlertToast(desc);
                        }

                    });
        }else{
            openGuide(guideUrl);
        }
    }

    /**
     * Applies one profile change per event: type 0 head URL, 1 sex, 2 pickerPin, 3
     * isCertification; type 1 ignores a value that doesn't parse as an integer.
     */
    @Subscribe
    public void onEvent(RefreshUserInfoEvent event) {
        switch (event.type) {
            case 0:
                userInfo.headUrl = event.value;
                break;
            case 1:
                try {
                    userInfo.sex = Integer.valueOf(event.value);
                } catch (Exception e) {
                }
                break;
            case 2:
                userInfo.pickerPin = event.value;
                break;
            case 3:
                userInfo.isCertification = Integer.valueOf(event.value);
                break;
        }
        // Redraws only the head image and pickerPin, so changes of type 1 and 3 update the cached
        // data without a visible change.
        if (userInfo != null) {
            refreshUserInfoView();
        }
    }

    /**
     * Shared entry for the spread row and both dialogs' earn-money buttons: fine location
     * permission first, then GPS, then a usable fix, and only then the campaign request. A missing
     * permission shows the settings dialog, GPS off shows the GPS dialog, and no fix shows a
     * toast.
     */
    private void startEarnMoneyFlow(){
        boolean v = checkPermission("android.permission.ACCESS_FINE_LOCATION");
        if(!v){
            showPermissionDialog();
        }else{
            boolean enabled = isGpsEnabled();
            if(enabled) {
                if(latitude == 0
                        || longitude == 0
                        || latitude == -1) {
                    AlertToast("无法获取定位，请检查拣货助手APP是否获得定位权限");
                } else {
                    requestCampaign();
                }
            }else{
                showGpsDialog();
            }
        }
    }

    private void showGpsDialog() {
        // The message shown depends on SystemHelper.needLocationServiceHint.
        String msg = SystemHelper.needLocationServiceHint() ?
                "请检查定位服务和定位权限是否打开"
                : "无法获取定位，请打开GPS";
        TwoButtonDialog dialog = new TwoButtonDialog(getActivity(), msg, "知道了", "去设置", new DialogTwoBtnInterface() {
            @Override
            public void rightBtnInterface() {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Started with 10001 so onActivityResult re-runs the location and campaign checks
                // on return.
                startActivityForResult(intent, 10001);
            }

            @Override
            public void leftBtnInterface() {
            }
        });
        dialog.show();
    }

    private void showPermissionDialog(){
        TwoButtonDialog dialog = new TwoButtonDialog(getActivity(), "无法获取定位，请检查定位权限", "知道了", "去设置", new DialogTwoBtnInterface() {
            @Override
            public void rightBtnInterface() {
                Intent localIntent = new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                localIntent.setData(Uri.fromParts("package",
                        getActivity().getPackageName(), null));
                // Opens this app's details page via a package URI; 1111 makes onActivityResult ask
                // for the permission again on return.
                startActivityForResult(localIntent, 1111);
            }

            @Override
            public void leftBtnInterface() {

            }
        });
        dialog.show();
    }

    /**
     * Shown after going off work; its right button starts the earn-money flow and its left button
     * just closes.
     */
    private void showOffWorkDialog(){
        if (offWorkDialog == null){
            offWorkDialog = new TwoButtonDialog(getActivity(), "拣货辛苦啦！下班休息好后，您还可以去推广速达商城赚钱哦！", "下班休息", "去赚钱", new DialogTwoBtnInterface() {
                @Override
                public void rightBtnInterface() {
                    startEarnMoneyFlow();
                }

                @Override
                public void leftBtnInterface() {
                }
            });
        }
        offWorkDialog.show();
    }

    /**
     * Its left button opens the wallet anyway with the zero balance just fetched; the right button
     * starts the earn-money flow.
     */
    private void showNoBalanceDialog(){
        if (balanceDialog == null){
            balanceDialog = new TwoButtonDialog(getActivity(), "您当前没有余额，可以去推广速达商城赚钱哦！", "有钱也不赚", "去赚钱", new DialogTwoBtnInterface() {
                @Override
                public void leftBtnInterface() {
                    openWallet();
                }

                @Override
                public void rightBtnInterface() {
                    startEarnMoneyFlow();
                }
            });
        }
        balanceDialog.show();
    }

    /**
     * Undoes initView's EventBus registration and onActivityCreated's location start; the helper
     * is nulled so a later onActivityCreated builds a new one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        locationHelper.stopLocation();
        locationHelper = null;
    }

    LocationHelper locationHelper = null;

    /**
     * Error code 0 means a good fix: coordinates and area codes are stored and updates stop, so
     * each startLocation gives at most one stored fix; failed fixes are ignored and updates
     * continue.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {//定位成功回调信息，设置相关消息
                if (aMapLocation.getErrorCode() == 0) {
                    latitude = aMapLocation.getLatitude();//获取纬度
                    longitude = aMapLocation.getLongitude();//获取经度
                    adCode = aMapLocation.getAdCode();
                    cityCode = aMapLocation.getCityCode();
                    locationHelper.stopLocation();
                }
            }
        }
    };

    private void openGuide(String url) {
        Intent intent = new Intent(getActivity(), GuideActivityN.class);
        intent.putExtra("guideUrl", url);
        startActivity(intent);
    }

    private void openQRDownload() {
        startActivity(new Intent(getActivity(), QRDownloadActivity.class));
    }

    private void openSignName() {
        Intent intent = new Intent(getActivity(), SignNameActivity.class);
        intent.putExtra("CommonUrl", signAction.actionUrl);
        intent.putExtra("CommonTitle", signAction.title);
        startActivity(intent);
    }

    /**
     * Sends the cached profile as JSON, so the caller must have loaded it; the click handler
     * reloads first when the data must be current.
     */
    private void openAccountManager() {
        DataStatisticsHelper.getInstance().onClickEvent(getActivity(), "cl_mine_accountmanager");
        Intent intent = new Intent(getActivity(), AcountManagerActivity.class);
        intent.putExtra("userInfo", GsonUtil.objectToJson(userInfo));
        startActivity(intent);
    }

    ///////////////////////////////GPS 定位相关////////////////

    private boolean isGpsEnabled() {
        // Only the GPS provider is tested; network location alone still counts as disabled here.
        LocationManager lm
                = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Handles only 10021, the request made after the app settings screen returns.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //从这里监听到授权结果进行操作
        if (requestCode == 10021) {
            // An empty result array is ignored, leaving the user where they were.
            if (grantResults == null || grantResults.length == 0) {
                return;
            }
            //如果取消授权，则grantResults数组为空
            if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                //如果拒绝我们的权限申请，弹出提示框显示没有获得授权
                showPermissionDialog();
            } else {
                // A grant runs the same GPS and coordinate checks as startEarnMoneyFlow before
                // requesting the campaign.
                if(isGpsEnabled()) {
                    if (latitude == 0
                            || longitude == 0
                            || latitude == -1) {
                        AlertToast("无法获取定位，请检查拣货助手APP是否获得定位权限");
                    } else {
                        requestCampaign();
                    }
                } else {
                    showGpsDialog();
                }
            }
        }
    }

    /**
     * Before Android 6.0 it returns true, as runtime permissions don't exist there; otherwise it
     * picks the check from the app's targetSdkVersion.
     */
    public boolean checkPermission(String permission) {
        boolean granted = true;
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.M) {
            PackageManager pm = getActivity().getPackageManager();
            int targetSdkVersion = 0;
            try {
                //得到targetSdkVersion后，6.0以上的手机上调用了targetSdkVersion23以下的应用会直接走到老版本的权限模型
                //即安装时获取权限，不需要动态获取，同时第三方的权限检测框架也会检测结果
                PackageInfo info = pm.getPackageInfo(
                        getActivity().getPackageName(), 0);
                // If the package lookup fails, targetSdkVersion stays 0 and the PermissionChecker
                // branch below is used.
                targetSdkVersion = info.applicationInfo.targetSdkVersion;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (targetSdkVersion >= Build.VERSION_CODES.M) {
                //检查一个危险权限，返回值是PackageManager.PERMISSION_GRANTED和PackageManager.PERMISSION_DENIED
                granted = (getActivity().checkSelfPermission(permission)
                        == PackageManager.PERMISSION_GRANTED);
            } else {
                // Apps targeting below 6.0 use PermissionChecker, so a permission switched off in
                // settings still reads as denied.
                granted = PermissionChecker.checkSelfPermission(getActivity(), permission)
                        == PermissionChecker.PERMISSION_GRANTED;
            }
        }
        return granted;
    }

}
