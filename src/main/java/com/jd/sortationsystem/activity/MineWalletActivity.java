/*
 * Shows the wallet balance and the entry points for account management, income detail, withdrawal
 * history and withdrawal. The balance comes as a JSON extra, is parsed before the views are bound,
 * and shows "0.00" when it is missing. The withdraw entry posts a settlement-content request. A
 * blocking progress dialog covers the request, and the response code chooses between opening the
 * withdrawal screen and one of several dialogs. ModifyRefreshEvent from the EventBus resets the
 * shown balance to "0.00".
 */
package com.jd.sortationsystem.activity;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.appbase.app.BaseActivity2;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.utils.DataStatisticsHelper;
import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.widget.MyProgressDialog;
import com.jd.appbase.widget.MyToast;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.entity.AcquireSettlementContentResult;
import com.jd.sortationsystem.entity.AcquireSettlementFunResult;
import com.jd.sortationsystem.entity.GetBalanceResult;
import com.jd.sortationsystem.listener.DialogTwoBtnInterface;
import com.jd.sortationsystem.listener.ModifyRefreshEvent;
import com.jd.sortationsystem.webapi.PlatformNetRequest;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.sortationsystem.widget.CommonDialog;
import com.jd.sortationsystem.widget.CommonTitleDialog;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的钱包
 *
 */
public class MineWalletActivity extends BaseActivity2{

	TextView moneyCount;
	View viewGrptixian, viewGrpCashDetail, viewGrpTxHistory, viewGrpAcountManager;
	ImageView back;
	TextView title;

	private MyProgressDialog mProgressDig = null;

	/**
	 * Null when the "balanceResult" extra is absent or empty.
	 */
	GetBalanceResult result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_wallet);
		EventBus.getDefault().register(this);
		// Must run before init, which reads result to fill moneyCount.
		gethandlerIntent(getIntent());
		initProgressDialog();
		init();
		setListenerForWidget();
	}

	private void gethandlerIntent(Intent intent) {
		if (intent != null) {
			String balanceResult = intent.getStringExtra("balanceResult");
			if(!TextUtils.isEmpty(balanceResult)){
				result = GsonUtil.jsonToObject(GetBalanceResult.class, balanceResult);
			}
		}
	}

	public void init() {
		moneyCount = findViewById(R.id.moneyCount);
		viewGrptixian = findViewById(R.id.viewGrptixian);
		viewGrpCashDetail = findViewById(R.id.viewGrpCashDetail);
		viewGrpTxHistory = findViewById(R.id.viewGrpTxHistory);
		viewGrpAcountManager = findViewById(R.id.viewGrpAcountManager);
		back = findViewById(R.id.back);
		title = findViewById(R.id.title1);

		// With no parsed result the balance shows "0.00" instead of staying blank.
		if(result != null){
			moneyCount.setText(formatMoney(result.balance));
		}else{
			moneyCount.setText("0.00");
		}

		setTopTitle();

	}

	/**
	 * 把数字格式化2位小数显示
	 */
	private String formatMoney(BigDecimal money) {

		// DecimalFormat uses half-even rounding by default, so 3 becomes "3.00" and 0.125 becomes
		// "0.12".
		DecimalFormat df = new DecimalFormat("0.00");
		return df.format(money);
	}

	public void setTopTitle() {
		title.setText(getString(R.string.mine_money));
	}

	public void setListenerForWidget() {

		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// One listener serves all five views and chooses by view id; each navigation case
				// logs a click event before starting its screen.
				switch (v.getId()) {
					case R.id.back:
						finish();
						break;
					case R.id.viewGrpAcountManager:
						DataStatisticsHelper.getInstance().onClickEvent(MineWalletActivity.this, "cl_wallet_accountManager");
						Intent intent = new Intent(MineWalletActivity.this, TxAccountActivity.class);
						// REORDER_TO_FRONT brings an existing instance of the target activity
						// forward instead of stacking a new one.
						intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						intent.putExtra("commonType", 1);
						startActivity(intent);

						break;
					case R.id.viewGrpCashDetail:
						DataStatisticsHelper.getInstance().onClickEvent(MineWalletActivity.this, "cl_wallet_incomeDetail");
						Intent intent1 = new Intent(MineWalletActivity.this, WalletCashDetailActivity.class);
						intent1.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(intent1);


						break;
					case R.id.viewGrpTxHistory:
						DataStatisticsHelper.getInstance().onClickEvent(MineWalletActivity.this, "cl_wallet_withdrawDetail");
						Intent intent2 = new Intent(MineWalletActivity.this, TxHistoryActivity.class);
						intent2.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(intent2);
						break;

					// Withdrawal does not open a screen directly; it first asks the server whether
					// withdrawal is allowed.
					case R.id.viewGrptixian:
						getSettlementContent();
						break;
				}
			}
		};

		viewGrptixian.setOnClickListener(clickListener);
		viewGrpCashDetail.setOnClickListener(clickListener);
		viewGrpTxHistory.setOnClickListener(clickListener);
		viewGrpAcountManager.setOnClickListener(clickListener);
		back.setOnClickListener(clickListener);

	}

	private void getSettlementContent(){
		RequestEntity entity = PlatformNetRequest.acquireSettlementContent();
		// onStart shows the progress dialog and both onSuccess and onFailure hide it, so the
		// dialog never outlives the request.
		WebApiFactory.getWebApiImpl().postRequest(entity, AcquireSettlementFunResult.class, new HttpRequestCallBack<AcquireSettlementFunResult>() {
			@Override
			public void onStart() {
				showProgressDialog();
			}

			@Override
			public void onSuccess(AcquireSettlementFunResult result) {
				hideProgressDialog();
				if (result != null) {
					// Code 0 opens the withdrawal screen and toasts msg when it is non-empty. Code
					// 10 shows msg with no action, 12 or 14 offer the qualification upload, and 15
					// asks for a withdrawal account. Any other code, or a null result, does
					// nothing beyond hiding the progress dialog.
					if (result.code == 0) {
						if (!TextUtils.isEmpty(result.msg)) {
							AlertToast(result.msg);
						}
						DataStatisticsHelper.getInstance().onClickEvent(MineWalletActivity.this, "cl_wallet_withdrawCash");
						gotoTx(result.result);
					} else if (result.code == 10){
						showGoSMDialog(result.msg);
					} else if (result.code == 12 || result.code == 14){
						goSMDialog(result.msg);
					}else if (result.code == 15) {
						showNoTxAccountDialog();
					}
				}
			}

			@Override
			public void onFailure(Throwable ex, int errorNo, String strMsg) {
				hideProgressDialog();
				AlertToast(strMsg);
			}
		});
	}


	/**
	 * The dialog cannot be cancelled by the user, so it stays up until hideProgressDialog runs.
	 */
	private void initProgressDialog() {
		mProgressDig = new MyProgressDialog(this);
		mProgressDig.setCancelable(false);
		mProgressDig.setCanceledOnTouchOutside(false);
	}

	public void showProgressDialog() {
		if (mProgressDig != null && !mProgressDig.isShowing()) {
			mProgressDig.show();
		}
	}

	protected void showProgressDialog(String message) {
		if (mProgressDig != null && !mProgressDig.isShowing()) {
			mProgressDig.setMessage(message);
			mProgressDig.show();
		}
	}

	protected void AlertToast(String string) {
		MyToast.getInstance().alertToast(string);
	}

	/**
	 * 关闭加载框
	 */
	protected void hideProgressDialog() {
		if (mProgressDig != null && mProgressDig.isShowing()) {// 销毁前关闭进度条
			// When the dialog's base context is an activity that is already finishing, it is left
			// alone; a non-activity base context is dismissed directly.
			Context baseContext = ((ContextWrapper) mProgressDig.getContext()).getBaseContext();

			if (baseContext instanceof Activity) {
				if (!((Activity) baseContext).isFinishing()) {
					mProgressDig.dismiss();
				}
			} else {
				mProgressDig.dismiss();
			}
		}
	}

	/**
	 * Serializes the settlement content to JSON under "SettlementContent"; the String overload
	 * below passes an already-serialized value under the same key.
	 */
	private void gotoTx(AcquireSettlementContentResult result) {
		Intent intent = new Intent(MineWalletActivity.this, TxApplyActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("SettlementContent", GsonUtil.objectToJson(result));
		startActivity(intent);
	}

	private void gotoTx(String result) {
		Intent intent = new Intent(MineWalletActivity.this, TxApplyActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("SettlementContent", result);
		startActivity(intent);
	}

	private void showGoSMDialog(String string){
		// Both buttons are empty, so this dialog only shows the server message until the user
		// closes it.
		CommonDialog dialog = new CommonDialog(MineWalletActivity.this, string, "确定", new DialogTwoBtnInterface() {
			@Override
			public void leftBtnInterface() {
			}

			@Override
			public void rightBtnInterface() {
			}
		});
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	private void goSMDialog(String string){
		CommonDialog dialog = new CommonDialog(MineWalletActivity.this, string, "确定", new DialogTwoBtnInterface() {
			@Override
			public void leftBtnInterface() {
			}

			@Override
			public void rightBtnInterface() {
				// Only the confirm button acts, opening the qualification upload screen.
				Intent intent = new Intent(MineWalletActivity.this, UploadAptitudeActivity.class);
				startActivity(intent);
			}
		});
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	private void showNoTxAccountDialog() {
		new CommonTitleDialog(MineWalletActivity.this, "你尚未设置提现账号", "您需要设置提现账号才能将余额提现，目前拣货助手只支持支付宝账户提现。", "暂不设置", "去设置", new DialogTwoBtnInterface() {
			@Override
			public void leftBtnInterface() {

			}

			@Override
			public void rightBtnInterface() {
				// Opens the same account screen with the same commonType value 1 as the
				// account-manager entry.
				Intent intent = new Intent(MineWalletActivity.this, TxAccountActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.putExtra("commonType", 1);
				startActivity(intent);
			}
		}).show();
	}

	@Override
	public void onDestroy() {
		// Dismisses a dialog that is still showing before teardown so its window is not left
		// attached to the destroyed activity.
		if (mProgressDig != null && mProgressDig.isShowing()) {
			mProgressDig.dismiss();
		}
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe
	public void onEvent(ModifyRefreshEvent event) {
		// Ignores the event's contents and always resets the shown balance to zero; it does not
		// reload the balance.
		moneyCount.setText("0.00");
	}
}
