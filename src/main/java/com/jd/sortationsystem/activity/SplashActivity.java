/*
 * Launch screen that decides where the app goes next. onCreate reads a cookie and, if one exists,
 * a user pin from the app's content provider. On Android 6.0 and later it then asks for the listed
 * permissions one at a time, looping through onRequestPermissionsResult, an explanation dialog and
 * onActivityResult until none is missing. checkUpdateAndSetUuid then starts the version check,
 * whose outcome either shows an update dialog or calls goToNext, which picks login or the main
 * screen from the relogin flag and the cookie. Signed-in users also get the advertisement poster
 * refreshed.
 */
package com.jd.sortationsystem.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.jd.appbase.app.BaseActivity2;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.thread.ThreadPool;
import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.SSApplication;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.entity.GetCurAdvertisementResult;
import com.jd.sortationsystem.entity.VersionResult;
import com.jd.sortationsystem.homepage.activity.AppMainActivity;
import com.jd.sortationsystem.listener.DialogTwoBtnInterface;
import com.jd.sortationsystem.pickorder.utils.GlideImageDownloader;
import com.jd.sortationsystem.ui.SplashView;
import com.jd.sortationsystem.update.DownloadService;
import com.jd.sortationsystem.util.DataPointUtils;
import com.jd.sortationsystem.webapi.PlatformNetRequest;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.sortationsystem.widget.CommonPermissionDialog;
import com.jd.sortationsystem.widget.NewVersionDialog;

import androidx.core.app.ActivityCompat;

/**启动界面
 *
 */
public class SplashActivity extends BaseActivity2 {
    SplashView splashView;
    private NewVersionDialog mUpdateDialog;
    /**
     * Starts true and is cleared only by dealUpdate or the dialog's left button; checkUpdate moves
     * on after a successful answer only when it is false.
     */
    private boolean mNeedUpdate = true;
    private String cookie = "";
    /**
     * Content URIs for the cookie and user pin; they are compile-time constants, so they can serve
     * as case labels in getDataByContentProviderUrl.
     */
    private static final String cookieUrl = "content://com.jd.sortationsystem/cookie";
    private String userPin = "";
    private static final String userPinUrl = "content://com.jd.sortationsystem/userpin";
    /**
     * Asked for one at a time, in this order, by requestPermission.
     */
    private String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE,Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When restored from saved state, starts a fresh splash in a new, cleared task and returns
        // before any setup, so the whole flow runs again instead of resuming halfway.
        if (savedInstanceState != null) {
            Intent intent = new Intent(SplashActivity.this,SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            return;
        }

        setContentView(R.layout.activity_splash);

        // If this launch only brought an existing task to the front, this instance closes and the
        // screen already on top stays.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        cookie = getDataByContentProviderUrl(cookieUrl);

        // The pin is read only when a cookie exists; otherwise it stays "" and the version request
        // is sent with "".
        if(!TextUtils.isEmpty(cookie)){
            userPin = getDataByContentProviderUrl(userPinUrl);
        }

        // Below Android 6.0 permissions are granted at install, so the flow goes straight on; from
        // 6.0 it waits until requestPermission finds nothing missing.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if(!requestPermission()){
                checkUpdateAndSetUuid();
            }
        }else{
            checkUpdateAndSetUuid();
        }
    }

    /**
     * Returns true after asking for the first permission not yet granted, with request code 111.
     * The answer arrives in onRequestPermissionsResult, which calls this again, so permissions are
     * granted one by one until this returns false.
     */
    private boolean requestPermission(){
        for (int i=0;i<permissions.length;i++){
            if(ContextCompat.checkSelfPermission(this,permissions[i]) != PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(SplashActivity.this,new String[]{permissions[i]},111);
                return true;
            }
        }
        return false;
    }

    private void goToNext(){
        // The "key_is_need_relogin" flag reads false when absent, so the first run logs out and
        // goes to login, and writing true makes later runs skip this branch.
        if(!SharePreferencesUtils.readBooleanConfig("key_is_need_relogin",false,getApplicationContext())){
            SharePreferencesUtils.writeBooleanConfig("key_is_need_relogin",true,getApplicationContext());
            SSApplication.getInstance().logOut();
            goLogin();
            return;
        }

        // Otherwise a stored cookie counts as a signed-in session and leads to the main screen.
        if(TextUtils.isEmpty(cookie)){
            goLogin();
        }else{
            goMain();
        }
    }

    private void goLogin(){
        Intent intent = new Intent(SplashActivity.this,LoginActivity.class);
        startActivity(intent);
        finish();
    }

    private void goMain(){
        Intent intent = new Intent(SplashActivity.this,AppMainActivity.class);
        startActivity(intent);
        finish();
    }

    private void checkUpdate() {
        WebApiFactory.getWebApiImpl().postRequest(PlatformNetRequest.getHDVersionUpdateInfo(userPin),VersionResult.class,new HttpRequestCallBack<VersionResult>() {
            @Override
            public void onSuccess(VersionResult versionResult) {
                // With code 0, dealUpdate decides: if it shows the update dialog, navigation waits
                // for the dialog's buttons. A null or nonzero answer, or a failure, goes straight
                // on.
                if (versionResult != null && versionResult.code == 0) {
                    dealUpdate(versionResult);
                    if(!mNeedUpdate){
                        goToNext();
                    }
                } else {
                    goToNext();
                }

            }

            @Override
            public void onFailure(Throwable error, int statusCode, String strMsg) {
                goToNext();
            }

            @Override
            public void onStart() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1111 is the code used when the permission dialog opens the system settings; after
        // returning, permissions are checked again 500 ms later and the flow resumes if none is
        // missing.
        if(requestCode == 1111){
            ThreadPool.postOnUiDelayed(() -> {
                if(!requestPermission()){
                    checkUpdateAndSetUuid();
                }
            },500);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Queries the provider and keeps the matching column from the last row. Returns "" when the
     * cursor is null, has no rows, or the url is neither known URI.
     */
    public String getDataByContentProviderUrl(String url){
        Cursor cursor = getContentResolver().query(Uri.parse(url),null,null,null,null);
        String result = "";
        if(cursor!=null){
            while (cursor.moveToNext()){
                switch (url){
                    case cookieUrl:
                        result = cursor.getString(cursor.getColumnIndex("cookie"));
                        break;
                    case userPinUrl:
                        result = cursor.getString(cursor.getColumnIndex("userpin"));
                        break;
                }
            }
            cursor.close();
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(splashView!=null)splashView.removeRunnable();
        // Dismisses a still-showing update dialog so its window does not outlive the activity.
        if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
            mUpdateDialog.dismiss();
        }

    }

    /*
     * 处理版本更新,需要更新时 mNeedUpdate 置为true
     */
    private void dealUpdate(VersionResult versionResult) {
        if (versionResult == null || versionResult.result == null) {
            mNeedUpdate = false;
            return;
        } else {
            final String updateURL = versionResult.result.newestDownloadUrl;
            boolean updateForce = versionResult.result.forceUpdate;
            String updateMessage = versionResult.result.updateMessage == null ? "" : versionResult.result.updateMessage;
            // The regex "\\\\r" matches a literal backslash followed by r, so escaped "\r" and
            // "\n" text in the server message become real line breaks; "Fix\nbugs" written with a
            // backslash shows on two lines.
            updateMessage =  updateMessage.replaceAll("\\\\r","\r");
            updateMessage =  updateMessage.replaceAll("\\\\n","\n");

            // Already newest, or no download URL, means nothing to install, so mNeedUpdate is
            // false and the caller continues.
            if (versionResult.result.newest || TextUtils.isEmpty(updateURL)) {
                mNeedUpdate = false;
                return;
            } else {
                showUpdateDialog(updateForce,updateMessage,updateURL);
                mNeedUpdate = true;
                return;
            }
        }
    }

    private void showUpdateDialog(boolean updateForce,String updateMessage,final String updateURL){
        mUpdateDialog = new NewVersionDialog(SplashActivity.this, new DialogTwoBtnInterface() {

            @Override
            public void rightBtnInterface() {
                // Starts DownloadService with the URL and this class's name as its origin; the
                // splash does not navigate any further from here.
                mUpdateDialog.dismiss();
                Intent intent = new Intent(SplashActivity.this, DownloadService.class);
                intent.putExtra("updateURL", updateURL);
                intent.putExtra("intent_extra_key_from", SplashActivity.class.getCanonicalName());
                startService(intent);
            }

            @Override
            public void leftBtnInterface() {
                // Declining clears mNeedUpdate and continues to login or the main screen.
                mUpdateDialog.dismiss();
                mNeedUpdate = false;
                goToNext();
            }
        });
        // Not cancelable, so the flow moves on only through one of the two buttons.
        mUpdateDialog.setCancelable(false);
        mUpdateDialog.setIsForce(updateForce);
        mUpdateDialog.setContent(updateMessage);
        mUpdateDialog.show();
    }

    /*
   *获取广告图片
   */
    private void getPosterImage() {

        // Falls back to "" when no store is selected.
        String stationNo = CommonUtils.getSelectedStoreInfo() != null ? CommonUtils.getSelectedStoreInfo().stationNo : "";
        WebApiFactory.getWebApiImpl().postRequest(PlatformNetRequest.queryCurAdvertisement(stationNo), GetCurAdvertisementResult.class, new HttpRequestCallBack<GetCurAdvertisementResult>() {

            @Override
            public void onSuccess(GetCurAdvertisementResult result) {
                if (result != null && result.code == 0) {
                    String url = "";
                    // Only the first advertisement is used: it is saved as JSON under
                    // "key_poster_action_url", and its icon is downloaded only when it differs
                    // from the URL stored under "key_poster_url". Failures are ignored.
                    if (result.result != null && result.result.size() > 0) {
                        url = result.result.get(0).iconUrl;
                        SharePreferencesUtils.writeStrConfig("key_poster_action_url", GsonUtil.objectToJson(result.result.get(0)), SplashActivity.this);
                    }
                    if (!url.equals("")) {
                        String lastUrl = SharePreferencesUtils.readStrConfig("key_poster_url", SplashActivity.this, "");
                        if (lastUrl.equals("") || !lastUrl.equals(url)) {
                            GlideImageDownloader.onDownLoad(SplashActivity.this,url);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, int statusCode, String strMsg) {

            }

            @Override
            public void onStart() {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == 111){
            // Each request asks for a single permission, so element 0 names the one denied. A
            // denial or an empty result shows the explanation dialog, and a grant asks for the
            // next missing permission.
            if(grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED){
                showPermissionDialog(permissions.length > 0 ? permissions[0] : "");
            }else{
                if(!requestPermission()){
                    checkUpdateAndSetUuid();
                }
            }
        }
    }

    /**
     * Runs once no permission is missing: records the app-start point, sets the device UUID hash,
     * starts the version check that leads to navigation, and fetches the poster for a signed-in
     * user.
     */
    private void checkUpdateAndSetUuid(){
        DataPointUtils.getInstance().sendDJPointClick("click_start_app", true, "open");
        CommonUtils.setUUIDMD5();
        checkUpdate();

        if (!TextUtils.isEmpty(cookie)) {
            // Swallows only exceptions thrown while the poster request is being made; by then the
            // version check is already under way.
            try{
                getPosterImage();
            }catch (Exception e){

            }
        }
    }

    private void showPermissionDialog(String permission){
        String content = "";
        // The text is chosen by the denied permission; any other value, including "", gets the
        // generic text.
        if(TextUtils.equals(permission,Manifest.permission.READ_PHONE_STATE)){
            content = "到家助手使用电话权限确定本机号码和设备ID，以保证登录账号安全性。在设置-应用-到家助手-权限中开启电话权限，以正常登录到家助手";
        }else if(TextUtils.equals(permission,Manifest.permission.READ_EXTERNAL_STORAGE) || TextUtils.equals(permission,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            content = "在设置-应用-到家助手-权限中开启存储空间权限，以正常使用到家助手功能";
        }else if(TextUtils.equals(permission,Manifest.permission.CAMERA)){
            content = "在设置-应用-到家助手-权限中开启相机权限，以正常使用到家助手拍照、扫码功能";
        }else{
            content = "无法获取权限，请检查存储、电话、定位及相机权限是否全部打开";
        }
        final CommonPermissionDialog commonPermissionDialog = new CommonPermissionDialog(SplashActivity.this,
                content,"知道了", "去设置", new DialogTwoBtnInterface() {
            @Override
            public void leftBtnInterface() {
                // Asks again for the first missing permission, which returns to
                // onRequestPermissionsResult.
                requestPermission();
            }

            @Override
            public void rightBtnInterface() {
                // Opens this app's system settings page; coming back lands in onActivityResult
                // with code 1111.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData( Uri.fromParts("package", getPackageName(), null));
                startActivityForResult(intent,1111);
            }
        });
        commonPermissionDialog.show();
    }


}
