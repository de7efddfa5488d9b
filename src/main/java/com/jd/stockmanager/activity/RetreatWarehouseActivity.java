/*
 * Collects goods for a return from the front warehouse and submits them as one return order. Codes
 * come from three places: the scanner broadcast handled in StockBaseScanActivity, the search box,
 * and the camera capture screen. Each path checks the item limit and calls querySkuListByUpc,
 * whose chosen sku comes back through handleSkuId to getReturnProduct and then addSkuToList.
 * skuList is shared by reference with the list adapter, so each insert is followed by
 * notifyDataSetChanged. Submitting validates the list, asks for confirmation and posts the list
 * with the selected store's warehouseId; a successful reply closes the screen.
 */
package com.jd.stockmanager.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.sortationsystem.zxing.CaptureActivity;
import com.jd.stockmanager.PlatformNetRequest;
import com.jd.stockmanager.adapter.RetreatWarehouseAdapter;
import com.jd.stockmanager.entity.RetreatWarehouseRequest;
import com.jd.stockmanager.listener.DialogTwoBtnListener;
import com.jd.stockmanager.listener.MyListener;
import com.jd.stockmanager.replenishment.MutiProductDialog;
import com.jd.stockmanager.replenishment.SkuInfoVO;
import com.jd.stockmanager.replenishment.SkuListResult;
import com.jd.stockmanager.widget.CommonAlertDialog;
import com.jd.stockmanager.widget.SearchLayout;

import java.util.ArrayList;
import java.util.List;

public class RetreatWarehouseActivity extends StockBaseScanActivity {
	ListView listView;
	SearchLayout searchLayout;
	/**
	 * Backing list for skuAdapter; addSkuToList inserts at index 0, so the newest item shows
	 * first, and it refuses a skuId already present.
	 */
	List<SkuInfoVO> skuList = new ArrayList<SkuInfoVO>();
	RetreatWarehouseAdapter skuAdapter;
	//sku最大数量
	final int MAX_SKU_QTY = 100;
	Button summitBtn;
	
	@Override
	public void init() {
		assginViews();
		// The adapter gets this same list object, which is why addSkuToList only has to notify it
		// after inserting.
		skuAdapter = new RetreatWarehouseAdapter(skuList);
		listView.setAdapter(skuAdapter);

	}
	@Override
	public void setTopTitle() {
		setTopTitle("前仓退货");
		setRightBG(R.mipmap.right_saomaio);
	}

	@Override
	public void setListenerForWidget() {
		summitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				summitCarrefourBuhuoOrder();
			}
		});
	}
	@Override
	protected void rightTextAction() {
		super.rightTextAction();
		// Tapping the scan icon set on the title bar opens the camera scanner, whose code comes
		// back through onActivityResult.
		goCaptureActivity();
	}

	/**
	 * 校验退货商品数量后，确认并提交退货单
	 * 
	 */
	private void summitCarrefourBuhuoOrder(){
		// Null entries count in this size, and so in the kind count shown below, but both loops
		// skip them.
		final int skuListSize = getSkuListSize();
		if(skuListSize == 0) {
			AlertToast("请先添加要退货的商品");
			return;
		}
		// Any entry whose factReturnQty is still 0 blocks submission, so each listed item needs a
		// quantity before the order can be sent.
		boolean nullQty = false;
		for (int i = 0; i < skuListSize; i++) {
			SkuInfoVO skuInfo = skuList.get(i);
			if(skuInfo == null)continue;
			if(skuInfo.factReturnQty == 0) {
				nullQty = true;
				break;
			}
		}
		if(nullQty) {
			AlertToast("部分商品退货数量未维护");
			return;
		}
		// Example: two items with return quantities 3 and 5 give a confirmation showing 2 kinds
		// and a quantity of 8.
		int skuTotalQty = 0;
		for (int i = 0; i < skuListSize; i++) {
			SkuInfoVO skuInfo = skuList.get(i);
			if(skuInfo == null)continue;
			skuTotalQty = skuTotalQty + skuInfo.factReturnQty;
		}

		final CommonAlertDialog dialog = new CommonAlertDialog(this, new DialogTwoBtnListener() {
			@Override
			public void rightBtnOnClick() {
				RetreatWarehouseRequest request = new RetreatWarehouseRequest();
				// The live skuList object is assigned, so the order carries whatever the list
				// holds when the user confirms.
				request.returnProductList = skuList;
				request.warehouseId = CommonUtils.getSelectedStoreInfo().warehouseId;
				createReturnOrder(request);
			}

			@Override
			public void leftBtnOnClick() {

			}
		});
		dialog.setAlertMsg("是否退货？" + "\n\n" + "本次退货商品种类"  + skuListSize + ",商品数量" + skuTotalQty);
		dialog.setLeftBtnTxt("取消");
		dialog.setRightBtnTxt("确定");
		dialog.show();
	}


	@Override
	public void handleScanResult(String result) {
		// The base class calls this with an empty string after a failed lookup or a cancelled
		// choice; here that call simply returns.
		if(TextUtils.isEmpty(result)) return;
		searchLayout.setInputText(result);
		// The limit counts distinct items already listed: with 99 entries a lookup still runs and
		// may add the 100th, with 100 it is refused.
		if(getSkuListSize()<MAX_SKU_QTY) {
			querySkuListByUpc(result);
		}else {
			AlertToast("单次退货商品种类不能超过"+ MAX_SKU_QTY +"种，请提交确认退货");
		}
	}
	@Override
	public void handleSkuId(String skuId) {
		getReturnProduct(skuId,0);
	}
	private void assginViews() {
		searchLayout = this.findViewById(R.id.searchLayout);
		searchLayout.setInputHintMsg(getString(R.string.rk_order_detail_search_hint));
		searchLayout.setIsOnlyNumber(true);
		searchLayout.setListener(upc -> {
			if(getSkuListSize()<MAX_SKU_QTY) {
				querySkuListByUpc((String) upc);
			}else {
				AlertToast("单次退货商品种类不能超过"+ MAX_SKU_QTY +"种，请提交确认退货");
			}
		});
		listView = this.findViewById(R.id.listView);
		summitBtn = this.findViewById(R.id.summitBtn);
	}
	public void getReturnProduct(String code,int type){
		WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getReturnProduct(code), SkuListResult.class, new HttpRequestCallBack<SkuListResult>(){
			@Override
			public void onStart() {
				showProgressDialog();
			}

			@Override
			public void onSuccess(SkuListResult t) {
				hideProgressDialog();
				// A single match is added at once, several open a picker whose choice is added,
				// and a null or empty list is reported as no matching product.
				if(t.code == 0){
					final List<SkuInfoVO> list = t.result;
					if(list != null && !list.isEmpty()){
						if (list.size() == 1) {
							addSkuToList(list.get(0));
						}else {
							MutiProductDialog dialog = new MutiProductDialog(RetreatWarehouseActivity.this, list, "请选择要退货的商品", new MyListener() {
								@Override
								public void onHandle(Object result) {
									SkuInfoVO vo = (SkuInfoVO) result;
									addSkuToList(vo);
								}
							});
							dialog.show();
						}
					}else{
						AlertToast("未查询到相对应条码商品");
					}
				}else{
					AlertToast(t.msg);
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
	 * 判断商品是否已在退货列表中
	 *
	 * @param skuId
	 * @return
	 */
	private boolean isSkuInReturnList(long skuId) {
		boolean isContains = false;
		int skuListSize = getSkuListSize();
		for (int i = 0; i < skuListSize; i++) {
			SkuInfoVO skuInfo = skuList.get(i);
			if(skuInfo == null)continue;
			if (skuInfo.skuId == skuId) {
				isContains = true;
				break;
			}
		}
		return isContains;
	}
	/**
	 * 将商品添加到列表中
	 *
	 * @param skuInfo
	 */
	private void addSkuToList(SkuInfoVO skuInfo) {
		if(skuInfo == null) {
			return;
		}
		// A duplicate skuId leaves the list unchanged and only shows a toast, so scanning the same
		// item twice never doubles it.
		if (!isSkuInReturnList(skuInfo.skuId)) {
			skuList.add(0, skuInfo);
			skuAdapter.notifyDataSetChanged();
		}else {
			AlertToast("此商品已在退货列表中");
		}
	}

	/**
	 * 提交退货单
	 *
	 * @param request
	 */
	private void createReturnOrder(RetreatWarehouseRequest request){
		WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.createReturnOrder(request), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
			@Override
			public void onStart() {
				showProgressDialog();
			}

			@Override
			public void onSuccess(BaseResult result) {
				hideProgressDialog();
				// On code 0 the server message is shown and the screen closes; otherwise the
				// message is shown and the list stays intact, so the user can submit again.
				if(result.code == 0){
					AlertToast(result.msg);
					finish();
				}else{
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
	private void goCaptureActivity(){
		Intent intent = new Intent(this, CaptureActivity.class);
		intent.putExtra("originFlag", 4);
		startActivityForResult(intent, 99);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.stock_activity_retreatwarehouse;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 99 matches the request code used in goCaptureActivity.
		if (resultCode == RESULT_OK && requestCode == 99) {
			String upcCode = data.getStringExtra("upcCode");
			if (!TextUtils.isEmpty(upcCode)) {
				searchLayout.setInputText(upcCode);
				if(getSkuListSize()<MAX_SKU_QTY) {
					querySkuListByUpc(upcCode);
				}else {
					AlertToast("单次退货商品种类不能超过"+ MAX_SKU_QTY +"种，请提交退货");
				}

			}
		}
	}
	
	private int getSkuListSize(){
		int size = 0;
		if(skuList != null){
			size = skuList.size();
		}
		return size;
	}

	@Override
	protected void goBack() {
		// Leaving with unsent items asks first. Confirming runs the same submit routine, which
		// validates again and shows its own confirmation, so two dialogs appear before the order
		// is sent. Cancelling keeps the user on this screen.
		if(getSkuListSize() > 0) {
			final CommonAlertDialog dialog = new CommonAlertDialog(this, new DialogTwoBtnListener() {
				@Override
				public void rightBtnOnClick() {
					summitCarrefourBuhuoOrder();
				}

				@Override
				public void leftBtnOnClick() {

				}
			});
			dialog.setAlertMsg("操作返回将提交退货单，增加库存");
			dialog.setLeftBtnTxt("取消");
			dialog.setRightBtnTxt("确认退货");
			dialog.show();
		}else {
			finish();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the back key, so the default finish does not run and goBack
			// decides whether to leave.
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
