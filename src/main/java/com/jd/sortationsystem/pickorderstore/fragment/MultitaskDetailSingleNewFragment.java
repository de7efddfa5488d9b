/*
 * Shows the detail of one multitask pick order. onCreate reads the task from the arguments and
 * requests its detail from the server; on success the PickOrder is stored and setData fills a
 * category list on the left and a pinned-header SKU list on the right, linking selection and
 * scrolling between them. The pick state of each SKU comes from local GoodsOperationT records,
 * which handlePickOrderState reads back; it also totals the picked quantity that is shown as
 * progress in the host activity. EventBus SkuOperationEventMode5 events update SKU counts in
 * memory, then re-run that recomputation and refresh both lists. Bags bound through a scan screen
 * are added to the order and redrawn in the top bag strip.
 */
package com.jd.sortationsystem.pickorderstore.fragment;

import android.content.Intent;
import android.os.Bundle;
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

import androidx.constraintlayout.widget.ConstraintLayout;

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
import com.jd.sortationsystem.listener.SkuOperationEventMode5;
import com.jd.sortationsystem.pickorder.adapter.CategoryLeftAdapter;
import com.jd.sortationsystem.pickorder.pinnedheaderlistview.PinnedHeaderListView;
import com.jd.sortationsystem.pickorderstore.adapter.MultitaskSingleNewAdapter;
import com.jd.sortationsystem.pickorderstore.entity.PickOrder;
import com.jd.sortationsystem.pickorderstore.window.MultitaskDetailNewActivity;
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

public class MultitaskDetailSingleNewFragment extends BaseFragment {

	public static String PICKORDER_FRAGMENT = "pick_store_order_fragment";

	ListView leftListView;
	PinnedHeaderListView rightListView;

	CategoryLeftAdapter leftAdapter;
	MultitaskSingleNewAdapter rightAdapter;

	Button finishedBtn;
	Button pickAddBtn;
	ConstraintLayout remarksRL;
	TextView remarkTv,remarkBtn;

	PickOrder order = null;// 拣货单详情
	/**
	 * True after handlePickOrderState only when every SKU has either an out-of-stock record or a
	 * picked record.
	 */
	boolean operateAllFlag = false;
	/**
	 * True after handlePickOrderState when at least one SKU has an out-of-stock record.
	 */
	boolean quehuoFlag = false;
	/**
	 * Category index to status, rebuilt by handlePickOrderState: 2 when all SKUs are picked, 1
	 * when any SKU is out of stock, 0 when some SKUs are unmarked and none is out of stock.
	 */
	private HashMap<Integer, Integer> categoryfinishlist = new HashMap<Integer, Integer>();
	/**
	 * Sum of skuCount over SKUs with a picked record; reset to 0 on every recompute.
	 */
	int progressValue = 0;// 拣货进度
	public boolean isNeedPickDone = false;
	/**
	 * True only while the user drags or flings the right list, so that onScroll moves the left
	 * selection for user scrolls but not after the programmatic jump made by a left-item click.
	 */
	private boolean isScroll = false;
	String showOutTip = "";// 拣货单拣货完成弹窗提示文案
	private boolean isshowned = false;
	private CommonTitleDialog commonTitleDialog = null;
    LinearLayout botton_btn;
	/**
	 * Read from the arguments and passed to the right adapter.
	 */
	int pageType = 0;
	/**
	 * 后台任务查找ID
	 */
	private String taskId;
	private MultitaskListResult.MultitaskTask multitaskTask;
	/**
	 * 顶部任务信息layout
	 */
	private LinearLayout taskToplayout;
	/**
	 * 任务状态
	 */
	private TextView tab_all_count,tab_tv;
	/**
	 * 任务id
	 */
	private TextView taskTopOrderIdTv;

	/**
	 * 顶部任务信息layout
	 */
	private RelativeLayout toplayout;

	/**
	 * 袋子layout
	 */
	private LinearLayout taskTopContainLl;

	public static MultitaskDetailSingleNewFragment newInstance() {
		MultitaskDetailSingleNewFragment frgMain = new MultitaskDetailSingleNewFragment();
		return frgMain;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_multitask_detail_all;
	}

	@Subscribe
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration here is paired with unregister in onDestroy and destoryinitiative.
		EventBus.getDefault().register(this);
		Bundle bundle = getArguments();
		if (bundle != null) {
			multitaskTask = (MultitaskListResult.MultitaskTask) bundle.getSerializable("taskBean");
			pageType = bundle.getInt("pageType");
			taskId = multitaskTask.taskId;
			// The request is sent during creation; its success path calls setData, which uses the
			// views bound in initView.
			getTaskDetail(multitaskTask);
		}
		isshowned = false;
	}

	@Override
	protected void initView(View root, Bundle savedInstanceState) {
		tab_tv = root.findViewById(R.id.tab_tv);
		tab_all_count = root.findViewById(R.id.tab_all_count);
		taskTopContainLl = root.findViewById(R.id.taskTopContainLl);
		taskToplayout = root.findViewById(R.id.taskToplayout);
		taskTopOrderIdTv = root.findViewById(R.id.taskTopOrderIdTv);
		toplayout = root.findViewById(R.id.toplayout);
		remarksRL = root.findViewById(R.id.remarksRL);
		remarkTv = root.findViewById(R.id.remarkTv);
		remarkBtn = root.findViewById(R.id.remarkBtn);
		// The top info area and the bottom buttons stay hidden, even though setData still attaches
		// a listener to the add-bag button.
		toplayout.setVisibility(View.GONE);
		taskToplayout.setVisibility(View.GONE);
		taskTopOrderIdTv.setText("拣货袋");
		leftListView = root.findViewById(R.id.category_left_listview);
		rightListView = root.findViewById(R.id.category_right_listview);
		finishedBtn = root.findViewById(R.id.pick_finish_btn);
		pickAddBtn = root.findViewById(R.id.pick_add_btn);
		botton_btn = root.findViewById(R.id.botton_btn);
		pickAddBtn.setVisibility(View.GONE);
		finishedBtn.setVisibility(View.GONE);
		botton_btn.setVisibility(View.GONE);
	}

	/**
	 * Waits 1000 ms on a pool thread, reads a text resource line by line and joins the lines with
	 * no separator, then after another 500 ms on the UI thread parses the text as a
	 * PickTaskDetailResult and fills the screen. Any exception is printed and leaves the builder
	 * empty, so nothing is posted to the UI thread.
	 */
	public void getInitConfig() {
		ThreadPool.postOnPoolDelayed(()->{
			final StringBuilder builder = new StringBuilder();
			try {
				final URL url = new URL("http://storage.sortation.example/smartstewed/config/test/testData.txt");
				final HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
				try (BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()))) {
					String inputLine;
					while ((inputLine = in.readLine()) != null) {
						builder.append(inputLine);
					}
				} finally {
					urlConnection.disconnect();
				}

			}catch (final Exception e) {
				e.printStackTrace();
			}
			if(!TextUtils.isEmpty(builder.toString())){
				ThreadPool.postOnUiDelayed(new Runnable(){
					@Override
					public void run(){
						PickTaskDetailResult taskDetailResult = new PickTaskDetailResult();
						taskDetailResult = (PickTaskDetailResult) taskDetailResult.parserT(builder.toString());
						order = taskDetailResult.result;
						if (order != null) {
							setData();
						}
					}
				}, 500);
			}
		},1000);
	}

	/**
	 * 填充拣货单数据
	 */
	final void setData() {
		if (order == null) {
			return;
		}
		// addBagContent appends bag views without clearing the container first.
		addBagContent();;
		// Null categories fall back to empty lists, so both adapters and the listeners below still
		// exist.
		if (order.skuCategorys != null) {
			leftAdapter = new CategoryLeftAdapter(this.getActivity(), order.skuCategorys);
			rightAdapter = new MultitaskSingleNewAdapter(this.getActivity(), order.skuCategorys,pageType);
		} else {
			leftAdapter = new CategoryLeftAdapter(this.getActivity(), new ArrayList<>());
			rightAdapter = new MultitaskSingleNewAdapter(this.getActivity(), new ArrayList<>(),pageType);
		}
		remarksRL.setVisibility(View.VISIBLE);
		remarkTv.setText("备注："+order.memo);
		leftListView.setAdapter(leftAdapter);
		rightListView.setAdapter(rightAdapter);
		// Must run before the progress is handed over, because progressValue is only filled by
		// this recomputation.
		handlePickOrderState();
		((MultitaskDetailNewActivity) getActivity()).setPickProgress(progressValue);
		finishedBtn.setText(getResources().getString(R.string.all_picked_finished));
		/**
		 * 加袋
		 */
		pickAddBtn.setOnClickListener(v -> {
			// PDA devices open the PDA bind screen in mode 2; other devices open the camera scan
			// screen with request code 32001, which onActivityResult expects to finish with result
			// 32002.
			if(DevicesUtils.isIDataPda() || DevicesUtils.isNewlandPda()||CommonUtils.isPda()){//ipda  pda
				PdaBindOrAddBagActivity.startPdaBindOrAddBagActivity(getActivity(),taskId,2);
			}else{
				Intent intent = new Intent(getActivity(), CaptureBindingBagActivity.class);
				intent.putExtra("from",2);
				intent.putExtra("taskId",taskId);
				startActivityForResult(intent,32001);
			}
		});
		// Asks for confirmation before calling the order's buyerPhone.
		remarkBtn.setOnClickListener(v -> new CommonDialog(getActivity(), "是否呼叫顾客？", getString(R.string.modify_order_cancel), getString(R.string.contact_buyer), new DialogTwoBtnInterface() {
			@Override
			public void leftBtnInterface() {
			}

			@Override
			public void rightBtnInterface() {
				CommonUtils.callAction(getActivity(),order.buyerPhone);
			}
		}).show());
		leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				isScroll = false;
				leftAdapter.setSelectState(position);
				// Each right section takes its item count plus one header row. Example: clicking
				// category 2 when sections 0 and 1 hold 3 and 4 items gives (3+1)+(4+1)=9, the
				// header row of section 2.
				int count = 0;
				for (int i = 0; i < position; i++) {
					count += rightAdapter.getCountForSection(i) + 1;
				}
				rightListView.setSelection(count);
			}
		});
		rightListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					isScroll = true;
				} else {
					isScroll = false;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				Log.i("onScroll", "onScroll");
				if (isScroll) {
					// Selects the left index equal to the section of the first visible right row
					// and stops at the first match; if that section is outside the left range, the
					// selection is left unchanged.
					for (int i = 0; i < leftAdapter.getCount(); i++) {
						if (i == rightAdapter.getSectionForPosition(firstVisibleItem)) {
							leftAdapter.setSelectState(i);
							return;
						}
					}
				}
			}
		});
		// Brings the local store-flag table in line with each SKU's isMark.
		initStoreFlagDB();
	}



	/**
	 * For each SKU, isMark 1 makes sure a store-flag record exists and any other value deletes it;
	 * categories whose skuList is null or empty are skipped.
	 */
	private void initStoreFlagDB() {
		if (order.skuCategorys == null) {
			return;
		}
		int size = order.skuCategorys.size();
		for(int i=0;i<size;i++){
			List<Sku> skuList = order.skuCategorys.get(i).skuList;
			if(skuList!=null && skuList.size()>0 ){
				int skuSize = skuList.size();
				for (int k=0;k<skuSize;k++){
					if(skuList.get(k).isMark==1){
						saveStoreFlagOperation(skuList.get(k).skuId);
					}else{
						removeStoreFlagDB(skuList.get(k).skuId);
					}
				}
			}
		}
	}

	/**
	 * Returns 1 when at least one store-flag record exists for the SKU, otherwise 0.
	 */
	private int getStoreFlag(String skuId) {
		List<StoreFlagOperationT> list = DBHelper.getInstance(getActivity()).getStoreFlagOperationTBySKUID(skuId);
		if(list!=null && list.size()>0){
			return 1;
		}else{
			return 0;
		}
	}

	/**
	 * The confirm button deletes the flag record and then redraws the right list; the dialog is
	 * kept in commonTitleDialog so that hideDialog can dismiss it.
	 */
	private void showRemoveStoreFlag(Sku item) {
		commonTitleDialog = new CommonTitleDialog(getActivity(), "提示", "将商品从前置仓移除", "取消", "移除", new DialogTwoBtnInterface() {
			@Override
			public void leftBtnInterface() {
				return;
			}

			@Override
			public void rightBtnInterface() {
				removeStoreFlagDB(item.skuId);
				rightAdapter.notifyDataSetChanged();
			}
		});
		commonTitleDialog.show();
	}

	private void removeStoreFlagDB(String skuId) {
		DBHelper.getInstance(getActivity()).deleteStoreFlagOperationTBySKUID(skuId);;
	}

	/**
	 * Same flow as the remove dialog, but confirming inserts a flag record when none exists yet.
	 */
	private void showAddStoreFlag(Sku item) {
		commonTitleDialog = new CommonTitleDialog(getActivity(), "提示", "将商品加入前置仓", "取消", "确定", new DialogTwoBtnInterface() {
			@Override
			public void leftBtnInterface() {
				return;
			}

			@Override
			public void rightBtnInterface() {
				saveStoreFlagOperation(item.skuId);
				rightAdapter.notifyDataSetChanged();
			}
		});
		commonTitleDialog.show();
	}

	CommonDialog commonDialog = null;


	/**
	 * A one-button dialog that cannot be closed by back press or an outside touch.
	 */
	private void memoDialog(String memo) {

		commonDialog = new CommonDialog(getActivity(), memo, getString(R.string.iknow), new DialogTwoBtnInterface() {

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
	 * Dismisses only the most recently created dialog of each kind, because each new dialog
	 * replaces the stored reference.
	 */
	public void hideDialog() {
		if (commonDialog != null) {
			commonDialog.dismiss();
		}
		if(commonTitleDialog!=null){
			commonTitleDialog.dismiss();
		}
	}


	/**
	 * True when at least one GoodsOperationT record in state 1 (the out-of-stock state in
	 * handlePickOrderState) exists for the SKU.
	 */
	private boolean isOutStore(String skuId) {
		long count = DBHelper.getInstance(getActivity()).getGoodsOperationTByStateAndSKUID(1, skuId);// 一条记录
		if (count > 0) {
			return true;
		} else {
			return false;
		}
	}

	private void printOrder() {
		// The print service starts only when the order has at least one order id.
		if (order.orderIdList.size() > 0) {
			Intent intent = new Intent(getActivity(), PrinterBackgroundService.class);
			intent.putStringArrayListExtra("orderList", order.orderIdList);
			getActivity().startService(intent);
		}
	}

	private void showFinishDialog() {
		commonDialog = new CommonDialog(getActivity(),"所有商品标记后才能操作全部拣货完成", "确定", new DialogTwoBtnInterface() {
			@Override
			public void leftBtnInterface() {
			}

			@Override
			public void rightBtnInterface() {
				commonDialog.dismiss();
			}
		});
		commonDialog.show();
	}

	/**
	 * 商品操作回调，更新商品状态和数量
	 *
	 * @param event
	 */
	@Subscribe
	public void onEvent(SkuOperationEventMode5 event) {

		// Every SKU in every category whose id matches the event is updated.
		int size = order.skuCategorys.size();
		for (int i = 0; i < size; i++) {
			int productsize = order.skuCategorys.get(i).skuList.size();
			for (int j = 0; j < productsize; j++) {
				Sku sku = order.skuCategorys.get(i).skuList.get(j);
				if (sku.skuId.equals(event.skuId)) {
					sku.state = event.type;
					// For type 1 the count comes from the bag entry whose taskId matches this
					// fragment's taskId; if several match, the last one wins, and if none matches,
					// realcount stays unchanged.
					if(event.type == 1){//多袋等量处理
						int skuItemSize = event.bagInfoList.size();
						for (int k=0;k<skuItemSize;k++){
							if(event.bagInfoList.get(k).taskId.equals(taskId)){
								sku.realcount = event.bagInfoList.get(k).realCount;
							}
						}
					}else{
						sku.realcount = event.realcount;
					}
				}
			}
		}
		// Overwrites the state of every SKU from DB records, so the state set above does not
		// survive a successful recompute; realcount does.
		handlePickOrderState();
		leftAdapter.notifyDataSetChanged();
		rightAdapter.notifyDataSetChanged();
	}

	/**
	 * Wraps saveOrderOperation and prints any exception instead of throwing it.
	 */
	private void insertOperationDB(String skuId, int type, int realCount) {
		try {
			saveOrderOperation(skuId, type, realCount);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 控制全部拣货完成按钮的状态
	 */
	public void handlePickOrderState() {
		if (order == null) {
			return;
		}
		// Flags, per-category map and progress are reset so each call recomputes from scratch.
		operateAllFlag = true;
		quehuoFlag = false;
		categoryfinishlist.clear();
		progressValue = 0;
		try {
			List<SkuCategory> bigCateList = order.skuCategorys;
			int bigCateListSize = bigCateList.size();
			for (int i = 0; i < bigCateListSize; i++) {
				List<Sku> skuList = bigCateList.get(i).skuList;
				int count = skuList.size();
				// Starts the category as all picked (2) and lowers it as SKUs are checked.
				int flag = 2;
				for (int j = 0; j < count; j++) {
					long outOfStockCount = DBHelper.getInstance(this.getActivity())
							.getGoodsOperationTByStateAndSKUID(1, skuList.get(j).skuId);
					// Out-of-stock is checked first, so a SKU that has both kinds of records
					// counts as out of stock.
					if (outOfStockCount > 0) {
						skuList.get(j).state = 1;// 置为缺货
						flag = 1;
						quehuoFlag = true;
					} else {
						long pickedCount = DBHelper.getInstance(this.getActivity())
								.getGoodsOperationTByStateAndSKUID(2, skuList.get(j).skuId);
						if (pickedCount > 0) {
							skuList.get(j).state = 2;// 置为有货
							progressValue += skuList.get(j).skuCount;
						} else {
							skuList.get(j).state = 0;// 置为无状态
							operateAllFlag = false;
							// Only the initial 2 drops to 0, so an out-of-stock 1 is never hidden.
							// Example: picked, unmarked, out of stock gives 2, then 0, then 1; out
							// of stock then unmarked stays 1.
							if (flag == 2) {
								flag = 0;
							}
						}
					}
				}
				categoryfinishlist.put(i, flag);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a record keyed by the order's pickId and skuId, stamped with the current time and
	 * suspend 0.
	 */
	public void saveOrderOperation(String skuId, int state, int realCount) {
		GoodsOperationT goodOperation = new GoodsOperationT();
		goodOperation.skuId = skuId;
		goodOperation.state = state;
		goodOperation.orderId = order.pickId;
		goodOperation.timeSpan = System.currentTimeMillis();
		goodOperation.suspend = 0;
		saveGoodsOperationT(goodOperation);
	}

	/**
	 * 保存拣商品
	 *
	 * @param goodOper
	 */
	private void saveGoodsOperationT(GoodsOperationT goodOper) {

		// When records already exist for this order and SKU, all of them get the new state and
		// timestamp; only when none exist is one inserted, so repeated saves never add rows for
		// the same pair.
		List<GoodsOperationT> goodOperats = DBHelper.getInstance(getActivity())
				.getGoodsOperationTByOrderIDAndSKUID(goodOper.orderId, goodOper.skuId);
		if (goodOperats != null && goodOperats.size() > 0) {
			int goodsSize = goodOperats.size();
			for (int i = 0; i < goodsSize; i++){
				goodOperats.get(i).state = goodOper.state;
				goodOperats.get(i).timeSpan = goodOper.timeSpan;
				DBHelper.getInstance(getActivity()).updateGoodOperationTInfo(goodOperats.get(i));
			}
		} else {
			DBHelper.getInstance(getActivity()).insertGoodOperationTInfo(goodOper);
		}
	}

	/**
	 * Store-flag records are always written with state 1.
	 */
	public void saveStoreFlagOperation(String skuId) {
		StoreFlagOperationT storeFlagOperation = new StoreFlagOperationT();
		storeFlagOperation.skuId = skuId;
		storeFlagOperation.state = 1;
		saveStoreFlagOperationT(storeFlagOperation);
	}

	/**
	 * 保存前置仓标记，已存在则不重复保存
	 *
	 * @param storeFlagOperation
	 */
	private void saveStoreFlagOperationT(StoreFlagOperationT storeFlagOperation) {

		// Inserts only when no record exists for the SKU, so repeated marking keeps a single
		// record.
		List<StoreFlagOperationT> storeFlagList = DBHelper.getInstance(getActivity()).getStoreFlagOperationTBySKUID(storeFlagOperation.skuId);
		if (storeFlagList != null && storeFlagList.size() > 0) {

		} else {
			DBHelper.getInstance(getActivity()).insertStoreFlagOperationTInfo(storeFlagOperation);
		}
	}

	/**
	 * Does the same cleanup as onDestroy, for callers that need to release the fragment earlier.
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
	 * 添加袋号到layout
	 */
	private void addBagContent() {
		if (order != null) {
			// Inflates one item view per bag number and shows the element's toString.
			if (order.bagNos != null && order.bagNos.size() > 0) {
				int bagNoListSize = order.bagNos.size();
				for (int i = 0; i < bagNoListSize; i++) {
					View bagView = LayoutInflater.from(getActivity()).inflate(R.layout.item_task_bag_id, null);
					TextView bagNumTv = bagView.findViewById(R.id.bagNumTv);
					bagNumTv.setText(order.bagNos.get(i).toString());
					taskTopContainLl.addView(bagView);
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reacts only to the scan screen launched from the add-bag button returning 32002.
		if (requestCode == 32001 && resultCode == 32002) {
			if (data != null){
				try {
					String bagNo = data.getStringExtra("bagNo");
					if (order.bagNos == null) {
						order.bagNos = new ArrayList<>();
					}
					order.bagNos.add(bagNo);
					// The container is cleared first because addBagContent appends, which would
					// otherwise draw the earlier bags twice.
					taskTopContainLl.removeAllViews();
					addBagContent();
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 获取任务详情
	 */
	private void getTaskDetail(MultitaskListResult.MultitaskTask taskBean) {
		// Without a selected store only a toast is shown and no request is sent.
		if (CommonUtils.getSelectedStoreInfo() == null) {
			AlertToast(SSApplication.getInstance().getString(R.string.no_station_alert));
			return;
		}
		RequestEntity requestEntity = PlatformNetRequest.multitaskDetail(CommonUtils.getSelectedStoreInfo().stationNo,taskBean);
		// The progress dialog is shown on start and hidden on both success and failure; code 0
		// fills the screen, any other code shows the server message, and a null result is ignored.
		WebApiFactory.getWebApiImpl().postRequest(requestEntity, PickTaskDetailResult.class,
				new HttpRequestCallBack<PickTaskDetailResult>() {
					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onSuccess(PickTaskDetailResult res) {
						hideProgressDialog();
						if (res != null) {
							if (res.code == 0) {
								order = res.result;
								if (order != null) {
									setData();
								}
							} else {
								AlertToast(res.msg);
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

}
