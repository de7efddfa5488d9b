/*
 * Shows one store's daily statistics, as counts and four gradient progress rings, for a store and
 * date the user picks. handleIntent prepares the store list with a placeholder at index 0 before
 * init builds the spinner from it. Selecting a real store or picking a date calls
 * queryStationData, which fills the views through showData or falls back to showNoDataView.
 * currentTreasury and the date text field are the shared state that both triggers read.
 */
package com.jd.stockmanager.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.stockmanager.PlatformNetRequest;
import com.jd.stockmanager.adapter.StoreListAdapter;
import com.jd.stockmanager.entity.StationStatisticsVO;
import com.jd.stockmanager.entity.StationStatisticsVOResult;
import com.jd.stockmanager.entity.Treasury;
import com.jd.stockmanager.widget.CircleProgress;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class StoreDataDetailActivity extends BaseActivity {
	
	/**
	 * Used for the initial date, the parse in showDateDialog and the picker callback, so the date
	 * text and the request use the yyyy-MM-dd form.
	 */
	private static final SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
	
	/**
	 * Two-colour gradients, one pair per ring.
	 */
	private static final int[] NEW_USER_COLORS = new int[]{Color.parseColor("#6EA4FF"),Color.parseColor("#3960FF")};
	private static final int[] DISPATCH_TIMEOUT_COLORS = new int[]{Color.parseColor("#FF8A8A"),Color.parseColor("#FF5050")};
	private static final int[] PICK_TIMEOUT_COLORS = new int[]{Color.parseColor("#FF6CFD"),Color.parseColor("#FF44B0")};
	private static final int[] STOCK_NUM_COLORS = new int[]{Color.parseColor("#5097FF"),Color.parseColor("#30ACFF")};
	
	TextView dateET;
	Spinner storeSpinner;
	private List<Treasury> treasuryList = new ArrayList<Treasury>();
	StoreListAdapter mAdapter;
	Treasury currentTreasury;
	
	LinearLayout nodataLL;
	TextView nodataTxt;
	View content;
	
	CircleProgress newUser;
	CircleProgress dispatchTimeOut;
	CircleProgress pickTimeOut;
	CircleProgress stockNumProgress;
	
	TextView validQtyTv;
	TextView firstQtyTv;
	TextView timeOutQtyTv;
	TextView pickOutTimeQtyTv;
	TextView stockNumTv;
	TextView todayNumTv;
	TextView receivedNumTv;
	TextView storeBadCommentTv;

	@Override
	protected int getContentViewId() {
		return R.layout.stock_activity_storedata_detail;
	}

	@Override
	protected void handleIntent(Intent intent) {
		super.handleIntent(intent);
		// If the extra is absent, an empty list is used so the placeholder is still inserted.
		treasuryList = intent.getParcelableArrayListExtra("treasuryList");
		if(treasuryList == null) {
			treasuryList = new ArrayList<Treasury>();
		}
		// The placeholder has warehouseId 0, which queryStationData treats as no store and skips,
		// and the spinner shows it at position 0 as the prompt.
		Treasury treasury = new Treasury();
		treasury.warehouseName = "请选择门店";
		treasury.warehouseId = 0L;
		treasuryList.add(0,treasury);
	}

	@Override
	public void init() {
		dateET = findViewById(R.id.dataEt);
		storeSpinner = findViewById(R.id.store_spinner);
		
		content = this.findViewById(com.jd.appbase.R.id.content);
		nodataLL = findViewById(R.id.nodataLL);
		nodataTxt = findViewById(R.id.nodataTxt);
		
		newUser = findViewById(R.id.newUser);
		dispatchTimeOut = findViewById(R.id.dispatchTimeOut);
		pickTimeOut = findViewById(R.id.pickTimeOut);
		stockNumProgress = findViewById(R.id.stockNumProgress);
		
		newUser.setGradientColors(NEW_USER_COLORS);
		dispatchTimeOut.setGradientColors(DISPATCH_TIMEOUT_COLORS);
		pickTimeOut.setGradientColors(PICK_TIMEOUT_COLORS);
		stockNumProgress.setGradientColors(STOCK_NUM_COLORS);
		
		validQtyTv = this.findViewById(R.id.validQtyTv);
		firstQtyTv = this.findViewById(R.id.firstQtyTv);
		timeOutQtyTv = this.findViewById(R.id.timeOutQtyTv);
		pickOutTimeQtyTv = this.findViewById(R.id.pickOutTimeQtyTv);
		stockNumTv = this.findViewById(R.id.stockNumTv);
		todayNumTv = this.findViewById(R.id.todayNumTv);
		receivedNumTv = this.findViewById(R.id.receivedNumTv);
		storeBadCommentTv = this.findViewById(R.id.storeBadCommentTv);
		
		mAdapter = new StoreListAdapter(treasuryList);
		storeSpinner.setAdapter(mAdapter);
		
		// The date field starts at today's date in yyyy-MM-dd form, which queryStationData sends
		// unchanged.
		Calendar instance = Calendar.getInstance();
		dateET.setText(format1.format(instance.getTime()));
		// A size of 2 means one real store plus the placeholder, so it is selected at once, and
		// the spinner's selection queries it.
		if(treasuryList.size() == 2) {
			//此时该商户只有一个门店
			currentTreasury = treasuryList.get(1);
			storeSpinner.setSelection(1);
		}else {
			// With no stores (size 1) or several (size 3 or more), the placeholder stays current
			// and the no-data view shows until the user picks one.
			currentTreasury = treasuryList.get(0);
			showNoDataView();
		}
	}

	@Override
	public void setTopTitle() {
		setTopTitle("门店数据");
	}

	@Override
	public void setListenerForWidget() {
		storeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the placeholder, so no request is made; other positions query with
				// whatever date the field shows.
				if(position == 0) {
					currentTreasury = treasuryList.get(0);
					showNoDataView();
				}else {
					currentTreasury = treasuryList.get(position);
					queryStationData(currentTreasury.warehouseId,dateET.getText().toString().trim());
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) { }
			
		});
		dateET.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDateDialog();
			}
		});
		
	}
	
	private void queryStationData(final long warehouseId,final String date) {
		// The placeholder's id 0 or an empty date ends the call before any request or progress
		// dialog.
		if(warehouseId == 0 || TextUtils.isEmpty(date)) {
			return;
		}
		WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.queryStationData(warehouseId,date),
				StationStatisticsVOResult.class, new HttpRequestCallBack<StationStatisticsVOResult>() {
			
			@Override
			public void onSuccess(StationStatisticsVOResult result) {
				hideProgressDialog();
				if(result != null) {
					// Code 10000 shows the message and closes the screen, and 0 with a body shows
					// the figures. Code 0 without a body, any other code, or a null reply switches
					// to the no-data view; for other codes the message is shown as well.
					if(result.code == 10000) {
						AlertToast(result.msg);
						finish();
					}else if(result.code == 0){
						if(result.result != null) {
							showData(result.result);
						}else {
							showNoDataView();
						}
					}else {
						showNoDataView();
						AlertToast(result.msg);
					}
				}else {
					showNoDataView();
				}
			}
			
			@Override
			public void onStart() {
				showProgressDialog();
			}
			
			@Override
			public void onFailure(Throwable error, int errorNo, String strMsg) {
				hideProgressDialog();
				showNoDataView();
				AlertToast(strMsg);
			}
		});
	}
	
	private void showNoDataView() {
		nodataLL.setVisibility(View.VISIBLE);
		content.setVisibility(View.GONE);
		nodataTxt.setText("当前没有可用的数据，请更换门店");
	}
	
	private void showData(StationStatisticsVO vo) {
		// Counts go into text views and rates into the rings as floats; the bad-comment rate is
		// printed with a percent sign, so 3 shows as 3%.
		content.setVisibility(View.VISIBLE);
		nodataLL.setVisibility(View.GONE);
		validQtyTv.setText(String.valueOf(vo.orderValidQty));
		firstQtyTv.setText(String.valueOf(vo.orderFirstQty));
		newUser.setValue((float) vo.orderFirstRate);
		timeOutQtyTv.setText(String.valueOf(vo.orderTimeOutQty));
		dispatchTimeOut.setValue((float) vo.orderTimeOutRate);
		pickOutTimeQtyTv.setText(String.valueOf(vo.orderPickOutTimeQty));
		pickTimeOut.setValue((float) vo.orderPickOutTimeRate);
		stockNumTv.setText(String.valueOf(vo.stockOfSkuCount));
		stockNumProgress.setValue((float) vo.stockOfSkuRate);
		
		todayNumTv.setText(String.valueOf(vo.dueInSkuQty));
		receivedNumTv.setText(String.valueOf(vo.factInSkuQty));
		storeBadCommentTv.setText(vo.badCommentRate+"%");
	}
	
	private void showDateDialog() {
		String dateStr = dateET.getText().toString();
		
		Calendar instance;
		
		// An empty field is filled with today. A text that fails to parse leaves the calendar at
		// the current time, so the picker opens on today.
		if(TextUtils.isEmpty(dateStr)) {
			instance = Calendar.getInstance();
			dateET.setText(format1.format(instance.getTime()));
		}else {
			instance = Calendar.getInstance();
			try {
				instance.setTime(format1.parse(dateStr));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		
		int year = instance.get(Calendar.YEAR);
		// Calendar months are zero-based like the picker's, so they pass straight through; the
		// formatter turns month index 0 into 01.
		int month = instance.get(Calendar.MONTH);
		int day = instance.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
		DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				Calendar instance = Calendar.getInstance();
				instance.set(year, month, dayOfMonth);
				String dateStr = format1.format(instance.getTime());
				dateET.setText(dateStr);
				// The new date is queried for the current store; if that is still the placeholder,
				// queryStationData returns without a request.
				queryStationData(currentTreasury.warehouseId,dateStr);
			}
		}, year, month, day);
		dialog.show();
	}
}
