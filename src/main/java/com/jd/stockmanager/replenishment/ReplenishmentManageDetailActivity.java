/*
 * Shows the product lines of one replenishment order passed in by the intent and records a
 * replenished quantity for each. The user picks a line by tapping a row, or by typing or scanning
 * a code that is looked up with querySkuListByUpc and arrives back as a SKU id in handleSkuId. The
 * chosen line is kept in productVO and shared by the search, the dialogs and the submit request.
 * Each confirmed line is submitted on its own, and once every line has a positive factInQty the
 * whole order can be completed. Completion returns result 86 to the caller and closes the screen.
 */
package com.jd.stockmanager.replenishment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.sortationsystem.zxing.CaptureActivity;
import com.jd.stockmanager.PlatformNetRequest;
import com.jd.stockmanager.activity.StockBaseScanActivity;
import com.jd.stockmanager.listener.DialogTwoBtnListener;
import com.jd.stockmanager.listener.MyListener;
import com.jd.stockmanager.widget.CommonAlertDialog;
import com.jd.stockmanager.widget.ConfirmDialog;
import com.jd.stockmanager.widget.ReplenishmentDetailDialog;
import com.jd.stockmanager.widget.SearchLayout;
import com.jd.stockmanager.widget.SkuInCountDialog;

import java.util.ArrayList;
import java.util.List;

public class ReplenishmentManageDetailActivity extends StockBaseScanActivity {

	/**
	 * Falls back to 0 when the intent carries no id.
	 */
	long replenishmentId;//补货单号
	/**
	 * handleIntent replaces this list with the intent extra, so it can become null; init checks
	 * for that before building views.
	 */
	List<ProductInforVO> detailList = new ArrayList<ProductInforVO>();
	/**
	 * Currently selected line. judgeNextStepDoAfterSearch overwrites it on every loop step, so
	 * after a failed search it points at the last non-null line.
	 */
	ProductInforVO productVO = null;
	
	CommonAlertDialog alertDialog;
	ReplenishmentDetailDialog myDialog;
	SkuInCountDialog skuDialog;
	
	/** 商品搜索栏布局 */
	SearchLayout searchLayout;
	ListView mListView;
	
	TextView orderNoTv,dueInCountTv,realInCountTv;
	Button ysOkBtn;
	
	BHmanageDetailAdapter myAdapter;
	@Override
	protected int getContentViewId() {
		return R.layout.stock_activity_bh_manage_detail;
	}

	@Override
	protected void handleIntent(Intent intent) {
		super.handleIntent(intent);
		replenishmentId = intent.getLongExtra("replenishmentId", 0);
		// The key "deatail" must match the spelling the list screen uses in
		// putParcelableArrayListExtra.
		detailList = intent.getParcelableArrayListExtra("deatail");
	}
	
	@Override
	public void init() {
		// Views are looked up and data bound only for a non-empty list; otherwise only a toast is
		// shown.
		if(detailList!=null&&detailList.size()>0){
			assginViews();
			initData();
		}else{
			AlertToast("detailList数据异常！");
		}
	}
	private void initData(){
		orderNoTv.setText(String.valueOf(replenishmentId));
		// The expected count is the number of lines, so 5 lines show "应补货：5种".
		dueInCountTv.setText("应补货："+detailList.size()+"种");
		setRealInSkuCount();
		myAdapter=new BHmanageDetailAdapter(this, detailList);
		mListView.setAdapter(myAdapter);
	}
	private void searchDo() {
		String inputCode=searchLayout.getInputText().trim();
		if(!TextUtils.isEmpty(inputCode)){
			querySkuInfo(inputCode);
		}else{
			AlertToast("请先输入商品编号/UPC码");
		}
	}

	/**
	 * 查询skuID成功后，需要在补货单的商品列表中，
	 * 校验该商品是否存在，如果存在，需继续校验该商品是否补过货
	 * @param skuID
	 */
	private void judgeNextStepDoAfterSearch(String skuID){
		boolean isExist=false;
		try {
			if (detailList!=null) {
				
				for (int i = 0; i < detailList.size(); i++) {
					productVO = detailList.get(i);
					
					if (productVO!=null) {
						String mId=String.valueOf(productVO.skuId);
						// The match is on text, so a skuId of 123 matches the input "123". Only
						// the first matching line is used because of the break below.
						if(skuID.equals(mId)){
							isExist=true;
							judgeNextStepBySkuIsIn();//校验是否重复入库
							break;
						}
					}
				}
				if(!isExist){
					AlertToast("此商品不在该补货单");
					if(skuDialog!=null&&skuDialog.isShowing()){
						skuDialog.dismiss();
					}
				}
			}
		} catch (Exception e) {
			
		}
	}
	/**
	 * 校验此商品是否进行过 补货
	 * 是则继续校验，否则直接进行补货操作
	 */
	private void judgeNextStepBySkuIsIn() {
		if (productVO!=null) {
			// A positive factInQty marks the line as already replenished. The user must then
			// confirm a redo before the quantity dialog opens.
			if (productVO.factInQty>0) {
				showAlertAgainInSkuDialog();
			}else{
				showInputSkuCountDialog();
			}
		}	
	}
	
	private void assginViews() {
		searchLayout = findViewById(R.id.searchLayout);
		searchLayout.setInputHintMsg("请扫描或输入商品编码/UPC码");
		searchLayout.setListener(new MyListener() {
			
			@Override
			public void onHandle(Object data) {
					searchDo();
			}
		
		});
		
		orderNoTv=findViewById(R.id.orderNoTv);
		dueInCountTv=findViewById(R.id.dueInCountTv);
		realInCountTv=findViewById(R.id.realInCountTv);
		mListView=findViewById(R.id.mlistview);
		
		ysOkBtn=findViewById(R.id.ysOkBtn);
	}
	/**
	 * 设置已补货的数量。
	 */
	private void setRealInSkuCount(){
		// Reset before recounting, so repeated calls do not add up. For quantities 3, 0 and 2 the
		// count is 2.
		realInCount=0;
		for (int i = 0,len=detailList.size(); i < len; i++) {
			if (detailList.get(i).factInQty>0) {
				realInCount++;
			}
		}
		realInCountTv.setText("已补货："+realInCount+"种");
	}
	@Override
	public void setTopTitle() {
		setTopTitle("补货入库");
		setRightBG(R.mipmap.right_saomaio);
		 
	}

	/** 
	* 点击扫描
	*/ 
	@Override
	protected void rightTextAction() {
		super.rightTextAction();
		goCaptureActivity();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode== RESULT_OK){
			switch (requestCode) {
			// 99 is the request code that goCaptureActivity starts the scanner with.
			case 99:
				String upcCode = data.getStringExtra("upcCode");
				handleScanResult(upcCode);
				break;
			}
		}
	}
	/** 
	* 跳转扫描界面
	*/ 
	private void goCaptureActivity(){
		Intent mIntent = new Intent(ReplenishmentManageDetailActivity.this,CaptureActivity.class);
		mIntent.putExtra("originFlag", 4);
		startActivityForResult(mIntent, 99);
	}

	/**
	 * 补货单产品提交
	 * @param vo
	 */
	private void submitRepleProduct(final ProductInforVO vo) {
		// Sends whatever factInQty and maxStock the line holds when the quantity dialog confirms.
		WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.submitRepleProduct(replenishmentId,vo.id,vo.skuId,vo.skuName, vo.factInQty, vo.maxStock),
				BaseResult.class, new HttpRequestCallBack<BaseResult>() {

					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onSuccess(BaseResult data) {
						hideProgressDialog();

						if (data != null) {
							// Codes 12001 and 12002 end the screen with result 86. This makes the
							// list screen, which started it with request code 11, refresh.
							if(data.code==12001 || data.code==12002){
								AlertToast(data.msg);
								setResult(86);
								ReplenishmentManageDetailActivity.this.finish();
							}else{
								if (data.code == 0) {
									// Only code 0 redraws the rows and recounts. Any other code
									// leaves the screen unchanged apart from the toast.
									productVOOperate();//产品操作	
								}else{
									AlertToast(data.msg);
								}															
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
	 * 补货单补货完成
	 * @param request
	 */
	private void submitReplenishment(SubmitReplenishmentRequest request) {
		WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.submitReplenishment(request),
				BaseResult.class, new HttpRequestCallBack<BaseResult>() {

					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onSuccess(BaseResult data) {
						hideProgressDialog();

						if (data != null) {
							if(data.code==12001 ||data.code==12002 ){
								AlertToast(data.msg);
								setResult(86);
								ReplenishmentManageDetailActivity.this.finish();
							}else{
								if (data.code == 0) {
									AlertToast("补货成功");
									setResult(86);
									ReplenishmentManageDetailActivity.this.finish();
								}else{
									AlertToast(data.msg);
								}															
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
	
	private SubmitReplenishmentRequest createRequest(){
		SubmitReplenishmentRequest mRequest = new SubmitReplenishmentRequest();
		mRequest.warehouseId = CommonUtils.getSelectedStoreInfo()
				.warehouseId;
		// The current time in milliseconds serves as the request id.
		mRequest.requestId = System.currentTimeMillis();
		mRequest.replenishmentId=replenishmentId;
		// The whole list is sent, including lines whose factInQty is still 0.
		mRequest.replenishment=detailList;
		return mRequest;
	}
	@Override
	public void setListenerForWidget() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// Any exception from the lookup, such as a bad position, is swallowed and
					// nothing opens.
					productVO=detailList.get(position);
					if (productVO!=null) {
						judgeNextStepBySkuIsIn();
					}
				} catch (Exception e) {
				}
	
			}
		});
		ysOkBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showOrderInOkDialog();
			}
		});
	}
	/** 
	* 单据，补货完成Dialog
	*/ 
	private void showOrderInOkDialog(){
		String message="是否确认补货完成？";

		new ConfirmDialog(ReplenishmentManageDetailActivity.this,message, new DialogTwoBtnListener() {

			/**
			 * 点击确认后提交补货单
			 */
			@Override
			public void rightBtnOnClick() {
					submitReplenishment(createRequest());
				}
			

			@Override
			public void leftBtnOnClick() {

			}
		}).show();
	}

	/** 
	* 商品补货Dialog
	*/ 
	private void showInputSkuCountDialog(){
		myDialog = new ReplenishmentDetailDialog(ReplenishmentManageDetailActivity.this, productVO, new MyListener() {
			
			@Override
			public void onHandle(Object data) {
				// The dialog passes a Boolean; only true submits the line.
				boolean isOperate=(Boolean) data;
				if (isOperate) {
					submitRepleProduct(productVO);
				}
				
			}
		});
		myDialog.show();
	}
	/**
	 * 商品已补货，进行刷新列表操作
	 */
	private void productVOOperate() {
		myAdapter.notifyDataSetChanged();
		setRealInSkuCount();
		// When every line counts as replenished, the completion prompt opens by itself right after
		// the last successful line submit.
		if (realInCount==detailList.size()) {
			showOrderInOkDialog();
		}
	}
	/**
	 * Number of lines with a positive factInQty, kept up to date by setRealInSkuCount.
	 */
	private int realInCount=0;
	private void showAlertAgainInSkuDialog() {
		String msg = "该商品已补货，是否重新补货？";
		alertDialog = new CommonAlertDialog(ReplenishmentManageDetailActivity.this,
				new DialogTwoBtnListener() {
					@Override
					public void rightBtnOnClick() {
						// Confirming the redo leads into the same quantity dialog as a first-time
						// line.
						showInputSkuCountDialog();
					}
		
					@Override
					public void leftBtnOnClick() {
						
					}
				});
		alertDialog.setAlertMsg(msg);
		alertDialog.setRightBtnTxt("重新补货");
		alertDialog.setLeftBtnTxt("取消");
		alertDialog.setCloseBtn(false);
		alertDialog.show();
	}
	@Override
	public void handleScanResult(String upcCode) {
		// The scanned code is shown in the search box. An empty code is not looked up.
		searchLayout.setInputText(upcCode);
		
		if(!TextUtils.isEmpty(upcCode)){
			querySkuInfo(upcCode);
		}
	}

	private void querySkuInfo(String upcCode) {
		querySkuListByUpc(upcCode);
	}

	@Override
	public void handleSkuId(String skuID) {
		// Every SKU id returned by the lookup is checked against this order's lines.
		judgeNextStepDoAfterSearch(skuID);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if (skuDialog!=null) {
			skuDialog=null;
		}
	}
}
