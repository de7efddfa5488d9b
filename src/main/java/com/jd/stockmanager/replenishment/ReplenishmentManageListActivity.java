/*
 * Lists replenishment orders found by a search key and opens one in the detail screen. Refreshes,
 * whether from startup, resume, search, scan or a finished detail screen, go through autoRefresh.
 * After 300 ms it triggers the pull-to-refresh layout, whose handler requests the list with the
 * current search text. Tapping a row fetches that order's lines and starts the detail screen with
 * request code 11. After a non-empty list loads, a CountUpTimer posts message 0 to mhander on each
 * tick, which advances the adapter's count and redraws it; the timer is stopped on pause and
 * destroy.
 */
package com.jd.stockmanager.replenishment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.common.CountUpTimer;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.stockmanager.PlatformNetRequest;
import com.jd.stockmanager.activity.StockBaseScanActivity;
import com.jd.stockmanager.entity.ReplenishmentDetailResult;
import com.jd.stockmanager.entity.ReplenishmentListResult;
import com.jd.stockmanager.listener.MyListener;
import com.jd.stockmanager.widget.SearchLayout;

import java.util.ArrayList;
import java.util.List;

/** 
* 补货管理界面
*/ 
public class ReplenishmentManageListActivity extends StockBaseScanActivity {

	/** 搜索栏布局 */
	SearchLayout searchLayout;
	/** 补货单列表 */
	ListView mListView;
	
	//PtrClassicFrameLayout类为列表添加上下拉刷新
	PtrClassicFrameLayout ptrFrameLayout;
	
	
	/**
	 * Set to null in onDestroy; the list callback checks it before touching rows.
	 */
	ReplenishmentManageListAdapter myAdapter;
	
	/** 计时器 */
	private CountUpTimer timer = null;
	
	@Override
	protected int getContentViewId() {
		return R.layout.stock_activity_bh_manage_list;
	}

	@Override
	protected void handleIntent(Intent intent) {
		super.handleIntent(intent);
	}


	@Override
	public void init() {
		searchLayout = findViewById(R.id.searchLayout);
		searchLayout.setInputHintMsg("请扫描或输入补货单号/部门编码");
		searchLayout.setInputEtFlag(false);
		searchLayout.setListener(new MyListener() {
			
			@Override
			public void onHandle(Object data) {
				
				// Searching refreshes through the layout, so the request uses the text currently
				// typed.
				autoRefresh();
					
				
			}
		
		});
		
		mListView = findViewById(R.id.mlistview);
		ptrFrameLayout = findViewById(R.id.ptrFrameLayout);
		// Paging is off; each refresh reloads the whole list.
		ptrFrameLayout.setLoadMoreEnable(false);
		ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				getReplenishmentList(searchLayout.getInputText());
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// A pull only starts a refresh when the list is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
			}
		});
		
		// The adapter holds replenishmentList itself, so clearing or filling that list and calling
		// notifyDataSetChanged updates the rows.
		myAdapter = new ReplenishmentManageListAdapter(replenishmentList, mhander);
		mListView.setAdapter(myAdapter);
		autoRefresh();
	}
	
	/** 
	* 自动刷新
	*/ 
	public void autoRefresh(){
		// The refresh is posted on the layout with a 300 ms delay rather than run at once.
		ptrFrameLayout.postDelayed(new Runnable() {

			@Override
			public void run() {
				ptrFrameLayout.autoRefresh();
			}
		}, 300);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Also reloads after returning from another screen. On first start this runs together with
		// the call in init.
		autoRefresh();
	}
	@Override
	public void setTopTitle() {
		setBackVisable(View.VISIBLE);
		setTopTitle("补货管理");
	}
	
	List<ReplenishmentVO> replenishmentList = new ArrayList<ReplenishmentVO>();
	
	/** 
	* 获取补货单列表网络请求
	* @param key 
	*/ 
	private void getReplenishmentList(String key){
		// The key may be empty when nothing has been typed.
		WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getReplenishmentRecord(key),
				ReplenishmentListResult.class, new HttpRequestCallBack<ReplenishmentListResult>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(ReplenishmentListResult data) {
						hideProgressDialog();
						ptrFrameLayout.refreshComplete();
						if (data != null && myAdapter != null) {
							// The list is cleared before the code is checked, so an error or an
							// empty result leaves no rows.
							replenishmentList.clear();
							if (data.code == 0) {
								if(data.result!=null&&data.result.size()>0){
									replenishmentList.addAll(data.result);
									myAdapter.notifyDataSetChanged();
									// The tick count is reset and the timer restarted on each
									// non-empty load.
									myAdapter.resetCount();
									startTimer();
								}else{
									AlertToast("暂无补货单");
									myAdapter.notifyDataSetChanged();
								}
														
							}else{
								myAdapter.notifyDataSetChanged();
								AlertToast(data.msg);
							}
						}
						// The search text is cleared after both success and failure, so a later
						// manual pull loads with an empty key.
						searchLayout.setInputText("");
					}

					@Override
					public void onFailure(Throwable error, int errorNo,
							String strMsg) {
						hideProgressDialog();
						ptrFrameLayout.refreshComplete();
						AlertToast(strMsg);
						searchLayout.setInputText("");
					}
				});
	}
	/**
	 * 获取补货单详情的网络请求
	 */
	private void getReplenishmentDetails(final long replenishmentId) {
		WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getReplenishmentDetails(replenishmentId), ReplenishmentDetailResult.class, new HttpRequestCallBack<ReplenishmentDetailResult>() {
			
			@Override
			public void onStart() {
				showProgressDialog();
			}
			
			@Override
			public void onSuccess(ReplenishmentDetailResult data) {
				hideProgressDialog();
				if(data != null){
					if(data.code == 0){
						// An empty detail result opens nothing and shows no message.
						if (data.result!=null&&data.result.size()>0) {
							Intent in = new Intent(ReplenishmentManageListActivity.this,ReplenishmentManageDetailActivity.class);
							in.putExtra("replenishmentId", replenishmentId);
							// The extra key "deatail" must match the one the detail screen reads.
							in.putParcelableArrayListExtra("deatail", (ArrayList) data.result);
							ReplenishmentManageListActivity.this.startActivityForResult(in, 11);	
						}
						
					}else{
						AlertToast(data.msg);
					}
				}
				
				
			}
			
			@Override
			public void onFailure(Throwable error, int errorNo, String strMsg) {
				hideProgressDialog();
				AlertToast(strMsg);
			}
		});
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode , Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode==11) {
			// The detail screen sets 86 after completing the order or on codes 12001 and 12002.
			if (resultCode == 86) {
				autoRefresh();
			}	
		}
		
    }
	@Override
	public void setListenerForWidget() {
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// The bounds check guards against a tap on a position outside the loaded list.
				if( replenishmentList!=null&&position<replenishmentList.size()){
					getReplenishmentDetails(replenishmentList.get(position).replenishmentId);
				}
				
				
				
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back closes this screen directly instead of passing the key on.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	

	@Override
	public void handleSkuId(String skuID) {
		
	}

	@Override
	public void handleScanResult(String upcCode) {
		// A scanned code becomes the search key for the refresh that follows.
		searchLayout.setInputText(upcCode);
		autoRefresh();
	}

	private Handler mhander = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg != null) {
				// Message 0 comes from each timer tick and advances the adapter's count.
				if (msg.what == 0) {
					if (myAdapter != null) {
						myAdapter.addCount();
						myAdapter.notifyDataSetChanged();

					}

				}else if (msg.what == 11) {
					// Message 11 triggers a full reload.
					autoRefresh();

				}
			}
		}

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dropping the adapter makes late list responses skip the row update.
		myAdapter=null;
		if (replenishmentList!=null) {
			replenishmentList.clear();
		}
		
		if (timer != null) {
			timer.stop();
			timer = null;
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// The timer is not restarted directly on resume. The refresh that onResume starts restarts
		// it if the reloaded list is non-empty.
		stopTimer();
	}
	/** 
	* 启动Timer 
	*/ 
	private void startTimer() {
		// The old timer is stopped first so only one timer posts ticks at a time.
		if (timer != null) {
			timer.stop();
			timer= null;
		}

		timer = new CountUpTimer() {

			@Override
			public void onETick() {
				mhander.sendEmptyMessage(0);
			}

			@Override
			public void onEFinish() {
			}
		};
		timer.start();
	}

	/** 
	* 停止Timer 
	*/ 
	private void stopTimer() {
		if (timer != null)
			timer.stop();
	}
}
