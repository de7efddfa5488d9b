/*
 * Drives the camera scan screen on top of BaseScanActivity. onCreate reads the intent extras once
 * into fields and hides or shows the inherited views to suit the mode. Codes from the camera and
 * codes typed into the manual dialog both go into handleCode, which branches on originFlag: a pack
 * request to the server, a match against the expected UPC, or a plain return to the caller.
 * Rejected, empty or failed codes go through reScan, which restarts decoding after a short delay
 * instead of closing the screen.
 */
package com.jd.sortationsystem.zxing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.zxing.Result;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.thread.ThreadPool;
import com.jd.appbase.widget.MyToast;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.SSApplication;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.common.SoundPollHelper;
import com.jd.sortationsystem.common.StringUtil;
import com.jd.sortationsystem.listener.DialogTwoBtnInterface;
import com.jd.sortationsystem.listener.InputUpcBagNoDialogInterface;
import com.jd.sortationsystem.listener.SkuOperationEvent;
import com.jd.sortationsystem.webapi.PlatformNetRequest;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.sortationsystem.widget.CommonDialog;
import com.jd.sortationsystem.widget.InputGoodsNumDialog;
import com.jd.sortationsystem.widget.InputUpcBagNoDialog;
import com.jd.sortationsystem.zxing.view.PackingViewfinderView;

import org.greenrobot.eventbus.EventBus;

/**
 * 相机扫码界面。originFlag 决定扫到的码怎么用：
 * 1 作为打包编号完成打包（pickNo、orderNo），成功后返回结果码 100；
 * 3 与 pickUpc 比对，一致则发 SkuOperationEvent(section, position, 2, 数量) 并关闭，可跳过扫描；
 * 其他（2、4）把码放在 "upcCode" 里以 RESULT_OK 返回。
 */
public final class CaptureActivity extends BaseScanActivity {

	private static final int ORIGIN_PACK = 1;
	private static final int ORIGIN_PICK_SKU = 3;
	/**
	 * Result code for a finished packing, checked by the caller.
	 */
	private static final int RESULT_PACK_SUCCESS = 100;

	/**
	 * A missing "originFlag" extra reads as 0, which matches neither constant, so the screen falls
	 * back to returning the code as "upcCode".
	 */
	private int originFlag;
	private String pickNo;
	private String orderNo;
	/**
	 * Filled from the "pickUpc" extra. When it is null, checkUpc rejects every scan, because null
	 * never matches.
	 */
	private String upc;
	private int section;
	private int position;
	/**
	 * Passed on unchanged to InputGoodsNumDialog when a quantity has to be confirmed.
	 */
	private int skuCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		originFlag = intent.getIntExtra("originFlag", 0);
		pickNo = intent.getStringExtra("pickNo");
		orderNo = intent.getStringExtra("orderNo");
		upc = intent.getStringExtra("pickUpc");
		section = intent.getIntExtra("section", 0);
		position = intent.getIntExtra("position", 0);
		skuCount = intent.getIntExtra("skuCount", 0);

		captureTitle.setText("扫描条码");
		// middleTip is a static field shared by every PackingViewfinderView, so it must be set
		// here on each creation. Otherwise the tip from the previous scan screen would still show.
		PackingViewfinderView.middleTip = originFlag == ORIGIN_PACK ? "请扫描周转箱条码" : "请扫描商品条码";
		layout_mission_detail.setVisibility(View.GONE);
		layout_packing_bottom.setVisibility(View.GONE);
		chooseTaskLayoutRl.setVisibility(View.GONE);
		// Skipping only applies to UPC checking, so the skip button appears only in mode 3.
		capture_skip.setVisibility(originFlag == ORIGIN_PICK_SKU ? View.VISIBLE : View.GONE);
		capture_skip.setText(R.string.skip_scan);
		capture_skip.setOnClickListener(v -> showSkipDialog());
		// Typed codes take the same path as scanned ones, so empty input also ends in reScan.
		handinput_upc.setOnClickListener(v -> showInputDialog());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Decoding is restarted on each resume, so coming back from the background or from a
		// dialog scans again.
		restartPreviewAndDecode();
	}

	@Override
	public void handleDecode(Result rawResult, Bitmap barcode) {
		super.handleDecode(rawResult, barcode);
		// Sound 3 maps to the general hint sound in SoundPollHelper's numbering.
		SoundPollHelper.getSingleInstanse().play(3);
		handleCode(rawResult.getText());
	}

	private void handleCode(String code) {
		// Without this guard, an empty code from the manual dialog would be sent to the server or
		// returned to the caller. Here it simply resumes scanning.
		if (TextUtils.isEmpty(code)) {
			reScan();
			return;
		}
		if (originFlag == ORIGIN_PACK) {
			finishPack(code);
		} else if (originFlag == ORIGIN_PICK_SKU) {
			checkUpc(code);
		} else {
			// Mode 2, mode 4 and any unknown flag all end here. The caller reads the code from the
			// "upcCode" extra.
			Intent intent = new Intent();
			intent.putExtra("upcCode", code);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	private void reScan() {
		// Waits 500 ms on the UI thread before restarting preview and decode. In this class,
		// scanning restarts only through this call or through onResume.
		ThreadPool.postOnUiDelayed(() -> restartPreviewAndDecode(), 500);
	}

	/**
	 * 扫到的码作为打包编号，完成该订单的打包
	 */
	private void finishPack(String deliverNo) {
		// With no selected store, an empty station number is sent rather than null.
		String stationNo = CommonUtils.getSelectedStoreInfo() == null ? "" : CommonUtils.getSelectedStoreInfo().stationNo;
		WebApiFactory.getWebApiImpl().postRequest(PlatformNetRequest.finishPackPickOrder(stationNo, pickNo, orderNo, deliverNo),
				BaseResult.class, new HttpRequestCallBack<BaseResult>() {
					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onSuccess(BaseResult result) {
						// A reply that arrives but has a non-zero code goes through onFailure.
						// That way it hides the progress dialog, shows the server message and
						// rescans exactly like a network failure.
						if (result.code != 0) {
							onFailure(null, result.code, result.msg);
							return;
						}
						hideProgressDialog();
						MyToast.getInstance().alertToast(result.msg);
						// The caller tells a finished pack apart from a plain RESULT_OK by this
						// code, 100.
						setResult(RESULT_PACK_SUCCESS);
						finish();
					}

					@Override
					public void onFailure(Throwable error, int errorCode, String msg) {
						hideProgressDialog();
						MyToast.getInstance().alertToast(msg);
						reScan();
					}
				});
	}

	/**
	 * 扫描结果与要拣的商品条码一致才算拣完。类型模式 3 要先确认数量
	 */
	private void checkUpc(String code) {
		// The comparison is exact and case-sensitive. For example, "6901234" matches only
		// "6901234", not " 6901234".
		if (upc != null && upc.equals(code)) {
			// In type mode 3 the count comes from the quantity dialog. In every other mode the
			// event carries a count of 0.
			if (CommonUtils.getTypeMode() == 3) {
				showGoodsNumDialog();
			} else {
				postSkuDone(0);
			}
		} else {
			MyToast.getInstance().alertToast(SSApplication.getInstance().getString(R.string.goods_upc_error));
			reScan();
		}
	}

	private void showGoodsNumDialog() {
		// Cancelling the quantity dialog puts the screen back into scanning instead of finishing
		// it.
		InputGoodsNumDialog dialog = new InputGoodsNumDialog(true, skuCount, this,
				getString(R.string.goods_num), "取消", "确定", new InputUpcBagNoDialogInterface() {
			@Override
			public void leftBtnInterface() {
				reScan();
			}

			@Override
			public void rightBtnInterface(String goodsNumber) {
				// Input that is not numeric leaves the dialog's result unused. No event is posted
				// and the screen stays open.
				if (StringUtil.isNumeric(goodsNumber)) {
					postSkuDone(Integer.parseInt(goodsNumber));
				}
			}
		});
		// The dialog can't be dismissed by the back key or an outside tap, so it ends only through
		// one of its two buttons.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	private void postSkuDone(int count) {
		// Subscribers find the row by section and position. The value 2 is passed through as
		// given, next to the confirmed count.
		EventBus.getDefault().post(new SkuOperationEvent(section, position, 2, count));
		MyToast.getInstance().alertToast(SSApplication.getInstance().getString(R.string.goods_upc_success));
		finish();
	}

	private void showSkipDialog() {
		CommonDialog dialog = new CommonDialog(this, getString(R.string.skip_upc), "取消", "确定", new DialogTwoBtnInterface() {
			@Override
			public void rightBtnInterface() {
				// Confirming a skip runs the same branch as a matching scan, including the
				// quantity prompt in type mode 3, but with no code checked.
				if (CommonUtils.getTypeMode() == 3) {
					showGoodsNumDialog();
				} else {
					postSkuDone(0);
				}
			}

			@Override
			public void leftBtnInterface() {
			}
		});
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	private void showInputDialog() {
		// In pack mode the prompt asks for the bag or box number; otherwise it asks for a UPC.
		String title = originFlag == ORIGIN_PACK ? getString(R.string.pda_scan_bag_input) : getString(R.string.input_upc);
		InputUpcBagNoDialog dialog = new InputUpcBagNoDialog(this, title, "取消", "确定", new InputUpcBagNoDialogInterface() {
			@Override
			public void leftBtnInterface() {
			}

			@Override
			public void rightBtnInterface(String code) {
				handleCode(code);
			}
		});
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
}
