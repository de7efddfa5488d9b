/*
 * Packing scan screen that passes itself to PackBagHelper as its PackHost and gives the helper
 * every scanned or typed bag number. The overridden isActive, reInitScaner, refreshData and
 * reInitPage update this page. The helper's packing flag switches between packing mode and reprint
 * mode: the capture_skip confirmation enters reprint mode, and the back button or back key either
 * closes the screen or returns to packing. Print outcomes arrive as PrintTaskStateEvent through
 * EventBus, which is registered in onCreate and unregistered in onDestroy. While the screen is
 * open, push is stopped and the "key_is_in_packing" preference is true; onDestroy reverses both.
 */
package com.jd.sortationsystem.zxing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.zxing.Result;
import com.jd.appbase.thread.ThreadPool;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.appbase.utils.ToastUtil;
import com.jd.appbase.widget.MyToast;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.SSApplication;
import com.jd.sortationsystem.activity.H5CommonActivity;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.common.IConstant;
import com.jd.sortationsystem.common.PackBagHelper;
import com.jd.sortationsystem.common.SoundPollHelper;
import com.jd.sortationsystem.entity.PackTaskResult;
import com.jd.sortationsystem.listener.DialogTwoBtnInterface;
import com.jd.sortationsystem.listener.PrintTaskStateEvent;
import com.jd.sortationsystem.widget.CommonDialog;
import com.jd.sortationsystem.zxing.view.PackingViewfinderView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Packing scan screen: scans picking bag barcodes for packing and handles
 * reprinting and print result events.
 */
public final class CapturePackingActivity extends BaseScanActivity implements SurfaceHolder.Callback, PackBagHelper.PackHost
{
	/**
	 * Created in onCreate and set to null in onDestroy after its own onDestroy runs; its mPacking
	 * field decides what back does.
	 */
	PackBagHelper mPackBagHelper;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		captureTitle.setText("\u5546\u54c1\u6253\u5305");
		PackingViewfinderView.middleTip="\u8bf7\u626b\u63cf\u62e3\u8d27\u888b\u6761\u7801";

		// The skip button is reused as the reprint trigger here.
		capture_skip.setVisibility(View.VISIBLE);
		capture_skip.setText("\u91cd\u65b0\u6253\u5370");
		layout_mission_detail.setVisibility(View.VISIBLE);
		layout_packing_bottom.setVisibility(View.GONE);
		mPackBagHelper=new PackBagHelper(this,this);
		handinput_upc.setOnClickListener((v)->{
			mPackBagHelper.showInputBagNoDialog();
		});
		// Returns to packing mode and shows the mission card only when the helper has a task id.
		// Scanning is re-armed right away, with no delay.
		layout_packing.setOnClickListener((v)->{
			img_packing.setImageResource(R.drawable.icon_pack_select);
			img_print.setImageResource(R.drawable.icon_print_unselect);
			txt_packing.setTextColor(Color.parseColor("#128CE8"));
			txt_print.setTextColor(Color.parseColor("#999999"));
			mPackBagHelper.setPacking(true);
			if(!TextUtils.isEmpty(mPackBagHelper.getTaskId())){
				layout_mission_detail.setVisibility(View.VISIBLE);
			}else{
				layout_mission_detail.setVisibility(View.GONE);
			}
			restartPreviewAndDecode();
		});
		// Only the confirming right button changes state: it switches the tabs to print mode,
		// clears the helper's packing flag, hides the mission card and the reprint button, and
		// re-arms the scanner.
		capture_skip.setOnClickListener(v->{
			new CommonDialog(CapturePackingActivity.this, "\u662f\u5426\u91cd\u65b0\u6253\u5370\uff1f", "\u53d6\u6d88", "\u91cd\u65b0\u6253\u5370",
					new DialogTwoBtnInterface() {
						
						@Override
						public void rightBtnInterface() {
							img_packing.setImageResource(R.drawable.icon_pack_unselect);
							img_print.setImageResource(R.drawable.icon_print_select);
							txt_print.setTextColor(Color.parseColor("#128CE8"));
							txt_packing.setTextColor(Color.parseColor("#999999"));
							mPackBagHelper.setPacking(false);
							captureTitle.setText("\u6253\u5370");
							layout_mission_detail.setVisibility(View.GONE);
							layout_mission_detail.setVisibility(View.GONE);
							capture_skip.setVisibility(View.GONE);
							restartPreviewAndDecode();
						}
						
						@Override
						public void leftBtnInterface() {
							
						}
					}).show();
		});
		// EventBus keeps this subscriber referenced until it is unregistered, which onDestroy
		// does.
		EventBus.getDefault().register(this);

		// The same rule applies to the hardware back key in onKeyDown: in packing mode close, in
		// print mode go back to packing.
		imageButton_back.setOnClickListener((v)->{
			if(mPackBagHelper.mPacking){
				finish();
			}else{
				backToPacking();
			}
		});
		// Opens the task monitor web page only when a task id exists. Example: with task id T1,
		// "&mergeTaskId=T1#taskDetail" is appended to the built URL.
		layout_mission_detail.setOnClickListener((v)->{
			if(!TextUtils.isEmpty(mPackBagHelper.getTaskId())){
				String url = CommonUtils.buildUrl(IConstant.H5_BASE_URL+"jdtj/taskMonitor/index.html");
				Intent it = new Intent(CapturePackingActivity.this, H5CommonActivity.class);
				StringBuffer sb = new StringBuffer();
				sb.append("" + url);
				sb.append("&mergeTaskId="+ mPackBagHelper.getTaskId() + "#taskDetail");
				it.putExtra("CommonUrl", sb.toString());
				it.putExtra("CommonTitle", "\u8be6\u60c5");
				startActivity(it);
			}
		});
		// Undone in onDestroy, which resumes push and writes false to the same key.
		JPushInterface.stopPush(SSApplication.getInstance());
		 SharePreferencesUtils.writeBooleanConfig("key_is_in_packing", true,this);
	}

	@Override
	public void handleDecode(Result rawResult, Bitmap barcode) {
			super.handleDecode(rawResult, barcode);
			SoundPollHelper.getSingleInstanse().play(3);
			String bagId = rawResult.getText();
			mPackBagHelper.handleBagNo(bagId);
	}

	@Subscribe
	public void onEvent(PrintTaskStateEvent event) {
			mPackBagHelper.hideProgressDialog();
			
			ThreadPool.postOnUiDelayed(()->{
				restartPreviewAndDecode();
			},500);
			if(event.code == 201){
				reInitPage();
				mPackBagHelper.setPacking(true);
				MyToast.getInstance().alertToast("\u6253\u5370\u6210\u529f");
			}else if(event.code == 2){
				ToastUtil.show(event.errorMsg, Toast.LENGTH_SHORT);
			}else if(event.code == 200){
				ToastUtil.show(event.errorMsg, Toast.LENGTH_SHORT);
			}else if(event.code == 3
					||event.code == 1){
				ToastUtil.show("\u6253\u5370\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u84dd\u7259\u6253\u5370\u673a\u662f\u5426\u6b63\u5e38", Toast.LENGTH_SHORT);
			}else if(event.code == 202){
				mPackBagHelper.reInitHelper();
				reInitPage();
				reInitScaner(500);
			}else if(event.code == 0){
				ThreadPool.runOnUi(()->{
					MyToast.getInstance().alertToast("\u6253\u5370\u6210\u529f");
					backToPacking();
					reInitScaner(500);
				});
			}
	}
	
	/**
	 * Re-arms decoding each time the screen returns to the foreground.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		restartPreviewAndDecode();
	}
	/**
	 * True until finish() has been called on this activity.
	 */
	@Override
	public boolean isActive() {
		return !isFinishing();
	}

	/**
	 * Delay is in milliseconds and goes through ThreadPool.postOnUiDelayed.
	 */
	@Override
	public void reInitScaner(int time) {
		ThreadPool.postOnUiDelayed(()->{
			restartPreviewAndDecode();
		}, time);
	}

	/**
	 * String.valueOf is needed because TextView.setText(int) would treat a number as a string
	 * resource id.
	 */
	@Override
	public void refreshData(PackTaskResult event) {
		layout_mission_detail.setVisibility(View.VISIBLE);
		txt_order_alt_num.setText(String.valueOf(event.result.orderNum));
		txt_grid_no.setText(String.valueOf(event.result.combineGridId));
		txt_wait_pack_num.setText(String.valueOf(event.result.waitingCount));
		txt_pack_ready_num.setText(String.valueOf(event.result.finishCount));
	}

	/**
	 * Restores the packing-mode look but does not touch the helper's packing flag; callers set it
	 * separately. The mission card stays visible in both branches, and with no task id its four
	 * counters show "--".
	 */
	@Override
	public void reInitPage() {
		img_packing.setImageResource(R.drawable.icon_pack_select);
			img_print.setImageResource(R.drawable.icon_print_unselect);
			txt_packing.setTextColor(Color.parseColor("#128CE8"));
			txt_print.setTextColor(Color.parseColor("#999999"));
			captureTitle.setText("\u5546\u54c1\u6253\u5305");
			capture_skip.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(mPackBagHelper.getTaskId())){
				layout_mission_detail.setVisibility(View.VISIBLE);
			}else{
				layout_mission_detail.setVisibility(View.VISIBLE);
				txt_order_alt_num.setText("--");
				txt_grid_no.setText("--");
				txt_wait_pack_num.setText("--");
				txt_pack_ready_num.setText("--");
			}
	}

	/**
	 * Same page reset as reInitPage, plus setting packing mode and re-arming the scanner
	 * immediately.
	 */
	private void backToPacking(){
		img_packing.setImageResource(R.drawable.icon_pack_select);
		img_print.setImageResource(R.drawable.icon_print_unselect);
		txt_packing.setTextColor(Color.parseColor("#128CE8"));
		txt_print.setTextColor(Color.parseColor("#999999"));
		mPackBagHelper.setPacking(true);
		captureTitle.setText("\u5546\u54c1\u6253\u5305");
		capture_skip.setVisibility(View.VISIBLE);
		if(!TextUtils.isEmpty(mPackBagHelper.getTaskId())){
			layout_mission_detail.setVisibility(View.VISIBLE);
		}else{
			layout_mission_detail.setVisibility(View.VISIBLE);
			txt_order_alt_num.setText("--");
			txt_grid_no.setText("--");
			txt_wait_pack_num.setText("--");
			txt_pack_ready_num.setText("--");
		}
		restartPreviewAndDecode();
	}
	
	/**
	 * EventBus is unregistered before the helper is released, so no event reaches onEvent after
	 * mPackBagHelper becomes null.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		mPackBagHelper.onDestroy();
		mPackBagHelper =null;
		JPushInterface.resumePush(SSApplication.getInstance());
		SharePreferencesUtils.writeBooleanConfig("key_is_in_packing", false, this);
	}

	/**
	 * Acts only on the back key and returns false for every key code.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(mPackBagHelper.mPacking){
				finish();
			}else{
				backToPacking();
			}
		}
		return false;
	}

}
