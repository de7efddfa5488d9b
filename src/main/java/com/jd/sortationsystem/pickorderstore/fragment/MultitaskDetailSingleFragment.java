/*
 * Shows one shared pick task's items as a category list beside a pinned-header item list, and
 * keeps per-item pick state and warehouse marks in a local database. onCreate registers for events
 * and, given a "taskBean" argument, requests the task detail; a successful response stores the
 * order and calls init. init builds the bag row and adapters, links the two lists, derives each
 * item's state from stored records and mirrors the server's marks into the store-flag table.
 * Long-press events then toggle an item's mark through a confirm dialog. A bag added through the
 * scanner screen is appended to the order and the bag row is rebuilt.
 */
package com.jd.sortationsystem.pickorderstore.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.appbase.app.BaseFragment;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.thread.ThreadPool;
import com.jd.appbase.utils.DevicesUtils;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.SSApplication;
import com.jd.sortationsystem.activity.PdaBindOrAddBagActivity;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.db.DBHelper;
import com.jd.sortationsystem.entity.GoodsOperationT;
import com.jd.sortationsystem.entity.MultitaskListResult;
import com.jd.sortationsystem.entity.PickTaskDetailResult;
import com.jd.sortationsystem.entity.Sku;
import com.jd.sortationsystem.entity.SkuCategory;
import com.jd.sortationsystem.entity.StoreFlagOperationT;
import com.jd.sortationsystem.listener.DialogTwoBtnInterface;
import com.jd.sortationsystem.listener.PickingLongClickEvent;
import com.jd.sortationsystem.pickorder.adapter.CategoryLeftAdapter;
import com.jd.sortationsystem.pickorder.pinnedheaderlistview.PinnedHeaderListView;
import com.jd.sortationsystem.pickorderstore.adapter.MultitaskSingleAdapter;
import com.jd.sortationsystem.pickorderstore.entity.PickOrder;
import com.jd.sortationsystem.pickorderstore.window.MultitaskDetailActivity;
import com.jd.sortationsystem.printer.PrinterBackgroundService;
import com.jd.sortationsystem.webapi.PlatformNetRequest;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.sortationsystem.widget.CommonDialog;
import com.jd.sortationsystem.widget.CommonTitleDialog;
import com.jd.sortationsystem.zxing.CaptureBindingBagActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The host must be MultitaskDetailActivity, because init casts getActivity() to it to report pick
 * progress.
 */
public class MultitaskDetailSingleFragment extends BaseFragment {
	
	/**
	 * Copied from the task argument in onCreate and passed to the bag-adding screens.
	 */
	private String taskId;
    //单个订单
    private TextView tab_tv;
    private TextView tab_all_count;
    //共享订单任务顶部
    private LinearLayout taskTopContainLl;
    private LinearLayout taskToplayout;
    private TextView taskTopOrderIdTv;
	Button pickAddBtn;

    private RelativeLayout toplayout;
    
    private LinearLayout topMemoTipLl;
    private TextView notesTv;
    
	ListView leftListView;
	PinnedHeaderListView rightListView;
	CategoryLeftAdapter leftAdapter;
	MultitaskSingleAdapter rightAdapter;
	Button finishedBtn;
	/**
	 * Null until a detail response or getInitConfig supplies it; init runs only once it is
	 * non-null.
	 */
	PickOrder order = null;
	public static String PICKORDER_FRAGMENT = "pick_store_order_fragment";
	/**
	 * Set by handlePickOrderState: it stays true only when no item ends up in state 0.
	 */
	boolean operateAllFlag = false;
	/**
	 * Set by handlePickOrderState when any item has a state-1 record.
	 */
	boolean quehuoFlag = false;
	/**
	 * Maps category index to 0, 1 or 2 as derived in handlePickOrderState, and is handed to the
	 * left adapter for per-category display.
	 */
	private HashMap<Integer, Integer> categoryfinishlist = new HashMap<Integer, Integer>();
	/**
	 * This sums skuCount rather than counting items, so two picked items with counts 3 and 2 give
	 * 5.
	 */
	int progressValue = 0;  //已拣货商品数
	public boolean isNeedPickDone = false;
	/**
	 * True only while the user drags or flings the right list, so the scroll caused by
	 * setSelection after a left-list tap does not reselect a category in onScroll.
	 */
	private boolean isScroll = false;
	String showOutTip = "";
	
	private boolean isshowned = false;
	
	/**
	 * The caller must set a serializable "taskBean" argument; without it onCreate fetches nothing.
	 */
	public static MultitaskDetailSingleFragment newInstance() {
		MultitaskDetailSingleFragment fragment = new MultitaskDetailSingleFragment();
		return fragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_pick_order_section;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Long-press events arrive only while registered; unregistering happens in onDestroy or
		// destoryinitiative.
		EventBus.getDefault().register(this);
		
        Bundle bundle = getArguments();
        if (bundle != null) {
        	// The detail request starts as soon as the task argument is read; init follows only on
        	// a successful response.
        	multitaskTask = (MultitaskListResult.MultitaskTask) bundle.getSerializable("taskBean");        	
        	taskId = multitaskTask.taskId;
        	
            getTaskDetail(multitaskTask);
        }
        
		isshowned = false;
	}

	@Override
	protected void initView(View view, Bundle savedInstanceState) {
        tab_tv = view.findViewById(R.id.tab_tv);
        tab_all_count = view.findViewById(R.id.tab_all_count);
        taskTopContainLl = view.findViewById(R.id.taskTopContainLl);
        taskToplayout = view.findViewById(R.id.taskToplayout);
        taskTopOrderIdTv = view.findViewById(R.id.taskTopOrderIdTv);

        toplayout = view.findViewById(R.id.toplayout);
        // The normal order header is hidden in favour of the task header that lists bag numbers,
        // and the finish button is replaced by the add-bag button.
        toplayout.setVisibility(View.GONE);
        taskToplayout.setVisibility(View.VISIBLE);
        taskTopOrderIdTv.setText("拣货袋");
		leftListView = view.findViewById(R.id.category_left_listview);
		rightListView = view.findViewById(R.id.category_right_listview);
		finishedBtn = view.findViewById(R.id.pick_finish_btn);
		pickAddBtn = view.findViewById(R.id.pick_add_btn);
		pickAddBtn.setVisibility(View.VISIBLE);
		finishedBtn.setVisibility(View.GONE);
		
        topMemoTipLl = view.findViewById(R.id.topMemoTipLl);
        notesTv = view.findViewById(R.id.notesTv);
	}

	/**
	 * Loads task detail from a fixed text resource instead of the server. After 1 s on a pool
	 * thread, it reads the whole body into one string without line breaks. If that string is not
	 * empty, it is parsed on the UI thread 0.5 s later as PickTaskDetailResult, and init runs if
	 * an order is present. A read error leaves the builder empty, so nothing is parsed.
	 */
	public void getInitConfig() {
		ThreadPool.postOnPoolDelayed(new Runnable() {
			
			@Override
			public void run() {
				final StringBuilder builder = new StringBuilder();  
		        try{           
		         URL url = new URL("http://storage.example/smartstewed/config/test/testData.txt");  
		         HttpURLConnection conn = (HttpURLConnection) url.openConnection();  
		         try (BufferedReader buffer = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
		          String s = "";  
		          while((s=buffer.readLine())!=null){  
		              builder.append(s);  
		          }
		         } finally {
		          conn.disconnect();
		         }
		        }catch(Exception e){  
		         e.printStackTrace();  
		        }  
		        
		        if (!TextUtils.isEmpty(builder.toString())) {
		        	ThreadPool.postOnUiDelayed(new Runnable() {
						
						@Override
						public void run() {
							PickTaskDetailResult detailResult = (PickTaskDetailResult) new PickTaskDetailResult().parserT(builder.toString());
				    		order = detailResult.result;
				    		if (null != order) {
				    			init();
				    		}
						}
					}, 500);
		        	
				}
			}
		}, 1000);
	}
	/**
	 * Builds the screen for the current order; calling it again appends the bag rows a second time
	 * and replaces both adapters and their listeners.
	 */
	final void init() {
		addBagContent();
		
		// A missing category list falls back to empty adapters, so both list views and the
		// listeners below still have adapters to use.
		if (null != order && null != order.skuCategorys) {
			leftAdapter = new CategoryLeftAdapter(getActivity(), order.skuCategorys);
			rightAdapter = new MultitaskSingleAdapter(getActivity(), order.skuCategorys);
			
		}else {
			leftAdapter = new CategoryLeftAdapter(getActivity(), new ArrayList<>());
			rightAdapter = new MultitaskSingleAdapter(getActivity(), new ArrayList<>());
		}
		
		//商家留言
        if (null != order && !TextUtils.isEmpty(order.memo)) {
            topMemoTipLl.setVisibility(View.VISIBLE);
            // The memo is rendered as HTML, so markup in it is shown formatted.
            notesTv.setText(Html.fromHtml(order.memo));
        }

		leftListView.setAdapter(leftAdapter);
		rightListView.setAdapter(rightAdapter);
		
		// This must run before the progress and finish-index calls below, because it fills
		// progressValue and categoryfinishlist.
		handlePickOrderState();  
		
		((MultitaskDetailActivity) getActivity()).setPickProgress(progressValue);
		
		leftAdapter.setFinishindex(categoryfinishlist);
		finishedBtn.setText(getResources().getString(R.string.all_picked_finished));
		pickAddBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// PDA devices open the PDA bind screen in mode 2; other devices open the camera
				// scanner with request code 32001, whose result onActivityResult handles.
				if(DevicesUtils.isIDataPda() || DevicesUtils.isNewlandPda()|| CommonUtils.isPda()){
					PdaBindOrAddBagActivity.startPdaBindOrAddBagActivity(getActivity(), taskId, 2);
				}else{
					Intent intent = new Intent(getActivity(), CaptureBindingBagActivity.class);
					intent.putExtra("from", 2);
					intent.putExtra("taskId", taskId);
					startActivityForResult(intent, 32001);
				}
			}
		});
		
		leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Cleared so that the onScroll caused by setSelection below does not move the left
				// selection again.
				isScroll = false;
				leftAdapter.setSelectState(position);
				// Each section of the right list takes one header row plus its items, so the
				// target row is the sum of (items + 1) over the earlier sections; for sections of
				// 3 and 2 items, the third category starts at 3+1+2+1 = 7.
				int scrollTo = 0;
				for (int i = 0; i < position; i++) {
					scrollTo += rightAdapter.getCountForSection(i) + 1;
				}
				rightListView.setSelection(scrollTo);
			}
		});
		rightListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					isScroll = true;
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					isScroll = true;
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					isScroll = false;
					break;
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				Log.i("onScroll", "onScroll");
				// Only user-driven scrolls move the left selection, to the section of the first
				// visible row; the loop selects it only when that section index lies within the
				// left list's count.
				if (isScroll) {
					for (int i = 0; i < leftAdapter.getCount(); i++) {
						if (i == rightAdapter.getSectionForPosition(firstVisibleItem)) {
							// reset whole state
							leftAdapter.setSelectState(i);
							return;
						}
					}
				}
			}
		});
		// This runs last, so the server's marks override any local toggles for every listed item
		// each time init runs.
		initStoreFlagDB();
	}
	
	/**
	 * 按服务端的前置仓标记同步本地标记
	 */
	private void initStoreFlagDB() {
		// Nothing is synced when the order or its category list is missing.
		if (null == order || null == order.skuCategorys) {
			return;
		}
		int count = order.skuCategorys.size();
		for (int i = 0; i < count; i++) {
			List<Sku> tempList = order.skuCategorys.get(i).skuList;
			if (null != tempList && tempList.size() > 0) {
				int totalCount = tempList.size();
				for (int j = 0; j < totalCount; j++) {
					// A mark of 1 ensures a store-flag row exists; any other value deletes that
					// item's rows, so local marks follow the server.
					if (tempList.get(j).isMark == 1) {
						saveStoreFlagOperation(tempList.get(j).skuId);
					} else {
						//删除前置仓标记
						removeStoreFlagDB(tempList.get(j).skuId);
					}
				}
			}
		}
	}

	/**
	 * 响应长按事件
	 * 
	 * @param event
	 */
	@Subscribe
	public void onEvent(PickingLongClickEvent event) {
		// findex and sindex address a category and an item within it; a missing order or an
		// out-of-range index is caught, and the event is ignored.
		Sku dsku = null;
		try {
			dsku = order.skuCategorys.get(event.findex).skuList.get(event.sindex);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (null == dsku) {
			return;
		}
		// Unmarked items get the add dialog and marked ones the remove dialog; getStoreFlag
		// returns only 0 or 1.
		int isStatus = getStoreFlag(dsku.skuId);
		if (isStatus == 0) {
			showAddStoreFlag(dsku);
		} else if (isStatus == 1) {
			showRemoveStoreFlag(dsku);
		}
	}
	/**
	 * 查询前置仓标记
	 * @return 返回1 已标记，返回0 未标记
	 */
	private int getStoreFlag(String skuId) {
		// Any row for this skuId counts as marked, whatever its state.
		List<StoreFlagOperationT> storeFlagList = DBHelper.getInstance(getActivity()).getStoreFlagOperationTBySKUID(skuId);
		if (null != storeFlagList && storeFlagList.size() > 0) {
			//已经标记，不能在标记了
			return 1;
		}
		//未标记
		return 0;
	}
	/**
	 * Holds the most recent title dialog so hideDialog can dismiss it; each long press replaces
	 * the reference.
	 */
	private CommonTitleDialog commonTitleDialog = null;
	//删除前置仓标记
	private void showRemoveStoreFlag(final Sku sku) {
		commonTitleDialog = new CommonTitleDialog(getActivity(), "提示", "将商品从前置仓移除", "取消", "移除", new DialogTwoBtnInterface() {
			@Override
			public void rightBtnInterface() {
				// Deletes every flag row for the item, then redraws the right list.
				removeStoreFlagDB(sku.skuId);
				rightAdapter.notifyDataSetChanged();
			}
			@Override
			public void leftBtnInterface() {
			}
		});
		commonTitleDialog.show();
		
	}
	private void removeStoreFlagDB(String skuID) {
		DBHelper.getInstance(getActivity()).deleteStoreFlagOperationTBySKUID(skuID);
	}

	//可以标记
	private void showAddStoreFlag(final Sku sku) {
		commonTitleDialog = new CommonTitleDialog(getActivity(), "提示", "将商品加入前置仓", "取消", "确定", new DialogTwoBtnInterface() {
			@Override
			public void rightBtnInterface() {
				// The insert is skipped if a row for the item already exists.
				saveStoreFlagOperation(sku.skuId);
				rightAdapter.notifyDataSetChanged();
			}
			@Override
			public void leftBtnInterface() {
			}
		});
		commonTitleDialog.show();
	}


	CommonDialog commonDialog=null;
	/**
	 * 备注说明弹框
	 *
	 * @param memo
	 */
	private void memoDialog(String memo) {
		commonDialog = new CommonDialog(getActivity(), memo, getString(R.string.iknow),
				new DialogTwoBtnInterface() {
					@Override
					public void rightBtnInterface() {
					}

					@Override
					public void leftBtnInterface() {
					}
				});
		commonDialog.setCancelable(false);
		commonDialog.setCanceledOnTouchOutside(false);
		commonDialog.show();
	}

	/**
	 * 隐藏对话框
	 */
	 public void hideDialog() {
		if (commonDialog != null) {
			commonDialog.dismiss();
		}
		 if (commonTitleDialog != null) {
			 commonTitleDialog.dismiss();
		}

	}
	private boolean isOutStore(String skuID) {
		long operationCount = DBHelper.getInstance(getActivity()).getGoodsOperationTByStateAndSKUID(1, skuID);
		if (operationCount > 0) {
			return true;
		}
		return false;
	}
	private void printOrder() {
		if (order.orderIdList.size() > 0) {
			Intent intent = new Intent(getActivity(), PrinterBackgroundService.class);
			intent.putStringArrayListExtra("orderList", order.orderIdList);
			getActivity().startService(intent);
		}
	}

	private void showFinishDialog() {
		commonDialog = new CommonDialog(getActivity(), "所有商品标记后才能操作全部拣货完成", "确定", new DialogTwoBtnInterface() {
			@Override
			public void rightBtnInterface() {
				commonDialog.dismiss();
			}
			@Override
			public void leftBtnInterface() {
			}
		});
		commonDialog.show();
	}
	/**
	 * 保存订单操作结果到本地
	 * 
	 * @param skuId
	 * @param state 状态  ||  0 default 未标记 ； 1,出库,缺货  标记  2, 标记 拣货；
	 * @param suspend
	 */
	private void insertOperationDB(String skuId, int state, int suspend) {
		try {
			saveOrderOperation(skuId, state, suspend);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * 根据本地数据库中的信息来推断本地订单的最新状态
	 */
	public void handlePickOrderState() {
		// Recomputes every item's state from local operation records. A state-1 record wins and
		// sets the category to 1. Otherwise a state-2 record makes the item 2 and adds its count
		// to the progress. With neither, the item is 0, operateAllFlag is cleared, and a category
		// still at 2 drops to 0.
		if (order == null)
			return;
		operateAllFlag = true;
		quehuoFlag = false;
		categoryfinishlist.clear();
		progressValue = 0;
		try {
			List<SkuCategory> categoryList = order.skuCategorys;
			int totalSize = categoryList.size();
			for (int i = 0; i < totalSize; i++) {
				List<Sku> skuList = categoryList.get(i).skuList;
				int singleCount = skuList.size();
				// 0未完成--未操作，1缺货--已完成，2已拣货
				int categoryState = 2;
				for (int j = 0; j < singleCount; j++) {
					// Records are looked up by skuId and state only, without the order id.
					long operationCount = DBHelper.getInstance(getActivity()).getGoodsOperationTByStateAndSKUID(1, skuList.get(j).skuId);
					if (operationCount > 0) {
						skuList.get(j).state = 1;
						quehuoFlag = true;
						categoryState = 1;
						continue;
					}
					operationCount = DBHelper.getInstance(getActivity()).getGoodsOperationTByStateAndSKUID(2, skuList.get(j).skuId);
					if (operationCount > 0) {
						skuList.get(j).state = 2;
						progressValue += skuList.get(j).skuCount;
					} else {
						skuList.get(j).state = 0;
						operateAllFlag = false;
						if (categoryState == 2) {
							categoryState = 0;
						}
					}
				}
				categoryfinishlist.put(i, categoryState);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 保存订单状态 && 预期 skuId数量
	 * state 0 default 未标记 ，1,标记缺货
	 */
	public void saveOrderOperation(String skuId, int state, int suspend) {
		// Stores the item's state under the order's pickId, stamped with the current time, and
		// writes it through the update-or-insert path below.
		GoodsOperationT goodsOperationT = new GoodsOperationT();
		goodsOperationT.skuId = skuId;
		goodsOperationT.state = state;
		goodsOperationT.orderId = order.pickId;
		goodsOperationT.timeSpan = System.currentTimeMillis();
		goodsOperationT.suspend = 0;
		saveGoodsOperationT(goodsOperationT);
	}
	
	/**
	 * 更新或者插入拣货操作
	 */
	private void saveGoodsOperationT(GoodsOperationT goodsOperation) {
		// Every existing row for the same order and skuId gets the new state and time; a new row
		// is inserted only when none exist, so repeated saves do not add duplicates.
		List<GoodsOperationT> goodsOperationT = DBHelper.getInstance(getActivity()).getGoodsOperationTByOrderIDAndSKUID(goodsOperation.orderId, goodsOperation.skuId);
		if (null != goodsOperationT && goodsOperationT.size() > 0) {
			int count = goodsOperationT.size();
			for (int i = 0; i < count; i++) {
				goodsOperationT.get(i).state = goodsOperation.state;
				goodsOperationT.get(i).timeSpan = goodsOperation.timeSpan;
				DBHelper.getInstance(getActivity()).updateGoodOperationTInfo(goodsOperationT.get(i));
			}
		} else {
			DBHelper.getInstance(getActivity()).insertGoodOperationTInfo(goodsOperation);
		}
	}
	
	/**
	 * 保存经备商品状态 && 预期 skuId数量
	 * state 默认都是 1
	 * 
	 */
	public void saveStoreFlagOperation(String skuId) {
		StoreFlagOperationT storeFlagOperationT = new StoreFlagOperationT();
		storeFlagOperationT.skuId = skuId;
		storeFlagOperationT.state = 1;
		saveStoreFlagOperationT(storeFlagOperationT);
	}

	/**
	 * 插入前置仓标记，已存在时不重复插入
	 */
	private void saveStoreFlagOperationT(StoreFlagOperationT storeFlagOperationT) {
		// Only one row per skuId is kept, so repeated calls for the same item insert nothing more.
		List<StoreFlagOperationT> storeFlagList = DBHelper.getInstance(getActivity()).getStoreFlagOperationTBySKUID(storeFlagOperationT.skuId);
		if (null == storeFlagList || storeFlagList.size() <= 0) {
			DBHelper.getInstance(getActivity()).insertStoreFlagOperationTInfo(storeFlagOperationT);
		}
	}
	
	/**
	 * Lets the host tear the fragment down early; onDestroy repeats the unregister and the
	 * dismiss.
	 */
	public void destoryinitiative() {
		EventBus.getDefault().unregister(this);
		hideDialog();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		hideDialog();
	}

	
    /**
     * Set in onCreate from the "taskBean" argument.
     */
    private MultitaskListResult.MultitaskTask multitaskTask;
    /**
     * 将拣货袋信息添加到顶部布局上
     */
    private void addBagContent() {
        if (null != order
                && null != order.bagNos
                && order.bagNos.size() > 0) {
            for (int i=0; i<order.bagNos.size(); i++) {
                View v = LayoutInflater.from(getActivity()).inflate(R.layout.item_task_bag_id, null);
                TextView bagNumTv = v.findViewById(R.id.bagNumTv);
                bagNumTv.setText(order.bagNos.get(i).toString());
                taskTopContainLl.addView(v);
            }
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Result 32002 from the scanner screen means a bag was bound; its number is added to the
    	// order and the whole bag row is rebuilt.
    	if (requestCode == 32001 && resultCode == 32002) {
    		if (data != null) {
    			// Catches the failure that occurs when no order has loaded yet.
    			try {
    				String bagNo = data.getStringExtra("bagNo");
    				if (order.bagNos == null) {
    					order.bagNos = new ArrayList<>();
    				}
    				order.bagNos.add(bagNo);
    				taskTopContainLl.removeAllViews();
    				addBagContent();
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
    		}
    	}
    }
    
    private void getTaskDetail(MultitaskListResult.MultitaskTask multitaskTask) {
        // Without a selected store, no request is made and the lists stay unset.
        if (CommonUtils.getSelectedStoreInfo() == null) {
            AlertToast(SSApplication.getInstance().getString(R.string.no_station_alert));
            return;
        }
        RequestEntity requestEntity = PlatformNetRequest.multitaskDetail(CommonUtils.getSelectedStoreInfo().stationNo, multitaskTask);
        WebApiFactory.getWebApiImpl().postRequest(requestEntity, PickTaskDetailResult.class, new HttpRequestCallBack<PickTaskDetailResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(PickTaskDetailResult result) {
                hideProgressDialog();

                if (null != result) {
                    // Code 0 means success; other codes show the server message, and a null
                    // response leaves the order unset without any message.
                    if (result.code == 0) {
                    	order = result.result;
                    	if (null != order) {
                    		init();
                    	}
                    } else {
                        AlertToast(result.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
            }
        });
    }
}
