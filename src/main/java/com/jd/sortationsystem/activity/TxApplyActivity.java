/*
 * Shows a withdrawal request screen built from settlement data passed in as JSON, and submits the
 * request to the server. The parsed settlementData is the shared state: the intent handler fills
 * it, initData copies its non-null fields into the views, the account-change flow overwrites its
 * account fields from the picked account and redraws, and txAction reads its account type and
 * number for the request. A successful submit posts a wallet refresh event and closes the screen.
 */
package com.jd.sortationsystem.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.utils.DataStatisticsHelper;
import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.entity.AcquireSettlementContentResult;
import com.jd.sortationsystem.entity.BindingAccountContentResult;
import com.jd.sortationsystem.entity.UserInfomation;
import com.jd.sortationsystem.listener.ModifyRefreshEvent;
import com.jd.sortationsystem.webapi.PlatformNetRequest;
import com.jd.sortationsystem.webapi.WebApiFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 申请提现界面
 */
public class TxApplyActivity extends BaseActivity implements View.OnClickListener{

    TextView alipayAccountTv;
    EditText applyMoneyEt;
    TextView serviceMoneyTv;
    TextView realMoneyTv;
    TextView preReachTimeTv;
    TextView accountName;
    Button applyTxBtn;
    Button changeAccountTv;
    /**
     * Stays null unless a non-empty SettlementContent extra parses; while null, no data is
     * displayed and tapping submit sends nothing.
     */
    AcquireSettlementContentResult settlementData;
    /**
     * Tags the account-picker launch; onActivityResult reads it as this.requestCode because its
     * own parameter has the same name.
     */
    private final int requestCode = 10001;
    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if (intent!=null){
            String settContentStr = intent.getStringExtra("SettlementContent");
            // An absent or empty extra leaves settlementData as it was, so the screen shows only
            // the layout defaults.
            if (!TextUtils.isEmpty(settContentStr)){
                settlementData = GsonUtil.jsonToObject(AcquireSettlementContentResult.class,settContentStr);
            }

        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_tx_apply;
    }

    @Override
    public void setListenerForWidget() {

    }

    @Override
    public void init() {
        assginViews();
    }

    @Override
    public void setTopTitle() {
        setTopTitle(R.string.applytx);
    }

    private void assginViews(){
        alipayAccountTv = findViewById(R.id.alipayAccountTv);

        accountName = findViewById(R.id.account_name);

        applyMoneyEt = findViewById(R.id.applyMoneyEt);
        serviceMoneyTv = findViewById(R.id.shouxufeiTv);
        realMoneyTv = findViewById(R.id.realMoneyTv);
        preReachTimeTv = findViewById(R.id.preReachTimeTv);
        applyTxBtn = findViewById(R.id.applyBtn);
        changeAccountTv = findViewById(R.id.changeAccountTv);
        changeAccountTv.setOnClickListener(this);
        applyTxBtn.setOnClickListener(this);

        // Runs only after every view has been looked up, since initData writes into them.
        initData();
    }

    /**
     * Each field is written only when non-null, so a null field keeps whatever text the view
     * already had; after an account change, a null accountName leaves the previous name showing.
     * The account number passes through CommonUtils.replaceString before display.
     */
    private void initData(){
        if (settlementData!=null){
            if (settlementData.accountNo!=null){
                alipayAccountTv.setText(CommonUtils.replaceString(settlementData.accountNo));
            }
            if (settlementData.applyCash!=null){
                applyMoneyEt.setText(settlementData.applyCash);
            }

            if (settlementData.preDeliveryTime!=null){
                preReachTimeTv.setText(settlementData.preDeliveryTime);
            }

            if (settlementData.formalityFee!=null){
                serviceMoneyTv.setText(settlementData.formalityFee);
            }

            if (settlementData.realCash!=null){
                realMoneyTv.setText(settlementData.realCash);
            }
            if (settlementData.accountName!=null){
                accountName.setText(settlementData.accountName);
            }
        }
    }
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId){
            case R.id.applyBtn://立即提现 cl_wallet_withdrawCash_submit
                DataStatisticsHelper.getInstance().onClickEvent(TxApplyActivity.this, "cl_wallet_withdrawCash_submit");
                txAction();
                break;
            case R.id.changeAccountTv://更改账户  跳转到备份账户列表界面
                DataStatisticsHelper.getInstance().onClickEvent(TxApplyActivity.this, "cl_wallet_withdrawCash_change");
                Intent txAccountIntent = new Intent(this, TxAccountActivity.class);
                // REORDER_TO_FRONT brings an existing account list activity forward instead of
                // stacking another copy; commonType 2 is passed through, and the chosen account
                // comes back under requestCode.
                txAccountIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                txAccountIntent.putExtra("commonType",2);
                startActivityForResult(txAccountIntent,requestCode);
                break;
        }
    }

    private void txAction(){
        // The user name comes from the stored user info JSON; if nothing is stored or it parses to
        // null, an empty name is sent.
        String userinfo = SharePreferencesUtils.readStrConfig("key_user_infomation",this,"");
        String userName = "";
        if (!TextUtils.isEmpty(userinfo)){
            UserInfomation userInfomation = GsonUtil.jsonToObject(UserInfomation.class,userinfo);
            if (userInfomation!=null){
                userName = userInfomation.userName;
            }
        }
        // This check comes after the user lookup, so a missing settlement aborts before any
        // request or progress dialog.
        if (settlementData==null){
            return;
        }
        RequestEntity requestEntity = PlatformNetRequest.applyForCash(settlementData.accountType,settlementData.accountNo,userName);
        WebApiFactory.getWebApiImpl().postRequest(requestEntity,BaseResult.class,new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideProgressDialog();
                if (result!=null){
                    // The server message is shown whether or not the request succeeded.
                    if (!TextUtils.isEmpty(result.msg)){
                        AlertToast(result.msg);
                    }
                    // Code 0 means success: the event tells listeners to refresh the wallet
                    // balance before this screen finishes; any other code leaves the screen open.
                    if (result.code==0){
                        //提现成功
                        //刷新钱包的余额
                        EventBus.getDefault().post(new ModifyRefreshEvent());
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errNo, String strMsg) {
                // A failure always dismisses the dialog and shows the error text, leaving
                // settlementData untouched.
                hideProgressDialog();
                AlertToast(strMsg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        // Only replies from the account picker with RESULT_OK are handled; a cancel keeps the
        // current account.
        if (this.requestCode==requestCode&&resultCode==RESULT_OK){
            String backContent = "";
            if (data!=null){
                backContent = data.getStringExtra("selectData");
            }
            if (!TextUtils.isEmpty(backContent)){
                BindingAccountContentResult bindingAccountContentResult = GsonUtil.jsonToObject(BindingAccountContentResult.class,backContent);
                // Without settlement data there is nothing to update, so the picked account is
                // ignored.
                if (bindingAccountContentResult==null||settlementData==null){
                    return;
                }
                // The five account fields are copied across so the next submit sends the new
                // account type and number; initData then redraws the account views.
                settlementData.accountDesc = bindingAccountContentResult.accountDesc;
                settlementData.accountId = bindingAccountContentResult.accountId;
                settlementData.accountName = bindingAccountContentResult.accountName;
                settlementData.accountNo = bindingAccountContentResult.accountNo;
                settlementData.accountType = bindingAccountContentResult.accountType;
                initData();
            }

        }
    }
}
