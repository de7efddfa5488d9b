/*
 * Shows the stores the user can choose from and records the chosen one. The jumpFlag extra gives
 * the caller's context: 0 right after login, 1 when switching stores. It decides what a pick, a
 * failed load and the back key do. init schedules an automatic refresh, and its handler calls
 * getStoreList, which refills storeList for StoreAdapter, wrapped in RecyclerAdapterWithHF. A
 * click saves the store as JSON under "key_store_info" and opens the main screen.
 */
package com.jd.sortationsystem.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.app.BaseApplication;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.DataStatisticsHelper;
import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.SSApplication;
import com.jd.sortationsystem.adapter.StoreAdapter;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.entity.GetStoreListResult;
import com.jd.sortationsystem.entity.StoreInfo;
import com.jd.sortationsystem.homepage.activity.AppMainActivity;
import com.jd.sortationsystem.listener.DialogTwoBtnInterface;
import com.jd.sortationsystem.listener.FilterOptionsEvent;
import com.jd.sortationsystem.service.BackgroundService;
import com.jd.sortationsystem.webapi.PlatformNetRequest;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.sortationsystem.widget.CommonDialog;
import com.jd.sortationsystem.widget.MyItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectStoreActivity extends BaseActivity {

    RecyclerAdapterWithHF mAdapter;
    /**
     * Shared by reference with storeAdapter. It is cleared and refilled in place in getStoreList.
     */
    List<StoreInfo> storeList = new ArrayList<StoreInfo>();
    StoreAdapter storeAdapter;

    RecyclerView recyclerView;
    PtrFrameLayout ptrFrameLayout;
    TextView rightTxt;

    LinearLayout layoutNoStore;

    /**
     * 跳转flag:
     * 0-APP登录后第一次进入
     * 1-切换门店
     */
    private int jumpFlag = 0;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_select_store;
    }


    @Override
    public void init() {
        // The default of 0 means a caller that passes no extra gets the after-login behavior.
        jumpFlag = getIntent().getIntExtra("jumpFlag", 0);
        recyclerView = findViewById(R.id.recyclerView);
        ptrFrameLayout = findViewById(R.id.ptrFrameLayout);
        rightTxt = findViewById(R.id.rightTxt);
        layoutNoStore = findViewById(R.id.layout_no_store);

        // The store list is not paged, so load-more stays off.
        ptrFrameLayout.setLoadMoreEnable(false);

        // The runnable is posted to the UI thread, so it runs after init returns and the handler
        // below is already set. The auto refresh therefore reaches getStoreList.
        ptrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.autoRefresh();
            }
        }, 300);
        ptrFrameLayout.setPtrHandler(new com.chanven.lib.cptr.PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getStoreList();
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(getBaseContext());
        recyclerView.setLayoutManager(manager);

        /**
         * 添加分割线
         */
        recyclerView.addItemDecoration(new MyItemDecoration(BaseApplication.getInstance().getApplicationContext(), 5f, R.color.bg_color));
        storeAdapter = new StoreAdapter(this, storeList);
        mAdapter = new RecyclerAdapterWithHF(storeAdapter);

        // position indexes storeList directly to find the picked store.
        mAdapter.setOnItemClickListener((holder, view, position) -> {
            try {
                if (jumpFlag == 0) {
                    // First entry after login: save the store, start the background service with
                    // the unread-check action, then open the main screen.
                    SharePreferencesUtils.writeStrConfig("key_store_info", GsonUtil.objectToJson(storeList.get(position)), BaseApplication.getInstance());
                    Intent intent = new Intent(SelectStoreActivity.this, BackgroundService.class);
                    intent.setAction("check_unread_information");
                    startService(intent);

                    Intent goMainIntent = new Intent(SelectStoreActivity.this, AppMainActivity.class);
                    startActivity(goMainIntent);
                } else if (jumpFlag == 1) {
                    // Store switch: drop the old store, save the new one, then reset push tags,
                    // seen-item state and both filter screens' static selections. A
                    // FilterOptionsEvent(-1, "") is posted to subscribers, and the main screen
                    // starts in a fresh task with the old back stack cleared.
                    if (CommonUtils.getSelectedStoreInfo() != null) {
                        CommonUtils.cleanStoreInfo();
                    }
                    SharePreferencesUtils.writeStrConfig("key_store_info", GsonUtil.objectToJson(storeList.get(position)), BaseApplication.getInstance());
                    CommonUtils.setJpushTag();
                    CommonUtils.clearAlreadyLook();
                    FilterActivity.selectIDs = "";
                    FilterActivityNew.selectIDs = "";
                    EventBus.getDefault().post(new FilterOptionsEvent(-1, ""));
                    Intent intent = new Intent(SelectStoreActivity.this, AppMainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK); //在新任务中启动主页并清除原有任务栈
                    startActivity(intent);
                }
                // Runs for every jumpFlag value. If anything above throws, the exception is only
                // printed and this screen stays open.
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        recyclerView.setAdapter(mAdapter);
    }


    @Override
    protected void goBack() {
        // Backing out of the first store pick logs the user out and returns to login. When
        // switching stores it just closes and keeps the current store.
        if (jumpFlag == 0) {
            DataStatisticsHelper.getInstance().onClickEvent(this, "cl_mine_exit");
            SSApplication.getInstance().logOut();//退出登录
            startActivity(new Intent(SelectStoreActivity.this, LoginActivity.class));
            finish();
        } else if (jumpFlag == 1) {
            finish();
        }
    }

    private void getStoreList() {
        WebApiFactory.getWebApiImpl().postRequest(PlatformNetRequest.getMergeStoreList(), GetStoreListResult.class,
                new HttpRequestCallBack<GetStoreListResult>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(GetStoreListResult result) {
                        // Ends the refresh spinner first, whatever the response holds.
                        ptrFrameLayout.refreshComplete();
                        if (result.code == 0) {
                            layoutNoStore.setVisibility(View.GONE);
                            ptrFrameLayout.setVisibility(View.VISIBLE);
                            // A non-empty result replaces the whole list. An empty one opens the
                            // main screen without saving any store.
                            if (result.result != null && result.result.size() > 0) {
                                storeList.clear();
                                storeList.addAll(result.result);
                                storeAdapter.notifyDataSetChanged();
                            } else { //如果门店信息为空 则直接进入主页
                                Intent intent = new Intent(SelectStoreActivity.this, AppMainActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            // On a server error, the after-login case shows the message as a
                            // toast, while the switch case shows the no-store layout instead of
                            // the list.
                            if (jumpFlag == 0) {
                                AlertToast(result.msg);
                            } else {
                                layoutNoStore.setVisibility(View.VISIBLE);
                                ptrFrameLayout.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        // Both flags handle a failure the same way: stop the spinner and show the
                        // message.
                        if (jumpFlag == 0) {
                            ptrFrameLayout.refreshComplete();
                            AlertToast(strMsg);
                        } else {
                            ptrFrameLayout.refreshComplete();
                            AlertToast(strMsg);
                        }
                    }
                });
    }

    @Override
    public void setTopTitle() {
        setTopTitle(getString(R.string.selectstoretitle));
    }

    @Override
    public void setListenerForWidget() {

    }

    /**
     * Builds a dialog whose right button opens the main screen and closes this one; its left
     * button does nothing.
     */
    private void showNoStoreAlertDialog() {
        CommonDialog dialog = new CommonDialog(this, "您的账号没有绑定拣货门店，不能看到拣货单。请联系商家获取门店授权。", "知道了", new DialogTwoBtnInterface() {
            @Override
            public void rightBtnInterface() {

                Intent intent = new Intent(SelectStoreActivity.this, AppMainActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void leftBtnInterface() {

            }
        });
        // Back and outside taps cannot close it, so the user has to press the button.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed and routed through goBack, so the jumpFlag rules above
        // also apply to it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
