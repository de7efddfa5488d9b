/*
 * Screen where a scanned or typed bag number is checked and sent to the server for one task.
 * startPdaBindOrAddBagActivity checks its arguments and starts the screen for result with request
 * code 32001, and onCreate reads taskId and from back out of the intent. Hardware scans and the
 * manual-input dialog both go through handleBagNo, which validates locally before calling
 * BindOrAddBagHelper with mCb. On server success, from 1 opens TaskDetailActivity, while from 2
 * returns the bag number to the caller.
 */
package com.jd.sortationsystem.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.widget.MyToast;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.common.BindOrAddBagHelper;
import com.jd.sortationsystem.listener.InputUpcBagNoDialogInterface;
import com.jd.sortationsystem.pickorderstore.window.TaskDetailActivity;
import com.jd.sortationsystem.widget.InputUpcBagNoDialog;

public class PdaBindOrAddBagActivity extends PdaScanBaseActivity implements
		View.OnClickListener, InputUpcBagNoDialogInterface{

	private InputUpcBagNoDialog mInputDialog;
	private String mTaskId;
	private int mFrom;
	private String bagNo;

	public static void startPdaBindOrAddBagActivity(Activity context,
			String taskId, int from) {
		// only sources 1 and 2 may open this page
		boolean invalid = context == null || TextUtils.isEmpty(taskId)
				|| (from != 1 && from != 2);
		// A null context, an empty task id or any source other than 1 or 2 returns without
		// starting anything; for example, from 3 is ignored.
		if (invalid) {
			return;
		}

		Intent intent = new Intent(context, PdaBindOrAddBagActivity.class);
		intent.putExtra("taskId", taskId);
		intent.putExtra("from", from);
		context.startActivityForResult(intent, 32001);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pda_add_bag);
		findViewById(R.id.topBarBackIb).setOnClickListener(this);
		findViewById(R.id.manualInputIv).setOnClickListener(this);
		findViewById(R.id.manualInputTv).setOnClickListener(this);
		
		Intent intent = getIntent();
		mTaskId = intent == null ? "" : intent.getStringExtra("taskId");
		// Without a task id there is nothing to bind to, so the screen closes.
		if(TextUtils.isEmpty(mTaskId)){
			finish();
		}

		// Defaults to 0 when the extra is absent; the launcher only ever passes 1 or 2.
		mFrom = intent == null ? 0 : intent.getIntExtra("from", 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses a still-open input dialog so it does not outlive its window.
		if (mInputDialog != null && mInputDialog.isShowing()) {
			mInputDialog.dismiss();
		}
	}

	@Override
	protected void handleScanResult(final String barCode) {
		if(TextUtils.isEmpty(barCode)){
			return;
		}
		handleBagNo(barCode);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.manualInputIv:
		case R.id.manualInputTv:
			// A new dialog is built on each click; the field keeps only the latest one for
			// onDestroy.
			mInputDialog = new InputUpcBagNoDialog(this, getString(R.string.pda_scan_bag_input),
					getString(R.string.cancel), getString(R.string.sure), this);
			// Back presses and outside taps do not dismiss it.
			mInputDialog.setCancelable(false);
			mInputDialog.setCanceledOnTouchOutside(false);
			mInputDialog.show();
			break;
		case R.id.topBarBackIb:
			finish();
			break;
		}
	}

	@Override
	public void leftBtnInterface() {

	}

	@Override
	public void rightBtnInterface(String bagid) {
		handleBagNo(bagid);
	}

	private void handleBagNo(final String bagid) {
		// Stored before validation so the success callback can return it as the bagNo extra.
		bagNo = bagid;
		if(BindOrAddBagHelper.validBagNo(bagid)){
			BindOrAddBagHelper.handleBagNo(mFrom, bagid, mTaskId, mCb);
		}else{
			MyToast.getInstance().alertToast(getString(R.string.bag_error));
		}
	}
	
	/**
	 * One shared callback for every bag request. It reads mFrom, mTaskId and bagNo as they stand
	 * when the response arrives.
	 */
	private HttpRequestCallBack<BaseResult> mCb = new HttpRequestCallBack<BaseResult>() {
		@Override
		public void onStart() {
			showProgressDialog();
		}

		@Override
		public void onSuccess(BaseResult t) {
			// A non-zero code is a business failure. Routing it through onFailure hides the
			// progress dialog and shows the server's message.
			if(t.code != 0){
				onFailure(null, t.code, t.msg);
				return;
			}
			hideProgressDialog();
			MyToast.getInstance().alertToast(t.msg);
			if(mFrom == 1){
				Intent intent = new Intent(PdaBindOrAddBagActivity.this, TaskDetailActivity.class);
				intent.putExtra("taskId", mTaskId);
				startActivity(intent);
			}else{
				Intent intent = new Intent();
				intent.putExtra("bagNo", bagNo);
				// Result code 32002 with extra bagNo answers the 32001 request made by the
				// launcher.
				setResult(32002, intent);
			}
			finish();
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			hideProgressDialog();
			MyToast.getInstance().alertToast(strMsg);
		}
	};
}
