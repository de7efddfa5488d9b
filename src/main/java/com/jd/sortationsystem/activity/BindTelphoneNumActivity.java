/*
 * Binds a phone number to the logged-in user, or in verify mode re-checks the stored number, using
 * a one-time code. The user requests a code, which starts a 120-second countdown on the code
 * button, then submits the number and code for checking. sourceType from the intent sets the mode,
 * which decides whether the phone field is editable and which title is shown. After a successful
 * check the cached user info gets the phone number and the screen moves on to store selection or
 * the main screen. The back key returns to the login screen.
 */
package com.jd.sortationsystem.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.entity.UserInfo;
import com.jd.sortationsystem.homepage.activity.AppMainActivity;
import com.jd.sortationsystem.webapi.PlatformNetRequest;
import com.jd.sortationsystem.webapi.WebApiFactory;

public class BindTelphoneNumActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * phone and verify are read from the fields in onClick just before each request. The request
	 * methods use these fields rather than rereading the views.
	 */
	String phone;
	String verify;
	private EditText phoneNum, vCode;
	private Button vCodeBtn, sendBtn;
	private ImageView phoneNumCln, vcodeCln;
	//0：绑定手机号，1：校验手机号
	int sourceType = 0;

	@Override
	protected void handleIntent(Intent intent) {
		super.handleIntent(intent);
		// Defaults to 0, bind mode.
		sourceType = intent.getIntExtra("sourceType", 0);
	}

	@Override
	public void init() {
		phoneNum = findViewById(R.id.bpwd_phone);
		vCode = findViewById(R.id.bpwd_vcode);
		vCodeBtn = findViewById(R.id.bpwd_btn_vcode);
		sendBtn = findViewById(R.id.bpwd_btn);
		phoneNumCln = findViewById(R.id.phone_num_cln);
		vcodeCln = findViewById(R.id.bpwd_vcode_cln);
		if(sourceType==1) {//1：校验手机号
			// Verify mode fills in the stored number and locks the field, so no text watcher is
			// added to it later.
			phoneNum.setText(CommonUtils.getUserInfo().phone);
			phoneNum.setEnabled(false);
			phoneNumCln.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void setTopTitle() {
		if(sourceType==0) {//0：绑定手机号
			setTopTitle(getString(R.string.bind_telphone_num));
		}else {//1：校验手机号
			setTopTitle(getString(R.string.check_telphone_num));
		}
	}

	private static final int TOTAL_NUM = 120; //验证码按钮总的等待时间
	/**
	 * Seconds left in the countdown; 0 means the code button is usable.
	 */
	private int count_num = 0;
	//Handler主要是对验证码按钮的点击时间设置进行处理
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Each message with what 0 shows the remaining seconds, decrements the count and
			// schedules the next tick one second later. At 0 the button is restored. Starting from
			// 120, ticks show 120 down to 1 and the 121st tick restores the button.
			if(msg.what==0){
				if(count_num >= 1){
					vCodeBtn.setClickable(false);
					vCodeBtn.setTextColor(getResources().getColor(R.color.txt_color_gray));
					vCodeBtn.setBackgroundResource(R.drawable.bg_btn_vcode_enable);
					vCodeBtn.setText(String.format(getString(R.string.send_again),count_num));
					count_num --;
					mHandler.sendEmptyMessageDelayed(0, 1000);
				} else{
					vCodeBtn.setText(getString(R.string.send_again2));
					vCodeBtn.setClickable(true);
					vCodeBtn.setTextColor(getResources().getColor(R.color.txt_color_blue));
					vCodeBtn.setBackgroundResource(R.drawable.bg_btn_vcode_common);
				}
			}
		}
	};

	@Override
	public void setListenerForWidget() {
		vCodeBtn.setOnClickListener(this);
		sendBtn.setOnClickListener(this);
		phoneNumCln.setOnClickListener(this);
		vcodeCln.setOnClickListener(this);
		if(sourceType!=1) {//1：校验手机号--此时手机号不可编辑，不需要添加TextWatcher
			phoneNum.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// The clear icon shows only while the field has focus and holds text; the
					// focus listener below applies the same rule when focus moves.
					if (phoneNum.isFocused() && phoneNum.getText().toString().length() != 0) {
						phoneNumCln.setVisibility(View.VISIBLE);
					} else {
						phoneNumCln.setVisibility(View.INVISIBLE);
					}
				}
			});

			phoneNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus && phoneNum.getText().toString().length() > 0) {
						phoneNumCln.setVisibility(View.VISIBLE);
					} else {
						phoneNumCln.setVisibility(View.INVISIBLE);
					}
				}
			});
		}
		vCode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (vCode.isFocused() && vCode.getText().toString().length() != 0) {
					vcodeCln.setVisibility(View.VISIBLE);
				} else {
					vcodeCln.setVisibility(View.INVISIBLE);
				}
			}
		});

		vCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus && vCode.getText().toString().length() > 0) {
					vcodeCln.setVisibility(View.VISIBLE);
				} else {
					vcodeCln.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bpwd_btn_vcode:
				// Before a code is sent, the number is only checked for being non-empty and
				// exactly 11 characters long.
				phone = phoneNum.getText().toString().trim();
				if (TextUtils.isEmpty(phone)) {
					AlertToast(R.string.write_phonenum);
					return;
				} else if (phone.length()!=11) {
					AlertToast(getString(R.string.valid_phonenumber));
					return;
				}else{
					sendCodeAction();

				}
				break;
			case R.id.bpwd_btn:
				phone = phoneNum.getText().toString().trim();
				verify = vCode.getText().toString().trim();
				if (TextUtils.isEmpty(phone)) {
					AlertToast(R.string.write_phonenum);
					return;
				} else if (phone.length()!=11) {
					AlertToast(getString(R.string.valid_phonenumber));
					return;
				} else if (TextUtils.isEmpty(verify)) {
					AlertToast(R.string.write_vcode);
					return;
				} else {
					bindTelAction();


				}
				break;
			case R.id.phone_num_cln:
				// Clearing the text fires the watcher, which hides the clear icon again.
				phoneNum.setText("");
				break;
			case R.id.bpwd_vcode_cln:
				vCode.setText("");
				break;
		}
	}

	/**
	 * 发送验证码
	 */
	private void sendCodeAction(){
		// Uses the phone field set in onClick.
		WebApiFactory.getWebApiImpl().postRequest(PlatformNetRequest.sendIdentifyCode(phone), BaseResult.class, new HttpRequestCallBack<BaseResult>() {

			@Override
			public void onStart() {
				showProgressDialog();
			}

			@Override
			public void onSuccess(BaseResult result) {
				hideProgressDialog();
				if(result.code==0) {
					AlertToast("验证码发送成功");
					// The countdown starts only after the server accepts the send, so a failure
					// leaves the button clickable.
					count_num = TOTAL_NUM;
					mHandler.sendEmptyMessage(0);
				}else{
					AlertToast(result.msg);
				}
			}

			@Override
			public void onFailure(Throwable error, int errorNo, String strMsg) {
				hideProgressDialog();
				AlertToast(strMsg);
			}
		});
	}

	/**
	 * 校验验证码
	 */
	private void bindTelAction(){
		// The first argument is an empty string; the code and number come from the last submit
		// click.
		WebApiFactory.getWebApiImpl().postRequest(PlatformNetRequest.checkIdentifyCode("",verify,phone), BaseResult.class, new HttpRequestCallBack<BaseResult>() {

			@Override
			public void onStart() {
				showProgressDialog();
			}

			@Override
			public void onSuccess(BaseResult result) {
				hideProgressDialog();
				if(result.code==0) {
					// This if has no braces, so it covers only the toast. The user info update and
					// the navigation run in both modes.
					if(sourceType==0)
					AlertToast("手机绑定成功");
					UserInfo userInfo = CommonUtils.getUserInfo();
					userInfo.phone = phone;
					// A failure to save the user info is ignored, so navigation still happens.
					try {
						CommonUtils.writeUserInfo(userInfo);
					} catch (Exception e) {
					}
					BindTelphone();
				}else{
					AlertToast(result.msg);
				}
			}

			@Override
			public void onFailure(Throwable error, int errorNo, String strMsg) {
				hideProgressDialog();
				AlertToast(strMsg);
			}
		});
	}

	/**
	 * 绑定手机号码后，判断是否需要选择站点
	 */
	private void BindTelphone() {
		// With no selected store the user goes to store selection with jumpFlag 0. In both
		// branches this screen finishes.
		if (CommonUtils.getSelectedStoreInfo() == null) {
			Intent intent = new Intent(this, SelectStoreActivity.class);
			intent.putExtra("jumpFlag", 0);
			startActivity(intent);
			finish();
		} else {
			startActivity(new Intent(this, AppMainActivity.class));
			finish();
		}
	}

	@Override
	protected void goBack() {
		// REORDER_TO_FRONT brings an already running login screen forward instead of creating a
		// new one.
		Intent intent = new Intent(this, LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is sent to goBack and false is returned, without passing the event to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending countdown ticks so the handler stops updating the button once the activity
		// is destroyed.
		mHandler.removeMessages(0);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_bind_telphonenum;
	}
}
