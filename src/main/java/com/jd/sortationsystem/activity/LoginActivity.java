/*
 * Handles login with a phone number and a verification code sent to it. Text watchers keep the
 * clear icons, the code button and the login button's look in step with the input. The code button
 * sends a request and then runs a 60-second countdown on the UI thread, and the login button posts
 * the phone, the code and any location fix. A one-shot location request fills lat and lng. On
 * success the user info is stored and the user goes to store selection or the main screen,
 * depending on whether a store is already selected. Five quick title taps on certain Wi-Fi
 * networks open network options.
 */
package com.jd.sortationsystem.activity;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.amap.api.location.AMapLocationListener;
import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.CookieUtils;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.thread.ThreadPool;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.SSApplication;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.common.LocationHelper;
import com.jd.sortationsystem.entity.LoginResult;
import com.jd.sortationsystem.entity.UserInfo;
import com.jd.sortationsystem.homepage.activity.AppMainActivity;
import com.jd.sortationsystem.util.DataPointUtils;
import com.jd.sortationsystem.webapi.PlatformNetRequest;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.sortationsystem.widget.CommonDialog;
import com.jd.sortationsystem.widget.PhoneEditText;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.UnsupportedEncodingException;

/**
 * 登录界面
 */


public class LoginActivity extends BaseActivity {
	/**
	 * Login failure code whose server message is shown in a dialog the user must acknowledge,
	 * instead of in a toast.
	 */
	private static final int LOGIN_ERROR_CODE_4_CHANGED_PHONE_NUMBER_IN_DADA = 31;
	Button loginBtn;
	private PhoneEditText phoneNum;
	private EditText vCode;
	private Button vCodeBtn;
	private ImageView phoneNumCln, vcodeCln;

	/**
	 * Last phone and code read by isCanLogin or refreshCodeStutas; doLogin and sendCodeAction use
	 * these fields instead of rereading the inputs.
	 */
	String phone, verify;
	LocationHelper helper = null;// 只获取一次用户定位即可

	/**
	 * Seconds left on the resend countdown; any value of 1 or more keeps the code button disabled,
	 * both in startCountdown and in refreshCodeStutas.
	 */
	private int countNum = 0;
	/**
	 * Set in onDestroy so that a pending countdown tick returns without touching views.
	 */
	private boolean destroyed = false;
	private final static int TOTAL_NUM = 60;
	/**
	 * -1 means no location fix has arrived yet; doLogin sends whatever values are here when the
	 * button is pressed.
	 */
	private double lat = -1, lng = -1;
	private CommonDialog mAlertDialog;

	/**
	 * Tap tracking for the hidden network options screen, driven by the title1 click listener.
	 */
	private long firstTitleClickTime;
	private int titleClickCount;

	@Override
	public void init() {
		// cookie为空，说明账号登出了，清除本地缓存
		if (TextUtils.isEmpty(CookieUtils.getCookies(LoginActivity.this))) {
			SSApplication.getInstance().clearSharePreferencesData();
		}
		if (helper == null) {
			helper = new LocationHelper();
		}
		// Location updates continue until mLocationListener receives a fix with error code 0 or
		// the activity is destroyed.
		helper.startLocation(mLocationListener);
		phoneNum.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (phoneNum.isFocused()
						&& phoneNum.getText().toString().length() != 0) {
					phoneNumCln.setVisibility(View.VISIBLE);
				} else {
					phoneNumCln.setVisibility(View.INVISIBLE);
				}

				// Both buttons depend on the phone number, so each phone edit re-evaluates both;
				// code edits only affect the login button.
				refreshLoginBtnStutas();
				refreshCodeStutas();
			}
		});
		phoneNum.setOnFocusChangeListener((v, hasFocus) -> {
			if (hasFocus && phoneNum.getText().toString().length() > 0) {
				phoneNumCln.setVisibility(View.VISIBLE);
			} else {
				phoneNumCln.setVisibility(View.INVISIBLE);
			}
		});
		vCode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (vCode.isFocused()
						&& vCode.getText().toString().length() != 0) {
					vcodeCln.setVisibility(View.VISIBLE);
				} else {
					vcodeCln.setVisibility(View.INVISIBLE);
				}
				refreshLoginBtnStutas();
			}
		});
		vCode.setOnFocusChangeListener((v, hasFocus) -> {
			if (hasFocus && vCode.getText().toString().length() > 0) {
				vcodeCln.setVisibility(View.VISIBLE);
			} else {
				vcodeCln.setVisibility(View.INVISIBLE);
			}
		});

		title1.setOnClickListener(v -> {
			/*
			 * 在指定WiFi下连续快速点击标题，进入网络调试环境设置
			 */
			if (!isShowNetWorkSettingOptions())
				return;

			// A tap more than 2000 ms after the window started begins a new window with count 0;
			// taps inside the window increment the count. Trace: five taps within 2 s give counts
			// 0, 1, 2, 3, 4, and the fifth tap resets the count and opens NetOptionsActivity.
			if ((SystemClock.elapsedRealtime() - firstTitleClickTime) > 2000) {
				firstTitleClickTime = SystemClock.elapsedRealtime();
				titleClickCount = 0;
			} else {
				titleClickCount++;
			}

			if (titleClickCount == 4) {
				titleClickCount = 0;
			} else {
				return;
			}

			startActivity(new Intent(LoginActivity.this,
					NetOptionsActivity.class));
		});
		// 获取验证码按钮初始为不可点击
		vCodeBtn.setClickable(false);
		// This matches the disabled look used by refreshCodeStutas and by the countdown.
		vCodeBtn.setTextColor(getResources().getColor(R.color.txt_color_gray));
		vCodeBtn.setBackgroundResource(R.drawable.bg_btn_vcode_enable);

	}

	@Override
	public void setTopTitle() {
		// Looks up the view fields, which stay null until this runs; init and setListenerForWidget
		// dereference them.
		assginViews();
		setBackVisable(View.INVISIBLE);
		setTopTitle(getString(R.string.login));
	}

	@Override
	protected void onResume() {
		super.onResume();
		DataPointUtils.getInstance().sendDJStartPage(this);
	}

	// 登录操作
	private void doLogin(final String phone, String pwd) {
		// lat and lng may still be -1 if no fix has arrived yet.
		WebApiFactory.getWebApiImpl().getRequest(PlatformNetRequest.jdLogin(phone, pwd, lat, lng),
				LoginResult.class, new HttpRequestCallBack<LoginResult>() {

					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onSuccess(LoginResult result) {
						hideProgressDialog();

						// Success needs both a zero code and a user payload; a zero code with a
						// null result takes the failure branch.
						boolean isLoginSuccess = result.code == 0
								&& result.result != null;

						if (isLoginSuccess) {
							final UserInfo info = result.result;
							// 上报用户当前登录的PIN
							CrashReport.setUserId(info.getUserPin());
							// An encoding failure while storing the user info is only printed, and
							// navigation below still happens.
							try {
								CommonUtils.writeUserInfo(info);
							} catch (UnsupportedEncodingException e1) {
								e1.printStackTrace();
							}
							// Without a stored store selection the user picks a store first
							// (jumpFlag 0); otherwise the main screen opens. Either way this
							// screen finishes, so Back does not return to login.
							if (CommonUtils.getSelectedStoreInfo() == null) {
								Intent intent = new Intent(LoginActivity.this,
										SelectStoreActivity.class);
								intent.putExtra("jumpFlag", 0);
								startActivity(intent);
								LoginActivity.this.finish();
							} else {
								// 进入检拣货主界面
								Intent intent = new Intent(LoginActivity.this,
										AppMainActivity.class);
								startActivity(intent);
								LoginActivity.this.finish();
							}

						} else {
							if (result.code == LOGIN_ERROR_CODE_4_CHANGED_PHONE_NUMBER_IN_DADA) {
								// The dialog is kept in a field so onDestroy can dismiss it, and
								// it is not shown once the activity is finishing.
								mAlertDialog = new CommonDialog(LoginActivity.this, result.msg, getString(R.string.iknow), null);
								if (!isFinishing()) {
									mAlertDialog.show();
								}
							} else {
								AlertToast(result.msg);
							}
						}
					}

					@Override
					public void onFailure(Throwable e, int code, final String msg) {
						hideProgressDialog();
						AlertToast(msg);
					}
				});
	}

	/**
	 * Returns true only when Wi-Fi is enabled and the connected network's SSID contains one of two
	 * fixed substrings; a null manager or null connection info gives false.
	 */
	private boolean isShowNetWorkSettingOptions() {
		final WifiManager mWifiManager = (WifiManager) SSApplication
				.getInstance().getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);

		if (mWifiManager == null)
			return false;

		if (WifiManager.WIFI_STATE_ENABLED != mWifiManager.getWifiState()) {
			return false;
		}

		final WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();
		if (mWifiInfo == null)
			return false;

		if (mWifiInfo.getSSID().contains("JD_access")
				|| mWifiInfo.getSSID().contains("daojia"))
			return true;

		return false;
	}

	/**
	 * Keeps the first successful fix and stops updates, so lat and lng are set once. Fixes with a
	 * non-zero error code are ignored and updates continue.
	 */
	AMapLocationListener mLocationListener = aMapLocation -> {
		if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
			lat = aMapLocation.getLatitude();
			lng = aMapLocation.getLongitude();
			helper.stopLocation();
		}
	};


	// 获取验证码的请求
	private void sendCodeAction() {
		WebApiFactory.getWebApiImpl().postRequest(
				PlatformNetRequest.sendIdentifyCode(phone), BaseResult.class,
				new HttpRequestCallBack<BaseResult>() {

					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onSuccess(BaseResult result) {
						hideProgressDialog();
						// On code 0 the countdown starts from TOTAL_NUM. A null result or a
						// non-zero code leaves the button unchanged and only shows the server
						// message if there is one.
						if (result != null && result.code == 0) {
							if (!TextUtils.isEmpty(result.msg))
								AlertToast(result.msg);
							countNum = TOTAL_NUM;
							startCountdown();
						} else if (result != null && result.msg != null
								&& !result.msg.isEmpty()) {
							AlertToast(result.msg);
						}
					}

					@Override
					public void onFailure(Throwable e, int code, String msg) {
						hideProgressDialog();
						AlertToast(msg);
					}
				});
	}

	/**
	 * 验证码倒计时
	 */
	public void startCountdown() {
		// Each tick runs on the UI thread and schedules the next one after 1000 ms, so the
		// countdown keeps going across edits until countNum reaches 0 or the activity is
		// destroyed.
		ThreadPool.runOnUi(() -> {
			if (destroyed) {
				return;
			}
			// Trace: with countNum at 60 the label shows 60 and countNum becomes 59. Ticking once
			// a second, the label goes from 60 down to 1, and the tick after showing 1 finds 0 and
			// re-enables the button, about 60 s after the start.
			if (countNum >= 1) {
				vCodeBtn.setClickable(false);
				vCodeBtn.setTextColor(getResources().getColor(
						R.color.txt_color_gray));
				vCodeBtn.setBackgroundResource(R.drawable.bg_btn_vcode_enable);
				vCodeBtn.setText(
						String.format(getString(R.string.send_again), countNum));
				countNum = countNum - 1;
				ThreadPool.postOnUiDelayed(() -> startCountdown(),1000);
			} else {
				vCodeBtn.setText(getString(R.string.send_again2));
				vCodeBtn.setClickable(true);
				vCodeBtn.setTextColor(getResources().getColor(
						R.color.txt_color_blue));
				vCodeBtn.setBackgroundResource(R.drawable.bg_btn_vcode_common);
			}
		});
	}

	@Override
	public void setListenerForWidget() {
		View.OnClickListener listener = v -> {
			switch (v.getId()) {
				case R.id.loginBtn:
					if (isCanLogin(true)) {
						doLogin(phone, verify);
					}
					break;
				case R.id.bpwd_btn_vcode:
					// Rereads the phone so sendCodeAction uses the current text, applying the same
					// 11-character rule as isCanLogin.
					phone = phoneNum.getPhoneText();
					if (TextUtils.isEmpty(phone) || phone.length() != 11) {
						AlertToast(getString(R.string.valid_phonenumber));
						return;
					}

					sendCodeAction();
					break;
				case R.id.phone_num_cln:
					phoneNum.setText("");
					break;
				case R.id.bpwd_vcode_cln:
					vCode.setText("");
					break;
			}
		};
		loginBtn.setOnClickListener(listener);
		vCodeBtn.setOnClickListener(listener);
		phoneNumCln.setOnClickListener(listener);
		vcodeCln.setOnClickListener(listener);
	}

	private void assginViews() {
		loginBtn = findViewById(R.id.loginBtn);
		phoneNum = findViewById(R.id.bpwd_phone);
		vCode = findViewById(R.id.bpwd_vcode);
		vCodeBtn = findViewById(R.id.bpwd_btn_vcode);
		phoneNumCln = findViewById(R.id.phone_num_cln);
		vcodeCln = findViewById(R.id.bpwd_vcode_cln);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops any pending countdown tick from updating views after destruction.
		destroyed = true;
		helper.stopLocation();
		helper = null;
		if (mAlertDialog != null) {
			mAlertDialog.dismiss();
			mAlertDialog = null;
		}
	}

	/**
	 * As a side effect, stores both inputs in phone and verify, so doLogin can use those fields
	 * right after a true result. The phone from getPhoneText must be exactly 11 characters, and
	 * the code must be non-empty after trimming. With isNeedShowMsg false it only decides, which
	 * lets refreshLoginBtnStutas call it on every edit without showing toasts.
	 */
	private boolean isCanLogin(boolean isNeedShowMsg) {
		phone = phoneNum.getPhoneText();
		verify = vCode.getText().toString().trim();
		if (TextUtils.isEmpty(phone) || phone.length() != 11) {
			if (isNeedShowMsg) {
				AlertToast(getString(R.string.valid_phonenumber));
			}
			return false;
		} else {
			if (TextUtils.isEmpty(verify)) {
				if (isNeedShowMsg) {
					AlertToast(R.string.write_vcode);
				}
				return false;
			} else {
				return true;
			}
		}
	}

	/**
	 * Only changes the background; a tap still goes through isCanLogin(true), which shows the
	 * reason when input is invalid.
	 */
	private void refreshLoginBtnStutas() {
		if (isCanLogin(false)) {
			loginBtn.setBackgroundResource(R.drawable.bg_login_btn_blue);
		} else {
			loginBtn.setBackgroundResource(R.drawable.bg_login_btn_gray);
		}
	}

	/**
	 * The button is enabled only for an 11-character phone with no countdown running, so editing
	 * the phone during the countdown cannot re-enable it early.
	 */
	private void refreshCodeStutas() {
		phone = phoneNum.getPhoneText();
		if (TextUtils.isEmpty(phone) || phone.length() != 11 || countNum >= 1) {
			vCodeBtn.setClickable(false);
			vCodeBtn.setTextColor(getResources().getColor(R.color.txt_color_gray));
			vCodeBtn.setBackgroundResource(R.drawable.bg_btn_vcode_enable);
		} else {
			vCodeBtn.setClickable(true);
			vCodeBtn.setTextColor(getResources().getColor(R.color.txt_color_blue));
			vCodeBtn.setBackgroundResource(R.drawable.bg_btn_vcode_common);
		}
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_login;
	}
}
