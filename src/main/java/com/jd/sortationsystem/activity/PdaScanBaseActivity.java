/*
 * Base for scanner-driven screens. It registers with PdaScanHelper between onResume and onPause,
 * trims each scanned code, shows an error toast for empty ones and passes the rest to
 * handleScanResult. It also adds and removes itself from the application's activity list in
 * onCreate and onDestroy. It owns one lazily created, non-cancelable progress dialog, shown and
 * hidden through showProgressDialog and hideProgressDialog.
 */
package com.jd.sortationsystem.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.jd.appbase.app.BaseApplication;
import com.jd.appbase.widget.MyProgressDialog;
import com.jd.appbase.widget.MyToast;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.common.PdaScanHelper;

public abstract class PdaScanBaseActivity extends Activity {
	protected MyProgressDialog mProgressDig = null;

	protected abstract void handleScanResult(String barCode);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		final PdaScanBaseActivity activity = PdaScanBaseActivity.this;

		// Because registration starts in onResume and ends in onPause, only the foreground screen
		// receives scans.
		PdaScanHelper.registerScaner(this, barCode ->{
			if (TextUtils.isEmpty(barCode)) {
				// Null and blank codes are both treated as errors. For example, "  " is not empty,
				// but it trims to "" and triggers the toast.
				barCode = null;
			} else {
				barCode = barCode.trim();
			}
			if(TextUtils.isEmpty(barCode)){
				MyToast.getInstance().alertToast(activity.getString(R.string.pda_scan_error));
			} else{
				activity.handleScanResult(barCode);
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		PdaScanHelper.unregisterScaner(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mProgressDig != null) {
			mProgressDig.dismiss();
		}
		BaseApplication.getInstance().removeActivity(this);
	}

	public void showProgressDialog() {
		showProgressDialog(null);
	}

	protected void showProgressDialog(String text) {
		// Created once and reused. The message is replaced only for non-empty text, otherwise the
		// earlier message stays.
		if (null == mProgressDig) {
			mProgressDig = new MyProgressDialog(this);
			mProgressDig.setOwnerActivity(this);
			mProgressDig.setCancelable(false);
			mProgressDig.setCanceledOnTouchOutside(false);
		}
		// Already visible, so a second request does not show it again.
		if(mProgressDig.isShowing()){
			return;
		}
		if (!TextUtils.isEmpty(text)) {
			mProgressDig.setMessage(text);
		}
		Activity parent = mProgressDig.getOwnerActivity();
		if (parent != null) {
			try {
				// Showing a dialog for a finishing activity can fail, so that case is skipped and
				// any exception is only logged.
				if (!parent.isFinishing()) {
					mProgressDig.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void hideProgressDialog() {
		// Does nothing if the dialog was never created or is not showing. A finishing owner is
		// left alone, and onDestroy dismisses the dialog then.
		if (null != mProgressDig && mProgressDig.isShowing()) {
			Activity parent = mProgressDig.getOwnerActivity();
			if (parent != null) {
				try {
					if (!parent.isFinishing()) {
						mProgressDig.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
