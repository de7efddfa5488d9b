/*
 * Sets up the app's main tabbed screen and its startup work. onCreate first checks whether the
 * stored version name differs from the running one and, if so, deletes the local log folder and
 * several saved preference keys. It then binds the views, builds the tab fragments and the push
 * alias, wires the floating filter button, and may start the polling service and the privacy
 * dialog. The filter button posts EventBus events that other screens handle, and
 * InitMainActivityEvent re-selects the default tab. Registration with EventBus in onCreate is
 * undone in onDestroy.
 */
package com.jd.sortationsystem.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.jpush.android.api.JPushInterface;

import com.jd.appbase.app.BaseApplication;
import com.jd.appbase.app.BaseFragmentActivity2;
import com.jd.appbase.thread.ThreadPool;
import com.jd.appbase.utils.DataStatisticsHelper;
import com.jd.appbase.utils.LogUtils;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.appbase.utils.StatisticsReportUtil;
import com.jd.appbase.widget.TabGroupView;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.SSApplication;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.common.StringUtil;
import com.jd.sortationsystem.fragment.DataFragment;
import com.jd.sortationsystem.fragment.MainFragment;
import com.jd.sortationsystem.listener.DialogTwoBtnInterface;
import com.jd.sortationsystem.listener.InitMainActivityEvent;
import com.jd.sortationsystem.listener.InitMainCurrentFragmentEvent;
import com.jd.sortationsystem.listener.OpenFilterEvent;
import com.jd.sortationsystem.listener.OpenFilterNewEvent;
import com.jd.sortationsystem.listener.OpenTaskEvent;
import com.jd.sortationsystem.polling.PollingService;
import com.jd.sortationsystem.polling.PollingUtils;
import com.jd.sortationsystem.widget.PrivatePolicyDialog;
import com.jd.sortationsystem.widget.SuspendView;

import java.io.File;
import java.util.List;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseFragmentActivity2 {
    private Context mContext;
    /**
     * Pages handed to tabGroupView; index 0 must stay a MainFragment because the tab click
     * listener casts it.
     */
    protected Vector<Fragment> pageList;
    // 实现导航按钮切换
    private TabGroupView tabGroupView;
    /**
     * Time of the last back press from SystemClock.elapsedRealtime(); it starts at 0, so the first
     * press normally shows the exit hint.
     */
    private long exitTime;

    /**
     * Nothing shown changes this, so both init and InitMainActivityEvent select tab 0.
     */
    private int selectpage = 0;//设置默认显示的page

    String[] tabName = null;
    SuspendView filterBtn;

    private PrivatePolicyDialog mPrivatePolicyDialog;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mContext = this;
        EventBus.getDefault().register(this);
        // A missing stored version reads as "", which never matches a real version name, so a
        // first install also takes the cleanup branch.
        String versionName = SharePreferencesUtils.readStrConfig("key_version_name", SSApplication.getInstance(), "");
        if(!StatisticsReportUtil.getSoftwareVersionName().equals(versionName)){
            // 删除数据缓存
            delLogFiles();
            // These removals run only on a version change, so every key listed here is reset once
            // after each upgrade.
            SharePreferencesUtils.removeConfig("key_ydy_goods",SSApplication.getInstance().getApplicationContext());
            SharePreferencesUtils.removeConfig("key_ydy_confluence_wall_multitask_picking",SSApplication.getInstance().getApplicationContext());
            SharePreferencesUtils.removeConfig("key_ydy_picking",SSApplication.getInstance().getApplicationContext());
            SharePreferencesUtils.removeConfig("key_ydy_confluence_wall_single_picking",SSApplication.getInstance().getApplicationContext());
            SharePreferencesUtils.removeConfig("key_ydy_make_money_no_exist_role",SSApplication.getInstance().getApplicationContext());
            SharePreferencesUtils.removeConfig("key_ydy_make_money_exist_role",SSApplication.getInstance().getApplicationContext());
            SharePreferencesUtils.removeConfig("key_ydy_stock_manager",SSApplication.getInstance().getApplicationContext());
            CommonUtils.wirteAppVersion();
        }
        // Views must be bound first because init and setListenerForWidget use tabGroupView and
        // filterBtn.
        assginViews();
        init();
        setListenerForWidget();
        // 开启轮询任务
        if (isWorking() && !isInPicking()) {
            PollingUtils.startPollingService(MainActivity.this, 300, PollingService.class, "com.jd.sa.polling");
        }
        showPrivacyPolicyDialog();
    }

    /**
     * 是否上线了
     *
     * @return true 上线， false 下线
     */
    private boolean isWorking() {
        return SharePreferencesUtils.readBooleanConfig("key_is_working", false, this);
    }

    /**
     * 是否正在拣货
     */
    private boolean isInPicking() {
        return SharePreferencesUtils.readBooleanConfig("key_is_in_picking", false, this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Removes a fragment and runs the transaction at once with executePendingTransactions, so the
     * manager's list is current before init rebuilds the pages; a null fragment is skipped.
     */
    private void chRemoveFrag(Fragment frag){
        if(frag !=null){
            FragmentTransaction fragmentTransaction=getSupportFragmentManager().beginTransaction();
            fragmentTransaction.remove(frag);
            fragmentTransaction.commit();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    public void init() {
        tabName = new String[]{getString(R.string.sorting), getString(R.string.data),getString(R.string.mine)};
        // On the first call pageList is created empty; on a later call every fragment in the
        // manager is removed and the list cleared, so the tabs never hold duplicate pages.
        if (pageList == null) {
            pageList = new Vector<Fragment>();
        } else {
            if(getSupportFragmentManager().getFragments()!=null && getSupportFragmentManager().getFragments().size()>0){
                List<Fragment> list =getSupportFragmentManager().getFragments();
                int count =list.size();
                for(int i=0;i<count;i++){
                    chRemoveFrag(list.get(i));
                }
            }
            pageList.clear();
        }
        pageList.add(new MainFragment());
        pageList.add(new DataFragment());
        tabGroupView.setFragemntContainerId(R.id.main_pane);
        tabGroupView.setFragmentManager(getSupportFragmentManager());
        tabGroupView.setPageList(pageList);
        tabGroupView.setSelected(selectpage);
        // On each tab click, the sorting page shows its batch-grab control only while tab 0 is
        // selected; any failure, such as a non-MainFragment at index 0, is caught and printed.
        tabGroupView.setOnMyClickListener(new TabGroupView.MyOnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    MainFragment fragment = (MainFragment) pageList.get(0);
                    if(tabGroupView.getSelectIndex() != 0) {
                        fragment.showBatchGrab(false);
                    }else {
                        fragment.showBatchGrab(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        tabGroupView.setTabText(tabName);
        initXGPush();
    }

    private void assginViews() {
        tabGroupView = findViewById(R.id.tabGroupView);
        filterBtn = findViewById(R.id.filterBtn);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Push is resumed on every return to the foreground if it was stopped, so a stop made
        // elsewhere lasts only until the next onResume.
        if (JPushInterface.isPushStopped(SSApplication.getInstance())) {
            JPushInterface.resumePush(SSApplication.getInstance());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void setListenerForWidget() {

        filterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 1 posts OpenFilterEvent, mode 2 posts OpenFilterNewEvent, and any other
                // value, such as 0, posts OpenTaskEvent.
                if(CommonUtils.getTypeMode() == 1){
                    EventBus.getDefault().post(new OpenFilterEvent());
                }else if(CommonUtils.getTypeMode() == 2){
                    EventBus.getDefault().post(new OpenFilterNewEvent());
                }else{
                    EventBus.getDefault().post(new OpenTaskEvent());
                }
            }
        });

    }

    public void isShowSuspendView(boolean isShow){
        if(isShow){
            filterBtn.setVisibility(View.VISIBLE);
        }else{
            filterBtn.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onEvent(InitMainActivityEvent event) {
        // Re-selects the default tab, then posts InitMainCurrentFragmentEvent so the shown page
        // can reset itself.
        tabGroupView.setSelected(selectpage);
        LogUtils.e("eee", selectpage + "");
        EventBus.getDefault().post(new InitMainCurrentFragmentEvent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    public void setSuspendImgSrc(int resid){
        filterBtn.setImgResource(resid);
    }

    private void initXGPush(){
        String userPin="";
        // The alias is set only when a user pin exists; with no user info or an empty pin only the
        // tags are set.
        if(CommonUtils.getUserInfo()!=null){
            userPin=CommonUtils.getUserInfo().getUserPin();
        }
        if(!TextUtils.isEmpty(userPin)) {
            LogUtils.e("jpush","userpin--------------"+userPin);
            JPushInterface.setAlias(BaseApplication.getInstance().getApplicationContext(), userPin, null);
        }
        CommonUtils.setJpushTag();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if(keyCode== KeyEvent.KEYCODE_BACK) {
            // Exit needs two back presses within 2000 ms: a press at 10000 ms shows the hint and
            // stores 10000, and a second press at 11500 ms (gap 1500) finishes and exits the app.
            if (SystemClock.elapsedRealtime() - exitTime > 2000) {
                Toast.makeText(this, R.string.exist_app_hint,
                        Toast.LENGTH_SHORT).show();
                exitTime = SystemClock.elapsedRealtime();
            } else {
                DataStatisticsHelper.getInstance().onKillProcess(this);
                finish();
                BaseApplication.getInstance().exit();
            }
            return  true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart(){
        super.onStart();
    }

    @Override
    public void onStop(){
        super.onStop();
    }

    private void delLogFiles() {
        try {
            String path =  Environment
                    .getExternalStorageDirectory().getAbsolutePath();
            // The target is a hidden ".log" entry at the root of external storage; any exception
            // is printed and startup continues.
            File f = new File(path+ File.separator+".log");// 日志文件路径
            if (f.exists()){
                deleteDir(f);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes depth first: for .log/a/b.txt it removes b.txt, then a, then .log. It stops at the
     * first failed delete and returns false, leaving the remaining entries. A plain file is
     * deleted directly, and a null list() result is treated as empty.
     */
    private static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null &&  children.length>0) {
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

    /**
     * 显示隐私政策dialog
     */
    private void showPrivacyPolicyDialog(){

        // Once agreement is stored, this returns at once, so the dialog appears only until the
        // user agrees.
        boolean isAgreePrivacyPolicy = SharePreferencesUtils.readBooleanConfig("key_is_agree_privacy_policy", false, getApplication());
        if(isAgreePrivacyPolicy){
            return;
        }

        mPrivatePolicyDialog = new PrivatePolicyDialog(MainActivity.this, "温馨提示", "",
                StringUtil.getString(R.string.agree), StringUtil.getString(R.string.no_agree), new DialogTwoBtnInterface() {
            @Override
            public void leftBtnInterface() {
                // Agreeing is the only path that stores the flag and dismisses the dialog.
                SharePreferencesUtils.writeBooleanConfig("key_is_agree_privacy_policy", true, getApplication());
                mPrivatePolicyDialog.dismiss();
            }

            @Override
            public void rightBtnInterface() {
                // Declining only shows a toast and leaves the dialog open, so the user cannot get
                // past it without agreeing.
                AlertToast(R.string.privacy_policy_dialog_no_agree_hint);
            }
        });

        // 延迟1.5秒弹出
        ThreadPool.postOnUiDelayed(() -> {
            // The show runs 1500 ms later, so it is skipped if the activity was destroyed in the
            // meantime.
            if (!isDestroyed()) {
                mPrivatePolicyDialog.show();
            }
        }, 1500);
    }
}
