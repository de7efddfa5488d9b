package com.jd.sortationsystem.homepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import cn.jpush.android.api.JPushInterface;

import com.jd.appbase.app.BaseApplication;
import com.jd.appbase.thread.ThreadPool;
import com.jd.appbase.utils.DataStatisticsHelper;
import com.jd.appbase.utils.LogUtils;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.appbase.utils.StatisticsReportUtil;
import com.jd.appbase.widget.MyToast;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.SSApplication;
import com.jd.sortationsystem.activity.H5CommonActivity;
import com.jd.sortationsystem.activity.SplashActivity;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.common.StringUtil;
import com.jd.sortationsystem.databinding.ActivityAppMainBinding;
import com.jd.sortationsystem.entity.StoreInfo;
import com.jd.sortationsystem.entity.UnreadCountResult;
import com.jd.sortationsystem.fragment.MainFragment;
import com.jd.sortationsystem.guide.NoviceGuideActivity;
import com.jd.sortationsystem.homepage.NoRoleFragment;
import com.jd.sortationsystem.homepage.viewmodel.AppMainVm;
import com.jd.sortationsystem.information.activity.InformationDetailActivity;
import com.jd.sortationsystem.listener.DialogTwoBtnInterface;
import com.jd.sortationsystem.listener.InitMainActivityEvent;
import com.jd.sortationsystem.listener.InitMainCurrentFragmentEvent;
import com.jd.sortationsystem.listener.MakeMoneyEvent;
import com.jd.sortationsystem.listener.OpenFilterEvent;
import com.jd.sortationsystem.listener.OpenFilterNewEvent;
import com.jd.sortationsystem.listener.OpenTaskEvent;
import com.jd.sortationsystem.listener.UnreadInformationEvent;
import com.jd.sortationsystem.makemoney.activity.fragment.MoneyMainFragment;
import com.jd.sortationsystem.minepage.fragment.MineFragment;
import com.jd.sortationsystem.polling.PollingService;
import com.jd.sortationsystem.polling.PollingUtils;
import com.jd.sortationsystem.util.DataPointUtils;
import com.jd.sortationsystem.widget.PrivatePolicyDialog;
import com.jd.stockmanager.fragment.StockFragment;
import com.privanex.arch.BaseActivity;
import com.privanex.arch.EventMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 首页主Activity
 */
public class AppMainActivity extends BaseActivity<AppMainVm> {
    private long exitTime;


    ActivityAppMainBinding mainBinding;


    protected Vector<Fragment> pageList;
    private int selectpage = 0;
    String[] tabName = null;


    private int skipType = -1;


    public static final int INFORMATION_REQUEST_CODE = 101;


    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            Intent intent = new Intent(this, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            return;
        }

        mainBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.activity_app_main, contentContainerFl, true);

        titleBar.setVisibility(View.GONE);

        EventBus.getDefault().register(this);

        if (getIntent() != null) {
            skipType = getIntent().getIntExtra("skipType", -1);

        }

        String versionName = SharePreferencesUtils.readStrConfig("key_version_name", SSApplication.getInstance(), "");
        if (!StatisticsReportUtil.getSoftwareVersionName().equals(versionName)) {

            delLogFiles();

            SharePreferencesUtils.removeConfig("key_ydy_goods", SSApplication.getInstance().getApplicationContext());
            SharePreferencesUtils.removeConfig("key_ydy_confluence_wall_multitask_picking", SSApplication.getInstance().getApplicationContext());
            SharePreferencesUtils.removeConfig("key_ydy_picking", SSApplication.getInstance().getApplicationContext());
            SharePreferencesUtils.removeConfig("key_ydy_confluence_wall_single_picking", SSApplication.getInstance().getApplicationContext());
            SharePreferencesUtils.removeConfig("key_ydy_make_money_no_exist_role", SSApplication.getInstance().getApplicationContext());
            SharePreferencesUtils.removeConfig("key_ydy_make_money_exist_role", SSApplication.getInstance().getApplicationContext());
            SharePreferencesUtils.removeConfig("key_ydy_stock_manager", SSApplication.getInstance().getApplicationContext());

            CommonUtils.wirteAppVersion();
        }

        initFragment();

        initJPush();

        setListenerForWidget();

        mainBinding.setAppMainVm(viewModel);
        if (isWorking() && !isInPicking()) {

            PollingUtils.startPollingService(this, 300, PollingService.class, "com.jd.sa.polling");
        }

        showPrivacyPolicyDialog();

        doPageSkip();
        if (SharePreferencesUtils.readBooleanConfig("key_push_splash_to_main", false, AppMainActivity.this) && SharePreferencesUtils.readIntConfig("key_push_splash_to_main_skip_type", AppMainActivity.this, -1) > 0) {
            skipType = SharePreferencesUtils.readIntConfig("key_push_splash_to_main_skip_type", AppMainActivity.this, -1);
            SharePreferencesUtils.writeBooleanConfig("key_push_splash_to_main", false, AppMainActivity.this);
            SharePreferencesUtils.writeIntConfig("key_push_splash_to_main_skip_type", -1, AppMainActivity.this);
            doPageSkip();
        }


        if (skipType == 211) {
            if (CommonUtils.getTypeMode() == 1) {
                skipToGuideByType(1);
            } else if (CommonUtils.getTypeMode() == 2) {
                skipToGuideByType(2);
            } else if (CommonUtils.getTypeMode() == 3) {
                skipToGuideByType(3);
            } else if (CommonUtils.getTypeMode() == 4) {
                skipToGuideByType(4);
            }
        }
    }

    private void skipToGuideByType(int type) {
        Intent intent = new Intent(this, NoviceGuideActivity.class);
        switch (type) {
            case 1:
                if (CommonUtils.isShowYdy("key_ydy_picking")) {
                    intent.putExtra("key_novice_guide_page_type", type);
                    startActivity(intent);
                }
                break;
            case 2:
                if (CommonUtils.isShowYdy("key_ydy_goods")) {
                    intent.putExtra("key_novice_guide_page_type", type);
                    startActivity(intent);
                }
                break;
            case 3:
                if (CommonUtils.isShowYdy("key_ydy_confluence_wall_single_picking")) {
                    intent.putExtra("key_novice_guide_page_type", type);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected AppMainVm getViewModel() {
        return ViewModelProviders.of(this).get(AppMainVm.class);
    }

    @Override
    protected void handleEvent(EventMessage event) {
        if (null == event) {
            return;
        }

        switch (event.what) {

            case AppMainVm.EVENT_TYPE_GET_UNREAD_COUNT_SUCCESS: {
                if (event.data instanceof UnreadCountResult) {
                    UnreadCountResult unreadCountResult = (UnreadCountResult) event.data;
                    if (unreadCountResult.getResult() > 0) {
                        SharePreferencesUtils.writeBooleanConfig("key_is_has_unread_information", true, this);

                    } else {
                        SharePreferencesUtils.writeBooleanConfig("key_is_has_unread_information", false, this);

                    }

                    EventBus.getDefault().post(new UnreadInformationEvent());
                }

            }
            break;
        }
    }

    /**
     * 初始化fragment.
     */
    public void initFragment() {

        tabName = new String[]{getString(R.string.sorting), getString(R.string.stockmanager), getString(R.string.data), getString(R.string.mine)};

        if (null == pageList) {
            pageList = new Vector<Fragment>();
        } else {
            if (null != getSupportFragmentManager().getFragments() && getSupportFragmentManager().getFragments().size() > 0) {
                List<Fragment> oldFragments = getSupportFragmentManager().getFragments();
                for (int i = 0, c = oldFragments.size(); i < c; i++) {
                    chRemoveFrag(oldFragments.get(i));
                }
            }
            pageList.clear();
        }

        // 分拣
        if (viewModel.isCorrespondingRole(AppMainVm.MODULE_TYPE_SORTING) && null != CommonUtils.getSelectedStoreInfo() && !TextUtils.isEmpty(CommonUtils.getSelectedStoreInfo().stationNo)) {
            MainFragment mainFragment = new MainFragment();
            pageList.add(mainFragment);
        } else {
            NoRoleFragment mNoRoleFragment = new NoRoleFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("moduleType", AppMainVm.MODULE_TYPE_SORTING);
            mNoRoleFragment.setArguments(bundle);
            pageList.add(mNoRoleFragment);
        }

        //库存管理
        if (viewModel.isCorrespondingRole(AppMainVm.MODULE_TYPE_STOCK) && null != CommonUtils.getSelectedStoreInfo() && null != CommonUtils.getSelectedStoreInfo().warehouseId && CommonUtils.getSelectedStoreInfo().warehouseId != -1) {
            StockFragment stockFragment = new StockFragment();
            pageList.add(stockFragment);
        } else {
            NoRoleFragment mNoRoleFragment = new NoRoleFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("moduleType", AppMainVm.MODULE_TYPE_STOCK);
            mNoRoleFragment.setArguments(bundle);
            pageList.add(mNoRoleFragment);
        }


        MoneyMainFragment moneyMainFragment = new MoneyMainFragment();
        pageList.add(moneyMainFragment);


        MineFragment mineFragment = new MineFragment();
        pageList.add(mineFragment);

        mainBinding.tabGroupView.setFragemntContainerId(R.id.main_pane);
        mainBinding.tabGroupView.setFragmentManager(getSupportFragmentManager());
        mainBinding.tabGroupView.setPageList(pageList);
        mainBinding.tabGroupView.setOnMyClickListener(v -> {

            try {

                if ((pageList.get(0) instanceof MainFragment)) {//分拣主页面
                    MainFragment mainFragment = (MainFragment) pageList.get(0);

                    if (mainBinding.tabGroupView.getSelectIndex() != 0) {
                        mainFragment.showBatchGrab(false);
                    } else {
                        mainFragment.showBatchGrab(true);
                    }

                }

                if (null != mainBinding.tabGroupView.getCurrentPage()) {
                    DataPointUtils.getInstance().sendDJStartPage(mainBinding.tabGroupView.getCurrentPage());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        mainBinding.tabGroupView.setTabText(tabName);


    }


    private void chRemoveFrag(Fragment f) {
        if (f != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(f);
            transaction.commit();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (SystemClock.elapsedRealtime() - exitTime > 2000) {
                Toast.makeText(AppMainActivity.this, R.string.exist_app_hint, Toast.LENGTH_SHORT).show();
                exitTime = SystemClock.elapsedRealtime();
            } else {

                DataStatisticsHelper.getInstance().onKillProcess(this);
                finish();
                BaseApplication.getInstance().exit();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * 设置listener 方法.
     */
    public void setListenerForWidget() {
        mainBinding.filterBtn.setOnClickListener(view -> {
            if (CommonUtils.getTypeMode() == 1) {
                EventBus.getDefault().post(new OpenFilterEvent());
            } else if (CommonUtils.getTypeMode() == 2) {
                EventBus.getDefault().post(new OpenFilterNewEvent());
            } else {
                EventBus.getDefault().post(new OpenTaskEvent());
            }
        });
    }

    public void isShowSuspendView(boolean isShow) {
        viewModel.isFilterBtnVisible.set(isShow);
    }


    /**
     * 传送首页数据
     */
    @Subscribe
    public void onEvent(InitMainActivityEvent event) {
        skipType = event.skipType;
        doPageSkip();
        LogUtils.e("eee", selectpage + "");

        EventBus.getDefault().post(new InitMainCurrentFragmentEvent());
    }

    @Subscribe
    public void onMakeMoneyEvent(MakeMoneyEvent event) {
        mainBinding.tabGroupView.setSelected(2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }


    public void setSuspendImgSrc(int resourceId) {
        mainBinding.filterBtn.setImgResource(resourceId);
    }

    private void delLogFiles() {
        try {

            String filePath = Environment.getExternalStorageDirectory().getAbsolutePath();

            File file = new File(filePath + File.separator + ".log");
            if (file.exists()) {
                deleteDir(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static boolean deleteDir(File dir) {

        if (dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null && children.length > 0) {
                //递归删除目录中的子目录下
                for (int i = 0; i < children.length; i++) {

                    boolean success = deleteDir(new File(dir, children[i]));
                    if (!success) {
                        return false;
                    }

                }
            }


        }


        // 目录此时为空，可以删除
        return dir.delete();
    }

    private PrivatePolicyDialog mPrivatePolicyDialog;

    private void showPrivacyPolicyDialog() {
        boolean isAgree = SharePreferencesUtils.readBooleanConfig("key_is_agree_privacy_policy", false, getApplication());
        if (isAgree) {
            return;
        }

        mPrivatePolicyDialog = new PrivatePolicyDialog(this, "\u6e29\u99a8\u63d0\u793a", "", StringUtil.getString(R.string.agree), StringUtil.getString(R.string.no_agree), new DialogTwoBtnInterface() {
            @Override
            public void leftBtnInterface() {
                SharePreferencesUtils.writeBooleanConfig("key_is_agree_privacy_policy", true, getApplication());
                mPrivatePolicyDialog.dismiss();
            }

            @Override
            public void rightBtnInterface() {
                MyToast.getInstance().alertToast(StringUtil.getString(R.string.privacy_policy_dialog_no_agree_hint));
            }
        });


        ThreadPool.postOnUiDelayed(() -> {
            if (!isDestroyed()) {
                mPrivatePolicyDialog.show();
            }
        }, 1500);


    }

    //当前是否正在工作的状态
    private boolean isWorking() {
        return SharePreferencesUtils.readBooleanConfig("key_is_working", false, this);
    }

    //当前是否正在分拣的状态
    private boolean isInPicking() {
        return SharePreferencesUtils.readBooleanConfig("key_is_in_picking", false, this);
    }

    private void initJPush() {

        String dadaId = "";
        if (null != CommonUtils.getUserInfo()) {
            dadaId = CommonUtils.getUserInfo().getDadaPin();
        }
        if (!TextUtils.isEmpty(dadaId)) {
            LogUtils.e("jpush", "dadaId--------------" + dadaId);
            JPushInterface.setAlias(BaseApplication.getInstance().getApplicationContext(), dadaId, null);
        }

        CommonUtils.setJpushTag();
    }

    /**
     * 根据角色判断首页跳转页面
     */
    public int getPageSkipByRole() {

        List<Integer> mUserRoleList = new ArrayList<>();
        StoreInfo selectedStoreInfo = CommonUtils.getSelectedStoreInfo();
        int skip;
        skip = 213;
        if (null != selectedStoreInfo && CommonUtils.getSelectedStoreInfo().userRoleList != null) {
            mUserRoleList = CommonUtils.getSelectedStoreInfo().userRoleList;
            if (mUserRoleList.contains(2)) {
                skip = 211;
            } else if (mUserRoleList.contains(3) || mUserRoleList.contains(4)) {
                skip = 212;
            }
        }
        return skip;
    }

    //根据推送或者角色切换到不同的页面；
    private void doPageSkip() {

        if (skipType == -1) {
            skipType = getPageSkipByRole();//初始化页面判断角色
        }
        switch (skipType) {
            case 211: {//分拣页面
                mainBinding.tabGroupView.setSelected(0);
            }
            break;
            case 212: {

                mainBinding.tabGroupView.setSelected(1);
            }
            break;
            case 213: {

                mainBinding.tabGroupView.setSelected(2);
            }
            break;

            case 214: {//推送消息
                if (!TextUtils.isEmpty(SharePreferencesUtils.readStrConfig("key_message_id", SSApplication.getInstance(), ""))) {
                    String messageId = SharePreferencesUtils.readStrConfig("key_message_id", SSApplication.getInstance(), "");
                    Intent intent = new Intent(AppMainActivity.this, InformationDetailActivity.class);
                    intent.putExtra("key_information_detail_page", messageId);
                    startActivityForResult(intent, INFORMATION_REQUEST_CODE);
                }

            }
            break;
            case 215: {//推送课程详情
                if (!TextUtils.isEmpty(SharePreferencesUtils.readStrConfig("key_course_id", SSApplication.getInstance(), ""))) {
                    H5CommonActivity.startUniversityDetail(AppMainActivity.this, SharePreferencesUtils.readStrConfig("key_course_id", SSApplication.getInstance(), ""));

                }
            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 如果是从消息中心返回回来的，那么强制刷新一下未读消息状态
        if (requestCode == INFORMATION_REQUEST_CODE && resultCode == InformationDetailActivity.RESULT_CODE_READ) {
            viewModel.getUnreadInformationCount();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        SharePreferencesUtils.writeBooleanConfig("key_is_in_packing", false, this);

        if (JPushInterface.isPushStopped(SSApplication.getInstance())) {
            JPushInterface.resumePush(SSApplication.getInstance());
        }
        if (null != mainBinding && null != mainBinding.tabGroupView && null != mainBinding.tabGroupView.getCurrentPage()) {
            DataPointUtils.getInstance().sendDJStartPage(mainBinding.tabGroupView.getCurrentPage());
        }
    }
}
