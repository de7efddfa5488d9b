/*
 * Drives the account page of the app. It binds a MineVm view model to the inflated layout, sends
 * every tap through one click listener, and turns view-model replies delivered to handleEvent into
 * navigation, dialogs and toasts. User info is fetched on the first resume or when the page is
 * shown again, then cached in mUserInfomation, and RefreshUserInfoEvent posts patch that cache in
 * place. Work state, the soft-keyboard switch and the unread marker are read from and written to
 * shared preferences. Sign-in needs the fine-location permission, GPS on and a usable coordinate,
 * and resumes after the settings screens through onActivityResult and onRequestPermissionsResult.
 */
package com.jd.sortationsystem.minepage.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.jd.appbase.imageloader.GlideImageLoader;
import com.jd.appbase.utils.DataStatisticsHelper;
import com.jd.appbase.utils.DevicesUtils;
import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.appbase.widget.MyToast;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.SSApplication;
import com.jd.sortationsystem.activity.AcountManagerActivity;
import com.jd.sortationsystem.activity.FrontStoreActivity;
import com.jd.sortationsystem.activity.H5CommonActivity;
import com.jd.sortationsystem.activity.LoginActivity;
import com.jd.sortationsystem.activity.MineWalletActivity;
import com.jd.sortationsystem.activity.PrintSettingActivity;
import com.jd.sortationsystem.activity.QRDownloadActivity;
import com.jd.sortationsystem.activity.SelectStoreActivity;
import com.jd.sortationsystem.activity.SignNameActivity;
import com.jd.sortationsystem.activity.StockMsgSetActivity;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.databinding.FragmentMineBinding;
import com.jd.sortationsystem.entity.BusinessActionResult;
import com.jd.sortationsystem.entity.GetBalanceResult;
import com.jd.sortationsystem.entity.UserInfomation;
import com.jd.sortationsystem.homepage.activity.AppMainActivity;
import com.jd.sortationsystem.information.activity.InformationListActivity;
import com.jd.sortationsystem.listener.DialogTwoBtnInterface;
import com.jd.sortationsystem.listener.MakeMoneyEvent;
import com.jd.sortationsystem.listener.RefreshUserInfoEvent;
import com.jd.sortationsystem.listener.UnreadInformationEvent;
import com.jd.sortationsystem.minepage.viewmodel.MineVm;
import com.jd.sortationsystem.polling.PollingService;
import com.jd.sortationsystem.polling.PollingUtils;
import com.jd.sortationsystem.util.DataPointUtils;
import com.jd.sortationsystem.widget.CommonDialog;
import com.privanex.arch.BaseFragment2;
import com.privanex.arch.EventMessage;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Relies on BaseFragment2 to hold the viewModel built by initViewModel and to hand view-model
 * messages to handleEvent, whose what codes are MineVm constants.
 */
public class MineFragment extends BaseFragment2<MineVm> {

    private FragmentMineBinding mMineBinding;
    /**
     * Null until the first successful user-info reply; onResume and onHiddenChanged fetch it while
     * it is null, and refreshData must not run before it is set.
     */
    private UserInfomation mUserInfomation;
    //首次打开fragment
    private boolean mFirstFlag = true;
    /**
     * Built lazily on the first zero-balance reply and reused, so its buttons keep the same
     * callbacks.
     */
    private CommonDialog mWalletDialog;
    /**
     * Cached sign-in action from signNameDJ; once set, later sign-in attempts call goSign directly
     * without a new request.
     */
    private BusinessActionResult mActionBMResult;
    /**
     * Last balance reply, serialized to JSON for the wallet screen.
     */
    private GetBalanceResult mBalanceResult;
    //是否有站点ID
    private boolean mIsStoreId;
    /**
     * Created on the first logout tap and reused afterwards.
     */
    private CommonDialog mLogOutDialog;
    //首次跳转基础信息页面标志
    private boolean mGoManagerFlag = false;

    /**
     * Request code for the system location-source settings; its result re-runs the GPS and
     * coordinate checks in onActivityResult.
     */
    private static final int GPS_REQUEST_CODE = 10001;
    /**
     * Request code for the permission prompt issued after the user returns from the app-details
     * settings (request code 1111).
     */
    private static final int GPS_PERMISSIONS_CODE = 10021;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMineBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_mine, container, false);
        // Attaches the view model to the layout so its observable fields (storeVisibility,
        // pickerPin and the rest) drive the views.
        mMineBinding.setVariable(7, viewModel);
        // Guards against a second registration when the view is recreated while this instance is
        // still registered; unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // True only when a store is selected and its stationNo is non-empty; a store picked later
        // is not seen here until the view is rebuilt.
        mIsStoreId = null != CommonUtils.getSelectedStoreInfo() && !TextUtils.isEmpty(CommonUtils.getSelectedStoreInfo().stationNo);
        // Tells the host activity to hide its suspend view while this page is shown.
        if (getActivity() != null && getActivity() instanceof AppMainActivity){
            ((AppMainActivity) getActivity()).isShowSuspendView(false);
        }
        return mMineBinding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts location early so lat and lng may already hold a fix when sign-in is tapped;
        // closeLocation in onDestroy ends it.
        viewModel.openLocation();
        //请求更新手机号
        viewModel.updateUserPhone();
        //获取版本更新
        viewModel.updateVersionInfo();
        setListener();
    }

    private void setListener() {
        // One listener dispatches on the view id; every case ends in break or return, and nothing
        // follows the switch, so return only skips the rest of its own case.
        View.OnClickListener clickListener = v -> {
            switch (v.getId()) {
                case R.id.switchStoreLL:
                    //切换站点
                    Intent intent = new Intent(getActivity(), SelectStoreActivity.class);
                    intent.putExtra("jumpFlag",1);
                    // Request code 9000 is matched in onActivityResult, which reloads user info
                    // after the store is switched.
                    startActivityForResult(intent, 9000);
                    break;
                case R.id.logOutBtn:
                    //退出登录
                    if(null == mLogOutDialog){
                        // The right button records the click, clears the login through the
                        // application, opens the login screen and then cleans the view-model
                        // session.
                        mLogOutDialog = new CommonDialog(getActivity(),"确定要退出登录吗？",
                                "取消","确定",new DialogTwoBtnInterface() {
                            @Override
                            public void leftBtnInterface() {
                            }
                            @Override
                            public void rightBtnInterface() {
                                DataStatisticsHelper.getInstance().onClickEvent(getActivity(), "cl_mine_exit");
                                //清除登录信息
                                SSApplication.getInstance().logOut();
                                // NEW_TASK together with CLEAR_TASK drops every existing activity
                                // of the task, so Back cannot return to this page after logout.
                                startActivity(new Intent(getActivity(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                viewModel.cleanSession();
                            }
                        });
                    }
                    mLogOutDialog.show();
                    break;
                case R.id.workStateFL:
                    //开工、下班
                    mMineBinding.workStateFL.removeAllViews();
                    LayoutInflater inflater = LayoutInflater.from(getActivity());
                    boolean iswork = SharePreferencesUtils.readBooleanConfig("key_is_working", false, getActivity());
                    //是否有未完成的拣货
                    boolean isInPicking = SharePreferencesUtils.readBooleanConfig("key_is_in_picking", false, getActivity());
                    // Example: when key_is_working is true and key_is_in_picking is true, the
                    // start layout is re-added and nothing is written, so the user stays on shift;
                    // with no picking pending, the flag flips to false and polling stops.
                    if (iswork) {
                        if(isInPicking){
                            AlertToast("您还有未完成的拣货单");
                            mMineBinding.workStateFL.addView(inflater.inflate(R.layout.layout_mine_start_working, null));
                            return;
                        }
                        mMineBinding.workStateFL.addView(inflater.inflate(R.layout.layout_mine_end_working, null));
                        SharePreferencesUtils.writeBooleanConfig("key_is_working", false, getActivity());
                        CommonUtils.clearAlreadyLook();
                        CommonUtils.setJpushTag();
                        // Uses the same service class and action string as the start call below,
                        // so both target the same polling registration.
                        PollingUtils.stopPollingService(getActivity(), PollingService.class, "com.jd.sa.polling");
                        DataStatisticsHelper.getInstance().onClickEvent(getActivity(), "cl_mine_work_off");
                    } else {
                        mMineBinding.workStateFL.addView(inflater.inflate(R.layout.layout_mine_start_working, null));
                        SharePreferencesUtils.writeBooleanConfig("key_is_working", true, getActivity());
                        CommonUtils.setJpushTag();
                        // Sets the flag to true, updates the push tag and starts polling, passing
                        // 300 as the interval argument.
                        PollingUtils.startPollingService(getActivity(), 300, PollingService.class, "com.jd.sa.polling");
                        DataStatisticsHelper.getInstance().onClickEvent(getActivity(), "cl_mine_work_on");
                    }
                    break;
                case R.id.mineWalletTV:
                    //我的钱包
                    DataPointUtils.getInstance().sendDJPointClick("click_wallet");
                    // The reply reaches handleEvent as EVENT_TYPE_GET_BALANCE_CODE_SUCCESS and
                    // picks the wallet screen or the zero-balance dialog.
                    viewModel.getBalance();
                    break;
                case R.id.viewQZCTV:
                    //门店列表
                    if (CommonUtils.getSelectedStoreInfo() == null){
                        AlertToast(getString(R.string.no_station_alert));
                        return;
                    }
                    goQZC();
                    break;
                case R.id.viewGrpShare:
                    //分享
                    DataStatisticsHelper.getInstance().onClickEvent(getActivity(), "cl_mine_share");
                    goShare();
                    break;
                case R.id.viewSignTV:
                    //签到
                    if (CommonUtils.getSelectedStoreInfo() == null){
                        AlertToast(getString(R.string.no_station_alert));
                        return;
                    }
                    DataStatisticsHelper.getInstance().onClickEvent(getActivity(), "cl_mine_sign");
                    gotoRegisterPicker();
                    break;
                case R.id.userAccountTv:
                case R.id.topPickingStoreTv:
                case R.id.imageView:
                    //商家信息/账号管理
                     mGoManagerFlag = true;
                    if(null != mUserInfomation ){
                        if(mUserInfomation.isCertification == 2 || mIsStoreId){
                            viewModel.getUserInfo();
                        } else {
                            goAcountManager();
                        }
                    } else {
                        viewModel.getUserInfo();
                    }
                    break;
                case R.id.viewGrpPrintSetting:
                    //打印设置
                    gotoPrintSetting();
                    break;
                case R.id.viewGrpStockMsgSet:
                    //到货提醒设置
                    startActivity(new Intent(getActivity(), StockMsgSetActivity.class));
                    break;
                case R.id.viewGrpInformation:
                    //消息
                    gotoInformationPage();
                    break;
                case R.id.keyboardSwitchIV:
                    //虚拟键盘开关
                    if(SharePreferencesUtils.readBooleanConfig("key_softinput", false,getActivity())){
                        mMineBinding.keyboardSwitchIV.setImageResource(R.mipmap.ic_switch_off);
                        SharePreferencesUtils.writeBooleanConfig("key_softinput", false,getActivity());
                    }else{
                        mMineBinding.keyboardSwitchIV.setImageResource(R.mipmap.ic_switch_on);
                        SharePreferencesUtils.writeBooleanConfig("key_softinput", true,getActivity());
                    }
                    break;
                case R.id.storeUniversityTV:
                    //加盟商大学
                    DataPointUtils.getInstance().sendDJPointClick("click_shop_college");
                    H5CommonActivity.startUniversityList(getActivity());
                    break;
            }
        };
        mMineBinding.switchStoreLL.setOnClickListener(clickListener);
        mMineBinding.logOutBtn.setOnClickListener(clickListener);
        mMineBinding.workStateFL.setOnClickListener(clickListener);
        mMineBinding.mineWalletTV.setOnClickListener(clickListener);
        mMineBinding.viewQZCTV.setOnClickListener(clickListener);
        mMineBinding.viewGrpShare.setOnClickListener(clickListener);
        mMineBinding.viewSignTV.setOnClickListener(clickListener);
        mMineBinding.userAccountTv.setOnClickListener(clickListener);
        mMineBinding.topPickingStoreTv.setOnClickListener(clickListener);
        mMineBinding.imageView.setOnClickListener(clickListener);
        mMineBinding.viewGrpPrintSetting.setOnClickListener(clickListener);
        mMineBinding.viewGrpStockMsgSet.setOnClickListener(clickListener); //到货提醒
        mMineBinding.viewGrpInformation.setOnClickListener(clickListener);
        mMineBinding.keyboardSwitchIV.setOnClickListener(clickListener);
        mMineBinding.storeUniversityTV.setOnClickListener(clickListener);
        // Fake bold draws bold glyphs through the paint without needing a bold font.
        mMineBinding.applyToolsTV.getPaint().setFakeBoldText(true);
        mMineBinding.userAccountTv.getPaint().setFakeBoldText(true);
    }
    
    private void gotoInformationPage() {
        Intent intent = new Intent(getActivity(), InformationListActivity.class);
        getActivity().startActivity(intent);
    }

    private void goQZC() {
        Intent intent = new Intent(getActivity(), FrontStoreActivity.class);
        getActivity().startActivity(intent);
    }
    //分享
    private void goShare() {
        Intent intent = new Intent(getActivity(), QRDownloadActivity.class);
        startActivity(intent);
    }

    //跳转签约页面
    private void goSign(){
        Intent intent = new Intent(getActivity(), SignNameActivity.class);
        // Needs mActionBMResult to be set; every caller checks it or assigns it just before.
        intent.putExtra("CommonUrl", mActionBMResult.actionUrl);
        intent.putExtra("CommonTitle", mActionBMResult.title);
        startActivity(intent);
    }

    //注册拣货员
    private void gotoRegisterPicker() {
        // Three gates in order: location permission, GPS provider, usable coordinate. A fix is
        // rejected when lat or lng is 0 or lat is -1, and the same gates run again when the user
        // returns from a settings screen.
        if(!selfPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)){
            showLocationPermissionDialog();
        }else if(checkGPSIsOpen()){
            if(viewModel.lat.get() == 0 || viewModel.lng.get() == 0 || viewModel.lat.get() == -1){
                AlertToast("无法获取定位，请检查到家助手APP是否获得定位权限");
            }else {
                if(mActionBMResult ==null){
                    // The first attempt requests the sign-in action; the success reply stores it
                    // and calls goSign.
                    viewModel.signNameDJ();
                }else {
                    goSign();
                }
            }
        }else {
            showOpenGPSDialog();
        }

    }
    public boolean selfPermissionGranted(String permission) {
        // Stays 0 when the package lookup fails, which sends API 23+ devices through the
        // PermissionChecker branch.
        int targetSdkVersion = 0;
        try {
            final PackageInfo info = getActivity().getPackageManager().getPackageInfo(
                    getActivity().getPackageName(), 0);
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        boolean result = false;
        // Below API 23 permissions are granted at install time, so the result is always true
        // there.
        if (android.os.Build.VERSION.SDK_INT >= 23) {// 23=6.0
            if (targetSdkVersion >= Build.VERSION_CODES.M) {
                result = getActivity().checkSelfPermission(permission)
                        == PackageManager.PERMISSION_GRANTED;
            } else {// targetSdkVersion<23
                // For apps targeting below 23, PermissionChecker also consults the app-op state,
                // which a plain permission check does not reflect.
                result = androidx.core.content.PermissionChecker.checkSelfPermission(getActivity(), permission)
                        == PackageManager.PERMISSION_GRANTED;
            }
        } else {// SDK<23
            result = true;
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume so the shown layout matches the stored key_is_working flag.
        refreshWorkState();
        if (mFirstFlag) {
            // On the first resume, info is fetched when nothing is cached or a store is selected;
            // otherwise the cached info is drawn.
            if(null == mUserInfomation || mIsStoreId){
                viewModel.getUserInfo();
            } else {
                refreshData();
            }
            mFirstFlag = false;
        }
        // 更新拣货员所属商户信息
        viewModel.updatePickingStoreInfo();
        //切换站点按钮显示
        mMineBinding.switchStoreLL.setClickable(viewModel.storeVisibility.get());
        // 根据角色和门店类型更新视图
        viewModel.updateViewForRoleStoreType();
        // The unread marker is re-read from preferences on each resume, since the event subscriber
        // only fires while registered.
        updateUnreadMark();
    }

    private void refreshData() {
        // Requires mUserInfomation to be non-null; an empty headUrl leaves the current avatar in
        // place.
        if (!TextUtils.isEmpty(mUserInfomation.headUrl)) {
            GlideImageLoader.getInstance().displayImage(mUserInfomation.headUrl, mMineBinding.imageView);
        }
        // Pushes the pin into the view-model observable so the bound text updates.
        viewModel.pickerPin.set(mUserInfomation.pickerPin);
    }

    /**
     * 刷新开工状态视图
     */
    private void refreshWorkState() {
        // Clearing before adding keeps a single child in the container however often this runs.
        mMineBinding.workStateFL.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        boolean iswork = SharePreferencesUtils.readBooleanConfig("key_is_working", false, getActivity());
         if (iswork) {
            mMineBinding.workStateFL.addView(inflater.inflate(R.layout.layout_mine_start_working, null));
        } else {
            mMineBinding.workStateFL.addView(inflater.inflate(R.layout.layout_mine_end_working, null));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Covers pager-style hosts that signal visibility through the user-visible hint instead of
        // a resume.
        if (isVisibleToUser) {
            refreshWorkState();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Repeats the onResume refresh for show/hide transactions, except the first-open flag
            // and the unread mark; any exception is swallowed, leaving the view as far as it got.
            try {
                if (null == mUserInfomation || mIsStoreId) {
                    viewModel.getUserInfo();
                } else {
                    refreshData();
                }
                refreshWorkState();

                // 更新拣货员所属商户信息
                viewModel.updatePickingStoreInfo();
                //切换站点按钮显示
                mMineBinding.switchStoreLL.setClickable(viewModel.storeVisibility.get());
                // 根据角色和门店类型更新视图
                viewModel.updateViewForRoleStoreType();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView and with openLocation in onActivityCreated.
        EventBus.getDefault().unregister(this);
        viewModel.closeLocation();
    }

    @Override
    protected MineVm initViewModel() {
        // Scoped to this fragment, so the same MineVm instance lasts across configuration changes
        // for the fragment's lifetime.
        return ViewModelProviders.of(this).get(MineVm.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads after the store-switch request (9000), or whenever any returning activity
        // reports result code 9001.
        if (requestCode == 9000 || resultCode == 9001) {
            viewModel.getUserInfo();
        }
        if(requestCode == GPS_REQUEST_CODE){
            // Location is restarted before the checks so a freshly enabled GPS can start producing
            // a fix.
            viewModel.openLocation();
            if(checkGPSIsOpen()){
                if(viewModel.lat.get() == 0 || viewModel.lng.get() == 0 || viewModel.lat.get() == -1){
                    AlertToast("无法获取定位，请检查到家助手APP是否获得定位权限");
                }else {
                    if(mActionBMResult ==null){
                        viewModel.signNameDJ();
                    }else {
                        goSign();
                    }
                }
            }else {
                showOpenGPSDialog();
            }
        }
        // Back from the app-details page (1111): the permission is asked again, and the answer
        // arrives in onRequestPermissionsResult with GPS_PERMISSIONS_CODE.
        if(requestCode == 1111){//监听从系统设置页面回到app通知
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, GPS_PERMISSIONS_CODE);
        }
    }

    private boolean checkGPSIsOpen() {
        // Only the GPS provider counts; network location alone makes this return false.
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == GPS_PERMISSIONS_CODE){
            // Android delivers empty result arrays when the request is interrupted, so nothing is
            // decided then.
            if (grantResults == null || grantResults.length == 0) {
                return;
            }
            // A denial loops back to the dialog that leads to the app-details settings.
            if (grantResults[0] == PackageManager.PERMISSION_DENIED) {//权限拒绝
                showLocationPermissionDialog();
            } else if(checkGPSIsOpen()){
                if(viewModel.lat.get() == 0 || viewModel.lng.get() == 0 || viewModel.lat.get() == -1){
                    AlertToast("无法获取定位，请检查到家助手APP是否获得定位权限");
                }else {
                    if(mActionBMResult ==null){
                        viewModel.signNameDJ();
                    }else {
                        goSign();
                    }
                }
            }else {
                showOpenGPSDialog();
            }
        }
    }

    //错误信息弹框
    protected void AlertToast(String message){
        MyToast.getInstance().alertToast(message);
    }

    private void showOpenGPSDialog(){
        // The message is swapped when DevicesUtils' device check returns true.
        String message = "无法获取定位，请打开GPS";
        if(DevicesUtils.isVivo()){
            message = "请检查定位服务和定位权限是否打开";
        }
        // A new dialog is built on each call, unlike the cached logout and wallet dialogs.
        CommonDialog mLocationDialog = new CommonDialog(getActivity(), message ,"知道了", "去设置", new DialogTwoBtnInterface() {
            @Override
            public void leftBtnInterface() {

            }

            @Override
            public void rightBtnInterface() {
                Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // The user's return from location settings lands in onActivityResult under
                // GPS_REQUEST_CODE.
                startActivityForResult(locationIntent, GPS_REQUEST_CODE);
            }
        });
        mLocationDialog.show();
    }

    private void showLocationPermissionDialog(){
        CommonDialog mLocationDialog = new CommonDialog(getActivity(), "无法获取定位，请检查定位权限" ,"知道了", "去设置", new DialogTwoBtnInterface() {
            @Override
            public void leftBtnInterface() {

            }

            @Override
            public void rightBtnInterface() {
                // Opens this app's own details page, identified by a package URI built from the
                // running package name.
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package",getActivity().getPackageName(), null));
                startActivityForResult(intent,1111);
            }
        });
        mLocationDialog.show();
    }

    @Override
    protected void handleEvent(EventMessage msg) {
        super.handleEvent(msg);
        switch (msg.what) {
            //获取用户信息
            case MineVm.EVENT_TYPE_GET_USER_INFO_CODE_SUCCESS:
                // Caches the info, stores it as JSON under key_user_infomation, redraws, and
                // consumes a pending account-screen request.
                mUserInfomation = (UserInfomation) msg.data;
                SharePreferencesUtils.writeStrConfig("key_user_infomation", GsonUtil.objectToJson(mUserInfomation), getActivity());
                refreshData();
                if(mGoManagerFlag){
                    mGoManagerFlag = false;
                    goAcountManager();
                }
                break;
            case MineVm.EVENT_TYPE_GET_USER_INFO_CODE_ABNORMAL:
            case MineVm.EVENT_TYPE_GET_USER_INFO_CODE_FAIL:
                // Clearing the flag stops a later, unrelated successful reply from opening the
                // account screen.
                mGoManagerFlag = false;
                AlertToast((String) msg.data);
                break;
            case MineVm.EVENT_TYPE_SIGN_NAME_DJ_CODE_SUCCESS:
                // Caches the sign-in action so repeat attempts skip the request.
                mActionBMResult = (BusinessActionResult) msg.data;
                goSign();
                break;
            case MineVm.EVENT_TYPE_GET_BALANCE_CODE_SUCCESS:
                mBalanceResult = (GetBalanceResult) msg.data;
                if (null != mBalanceResult) {
                    // compareTo returns 1 only for a positive balance. Example: 0.01 opens the
                    // wallet; 0 or a negative value shows the no-balance dialog.
                    if (mBalanceResult.balance.compareTo(BigDecimal.ZERO) == 1) {

                        gotoWallet();
                    } else {
                        showWalletNoMoneyAlertDialog();
                    }
                }
                break;
            case MineVm.EVENT_TYPE_RESPONSE_CODE_FAIL:
                AlertToast((String) msg.data);
                break;
        }
    }

    /**
     * 钱包無錢彈窗提示
     */
    private void showWalletNoMoneyAlertDialog() {
        if (null == mWalletDialog) {
            // The left button still opens the wallet with the zero balance; the right button posts
            // MakeMoneyEvent.
            mWalletDialog = new CommonDialog(getActivity(),"您当前没有余额，可以去推广京东到家赚钱哦！",
                    "有钱也不赚", "去赚钱", new DialogTwoBtnInterface() {
                @Override
                public void leftBtnInterface() {
                    //有钱也不赚
                    gotoWallet();
                }

                @Override
                public void rightBtnInterface() {
                    //去赚钱
                    gotoMakeMoney();
                }
            });
        }
        mWalletDialog.show();
    }

    private void gotoMakeMoney() {
        // Posts to the default bus; this class has no subscriber for MakeMoneyEvent, so the
        // reaction lies with other subscribers.
        EventBus.getDefault().post(new MakeMoneyEvent());
    }

    private void gotoWallet() {
        Intent intent = new Intent(getActivity(), MineWalletActivity.class);
        // The balance travels as a JSON string under the extra key balanceResult.
        intent.putExtra("balanceResult", GsonUtil.objectToJson(mBalanceResult));
        startActivity(intent);
    }

    /**
     * 打印设置
     */
    private void gotoPrintSetting() {
        startActivity(new Intent(getActivity(), PrintSettingActivity.class));
    }

     //账号管理
    private void goAcountManager() {
        DataStatisticsHelper.getInstance().onClickEvent(getActivity(), "cl_mine_accountmanager");
        Intent intent = new Intent(getActivity(), AcountManagerActivity.class);
        // The account screen gets the cached info as JSON under the extra key userInfo.
        intent.putExtra("userInfo", GsonUtil.objectToJson(mUserInfomation));
        startActivity(intent);
    }

    @Subscribe
    public void onEvent(RefreshUserInfoEvent event) {
        // Type codes: 0 sets headUrl, 1 sets sex with parse failures ignored, 2 sets pickerPin, 3
        // sets isCertification; other codes change nothing but still redraw. With the default
        // thread mode this runs on the posting thread.
        switch (event.type) {
            case 0:
                mUserInfomation.headUrl = event.value;
                break;
            case 1:
                try {
                    mUserInfomation.sex = Integer.valueOf(event.value);
                } catch (Exception e) {
                }
                break;
            case 2:
                mUserInfomation.pickerPin = event.value;
                break;
            case 3:
                mUserInfomation.isCertification = Integer.valueOf(event.value);
                break;
        }
        if (null != mUserInfomation) {
            refreshData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnreadInformationEvent(UnreadInformationEvent event) {
        // Forced onto the main thread because it changes view visibility.
        updateUnreadMark();
    }

    private void updateUnreadMark() {
        // The red marker follows the stored key_is_has_unread_information flag, which defaults to
        // false when absent.
        if (SharePreferencesUtils.readBooleanConfig("key_is_has_unread_information", false, getActivity())) {
            mMineBinding.redMarkGrpInformation.setVisibility(View.VISIBLE);
        } else {
            mMineBinding.redMarkGrpInformation.setVisibility(View.GONE);
        }
    }
}
