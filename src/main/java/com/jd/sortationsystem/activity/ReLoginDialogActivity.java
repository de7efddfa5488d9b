/*
 * Shows a blocking dialog saying the account's permissions changed and the user must log in again.
 * Its only button logs out locally, starts LoginActivity in a fresh task, then asks the server to
 * clear the session. The back key is consumed so it does not close the dialog.
 */
package com.jd.sortationsystem.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.DataStatisticsHelper;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.SSApplication;
import com.jd.sortationsystem.databinding.ActivityCommonDialogBinding;
import com.jd.sortationsystem.webapi.PlatformNetRequest;
import com.jd.sortationsystem.webapi.WebApiFactory;

public class ReLoginDialogActivity extends Activity {
    ActivityCommonDialogBinding commonDialogBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commonDialogBinding = DataBindingUtil.setContentView(this, R.layout.activity_common_dialog);
        commonDialogBinding.alertMsgTv.setText("当前账号权限变更，请退出账号重新登录");
        // Hiding the left button leaves logging out as the single action offered.
        commonDialogBinding.leftBtn.setVisibility(View.GONE);
        commonDialogBinding.rightBtn.setText("退出登录");
        commonDialogBinding.rightBtn.setOnClickListener(v -> {
            DataStatisticsHelper.getInstance().onClickEvent(this, "cl_mine_exit");
            SSApplication.getInstance().logOut();
            // CLEAR_TASK with NEW_TASK removes every existing activity in the task, this dialog
            // included, so pressing back on the login screen cannot return to the signed-in
            // screens.
            startActivity(new Intent(this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                    Intent.FLAG_ACTIVITY_NEW_TASK));
            // The server request is sent after the local logout and navigation and is not awaited.
            cleanSession();
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key so it never reaches the default handling that would
        // finish the activity.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            //do nothing
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 清除session
     */
    public void cleanSession() {
        // Sends the PlatformNetRequest.cleanSession request through the shared web API. All three
        // callbacks are empty, so neither success nor failure changes anything, and a failed
        // request still leaves the user logged out locally.
        WebApiFactory.getWebApiImpl().getRequest(
                PlatformNetRequest.cleanSession(),
                BaseResult.class,
                new HttpRequestCallBack<BaseResult>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(BaseResult result) {

                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {

                    }
                });
    }
}
