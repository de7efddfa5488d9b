/*
 * Binds a withdrawal account to the user. The real name is prefilled from the cached user JSON in
 * shared preferences, the user types an account into alipayEt and confirms both in a dialog, and
 * addAccount posts the account to the server. A clear icon beside the account field shows only
 * while that field has focus and text. The screen closes only when the server answers with code 0.
 */
package com.jd.sortationsystem.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.utils.DataStatisticsHelper;
import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.entity.DaDaResult;
import com.jd.sortationsystem.entity.UserInfomation;
import com.jd.sortationsystem.listener.DialogTwoBtnInterface;
import com.jd.sortationsystem.webapi.PlatformNetRequest;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.sortationsystem.widget.CommonTitleDialog;

public class AddAlipayActivity extends BaseActivity {

    /**
     * Locked when a cached real name exists.
     */
    EditText nameEt;//用户真实姓名
    EditText alipayEt;//支付宝账户
    ImageView alipayCleanIv;
    Button bindBtn;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_add_alipay;
    }

    @Override
    public void init() {
        nameEt = findViewById(R.id.alipayNameEt);
        alipayEt = findViewById(R.id.alipayAccountEt);
        alipayCleanIv = findViewById(R.id.alipayCleanIv);
        bindBtn = findViewById(R.id.bindBtn);
        // A missing or unparseable cached profile leaves the name field empty and editable; parse
        // errors are printed and otherwise ignored.
        UserInfomation userInfo = null;
        try {
            String json = SharePreferencesUtils.readStrConfig("key_user_infomation", AddAlipayActivity.this, "");
            if (!TextUtils.isEmpty(json)) {
                userInfo = GsonUtil.jsonToObject(UserInfomation.class, json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With a cached real name the field is filled and disabled, and focus moves to the account
        // field.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.userName)) {
            nameEt.setText(userInfo.userName);
            nameEt.setEnabled(false);
            alipayEt.requestFocus();
        }
    }

    @Override
    public void setTopTitle() {
        setTopTitle(R.string.addalipay);
    }

    @Override
    public void setListenerForWidget() {
        alipayEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The icon needs both focus and text. The text watcher and focus listener apply
                // the same rule, so it stays correct whichever of the two changes.
                if (!alipayEt.isFocused() || alipayEt.getText().toString().length() == 0) {
                    alipayCleanIv.setVisibility(View.INVISIBLE);
                } else {
                    alipayCleanIv.setVisibility(View.VISIBLE);
                }
            }
        });
        alipayEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && alipayEt.getText().toString().length() > 0) {
                    alipayCleanIv.setVisibility(View.VISIBLE);
                } else {
                    alipayCleanIv.setVisibility(View.INVISIBLE);
                }
            }
        });
        alipayCleanIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alipayEt.setText("");
            }
        });
        bindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account is trimmed and blank input is rejected before any dialog opens. The
                // name is passed untrimmed and is empty when no cached name was found.
                String alipayValue = alipayEt.getText().toString().trim();
                if (TextUtils.isEmpty(alipayValue)) {
                    AlertToast("支付宝账号不能为空");
                    return;
                }
                //确认弹窗
                showVertifyDialog(nameEt.getText().toString(),alipayValue);
            }
        });
    }

    private void showVertifyDialog(String name, String alipay) {
        String msg="姓名："+name+"\n支付宝账号："+alipay;
        CommonTitleDialog dialog = new CommonTitleDialog(AddAlipayActivity.this , "确认提现账户信息",msg,
               "取消", "确定", new DialogTwoBtnInterface() {

            @Override
            public void rightBtnInterface() {
                // Only the right button logs the click and submits; the left button callback does
                // nothing.
                DataStatisticsHelper.getInstance().onClickEvent(AddAlipayActivity.this, "cl_addzhifubao_addSure");
                addAccount();
            }

            @Override
            public void leftBtnInterface() {
            }
        });
        dialog.show();
    }

    /**
     * 添加支付宝
     */
    private void addAccount() {
        // The account is read and trimmed again from alipayEt here rather than passed in from the
        // dialog.
        RequestEntity requestEntity = PlatformNetRequest.addAliPayInfo(alipayEt.getText().toString().trim());
        WebApiFactory.getWebApiImpl().postRequest(requestEntity, DaDaResult.class, new HttpRequestCallBack<DaDaResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(DaDaResult result) {
                hideProgressDialog();
                if (result != null) {
                    // Any server message is shown whether or not the call succeeded. Only code 0
                    // closes the screen, so after an error the user stays here and can edit and
                    // retry.
                    if(!TextUtils.isEmpty(result.msg)){
                        AlertToast(result.msg);
                    }
                    if(result.code==0) {
                        AddAlipayActivity.this.finish();
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, int statusCode, String msg) {
                hideProgressDialog();
                AlertToast(msg);
            }
        });
    }

}
