/*
 * Drives an inventory-count detail screen: list taps and barcode broadcasts choose a bill row into
 * scanVO, a dialog collects its counted quantity, and saveData posts it and refreshes that row in
 * the list. Scans that pass the cell-area check set newCellCode, which is then sent with each
 * later save. Other scans are looked up by UPC and may need a product picker first. Submitting
 * checks that every row is counted, fetches the number of differing items, asks for confirmation,
 * then posts the bill. One progress dialog and one confirm dialog are reused by all requests, and
 * destroy dismisses them.
 */
package com.jd.stockmanager.inventory;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.widget.MyToast;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.stockmanager.PlatformNetRequest;
import com.jd.stockmanager.common.StockFuctionId;
import com.jd.stockmanager.entity.AbnormalNumResult;
import com.jd.stockmanager.entity.Product;
import com.jd.stockmanager.listener.MutiProductListener;
import com.jd.stockmanager.util.Arith;
import com.jd.stockmanager.widget.ConfirmDialog;
import com.jd.stockmanager.widget.MutiProductDialog;

import java.util.ArrayList;
import java.util.List;

public class InventoryDetailHelper {
	private Activity activity;
	private InventoryViewHelper viewHelper;
	private WaitInventoryDialog inventory_dialog;
	private ConfirmDialog confirm_dialog;
	private ProgressDialog progress_dialog;
	
	private long inventoryNo = 0;
	/**
	 * Last scanned cell code, null until a cell is scanned; passed with every save request.
	 */
	private String newCellCode;
	private String newStoreCode;
	/**
	 * Row currently being counted. Every dialog step reads it, so a new selection replaces the row
	 * that an open dialog will save.
	 */
	private InventoryBillDetailVO scanVO;
	
	/**
	 * Builds the view helper in detail mode and wires the click handlers, then registers the scan
	 * receiver on the activity.
	 */
	public InventoryDetailHelper(Activity activity, long inventoryNo) {
		this.activity = activity;
		this.inventoryNo = inventoryNo;
		viewHelper = new InventoryViewHelper(activity, inventoryNo);
		viewHelper.setType(StockFuctionId.DETAIL);
		initWidget();
		IntentFilter scanFilter = new IntentFilter("ACTION_BAR_SCAN");
        // From Android 13, registerReceiver takes an export flag; RECEIVER_EXPORTED lets
        // broadcasts from outside this app reach mResultReceiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(mResultReceiver, scanFilter, Context.RECEIVER_EXPORTED);
        } else {
            activity.registerReceiver(mResultReceiver, scanFilter);
        }
	}
	
	private void initWidget() {
		viewHelper.adapter.setAdapterClickListener(new InventoryDetailAdapter.AdapterClickListener() {
			@Override
			public void onClick(InventoryBillDetailVO vo) {
				scanVO = vo;
				
				itemClick();
			}
		});
		viewHelper.btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getNotSave counts rows not yet counted; submission is blocked until it is zero.
				if(viewHelper.adapter.getNotSave()>0) {
					MyToast.getInstance().alertToast("你还有"+ viewHelper.adapter.getNotSave()+"件商品尚未盘点，请盘点完再提交！");
					return;
				}
				checkInventoryAbnormalNum();
			}
		});
	}
	
	/**
	 * Fetches the number of items with stock differences for this bill and shows it in the confirm
	 * dialog; only the dialog's OK button goes on to submit.
	 */
	private void checkInventoryAbnormalNum() {
		WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getInventoryAbnormalNum(CommonUtils.getSelectedStoreInfo().warehouseId, inventoryNo), AbnormalNumResult.class, new HttpRequestCallBack<AbnormalNumResult>() {

			@Override
			public void onStart() {
				showProgress();
			}

			@Override
			public void onSuccess(AbnormalNumResult result) {
				hideProgress();
				if (null != result&&result.code==0) {
					if(confirm_dialog==null) {
						confirm_dialog = new ConfirmDialog(activity);
					}
					// The dialog is shared with itemClick, so it is dismissed before its message
					// and OK listener are replaced.
					if(confirm_dialog.isShowing()) {
						confirm_dialog.dismiss();
					}
					final boolean hasDiff;
					// For example, result.result 3 gives hasDiff true and OK calls submit(false);
					// a result of 0 calls submit(true).
					if(result.result>0) {
						hasDiff = true;
					}else {
						hasDiff = false;
					}
					confirm_dialog.msg.setText(hasDiff?result.result+"件商品存在库存差异，是否确认提交？":"无商品存在库存差异，是否确认提交？");
					confirm_dialog.ok.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							confirm_dialog.dismiss();
							submit(!hasDiff);
						}
					});
					confirm_dialog.show();
				} else {
					MyToast.getInstance().alertToast("数据提交失败");
				}
			}

			@Override
			public void onFailure(Throwable e, int errorCode, String msg) {
				hideProgress();
				MyToast.getInstance().alertToast(msg);
			}
		});
	}
	
	/**
	 * Posts the bill with two empty strings and the view helper's status. On success, isOK true
	 * closes the screen; false opens CommodityInventoryCheckActivity for the same inventoryNo and
	 * closes this one. A non-zero code shows the server's msg.
	 */
	private void submit(final boolean isOK) {
		WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.submitInventoryBill(CommonUtils.getSelectedStoreInfo().warehouseId, inventoryNo, "", "", viewHelper.getIStatus()), BaseResult.class, new HttpRequestCallBack<BaseResult>() {

			@Override
			public void onStart() {
				showProgress();
			}

			@Override
			public void onSuccess(BaseResult result) {
				hideProgress();
				if (null != result&&result.code==0) {
					if(isOK) {
						MyToast.getInstance().alertToast("数据提交成功");
						activity.finish();
					}else {
						Intent toIntent = new Intent(activity, CommodityInventoryCheckActivity.class);
						toIntent.putExtra("inventoryNo", inventoryNo);
						activity.startActivity(toIntent);
						activity.finish();
					}
				} else {
					MyToast.getInstance().alertToast(null != result ? result.msg : "数据提交失败");
				}
			}

			@Override
			public void onFailure(Throwable e, int errorCode, String msg) {
				hideProgress();
				MyToast.getInstance().alertToast(msg);
			}
		});
	}
	
	private void itemClick() {
		if(scanVO==null) {
			return;
		}
		// A row with alreadyStatus 1 asks for confirmation first and then opens the count dialog
		// in recount mode; other rows open it directly.
		if(scanVO.alreadyStatus==1) {
			if(confirm_dialog==null) {
				confirm_dialog = new ConfirmDialog(activity);
			}
			if(confirm_dialog.isShowing()) {
				confirm_dialog.dismiss();
			}
			confirm_dialog.msg.setText("该商品已盘点，是否重新盘点？");
			confirm_dialog.ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					confirm_dialog.dismiss();
					showWaitInventoryDialog(true);
				}
			});
			confirm_dialog.show();
		}else {
			showWaitInventoryDialog(false);
		}
	}
	
	private void showWaitInventoryDialog(boolean isAgain) {
		if(inventory_dialog==null) {
			inventory_dialog = new WaitInventoryDialog(activity);
		}
		if(inventory_dialog.isShowing()) {
			inventory_dialog.dismiss();
		}
		// prefillQty stays -1 unless the view helper's IStatus is 1 or this is a recount, in which
		// case the row's goodCheckQty is passed to showData.
		int prefillQty = -1;
		if(viewHelper.IStatus==1||isAgain) {
			prefillQty = scanVO.goodCheckQty;
		}
		inventory_dialog.showData(scanVO, scanVO.skuType, prefillQty);
		// Both listeners are reset on each show, so the Enter key and the OK button both call
		// saveData for the current scanVO.
		inventory_dialog.input_num.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				if((keyCode==KeyEvent.KEYCODE_ENTER)&&(event.getAction()==KeyEvent.ACTION_DOWN)) {
					saveData();
					return true;
				}
				return false;
			}
		});
		inventory_dialog.okBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				saveData();
			}
		});
		inventory_dialog.show();
	}
	
	private void saveData() {
		// For skuType 1 the text goes through Arith.mul1000, so 1.5 would be sent as 1500. For
		// other types, a failed Integer.parseInt leaves the -1 sentinel. That means "2.5" and a
		// typed -1 both get the integer prompt.
		String quantityStr = inventory_dialog.input_num.getText().toString().trim();
		if(TextUtils.isEmpty(quantityStr)) {
			MyToast.getInstance().alertToast("请输入数量");
			return;
		}
		int quantity = -1;
		if(scanVO.skuType == 1) {
			// decimal quantity, sent scaled by 1000
			quantity = Arith.mul1000(quantityStr);
		}else {
			try {
				quantity = Integer.parseInt(quantityStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(quantity==-1) {
				MyToast.getInstance().alertToast("请输入一个整数");
				return;
			}
		}
		
		// The dialog closes before the request, so after a failed save the row must be opened
		// again.
		inventory_dialog.dismiss();

		long skuId = scanVO.skuId;
		// newCellCode is null here if no cell has been scanned yet.
		WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.saveCommodityDataOfInventory(inventoryNo, skuId, quantity, newCellCode), InventorySkuInfoResult.class, new HttpRequestCallBack<InventorySkuInfoResult>() {

			@Override
			public void onStart() {
				showProgress();
			}

			@Override
			public void onSuccess(InventorySkuInfoResult result) {
				hideProgress();
				if (null != result) {
					if(result.code==0) {
						if(result.result!=null) {
							// Replaces the row with the server's copy and updates the counted-SKU
							// total before redrawing.
							viewHelper.adapter.refreshOne(result.result);
							viewHelper.refreshCheckedSkuNum(0);
							viewHelper.adapter.notifyDataSetChanged();
						}else {
							MyToast.getInstance().alertToast(result.msg);
						}
					} else {
						MyToast.getInstance().alertToast(result.msg);
					}
				} else {
					MyToast.getInstance().alertToast("暂无数据");
				}
			}

			@Override
			public void onFailure(Throwable e, int errorCode, String msg) {
				hideProgress();
				MyToast.getInstance().alertToast(msg);
			}
		});
	
	}

	/**
	 * Fetches one detail row for a SKU picked from the type-3 list and opens it for counting. It
	 * then inserts the row into the adapter's list directly before the first row with the same
	 * cellCode, or at the top if none matches.
	 */
	private void getInventorySkuInfoNotIn(String skuId, String inventoryNo) {
		WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getInventorySkuInfoNotIn(skuId, inventoryNo), InventorySkuInfoResult.class, new HttpRequestCallBack<InventorySkuInfoResult>() {

			@Override
			public void onStart() {
				showProgress();
			}

			@Override
			public void onSuccess(InventorySkuInfoResult result) {
				hideProgress();
				if (result.code == 0) {
					List<InventoryBillDetailVO> listDatas = viewHelper.adapter.getDatas();
					InventoryBillDetailVO lastVo = result.result;
					if(listDatas==null||lastVo==null) {
						return;
					}
					scanVO = lastVo;
					
					// itemClick runs before the insert, so the count dialog opens while the list
					// still lacks this row.
					itemClick();
					
					boolean inserted = false;
					for(int i=0; i< listDatas.size(); i++) {
						if(listDatas.get(i).cellCode.equals(lastVo.cellCode)) {
							listDatas.add(i,lastVo);
							inserted = true;
							break;
						}
					}
					if(!inserted) {
						listDatas.add(0, lastVo);
					}
					viewHelper.adapter.notifyDataSetChanged();
				}else {
					MyToast.getInstance().alertToast(result.msg);
				}
			}

			@Override
			public void onFailure(Throwable e, int errorCode, String msg) {
				hideProgress();
				MyToast.getInstance().alertToast(msg);
			}
		});
	}

	/**
	 * Resolves a scanned code by response type. Type 1 with one row counts it at once; with
	 * several rows it shows a picker built from skuId and skuName and maps the chosen skuId back
	 * to its row. Type 2 takes the first row. Type 3 lists base products and fetches the chosen
	 * one through getInventorySkuInfoNotIn. Other types and empty lists do nothing.
	 */
	public void getInventorySkuListByUpc(String inventoryNo, String upc) {
		WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getInventorySkuListByUpc(inventoryNo, upc), InventorySkuResult.class, new HttpRequestCallBack<InventorySkuResult>() {

			@Override
			public void onStart() {
				showProgress();
			}

			@Override
			public void onSuccess(InventorySkuResult result) {
				hideProgress();
				if (result.code == 0) {
					InventorySkuVO vo = result.result;
					if (vo == null) {
						MyToast.getInstance().alertToast(result.msg);
						return;
					}
					if (vo.type == 1) {
						final List<InventoryBillDetailVO> tempList = vo.inventoryBillDetailVOs;
						if (tempList != null&&tempList.size()>0) {
							if (tempList.size() == 1) {
								handleSkuVO(tempList.get(0));
							} else {
								List<Product> list = new ArrayList<Product>();
								for (int i = 0, len = tempList.size(); i < len; i++) {
									Product p = new Product();
									InventoryBillDetailVO detailVO = tempList.get(i);
									p.skuId = String.valueOf(detailVO.skuId);
									p.skuName = detailVO.skuName;
									list.add(p);
								}
								MutiProductDialog mutiDialog = new MutiProductDialog(activity, list, new MutiProductListener() {
									@Override
									public void ok(String skuId) {
										for (int i = 0, len = tempList.size(); i < len; i++) {
											if (String.valueOf(tempList.get(i).skuId).equals(skuId)) {
												handleSkuVO(tempList.get(i));
												break;
											}
										}
									}
									@Override
									public void cancel() {
									}
								});
								mutiDialog.show();
							}
						}
					}else if(vo.type == 2) {
						final List<InventoryBillDetailVO> tempList = vo.inventoryBillDetailVOs;
						if (tempList != null&&tempList.size()>0) {
							handleSkuVO(tempList.get(0));
						}
					}else if(vo.type == 3) {
						final List<Product> oList = vo.skuBaseInfoVOs;
						if(oList!=null&&oList.size()>0) {
							MutiProductDialog mutiDialog = new MutiProductDialog(activity, oList, new MutiProductListener() {
								@Override
								public void ok(String skuId) {
									getInventorySkuInfoNotIn(skuId, inventoryNo);
								}
								@Override
								public void cancel() {
								}
							});
							mutiDialog.show();
						}
					}
				}else {
					MyToast.getInstance().alertToast(result.msg);
				}
			}

			@Override
			public void onFailure(Throwable e, int errorCode, String msg) {
				hideProgress();
				MyToast.getInstance().alertToast(msg);
			}
		});
	}

	/**
	 * Stores the row in scanVO even when it is null, but only a non-null row is opened.
	 */
	private void handleSkuVO(InventoryBillDetailVO detailVO) {
		scanVO = detailVO;
		if(scanVO!=null) {
			itemClick();
		}
	}

	/**
	 * Reads EXTRA_SCAN_DATA from ACTION_BAR_SCAN broadcasts. Empty data shows a toast, and any
	 * exception is printed and swallowed.
	 */
	public BroadcastReceiver mResultReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String result = intent.getStringExtra("EXTRA_SCAN_DATA");
				if (!TextUtils.isEmpty(result)) {
					checkUpc(result);
				} else {
					MyToast.getInstance().alertToast("扫描失败");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Codes that pass the cell-area check are handled locally with no request; anything else is
	 * looked up as a UPC.
	 */
	public void checkUpc(String result) {
		if (CommonUtils.isCellArea(result)) {
			newCellCode = result;
			// For example, "A-01-02" gives store code "A". A code that is only "-" splits to an
			// empty array, which is why the length is checked.
			String[] newCodeArr = newCellCode.split("-");
			if (newCodeArr != null && newCodeArr.length > 0) {
				newStoreCode = newCodeArr[0];
				final List<InventoryBillDetailVO> listDatas = viewHelper.datas;
				if (listDatas != null) {
					boolean hasOwn = false;
					for (int i = 0, leng = listDatas.size(); i < leng; i++) {
						InventoryBillDetailVO vo = listDatas.get(i);
						if (!TextUtils.isEmpty(vo.storeCode) && vo.storeCode.equals(newStoreCode)) {
							hasOwn = true;
							break;
						}
					}
					// If no row has this storeCode, a row holding only storeCode is appended and
					// the list is re-sorted, so the store is listed before any of its SKUs are
					// counted.
					if (!hasOwn) {
						InventoryBillDetailVO vo = new InventoryBillDetailVO();
						vo.storeCode = newStoreCode;
						viewHelper.datas.add(vo);
						viewHelper.adapter.sort();
						viewHelper.adapter.notifyDataSetChanged();
					}
				}
			}
			return;
		}else {
			getInventorySkuListByUpc(String.valueOf(inventoryNo), result);
		}
	}
	
	/**
	 * All requests share this one ProgressDialog, and show is skipped while it is visible.
	 * hideProgress dismisses it regardless, so with overlapping requests the first to finish hides
	 * it.
	 */
	private void showProgress() {
		if(progress_dialog==null) {
			progress_dialog = new ProgressDialog(activity);
		}
		if(!progress_dialog.isShowing()) {
			progress_dialog.show();
		}
	}
	
	private void hideProgress() {
		if(progress_dialog!=null) {
			progress_dialog.dismiss();
		}
	}
	
	/**
	 * Dismisses and drops all three dialogs, so any later call recreates them.
	 */
	public void destroy() {
		if(progress_dialog!=null) {
			if(progress_dialog.isShowing()) {
				progress_dialog.dismiss();
			}
			progress_dialog = null;
		}
		if(inventory_dialog!=null) {
			if(inventory_dialog.isShowing()) {
				inventory_dialog.dismiss();
			}
			inventory_dialog = null;
		}
		if(confirm_dialog!=null) {
			if(confirm_dialog.isShowing()) {
				confirm_dialog.dismiss();
			}
			confirm_dialog = null;
		}
	}
	
}
