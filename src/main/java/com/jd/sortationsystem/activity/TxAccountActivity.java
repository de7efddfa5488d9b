/*
 * Lists the user's bound withdrawal accounts. The screen works in one of two modes, taken from the
 * "commonType" extra. In mode 1, tapping a row opens an action sheet that either makes the account
 * the default or removes it; after a successful change, the list is fetched again. In mode 2,
 * tapping a row returns that account to the caller as JSON. The list is refetched on every resume,
 * so accounts added elsewhere show up on return, and accounts of type 2 are filtered out before
 * display.
 */
package com.jd.sortationsystem.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.utils.DataStatisticsHelper;
import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.widget.MyToast;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.adapter.AcountListAdapter;
import com.jd.sortationsystem.entity.BindingAccountContentResult;
import com.jd.sortationsystem.entity.DaDaResult;
import com.jd.sortationsystem.entity.GetBindingAccountInfoResult;
import com.jd.sortationsystem.listener.DialogTwoBtnInterface;
import com.jd.sortationsystem.webapi.PlatformNetRequest;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.sortationsystem.widget.ActionSheetDialog;
import com.jd.sortationsystem.widget.CommonDialog;
import com.jd.sortationsystem.widget.MyListView;

import java.util.ArrayList;

public class TxAccountActivity extends BaseActivity {


    TextView addAlipay;
    MyListView listview;
    /**
     * Shared with the adapter: it is cleared and refilled in place, never replaced, so
     * notifyDataSetChanged shows the new rows.
     */
    ArrayList<BindingAccountContentResult> data = new ArrayList<BindingAccountContentResult>();

    CommonDialog mDialog;

    AcountListAdapter mAdapter;
    ActionSheetDialog sheetDialog;
    /**
     * The action sheet's two entries: set as default and delete account.
     */
    final String[] sheetname = new String[]{"设置为默认", "删除账户"};
    // 1点击弹出设置默认/删除菜单  2选择账户后返回  -1不可点击
    int type = -1;

    /**
     * Row last tapped; the action sheet's callbacks read it when a choice is made, so they always
     * act on the most recently tapped row.
     */
    private int currentIndex = -1;//上次点击的位置

    // 读取上个页面传递过来的 type
    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if (intent != null) {
            // A missing extra means mode 1, while a null intent leaves the field's initial -1, so
            // taps do nothing.
            type = intent.getIntExtra("commonType", 1);
        }
    }

    @Override
    public void init() {
        addAlipay = findViewById(R.id.addAlipay);
        listview = findViewById(R.id.acount_listview);

        mAdapter = new AcountListAdapter(TxAccountActivity.this, data);
        listview.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume also reloads the list after returning from AddAlipayActivity.
        getAccountList();
    }

    @Override
    public void setTopTitle() {
        setTopTitle(R.string.wallet_tx_account);
    }

    @Override
    public void setListenerForWidget() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.addAlipay) {
                    DataStatisticsHelper.getInstance().onClickEvent(TxAccountActivity.this, "cl_wallet_accountManager_add");
                    Intent intent = new Intent(TxAccountActivity.this, AddAlipayActivity.class);
                    // REORDER_TO_FRONT brings back an existing AddAlipayActivity instead of
                    // stacking a second one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                }
            }
        };
        addAlipay.setOnClickListener(listener);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                currentIndex = position;
                DataStatisticsHelper.getInstance().onClickEvent(TxAccountActivity.this, "cl_wallet_accountManager_selectedCell");
                if (type == 1) {//点击设置默认
                    showSheetDialog();
                } else if (type == 2) {
                    clickGoBack(position);
                }

            }
        });

    }

    private void showDefaultDialog(int position) {
        // Shows the position as a toast.
        MyToast.getInstance().alertToast(position + "");
    }

    private void clickGoBack(int position) {
        Intent intent = new Intent();
        // The caller receives the tapped account serialised to JSON under "selectData", together
        // with RESULT_OK.
        intent.putExtra("selectData", GsonUtil.objectToJson(data.get(position)));
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showSheetDialog() {
        if (sheetDialog == null) {
            // Built once and reused; its left action sets the default account and its right action
            // deletes the account.
            sheetDialog = new ActionSheetDialog(TxAccountActivity.this, sheetname, new DialogTwoBtnInterface() {

                @Override
                public void rightBtnInterface() {
                    DataStatisticsHelper.getInstance().onClickEvent(TxAccountActivity.this, "cl_wallet_accountManager_delete");
                    deleteAccount();
                }

                @Override
                public void leftBtnInterface() {
                    DataStatisticsHelper.getInstance().onClickEvent(TxAccountActivity.this, "cl_wallet_accountManager_setDefault");
                    modifyDefaultAccount();
                }
            });
        }

        sheetDialog.show();
    }

    private void modifyDefaultAccount() {
        BindingAccountContentResult result = data.get(currentIndex);
        if (result != null && currentIndex >= 0) {
            RequestEntity entity = PlatformNetRequest
                    .modifyBindingAccountInfo(result.accountId);

            WebApiFactory.getWebApiImpl().postRequest(entity, DaDaResult.class,
                    new HttpRequestCallBack<DaDaResult>() {

                        @Override
                        public void onStart() {
                            showProgressDialog();
                        }

                        @Override
                        public void onSuccess(DaDaResult t) {
                            hideProgressDialog();
                            if (t != null) {
                                if (!TextUtils.isEmpty(t.msg)) {
                                    AlertToast(t.msg);
                                }
                                // Only a zero code triggers a reload; the server's message is
                                // toasted either way.
                                if (t.code == 0) {

                                    getAccountList();

                                }
                            }
                        }

                        @Override
                        public void onFailure(Throwable error, int resultCode, String errorMsg) {
                            hideProgressDialog();
                            AlertToast(errorMsg);
                        }
                    });
        }
    }

    /**
     * Function : 删除账户
     */
    private void deleteAccount() {
        BindingAccountContentResult result = data.get(currentIndex);
        if (result != null && currentIndex >= 0) {
            RequestEntity entity = PlatformNetRequest
                    .removeBindingAccountInfo(result.accountId);

            WebApiFactory.getWebApiImpl().postRequest(entity, DaDaResult.class,
                    new HttpRequestCallBack<DaDaResult>() {

                        @Override
                        public void onStart() {
                            showProgressDialog();
                        }

                        @Override
                        public void onSuccess(DaDaResult t) {
                            hideProgressDialog();
                            if (t != null) {
                                if (!TextUtils.isEmpty(t.msg)) {
                                    AlertToast(t.msg);
                                }
                                if (t.code == 0) {
                                    getAccountList();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Throwable error, int resultCode, String errorMsg) {
                            hideProgressDialog();
                            AlertToast(errorMsg);
                        }
                    });
        }
    }

    /**
     * Function : 获取账户列表
     */
    private void getAccountList() {
        RequestEntity entity = PlatformNetRequest
                .getBindingAccountInfo();

        WebApiFactory.getWebApiImpl().postRequest(entity, GetBindingAccountInfoResult.class,
                new HttpRequestCallBack<GetBindingAccountInfoResult>() {

                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(GetBindingAccountInfoResult t) {
                        hideProgressDialog();
                        if (t != null) {
                            if (t.code == 0) {
                                // On code 0, the displayed list is replaced with the filtered
                                // result; with any other code the old rows stay shown.
                                removeYHAccount(t.result);
                                mAdapter.notifyDataSetChanged();
                            }
                            // The server's message is toasted whatever the code was.
                            if (!TextUtils.isEmpty(t.msg)) {
                                AlertToast(t.msg);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, int resultCode, String errorMsg) {
                        hideProgressDialog();
                        AlertToast(errorMsg);
                    }
                });
    }

    /**
     * Function : 过滤掉 accountType 为 2 的账户后放入列表
     * Param : list
     */
    private void removeYHAccount(ArrayList<BindingAccountContentResult> list) {
        try {
            data.clear();
            int len = list.size();

            // Walks backwards so that a removal does not shift rows still to be visited. For
            // example, with types [1,2,1], index 1 is removed and two rows are kept.
            for (int i = len - 1; i >= 0; i--) {
                if (list.get(i).accountType == 2) {
                    list.remove(i);
                }
            }
            data.addAll(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void goBack() {
        super.goBack();
        // In selection mode, leaving by the title-bar back button tells the caller that no account
        // was chosen.
        if(type == 2){
            setResult(RESULT_CANCELED);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This mirrors goBack so that a hardware back press also reports RESULT_CANCELED in
        // selection mode.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(type == 2){
                setResult(RESULT_CANCELED);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_tx_account;
    }

}
