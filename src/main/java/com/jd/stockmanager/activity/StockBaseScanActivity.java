/*
 * Base for stock screens that take barcodes from a scanner broadcast and resolve them to a single
 * sku. While the activity is in the foreground, the receiver passes each trimmed scan to
 * handleScanResult. Subclasses then call querySkuListByUpc, which hands the chosen sku to
 * handleSkuId, or calls handleScanResult with an empty string when the lookup fails or the choice
 * is cancelled.
 */
package com.jd.stockmanager.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.stockmanager.PlatformNetRequest;
import com.jd.stockmanager.entity.Product;
import com.jd.stockmanager.entity.ProductResult;
import com.jd.stockmanager.listener.MutiProductListener;
import com.jd.stockmanager.widget.MutiProductDialog;

import java.util.List;

public abstract class StockBaseScanActivity extends BaseActivity {
	
	private BroadcastReceiver mResultReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String result = intent.getStringExtra("EXTRA_SCAN_DATA");
			if(!TextUtils.isEmpty(result)) {
				handleScanResult(result.trim());
			}
		}
	};
	
	private void registerReceiver() {
		IntentFilter intentFilter = new IntentFilter("ACTION_BAR_SCAN");
		// From Android 13 a context-registered receiver must declare whether it is exported;
		// RECEIVER_EXPORTED lets broadcasts sent by other apps reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mResultReceiver, intentFilter, Context.RECEIVER_EXPORTED);
		} else {
			registerReceiver(mResultReceiver, intentFilter);
		}
	}
	
	private void unRegisterReceiver() {
		// Unregistering a receiver that is not registered throws IllegalArgumentException; the
		// catch keeps onPause from failing in that case.
		try {
			unregisterReceiver(mResultReceiver);
		} catch (Exception e) {}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Registering here and unregistering in onPause means only the visible screen receives
		// scans.
		registerReceiver();
	}

	@Override
	protected void onPause() {
		super.onPause();
		unRegisterReceiver();
	}
	
	public void querySkuListByUpc(String upcCode) {
		querySkuListByUpc(upcCode,0);
	}
	/**
	 * 根据upc码查询商品
	 * @param upcCode 商品码
	 * @param scanType 扫描类型
	 */
	public void querySkuListByUpc(String upcCode,int scanType) {
		WebApiFactory.getWebApiImpl().getRequest(PlatformNetRequest.querySkuListByUpc(upcCode,scanType), ProductResult.class,new HttpRequestCallBack<ProductResult>() {

			@Override
			public void onStart() {
				showProgressDialog();
			}
			@Override
			public void onSuccess(ProductResult result) {
				hideProgressDialog();
				if(result.code == 0){
					final List<Product> products = result.result;
					// A successful reply with a null or empty list triggers no callback and no
					// message.
					if(products != null && products.size() > 0) {
						if(products.size() == 1) {
							handleSkuId(products.get(0).skuId);
						}else {
							MutiProductDialog dialog = new MutiProductDialog(StockBaseScanActivity.this, products,new MutiProductListener() {
								
								@Override
								public void ok(String skuCode) {
									// The fresh marker is removed before the id is passed on;
									// replace strips every occurrence, so fresh123 becomes 123.
									if(skuCode.startsWith("fresh")) {
										handleSkuId(skuCode.replace("fresh", ""));
									}else {
										handleSkuId(skuCode);
									}
								}
								
								@Override
								public void cancel() {
									handleScanResult("");
								}
							});
							dialog.show();
						}
					}
				}else{
					AlertToast(result.msg);
					handleScanResult("");
				}
			}
			@Override
			public void onFailure(Throwable error, int errorNo, String strMsg) {
				hideProgressDialog();
				AlertToast(strMsg);
				handleScanResult("");
			}
		});
	}

	/**
	 * 处理扫描结果
	 * @param result
	 */
	public abstract void handleScanResult(String result) ;

	/**
	 * 处理选中的商品ID
	 * @param skuId
	 */
	public abstract void handleSkuId(String skuId);

}
