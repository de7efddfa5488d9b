/*
 * Lets a user count the goods received against one inbound order, for users without rights to
 * handle discrepancies, keeping each SKU's count in a local database until the whole order is
 * submitted. The order arrives in the launching intent; init fills the header and list, and a
 * scanned or typed code goes to querySkuListByUpc, while a SKU id delivered to handleSkuId is
 * matched against the order's SKUs. A match leads either to a re-check prompt or to the count
 * dialog, whose callback runs SkuInDo to update the SKU's state, the local record and the list
 * order. One-key receiving sets every SKU to its due quantity, and the finish button sends all
 * counts to the server and clears the local records on success. rkOrder, orderInSku, startTime and
 * skuDialog are shared across these steps and must be set before the dialogs use them.
 */
package com.jd.stockmanager.rk_instorage;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.stockmanager.PlatformNetRequest;
import com.jd.stockmanager.activity.StockBaseScanActivity;
import com.jd.stockmanager.db.DBHelper;
import com.jd.stockmanager.db.OperationRecords;
import com.jd.stockmanager.listener.DialogOkBtnListener;
import com.jd.stockmanager.listener.DialogTwoBtnListener;
import com.jd.stockmanager.listener.HandleStringListener;
import com.jd.stockmanager.rk_instorage.adapter.RkOrderDetailSkuNoOperationAdapter;
import com.jd.stockmanager.rk_instorage.entity.FinishRkOrderRequest;
import com.jd.stockmanager.rk_instorage.entity.FinishRkOrderSku;
import com.jd.stockmanager.rk_instorage.entity.RkOrder;
import com.jd.stockmanager.rk_instorage.entity.RkOrderInSku;
import com.jd.stockmanager.util.Arith;
import com.jd.stockmanager.util.ViewUtil;
import com.jd.stockmanager.widget.AlertAgainInSkuDialog;
import com.jd.stockmanager.widget.ConfirmDialog;
import com.jd.stockmanager.widget.SkuInCountDialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 商品明细不含差异操作权限的User
 */
public class NoOperateAuthorityActivity extends StockBaseScanActivity {
	TextView rkOrderNoTv;
	TextView dueInCountTv;
	TextView realInCountTv;
	EditText inputEt; // 输入UPC或SKU
	TextView searchTv;
	ListView mListView;
	RkOrderDetailSkuNoOperationAdapter skuAdapter;
	Button ysOkBtn;  // 完成验收按钮
	Button allInBtn;  // 一键收货

	// 清空输入框按钮
	ImageView clrInput;

	PtrClassicFrameLayout ptrFrameLayout;

	/**
	 * Order from the intent; its warehouseInProductVOList is the list shown on screen, and its
	 * SKUs have their quantities and states changed and are re-sorted in place by this screen.
	 */
	RkOrder rkOrder;
	SkuInCountDialog skuDialog;

	/**
	 * Set when a SKU check starts in judgeNextStepBySkuIsIn; the count dialog callback reports
	 * whole elapsed seconds, e.g. 4500 ms gives 4500 / 1000 = 4.
	 */
	private long startTime;

	/**
	 * Recomputed from the local database after every change rather than incremented, so it also
	 * counts records saved before this screen opened.
	 */
	private int orderRealInCount = 0;

	/**
	 * SKU currently being checked; the count dialog, its callback and the re-check dialog all read
	 * this field when they run.
	 */
	RkOrderInSku orderInSku = null;

	/**
	 * Set true by one-key receiving and never reset here, so after it, manual counts no longer
	 * upload operate time.
	 */
	private boolean isAllIn = false;    // true： 表示一件收货

	/**
	 * Stays -1 when the intent has no such extra; only 3 turns on tapping list rows.
	 */
	private int OrderType = -1;

	@Override
	protected void handleIntent(Intent intent) {
		super.handleIntent(intent);
		rkOrder = intent.getParcelableExtra("RkOrderDeatailInfo");
		OrderType = getIntent().getIntExtra("OrderType", -1);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.stock_activity_rk_order_detail;
	}

	@Override
	public void init() {
		assginViews();
		ptrFrameLayout = (PtrClassicFrameLayout) this
				.findViewById(R.id.ptrFrameLayout);
		ptrFrameLayout.setLoadMoreEnable(false);
		ptrFrameLayout.setEnabled(false);
		ptrFrameLayout.setPullToRefresh(false);
		if (rkOrder != null) {
			rkOrderNoTv.setText(rkOrder.warehouseInId);
			dueInCountTv.setText(getString(R.string.dueInCount,
					rkOrder.totalQty));
			// Read from the local database so that counts entered earlier for this order are shown
			// again when the screen is reopened.
			orderRealInCount = DBHelper.getInstance().getSkuCountByOrderId(rkOrder.warehouseInId);
			setRkOrderRealInSkuCount(orderRealInCount);
			skuAdapter = new RkOrderDetailSkuNoOperationAdapter(this,
					rkOrder.warehouseInProductVOList);
			mListView.setAdapter(skuAdapter);
			// Authority 0 hides both actions; otherwise the finish button shows, and the one-key
			// button shows only when the stored key_onekey flag is true.
			if (rkOrder.operateAuthority == 0) {
				ysOkBtn.setVisibility(View.GONE);
				allInBtn.setVisibility(View.GONE);
			} else {
				ysOkBtn.setVisibility(View.VISIBLE);
				// 判断是否具有一件收货权限
				if (SharePreferencesUtils.readBooleanConfig("key_onekey", false, this)) {
					allInBtn.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * 搜索框搜索
	 */
	private void searchDo() {
		// Trimmed so that input made only of spaces counts as empty and gets the prompt instead of
		// a query.
		String searchKw = inputEt.getText().toString().trim();
		if (!TextUtils.isEmpty(searchKw)) {
			querySkuListByUpc(searchKw);
		} else {
			AlertToast("请先输入商品编号/UPC码");
		}
	}

	/**
	 * 根据输入的内容（SKU）去入库单中查找
	 *
	 * @param inputSkuCode 输入SKU的编号
	 */
	private void judgeNextStepDoAfterSearch(String inputSkuCode) {
		// Any exception thrown during matching or the dialog steps is swallowed without feedback.
		try {
			if (rkOrder != null && rkOrder.warehouseInProductVOList != null) {
				List<RkOrderInSku> orderSkuList = rkOrder.warehouseInProductVOList;
				boolean hasSku = false;
				for (int i = 0; i < orderSkuList.size(); i++) {
					// The orderInSku field is reused by the dialogs that open after a match, so
					// it is set only when a match is found.
					RkOrderInSku sku = orderSkuList.get(i);
					// Exact skuId match; the first matching entry wins, and later entries with the
					// same id are never reached.
					if (sku != null
							&& inputSkuCode.equals(sku.skuId)) {
						hasSku = true;
						orderInSku = sku;
						judgeNextStepBySkuIsIn();
						break;
					}
				}
				// On no match, an open count dialog is closed so that it can't save a count for
				// the previously selected SKU.
				if (!hasSku) {
					AlertToast("此商品" + inputSkuCode + "不在该入库单");
					if (skuDialog != null && skuDialog.isShowing()) {
						skuDialog.dismiss();
					}
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * 判断该商品是否已经操作过
	 */
	private void judgeNextStepBySkuIsIn() {
		if (rkOrder != null && orderInSku != null) {

			startTime = System.currentTimeMillis();

			List<OperationRecords> operationList = DBHelper.getInstance()
					.getOperationRecordsByOrderIDAndSkuId(
							rkOrder.warehouseInId, orderInSku.skuId);
			// Only the first stored record is checked; a positive count leads to the re-check
			// prompt, while zero or no record opens the count dialog directly.
			if (operationList != null && operationList.size() > 0) {
				OperationRecords operationRecords = operationList.get(0);
				if (operationRecords != null
						&& operationRecords.realInCount > 0) {
					showAlertAgainInSkuDialog(operationRecords.realInCount);
				} else {
					showInputSkuCountDialog();
				}
			} else {
				showInputSkuCountDialog();
			}
		}
	}
	
	private void assginViews(){
		inputEt = findViewById(R.id.inputEt);
		inputEt.setHint(getString(R.string.rk_order_detail_search_hint));

		// Keeps the soft keyboard down so the field mainly takes scanner input.
		ViewUtil.hideSoftInput(this, inputEt);

		searchTv = findViewById(R.id.searchTv);

		rkOrderNoTv = findViewById(R.id.rkOrderNoTv);
		dueInCountTv = findViewById(R.id.dueInCountTv);
		realInCountTv = findViewById(R.id.realInCountTv);

		mListView = findViewById(R.id.mlistview);

		allInBtn = findViewById(R.id.allInBtn);

		ysOkBtn = findViewById(R.id.ysOkBtn);
		ysOkBtn.setText("数量校验完成");
		
		clrInput = findViewById(R.id.clrinputIv);

		// 输入框监听
		inputEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear icon shows only when the text is not blank after trimming.
				if(s.toString().trim().length() > 0){
					clrInput.setVisibility(View.VISIBLE);
				}else{
					clrInput.setVisibility(View.GONE);
				}
			}
		});

		clrInput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputEt.setText("");
			}
		});
	}

	// 设置已验商品数
	private void setRkOrderRealInSkuCount(int realInCount) {
		realInCountTv.setText(getString(R.string.realInCount, realInCount));
	}

	@Override
	public void setTopTitle() {
		this.setTopTitle("验收入库");
	}

	/**
	 * 完成本次验货操作
	 */
	private void checkWarehouseIn(FinishRkOrderRequest request) {
		// Code 0 deletes this order's local records and closes the screen; any other code shows
		// the server message, and a null result only hides the progress dialog.
		WebApiFactory.getWebApiImpl().netRequest(
				PlatformNetRequest.checkWarehouseIn(request),
				BaseResult.class, new HttpRequestCallBack<BaseResult>() {

					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onSuccess(BaseResult result) {
						hideProgressDialog();
						if (result != null) {
							if (result.code == 0) {
								if (rkOrder != null) {
									DBHelper.getInstance().deleteOperationRecordByOrderId(rkOrder.warehouseInId);
								}
								AlertToast("数据校验成功");
								finish();
							} else {
								AlertToast(result.msg);
							}
						}
					}

					@Override
					public void onFailure(Throwable error, int errorNo,
                                          String strMsg) {
						hideProgressDialog();
						AlertToast(strMsg);
					}
				});
	}

	/**
	 * 创建完成本次入库操作请求数据
	 */
	private FinishRkOrderRequest createFinishRkOrderRequest() {
		FinishRkOrderRequest request = new FinishRkOrderRequest();

		// Built from the in-memory SKU list, so the counts sent are each SKU's realInQty as set by
		// SkuInDo or allInDo.
		request.warehouseInId = rkOrder.warehouseInId;
		request.warehouseId = CommonUtils.getSelectedStoreInfo().warehouseId;
		if (rkOrder.warehouseInProductVOList != null) {
			List<FinishRkOrderSku> orderSkuList = new ArrayList<FinishRkOrderSku>();
			for (int i = 0; i < rkOrder.warehouseInProductVOList.size(); i++) {
				RkOrderInSku sku = rkOrder.warehouseInProductVOList.get(i);
				if (sku != null) {
					FinishRkOrderSku orderSku = new FinishRkOrderSku();
					orderSku.id = sku.id;
					orderSku.factInQty = sku.realInQty;
					orderSku.guaranteePeriod = sku.guaranteePeriod;
					orderSku.skuId = sku.skuId;
					// Every SKU gets the current time as produceDate, formatted in the default
					// locale's date-time format.
					DateFormat dateFormat = SimpleDateFormat
							.getDateTimeInstance();
					orderSku.produceDate = dateFormat.format(System
							.currentTimeMillis());
					orderSku.remark = "";
					orderSkuList.add(orderSku);
				}
			}
			request.warehouseInProductVOList = orderSkuList;
		}

		return request;
	}

	@Override
	public void setListenerForWidget() {
		// 列表点击
		if (OrderType == 3) {
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					try {
						// The position indexes the current list order, and a bad index or null
						// list is caught and ignored.
						orderInSku = rkOrder.warehouseInProductVOList
								.get(position);
						if (orderInSku != null) {
							judgeNextStepBySkuIsIn();
						}
					} catch (Exception ex) {
					}
				}
			});
		}

		// 搜索按钮监听
		searchTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchDo();
			}
		});

		// 输入框键盘监听
		inputEt.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Acts only on ACTION_DOWN, so one Enter press searches once; the matching
				// ACTION_UP returns false.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						searchDo();
						return true;
					}
				}
				return false;
			}
		});

		inputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					searchDo();
					return true;
				}
				return false;
			}
		});

		// 完成验收
		ysOkBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (rkOrder != null)
					showOrderConfirmInOkDialog();
			}
		});

		// 一件收货
		allInBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ConfirmDialog confirmDialog = new ConfirmDialog(NoOperateAuthorityActivity.this,
						"是否确认一键收货？", new DialogOkBtnListener() {
					@Override
					public void okBtnOnClick() {
						// Set before receiving runs, so later count dialogs skip the time upload.
						isAllIn = true;
						allInDo();
					}
				});
				confirmDialog.show();
			}
		});
	}

	/**
	 * 一件收货操作，计算实收数等
	 */
	private void allInDo() {
		// For each SKU, reuses the first stored record (update) or makes a new one with store and
		// user (insert), then sets the count to the due quantity and the state to done.
		if (rkOrder != null && rkOrder.warehouseInProductVOList != null) {
			for (int i = 0; i < rkOrder.warehouseInProductVOList.size(); i++) {
				RkOrderInSku orderInSku = rkOrder.warehouseInProductVOList
						.get(i);
				boolean isOperated = false;
				OperationRecords record = null;
				List<OperationRecords> recordes = DBHelper.getInstance().getOperationRecordsByOrderIDAndSkuId(rkOrder.warehouseInId, orderInSku.skuId);
				if (recordes != null && recordes.size() > 0) {
					record = recordes.get(0);
					isOperated = true;
				} else {
					record = new OperationRecords();
					record.storeId = rkOrder.warehouseCode;
					if (CommonUtils.getUserInfo() != null) {
						record.userPin = CommonUtils.getUserInfo().userPin;
					}
				}
				// The due quantity is cast to int before it is stored and copied to realInQty.
				record.realInCount = (int) orderInSku.dueInQty;
				orderInSku.realInQty = record.realInCount;
				record.skuState = 1;
				orderInSku.state = RkOrderInSku.STATE_IN_OK;
				if (isOperated) {
					DBHelper.getInstance().updateOperationRecords(record);
				} else {
					record.skuId = orderInSku.skuId;
					record.orderId = rkOrder.warehouseInId;
					DBHelper.getInstance().insertOperationRecords(record);
				}
			}

			// The list is redrawn but not re-sorted here, unlike after a single-SKU count.
			if (skuAdapter != null) {
				skuAdapter.notifyDataSetChanged();
			}

			orderRealInCount = DBHelper.getInstance().getSkuCountByOrderId(rkOrder.warehouseInId);
			setRkOrderRealInSkuCount(orderRealInCount);
		}
	}

	/**
	 * 完成收货提示对话框
	 */
	private void showOrderConfirmInOkDialog() {
		ConfirmDialog confirmDialog = new ConfirmDialog(this, "入库商品数量核对完成",
				new DialogOkBtnListener() {
					@Override
					public void okBtnOnClick() {
						// The request is built only on confirm, so it has the counts as they are
						// at that moment.
						FinishRkOrderRequest request = createFinishRkOrderRequest();
						checkWarehouseIn(request);
					}
				});
		confirmDialog.show();
	}

	/**
	 * 显示单个SKU验货输入量对话框
	 */
	private void showInputSkuCountDialog() {
		try {
			// The dialog is built once and then rebound through setSkuInfo; its callback reads the
			// orderInSku field, so it always saves to the SKU selected last.
			if (skuDialog == null) {
				skuDialog = new SkuInCountDialog(this, orderInSku, false, new HandleStringListener() {
					@Override
					public void handleString(String inputContent) {
						// 验收数量
						int count = 0;
						try {
							// skuType 1 goes through Arith.mul1000, other types are parsed as
							// whole numbers; a failed parse leaves count at 0, which is saved and
							// marks the SKU as not received.
							if (orderInSku.skuType == 1) {
								count = Arith.mul1000(inputContent);
							} else {
								count = Integer.parseInt(inputContent);
							}
						} catch (Exception e) {
						}

						// A fresh lookup picks update (type 2) when a record already exists, else
						// insert (type 1) with store and user filled in.
						List<OperationRecords> operationList = DBHelper.getInstance().getOperationRecordsByOrderIDAndSkuId(rkOrder.warehouseInId, orderInSku.skuId);
						if (operationList != null && operationList.size() > 0) {
							OperationRecords operationRecords = operationList.get(0);
							SkuInDo(orderInSku, count, operationRecords,
									2);
						} else {
							OperationRecords operationRecords = new OperationRecords();
							if (rkOrder != null) {
								operationRecords.storeId = rkOrder.warehouseCode;
							}
							if (CommonUtils.getUserInfo() != null) {
								operationRecords.userPin = CommonUtils
										.getUserInfo().userPin;
							}
							SkuInDo(orderInSku, count, operationRecords,
									1);
						}
						if (!isAllIn) {
							saveSkuOperateTime(rkOrder.warehouseInId, 3, orderInSku.skuId,
									(System.currentTimeMillis() - startTime) / 1000);
						}
					}
				});
			} else {
				skuDialog.setSkuInfo(orderInSku);
			}
			skuDialog.show();
		} catch (Exception ex) {
		}
	}

	/**
	 * 验货
	 */
	private void SkuInDo(RkOrderInSku sku, int count,
                         OperationRecords operationRecords, int type) {

		operationRecords.realInCount = count;
		sku.realInQty = count;
		// Done only on an exact match with the due quantity: with 10 due, 10 gives done, 4 or 12
		// gives in-progress with skuState 0, and 0 gives not received.
		if (sku.realInQty == sku.dueInQty) {
			operationRecords.skuState = 1;
			sku.state = RkOrderInSku.STATE_IN_OK;
		} else {
			operationRecords.skuState = 0;
			if (sku.realInQty > 0) {
				sku.state = RkOrderInSku.STATE_IN_ING;
			} else {
				sku.state = RkOrderInSku.STATE_IN_NOT;
			}
		}
		// Sorted before notifying so that the redraw shows the new order.
		sortSkuList(); // 重新排序
		skuAdapter.notifyDataSetChanged();

		boolean isUpdate = false;
		// Type 2 updates the existing record; any other value inserts, after the SKU and order ids
		// are filled in.
		if (type == 2) {
			isUpdate = true;
		}
		if (isUpdate) {
			DBHelper.getInstance().updateOperationRecords(operationRecords);
		} else {
			operationRecords.skuId = sku.skuId;
			operationRecords.orderId = rkOrder.warehouseInId;
			DBHelper.getInstance().insertOperationRecords(operationRecords);
		}

		orderRealInCount = DBHelper.getInstance().getSkuCountByOrderId(rkOrder.warehouseInId);
		setRkOrderRealInSkuCount(orderRealInCount);
	}

	/**
	 * 重新将SKU列表进行排序，待验的在前，已验的在后
	 */
	private void sortSkuList() {
		// Ascending by the state's int value; Collections.sort is stable, so SKUs with equal state
		// keep their relative order.
		Collections.sort(rkOrder.warehouseInProductVOList, new Comparator<RkOrderInSku>() {
			@Override
			public int compare(RkOrderInSku sku1, RkOrderInSku sku2) {
				return Integer.valueOf(sku1.state).compareTo(
						Integer.valueOf(sku2.state));
			}
		});
	}

	/**
	 * <在入库单中扫描商品已在入库单中设置重验提示框>
	 *
	 * @param hasOperateNum 已验商品数
	 */
	private void showAlertAgainInSkuDialog(int hasOperateNum) {
		// The left button reopens the count dialog for the same SKU, and the right button does
		// nothing, so the earlier count stays.
		AlertAgainInSkuDialog againInSkuDialog = new AlertAgainInSkuDialog(this,
				new DialogTwoBtnListener() {
					@Override
					public void leftBtnOnClick() {
						showInputSkuCountDialog();
					}

					@Override
					public void rightBtnOnClick() {
					}
				});
		againInSkuDialog.setSkuCount(false, hasOperateNum,
				orderInSku.skuType);
		if (!againInSkuDialog.isShowing()) {
			againInSkuDialog.show();
		}
	}

	@Override
	public void handleScanResult(String result) {
		// Shows the scanned text in the field with the cursor at the end; a non-empty result is
		// queried in the same way as a typed search.
		inputEt.setText(result);// 将扫描结果填入输入框中
		inputEt.setSelection(inputEt.getText().length());
		inputEt.requestFocus();

		if (!TextUtils.isEmpty(result)) {
			querySkuListByUpc(result);
		}
	}

	@Override
	public void handleSkuId(String skuId) {
		// The id is matched only against SKUs already in this order.
		judgeNextStepDoAfterSearch(skuId);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog is dismissed before being dropped so that no window stays attached to the
		// closed activity.
		if (skuDialog != null) {
			if (skuDialog.isShowing()) {
				skuDialog.dismiss();
			}
			skuDialog = null;
		}
		if (rkOrder != null) {
			rkOrder = null;
		}
	}

	// 上传时间
	private void saveSkuOperateTime(String orderId, int orderStyle,
			String skuCode, long consumeTime) {
		// The request is sent without waiting for a result, and since every callback is empty,
		// failures are ignored.
		WebApiFactory.getWebApiImpl().netRequest(
				PlatformNetRequest.saveSkuOperateTime(orderId, orderStyle,
						skuCode, consumeTime), BaseResult.class,
				new HttpRequestCallBack<BaseResult>() {
					@Override
					public void onFailure(Throwable error, int errorNo, String strMsg) {

					}

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(BaseResult result) {

					}
				});
	}
}
