/*
 * Blocks use of the app while a forced update is required. It shows a non-cancellable update
 * dialog with the text from the "msg" extra, and starts and binds DownloadService with the URL
 * from the "detail" extra. Confirming closes the app's screens without killing the process and
 * starts the download through the bound binder; declining exits the app. With no URL the screen
 * simply finishes.
 */
package com.jd.sortationsystem.activity;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.jd.appbase.app.BaseActivity2;
import com.jd.appbase.app.BaseApplication;
import com.jd.sortationsystem.listener.DialogTwoBtnInterface;
import com.jd.sortationsystem.update.DownloadService;
import com.jd.sortationsystem.widget.NewVersionDialog;

public class LowVersionDisableActivity extends BaseActivity2 {
	/**
	 * Non-null only while the service is connected; when it is null, the start and cancel calls
	 * are skipped.
	 */
	private DownloadService.DownloadBinder binder;
	NewVersionDialog mVersionDialog;
	private String desc;
	private String updateURL;
    private ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            binder = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder serviceHost) {
            binder = (DownloadService.DownloadBinder) serviceHost;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added, so this call comes ahead of
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
		desc = getIntent().getStringExtra("msg");
		updateURL = getIntent().getStringExtra("detail");
        if(!TextUtils.isEmpty(updateURL)) {
            download();
            Intent intent = new Intent(this, DownloadService.class);
            intent.putExtra("updateURL", updateURL);
            startService(intent);
            bindService(intent, conn, Service.BIND_AUTO_CREATE);
        } else {
            finish();
        }
    }
	
	private void download() {
		mVersionDialog = new NewVersionDialog(this, new DialogTwoBtnInterface() {
			@Override
			public void rightBtnInterface() {
				mVersionDialog.dismiss();
				finish();
				BaseApplication.getInstance().exitWithOutKillProcess();
                // If the service has not connected yet, binder is null and no download starts from
                // this tap.
                if(binder != null) {
                    binder.start();
                }
			}
			@Override
			public void leftBtnInterface() {
				mVersionDialog.dismiss();
				finish();
                BaseApplication.getInstance().exit();
			}
		});
		mVersionDialog.setCancelable(false);
		mVersionDialog.setIsForce(true);
		mVersionDialog.setContent(desc);
		mVersionDialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unbind whenever onCreate bound the service, whether or not it has connected.
		if(!TextUtils.isEmpty(updateURL)) {
			unbindService(conn);
		}
	}

	/**
	 * Cancels the download only when the service is bound and not already cancelled.
	 */
	public void cancel(final View v){
		if (binder != null && !binder.isCancelled()) {
			binder.cancel();
		}
	}
}
