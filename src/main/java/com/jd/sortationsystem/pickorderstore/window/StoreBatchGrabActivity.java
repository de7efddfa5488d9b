/*
 * Runs the batch order-taking screen: a left list of SKU categories for the selected store and a
 * right list of grab entries for the chosen category, which the user ticks and then submits. Ticks
 * live in the right adapter's map from category id to entry strings built by getTotalData, so they
 * survive switching categories. init loads categories, which loads the first category's entries,
 * and initGrabList then prunes ticks that no longer match server data. save turns every tick into
 * a GrabBatch and posts it; the response code decides between a success dialog, reloading the
 * category, or mergeOrder, which caches the pick order and opens the picking screen.
 */
package com.jd.sortationsystem.pickorderstore.window;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.SSApplication;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.listener.DialogTwoBtnInterface;
import com.jd.sortationsystem.listener.OnCheckedChangeListener;
import com.jd.sortationsystem.pickorderstore.adapter.StoreBatchGrabAdapter;
import com.jd.sortationsystem.pickorderstore.adapter.StoreFlagLeftAdapter;
import com.jd.sortationsystem.pickorderstore.entity.GrabBatch;
import com.jd.sortationsystem.pickorderstore.entity.GrabCategoryEntity;
import com.jd.sortationsystem.pickorderstore.entity.GrabOrderSkuBatchRequest;
import com.jd.sortationsystem.pickorderstore.entity.MarkSkuCategoriesResult;
import com.jd.sortationsystem.pickorderstore.entity.MergeOrderRequest;
import com.jd.sortationsystem.pickorderstore.entity.MergeOrderResult;
import com.jd.sortationsystem.pickorderstore.entity.QueryGrabByCategoryResult;
import com.jd.sortationsystem.pickorderstore.entity.SkuCategoryResult;
import com.jd.sortationsystem.webapi.PlatformNetRequest;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.sortationsystem.widget.CommonTitleDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 批量接单
 */
public class StoreBatchGrabActivity extends BaseActivity {

	ListView leftListView;
	LinearLayout saveBtn;
	TextView categorycount, categoryname;
	CheckBox categoryall;
	// 左边类别
	StoreFlagLeftAdapter leftAdapter;
	// 右边向导单
	StoreBatchGrabAdapter rightAdapter;

	/**
	 * Key into the adapter's tick map for the category shown on the right; it is set on first load
	 * and on every left-item click and handed to rightAdapter.setCategoryId so both sides use the
	 * same key.
	 */
	private String currentCategoryId = "";
	// 左边品类列表
	public ArrayList<SkuCategoryResult> categorys = new ArrayList<SkuCategoryResult>();
	// 右边商品集合
	ArrayList<GrabCategoryEntity> skuInfoList = new ArrayList<GrabCategoryEntity>();
	View emptyLayout;
	TextView emptytext;
	LinearLayout contentlayout;
	ListView skuListView;
	TextView countTip;

	/**
	 * Caps how often an empty entry list triggers a fresh category query; it is never reset, so
	 * there are at most five such re-queries for the life of the screen.
	 */
	private int retryCount=0;

	@Override
	public void init() {
		leftListView = findViewById(R.id.category_left_listview);
		saveBtn = findViewById(R.id.save_btn);
		categorycount = findViewById(R.id.tip_count);
		categoryname = findViewById(R.id.tip_categray);
		categoryall = findViewById(R.id.checkall);
		countTip = findViewById(R.id.count_tip);

		setCountText(0);

		leftAdapter = new StoreFlagLeftAdapter(StoreBatchGrabActivity.this, categorys);
		leftListView.setAdapter(leftAdapter);

		emptyLayout = findViewById(R.id.emptyLayout);
		emptytext = emptyLayout.findViewById(R.id.alertMsgTv);
		emptytext.setText("暂无批量接单商品！");

		contentlayout = findViewById(R.id.content_layout);
		skuListView = findViewById(R.id.recyclerView);
		// On every row toggle, the select-all box is brought in line with the rows and the bottom
		// count is recomputed from the whole tick map.
		rightAdapter = new StoreBatchGrabAdapter(StoreBatchGrabActivity.this, skuInfoList, new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged() {
				if (isAllSelected()) {
					categoryall.setChecked(true);
				} else {
					categoryall.setChecked(false);
				}
				setCountText(getCountText());
			}
		});
		skuListView.setAdapter(rightAdapter);
		querySkuCategorys();
	}

	/**
	 * Counts ticks across all categories, not only the current one: two ticks under one category
	 * and three under another give 5. confirmSave also uses this total to decide whether leaving
	 * needs a prompt.
	 */
	private int getCountText() {

		int num = 0;

		if (rightAdapter != null) {
			HashMap<String, List<String>> map = rightAdapter.getGrabList();

			for (String key : map.keySet()) {
				num += map.get(key).size();
			}

		}

		return num;
	}

	private void setCountText(int num) {
		countTip.setText(getString(R.string.batchgrab_ordernum, num));
	}
	
	
	/**
	 * 查询品类
	 */
	private void querySkuCategorys() {
		// The null check guards the stationNo read on the next line; with no store selected, no
		// request is sent.
		if (CommonUtils.getSelectedStoreInfo() == null) {
			AlertToast(SSApplication.getInstance().getString(R.string.no_station_alert));
			return;
		}
		RequestEntity request = PlatformNetRequest.queryAllCategoriesNew(CommonUtils.getSelectedStoreInfo().stationNo, 1);
		WebApiFactory.getWebApiImpl().postRequest(request, MarkSkuCategoriesResult.class, new HttpRequestCallBack<MarkSkuCategoriesResult>() {

			@Override
			public void onStart() {
				showProgressDialog();
			}

			@Override
			public void onSuccess(MarkSkuCategoriesResult result) {
				hideProgressDialog();
				if (result.code == 0) {
					if (result.result != null && result.result.size() > 0) {
						categorys.clear();
						categorys.addAll(result.result);
						// A fresh category list always resets the view to the first category and
						// fetches its entries.
						leftAdapter.setSelectState(0);
						leftAdapter.notifyDataSetChanged();
						if (categorys != null && categorys.size() > 0) {
							currentCategoryId = categorys.get(0).skuCategoryId;
							rightAdapter.setCategoryId(currentCategoryId);
							categoryname.setText(categorys.get(0).skuCategoryName);
							getMarkSkuList();
						}
						showlist();
					} else {
						// With no categories returned, every tick is cleared, so the count and the
						// back prompt see nothing selected.
						if (rightAdapter != null) {
							rightAdapter.clearGrabList();
						}
						showempty();
					}
				} else {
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
	 * 如果重新查询到了列表，需要对之前的数据进行清理
	 */
	private void initGrabList() {
		// Prunes selections left over from an earlier query. It first drops whole categories the
		// server no longer returns, then drops keys in the current category that match no freshly
		// loaded entity. It compares against skuInfoList, so it must run after that list is
		// replaced.
		if (categorys != null) {
			//判断品类ID是否在最新查询的结果内
			HashMap<String, List<String>> map = rightAdapter.getGrabList();
			// Removal goes through the iterator so entries can be dropped while the map is being
			// walked.
			Iterator<Map.Entry<String, List<String>>> it = map.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, List<String>> item = it.next();
				String categoryId = item.getKey();
				boolean isExist = false;
				for (int i = 0, size = categorys.size(); i < size; i++) {
					SkuCategoryResult result = categorys.get(i);
					if (categoryId.equals(result.skuCategoryId)) {
						isExist = true;
						break;
					}
				}
				//品类ID不存在于服务端返回的最新品类
				//删除
				if (!isExist) {
					it.remove();
				}
			}

			//判断已选中的实体，在查询的最新数据内是否存在
			List<String> grabs = map.get(currentCategoryId);
			if (grabs != null) {
				// Walks backwards so remove(j) shifts only indices that have already been checked.
				for (int j = grabs.size() - 1; j >= 0; j--) {
					String data = grabs.get(j);
					boolean isExist = false;
					for (int i = 0, size = skuInfoList.size(); i < size; i++) {
						GrabCategoryEntity entity = skuInfoList.get(i);
						// Matching uses the full composite string, so an entry whose count or rows
						// changed on the server is treated as new and its old tick is dropped.
						String totalData = getTotalData(entity);
						if (data.equals(totalData)) {
							isExist = true;
							break;
						}
					}
					//不在新的列表，需要删除。
					if (!isExist) {
						grabs.remove(j);
					}
				}
			}


		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (rightAdapter != null) {
			rightAdapter.notifyDataSetChanged();
		}
	}

	/*
	 * 获取品类数据
	 */
	private void getMarkSkuList() {
		// Fetches grab entries for currentCategoryId; the result replaces skuInfoList wholesale.
		RequestEntity request = PlatformNetRequest.queryToGrabOrderDetailByCategory(CommonUtils.getSelectedStoreInfo().stationNo, currentCategoryId);
		WebApiFactory.getWebApiImpl().postRequest(request, QueryGrabByCategoryResult.class, new HttpRequestCallBack<QueryGrabByCategoryResult>() {

			@Override
			public void onStart() {
				showProgressDialog();
			}

			@Override
			public void onSuccess(QueryGrabByCategoryResult result) {
				hideProgressDialog();
				if (result != null && result.code == 0) {
					if (result.result != null && result.result.size() > 0) {
						skuInfoList.clear();
						skuInfoList.addAll(result.result);
						// Pruning must follow the list replacement, because initGrabList compares
						// ticks against skuInfoList.
						initGrabList();
						rightAdapter.notifyDataSetChanged();
						categorycount.setText("（" + skuInfoList.size() + " 种）");
						if (isAllSelected()) {
							categoryall.setChecked(true);
						} else {
							categoryall.setChecked(false);
						}
						setCountText(getCountText());
					} else {
						// With an empty list, every tick under the current category fails to match
						// and is pruned, so the count drops accordingly.
						skuInfoList.clear();
						initGrabList();
						rightAdapter.notifyDataSetChanged();
						categorycount.setText("（" + skuInfoList.size() + " 种）");
						setCountText(getCountText());
						//增加一次查询品类的机会，5次之后不继续查询了
						if(retryCount<5){
							// querySkuCategorys reselects the first category and fetches it again;
							// if that category is also empty, this path repeats, and retryCount
							// stops it after five rounds.
							querySkuCategorys();
							retryCount=retryCount+1;
						}
					}
				} else if (result != null) {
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

	private boolean isAllSelected() {
		// An empty skuInfoList leaves this true, so the select-all box shows checked when there is
		// nothing to select.
		boolean is = true;
		if (rightAdapter != null) {
			HashMap<String, List<String>> map = rightAdapter.getGrabList();
			if (skuInfoList != null) {
				for (int i = 0; i < skuInfoList.size(); i++) {
					GrabCategoryEntity entity = skuInfoList.get(i);
					String totalData = getTotalData(entity);
					// An entry counts as selected only if its string sits under the current
					// category's key.
					if (map.get(currentCategoryId) != null && map.get(currentCategoryId).contains(totalData)) {
					} else {
						is = false;
						break;
					}
				}
			}
		}

		return is;
	}

	private String getTotalData(GrabCategoryEntity entity) {
		// Builds the tick key as skuId;orderIds;skuCount;rows, for example 100;7;3;2. save splits
		// on ";" and reads the four fields by these positions, so the order here and there must
		// stay the same.
		return entity.skuId + ";" + entity.orderIds + ";" + entity.skuCount + ";" + entity.rows;
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_batch_grab;
	}

	@Override
	public void setTopTitle() {
		setTopTitle("批量接单");
	}

	@Override
	public void setListenerForWidget() {
		leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The highlight moves before the bounds check, and the right side reloads only for
				// a position inside categorys.
				leftAdapter.setSelectState(position);
				if (position < categorys.size()) {
					currentCategoryId = categorys.get(position).skuCategoryId;
					rightAdapter.setCategoryId(currentCategoryId);
					categoryname.setText(categorys.get(position).skuCategoryName);
					getMarkSkuList();
				}
			}

		});
		saveBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HashMap<String, List<String>> map = rightAdapter.getGrabList();
				// Checks the number of category keys in the map, not the number of ticked entries.
				if (map.size() > 0) {
					save();
				} else {
					AlertToast("请先选择商品！");
				}
			}
		});

		categoryall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// setChecked calls made while syncing with the rows also fire this listener;
				// acting only on a real press keeps those syncs from re-applying select-all to
				// every row.
				if (!buttonView.isPressed()) {
					return;
				}
				if (rightAdapter != null) {
					rightAdapter.allOperation(isChecked);
					rightAdapter.notifyDataSetChanged();
					setCountText(getCountText());
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void goBack() {
		confirmSave();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmSave();
			// Consuming the back key stops the default finish, so leaving always goes through
			// confirmSave.
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	/**
	 * Leaves at once when nothing is ticked in any category; otherwise it asks first.
	 */
	private void confirmSave() {
		int num = getCountText();
		if (num > 0) {
			showDialog();
		} else {
			finish();
		}
	}

	private void showDialog() {
		// The left button (confirm) leaves and drops the ticks; the right button only cancels.
		new CommonTitleDialog(this, "提示", "选中商品未接单，确定返回？", "确定", "取消", new DialogTwoBtnInterface() {

			@Override
			public void rightBtnInterface() {
			}

			@Override
			public void leftBtnInterface() {
				finish();
			}
		}).show();
	}

	//保存已选中的品类及品类里的商品数据
	private void save() {
		GrabOrderSkuBatchRequest request = new GrabOrderSkuBatchRequest();
		request.stationNo = CommonUtils.getSelectedStoreInfo().stationNo;
		HashMap<String, List<String>> map = rightAdapter.getGrabList();
		ArrayList<GrabBatch> grabBatchs = new ArrayList<>();
		//遍历所有品类，获取品类ID
		for (String key : map.keySet()) {
			//获取每个品类里的商品数据
			List<String> list = map.get(key);
			//遍历数据，分割各个字段赋值给GrabBatchs对象
			for (int i = 0, size = list.size(); i < size; i++) {
				String data = list.get(i);
				// Each string comes from getTotalData, so index 0 is skuId, 1 is orderIds, 2 is
				// skuCount and 3 is rows; for example, 100;7;3;2 becomes skuId 100, orderIds 7,
				// count 3, rows 2.
				String[] datas = data.split(";");
				GrabBatch grabBatch = new GrabBatch();
				grabBatch.skuId = datas[0];
				grabBatch.orderIds = datas[1];
				// Integer.valueOf throws NumberFormatException if the count or rows text is not a
				// whole number.
				grabBatch.skuCount = Integer.valueOf(datas[2]);
				grabBatch.rows = Integer.valueOf(datas[3]);
				grabBatchs.add(grabBatch);
			}
		}
		request.grabBatchs = grabBatchs;
		// The trace id is the current time in milliseconds as text.
		request.traceId = String.valueOf(System.currentTimeMillis());

		RequestEntity entity = PlatformNetRequest.grabOrderSkuBatch(request);
		WebApiFactory.getWebApiImpl().postRequest(entity, BaseResult.class, new HttpRequestCallBack<BaseResult>() {

			@Override
			public void onStart() {
				showProgressDialog();
			}

			@Override
			public void onSuccess(BaseResult result) {
				hideProgressDialog();
				// Code 0 shows the success dialog only when a message is present, so an empty
				// message leaves the screen as it is.
				if (result.code == 0) {
					if (result.msg != null && !result.msg.equals("")) {
						showGrabSuccessDialog(result.msg);
					}
				} else if (result.code == 40002) {
					if (result.msg != null && !result.msg.equals("")) {
						AlertToast(result.msg);
					}
					//离线订单不一致，查询当前分拣品类展示页面数据
					getMarkSkuList();
				} else if (result.code == 10001) {
					if (result.msg != null && !result.msg.equals("")) {
						AlertToast(result.msg);
					}
					//当设备处于拣货状态，合单接口查询相应的拣货台数据，并进入拣货流程
					mergeOrder();
				} else {
					if (result.msg != null && !result.msg.equals("")) {
						AlertToast(result.msg);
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

	/*
	 * 合单
	 */
	private void mergeOrder() {
		if (CommonUtils.getSelectedStoreInfo() == null) {
			AlertToast(getString(R.string.no_station_alert));
			return;
		}
		MergeOrderRequest request = new MergeOrderRequest();
		// The merge request carries only the store and a time-based trace id, not the ticked
		// entries.
		request.stationNo = CommonUtils.getSelectedStoreInfo().stationNo;
		request.traceId = String.valueOf(System.currentTimeMillis());
		RequestEntity entity = PlatformNetRequest.mergeOrderSku(request);
		WebApiFactory.getWebApiImpl().postRequest(entity, MergeOrderResult.class, new HttpRequestCallBack<MergeOrderResult>() {

			@Override
			public void onStart() {
				showProgressDialog();
			}

			@Override
			public void onSuccess(MergeOrderResult result) {
				hideProgressDialog();
				// Any non-empty message is toasted whatever the code, but only code 0 goes on to
				// the pick data.
				if (result != null) {
					if (!TextUtils.isEmpty(result.msg)) {
						AlertToast(result.msg);
					}
				}

				if (result != null && result.code == 0) {
					handlerPickOrderData(result);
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
	 * 缓存拣选单信息，并跳转拣选界面
	 * @param result
	 */
	public void handlerPickOrderData(MergeOrderResult result) {
		// The pick order JSON, the start time and the in-picking flag are all written before the
		// picking screen opens, so that screen can read them.
		if (result.result != null) {
			//存储拣选单内容
			SharePreferencesUtils.writeStrConfig("key_picking_order", GsonUtil.objectToJson(result.result), StoreBatchGrabActivity.this);
			//设置开始拣选时间
			SharePreferencesUtils.writeLongConfig("key_start_picking_time", System.currentTimeMillis(), StoreBatchGrabActivity.this);
			SharePreferencesUtils.writeBooleanConfig("key_is_in_picking", true, StoreBatchGrabActivity.this);
			//跳转拣选
			gopicking();
		} else {
			//没有拣选单信息，界面进行提示，不跳转拣选页面
			AlertToast(result.msg);
		}
	}

	/**
	 * 跳转拣选界面
	 */
	private void gopicking() {
		// The in-picking flag is set here as well, and finish removes this screen so back from
		// picking does not return to it.
		SharePreferencesUtils.writeBooleanConfig("key_is_in_picking", true, StoreBatchGrabActivity.this);
		Intent intent = new Intent(StoreBatchGrabActivity.this, StorePickingOrderActivity.class);
		startActivity(intent);
		finish();
	}


	private void showGrabSuccessDialog(String msg) {
		// A single-button dialog whose confirm closes the screen; outside touches are disabled so
		// the user must press it.
		CommonTitleDialog dialog = new CommonTitleDialog(this, "提示", msg, getString(R.string.filter_confirm), new DialogTwoBtnInterface() {
			@Override
			public void rightBtnInterface() {
				finish();
			}

			@Override
			public void leftBtnInterface() {
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	private void showempty() {
		// The empty view and the content layout are toggled as a pair, so only one of them is
		// visible at a time.
		emptyLayout.setVisibility(View.VISIBLE);
		contentlayout.setVisibility(View.GONE);
	}

	private void showlist() {
		emptyLayout.setVisibility(View.GONE);
		contentlayout.setVisibility(View.VISIBLE);
	}
}
