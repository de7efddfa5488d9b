/*
 * Reads a picking-bag barcode, from the camera or a typed dialog, and sends it through
 * BindOrAddBagHelper with a mode taken from the "from" extra. The shared callback mCb handles each
 * server reply. Mode 1 opens the task detail screen. Mode 3 works through a list of chosen orders
 * one at a time, with postion as the cursor and successful orders collected in successTask. Any
 * other mode hands the bag number back to the caller. Failures show either a blocking dialog from
 * errorDialog or a toast; every scanner re-arm in this file is posted 500 ms later on the UI
 * thread.
 */
package com.jd.sortationsystem.zxing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.Result;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.thread.ThreadPool;
import com.jd.appbase.utils.ToastUtil;
import com.jd.appbase.widget.MyToast;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.common.BindOrAddBagHelper;
import com.jd.sortationsystem.common.SoundPollHelper;
import com.jd.sortationsystem.entity.MultitaskListResult;
import com.jd.sortationsystem.entity.WaitingOrder;
import com.jd.sortationsystem.listener.DialogTwoBtnInterface;
import com.jd.sortationsystem.listener.InputUpcBagNoDialogInterface;
import com.jd.sortationsystem.pickorderstore.window.MultitaskDetailActivity;
import com.jd.sortationsystem.pickorderstore.window.TaskDetailActivity;
import com.jd.sortationsystem.widget.CommonDialog;
import com.jd.sortationsystem.widget.InputUpcBagNoDialog;
import com.jd.sortationsystem.zxing.view.PackingViewfinderView;

import java.util.ArrayList;

/**
 * 配捡任务扫描拣货袋
 */
public final class CaptureBindingBagActivity extends BaseScanActivity implements
		SurfaceHolder.Callback {

	/**
	 * Mode read from the "from" extra in onCreate, 0 when the extra is absent; 1 and 3 have their
	 * own branches and every other value takes the default return-result path.
	 */
	int from = 0;
	/**
	 * Filled only when from is not 3; mode 3 takes the task id from the current order instead.
	 */
	String mTaskId;
	/**
	 * Set before every request so the success handler can put it in the mode 3 message or return
	 * it to the caller.
	 */
	String bagNo;
	/**
	 * Replaced by the "taskList" extra in mode 3 and read only at index postion.
	 */
	ArrayList<WaitingOrder> choosedOrdersList = new ArrayList<WaitingOrder>();
	/**
	 * Cursor into choosedOrdersList. It is used directly as an index, so it must stay below the
	 * list size; it advances only when a bind succeeds or fails with 41001 or 41002 and the order
	 * is not the last one.
	 */
	int postion = 0;
	ArrayList<WaitingOrder> successTask=new ArrayList<WaitingOrder>();

	/**
	 * Shared by the scanner and the manual-input path. A nonzero result.code is routed to
	 * onFailure with a null Throwable, so the progress dialog is hidden there rather than here.
	 */
	HttpRequestCallBack<BaseResult> mCb = new HttpRequestCallBack<BaseResult>() {
		public void onStart() {
			showProgressDialog();
		}

		public void onSuccess(BaseResult result) {
			if (result.code != 0) {
				onFailure(null, result.code, result.msg);
				return;
			}
			hideProgressDialog();
			MyToast.getInstance().alertToast(result.msg);
			if (from == 1) {
				Intent intent = new Intent(CaptureBindingBagActivity.this,
						TaskDetailActivity.class);
				intent.putExtra("taskId", mTaskId);
				startActivity(intent);
				finish();
			} 
			else if(from==3){
				// Recorded before the dialog opens so that getChooseList includes this order even
				// when it is the last one.
				successTask.add(choosedOrdersList.get(postion));
	            String message="\u4efb\u52a1 #"+choosedOrdersList.get(postion).orderNos+" \u5df2\u7ed1\u5b9a\u62e3\u8d27\u888b "+bagNo+" \u8bf7\u6ce8\u610f\u533a\u5206\u62e3\u8d27\u888b\u907f\u514d\u62e3\u9519";
				// The message is built from the current order's orderNos and bagNo; the dialog
				// cannot be cancelled, so the flow continues only through its right button.
				commonDialog=new CommonDialog(CaptureBindingBagActivity.this, message, getString(R.string.iknow), new DialogTwoBtnInterface() {

					@Override
					public void rightBtnInterface() {
						// Example with 3 orders: at postion 2 the screen moves to
						// MultitaskDetailActivity listing every successful order; at 0 or 1 the
						// cursor advances, the order card is redrawn and scanning resumes.
						if(postion==choosedOrdersList.size()-1){
							Intent intent=new Intent(CaptureBindingBagActivity.this,MultitaskDetailActivity.class);
							Bundle bundle=new Bundle();
							bundle.putSerializable("any_taskId", getChooseList());
							intent.putExtras(bundle);
							startActivity(intent);
							finish();
						}else{
							postion++;
							refreshTaskIdLayout();
	    					ThreadPool.postOnUiDelayed(()->{
	    						restartPreviewAndDecode();
	    					}, 500);
						}
						
					}

					@Override
					public void leftBtnInterface() {
						
					}
				});
				commonDialog.setCancelable(false);
				commonDialog.setCanceledOnTouchOutside(false);
				commonDialog.show();
			}
			else{
				// Default mode: return the bag number under "bagNo" with result code 32002 and
				// close.
				Intent intent=new Intent();
				intent.putExtra("bagNo", bagNo);
				setResult(32002,intent);
				finish();
			}
		}

		// Mode 3 always gets a dialog, whatever the code. Other modes get a dialog only for 41001
		// or 41002, and its button finishes the screen; any other code shows a toast and the
		// scanner is re-armed.
		public void onFailure(Throwable error, int errorNo, String strMsg) {
			hideProgressDialog();
			if(from==3){
				errorDialog(strMsg, errorNo);
				return;
				}
			if (errorNo == 41001||errorNo==41002) {
				errorDialog(strMsg, errorNo);
				return;
			} else {
				ToastUtil.show(strMsg, Toast.LENGTH_SHORT);
			}
			// Reached only on the toast path; the dialog paths either re-arm the scanner from the
			// button handler or finish.
			ThreadPool.postOnUiDelayed(()->{
				restartPreviewAndDecode();
			}, 500);
		}
	};
	/**
	 * Holds the most recently shown dialog; each new dialog replaces the reference.
	 */
	CommonDialog commonDialog=null;
	/**
	 * Shows a non-cancelable dialog whose right button decides what happens next. Outside mode 3
	 * it sets result 32000 and finishes.
	 */
	final void errorDialog(String msg, int errorNo)
	{
		commonDialog=new CommonDialog(CaptureBindingBagActivity.this, msg, getString(R.string.filter_confirm), new DialogTwoBtnInterface() {

			@Override
			public void rightBtnInterface() {
				if(from==3){
					// Last order with code 41001 or 41002: open the multitask detail screen if any
					// order succeeded, otherwise finish. Example: with 2 orders, where the first
					// succeeded and the second fails with 41001, the detail screen lists one task.
					if(postion==choosedOrdersList.size()-1&&(errorNo == 41001||errorNo==41002)){
						if(successTask.size()>0){
							Intent intent=new Intent(CaptureBindingBagActivity.this,MultitaskDetailActivity.class);
							Bundle bundle=new Bundle();
							bundle.putSerializable("any_taskId", getChooseList());
							intent.putExtras(bundle);
							startActivity(intent);
							finish();
						}
						else if(errorNo == 41001||errorNo==41002){
							finish();
						}
						else{
							ThreadPool.postOnUiDelayed(()->{
								restartPreviewAndDecode();
							}, 500);
						}
					}
					else{
						// Any other case in mode 3 stays on this screen. With 41001 or 41002 the
						// current order is skipped; with any other code, including on the last
						// order, the same order stays current so its bag can be scanned again.
						if (errorNo == 41001||errorNo==41002) {
							postion++;
							refreshTaskIdLayout();
						}
						ThreadPool.postOnUiDelayed(()->{
							restartPreviewAndDecode();
						}, 500);
					}
					return;
				}
				setResult(32000);
				finish();
			}

			@Override
			public void leftBtnInterface() {
				
			}
		});
		commonDialog.setCancelable(false);
		commonDialog.setCanceledOnTouchOutside(false);
		commonDialog.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		captureTitle.setText("\u626b\u63cf\u6761\u7801");
		// middleTip is read as a static field, so the value is shared by every
		// PackingViewfinderView.
		PackingViewfinderView.middleTip="\u8bf7\u626b\u63cf\u62e3\u8d27\u888b\u6761\u7801";
		capture_skip.setVisibility(View.GONE);
		layout_mission_detail.setVisibility(View.GONE);
		layout_packing_bottom.setVisibility(View.GONE);
		// Mode 3 loads the order list and draws the first order's card; other modes read a single
		// taskId.
		if (getIntent() != null) {
			from = getIntent().getIntExtra("from", 0);
			if(from==3){
				choosedOrdersList= (ArrayList<WaitingOrder>) getIntent().getSerializableExtra("taskList");
				refreshTaskIdLayout();
			}
			else{
				mTaskId = getIntent().getStringExtra("taskId");
			}
		}
		// Typed text is sent as-is, without the validBagNo check that camera scans go through; in
		// mode 3 it targets the order at postion.
		handinput_upc.setOnClickListener((v)->{
				InputUpcBagNoDialog dialog = new InputUpcBagNoDialog(CaptureBindingBagActivity.this,
					getString(R.string.pda_scan_bag_input),
					getString(R.string.cancel),
					getString(R.string.sure),
					new InputUpcBagNoDialogInterface() {

						public void rightBtnInterface(String text) {
							bagNo = text;
							if(from==3){
							BindOrAddBagHelper.handleBagNo(from, text,
								choosedOrdersList.get(postion).taskId, mCb);
							}
							else{
								BindOrAddBagHelper.handleBagNo(from, text,
										mTaskId, mCb);
							}
						}

						public void leftBtnInterface() {
						}
					}, true);
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		});  
	}

	@Override
	public void handleDecode(Result rawResult, Bitmap barcode) {
		// Invalid codes show a toast and re-arm the scanner after 500 ms. Valid codes leave
		// re-arming to mCb.
		super.handleDecode(rawResult, barcode);
		SoundPollHelper.getSingleInstanse().play(3);
		bagNo = rawResult.getText();
		if (BindOrAddBagHelper.validBagNo(bagNo)) {
			if(from==3){
				BindOrAddBagHelper.handleBagNo(from, bagNo,
					choosedOrdersList.get(postion).taskId, mCb);
			}
			else{
				BindOrAddBagHelper.handleBagNo(from, bagNo, mTaskId, mCb);
			}
		} else {
			ThreadPool.postOnUiDelayed(()->{
				restartPreviewAndDecode();
			}, 500);
			ToastUtil.show(getString(R.string.bag_error), Toast.LENGTH_SHORT);
		}
	}
	/**
	 * Copies count, taskId and orderNos from each successful order into new MultitaskTask objects,
	 * keeping their order; returns an empty list when nothing succeeded.
	 */
	final ArrayList<MultitaskListResult.MultitaskTask> getChooseList() {
		ArrayList<MultitaskListResult.MultitaskTask> list = new ArrayList<MultitaskListResult.MultitaskTask>();
		for (int i = 0; i < successTask.size(); i++) {
			MultitaskListResult.MultitaskTask task=new MultitaskListResult.MultitaskTask();
			task.count=successTask.get(i).count;
			task.taskId=successTask.get(i).taskId;
			task.orderNos=successTask.get(i).orderNos;
			list.add(task);
		}
		return list;
	}
	
	/**
	 * Fills the order card from the entry at postion. For an empty list it does nothing, so the
	 * card keeps its earlier visibility.
	 */
	final void refreshTaskIdLayout() {
		if(choosedOrdersList.size()>0){
			chooseTaskLayoutRl.setVisibility(View.VISIBLE);
			orderNumTv.setText("#"+choosedOrdersList.get(postion).orderNos);
			orderGoodsTypeTv
					.setText(getString(R.string.store_total_tip,
							choosedOrdersList.get(postion).typeNum)
							+ getString(
									R.string.store_goods_tip,
									choosedOrdersList.get(postion).count));
			orderPTv.setText(choosedOrdersList.get(postion).pickingAreaName);	
		}
		
	}
}
