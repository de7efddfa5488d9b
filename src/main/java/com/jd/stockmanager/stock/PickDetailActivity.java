/*
 * Shows one picking bill's products, records a picked quantity for each product, and submits the
 * finished bill. The bill arrives as a parcelable intent extra, and init fills the header and the
 * sorted product list from it. A product is chosen by tapping a row or through handleSkuId. The
 * shared productVO field then carries that choice through the quantity dialog and into the save
 * request and its callback. After a successful save the product is marked picked, the list is
 * resorted and redrawn, and the picked total is recomputed. The commit button asks for
 * confirmation while any product kind is still unpicked, then submits the bill.
 */
package com.jd.stockmanager.stock;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.sortationsystem.widget.MyItemDecoration;
import com.jd.stockmanager.PlatformNetRequest;
import com.jd.stockmanager.activity.StockBaseScanActivity;
import com.jd.stockmanager.listener.DialogTwoBtnListener;
import com.jd.stockmanager.listener.HandlePickProductListener;
import com.jd.stockmanager.listener.RecyclerViewClickListener;
import com.jd.stockmanager.util.ViewUtil;
import com.jd.stockmanager.widget.CommonAlertDialog;
import com.jd.stockmanager.widget.HandlePickProductDialog;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 备货单详情
 */
public class PickDetailActivity extends StockBaseScanActivity {

	/**
	 * Bill read from the intent in handleIntent; it stays null when the extra is absent, and then
	 * init leaves the header and list empty.
	 */
	PickingBillVO pickBillVO;
	/**
	 * The bill's own product list. Sorting reorders it in place, and row clicks index it by
	 * position, so its order must match the rows shown.
	 */
	List<PickingProductVO> productVOList;

	PickProductAdapter productAdapter;
	HandlePickProductDialog productDialog;

	RecyclerView mListView;
	TextView orderNoTv;
	TextView productTypeTv;
	TextView pTypeCountTv;
	TextView dueCountTv;
	TextView factCountTv;
	Button commitBtn;

	EditText inputEt;
	ImageView clrInput;
	TextView searchTv;

	/**
	 * Currently selected product, shared by the confirm dialog, the quantity dialog and the save
	 * callbacks; those callbacks read it when they run, not when they were created.
	 */
	PickingProductVO productVO;

	private int pickedProductQty=0;//已备货商品总数量

	/**
	 * Start time of the current pick, set when the product dialog flow opens and used to report
	 * elapsed seconds with each save.
	 */
	long currentTimeMillis;


	@Override
	protected int getContentViewId() {
		return R.layout.stock_activity_pick_detail;
	}

	@Override
	protected void handleIntent(Intent intent) {
		super.handleIntent(intent);
		// Must run before init, which reads pickBillVO to fill the screen.
		pickBillVO = intent.getParcelableExtra("PickingBillVO");
	}
	@Override
	public void init() {
		this.assginViews();
		if (null != pickBillVO) {
			String orderNo="";
			// The displayed order number is the task id when fromSource is 1, and the sorting bill
			// code otherwise.
			if(pickBillVO.fromSource==1){
				orderNo=String.valueOf(pickBillVO.taskId);
			}else{
				orderNo=pickBillVO.sortingBillCode;
			}
			orderNoTv.setText(orderNo);
			productTypeTv.setText(pickBillVO.sortingProductTypeName);
			pTypeCountTv.setText("商品种类:"+pickBillVO.skuNum);
			dueCountTv.setText("应备:"+pickBillVO.dueTotalQty);
			// Starts from the server's total; later saves replace it with a sum computed locally
			// by summaryPickedProductQty.
			pickedProductQty=pickBillVO.factTotalQty;
			showPickedProductQty();

			productVOList=pickBillVO.pickingProductVOList;

			// Sorted before the adapter is built, so the first drawn order already matches
			// productVOList.
			sortProductList();

			productAdapter = new PickProductAdapter(this, productVOList);
			mListView.setAdapter(productAdapter);
		}

	}

	@Override
	public void setTopTitle() {
		setBackVisable(View.VISIBLE);
		setTopTitle("备货详情");
	}

	@Override
	public void setListenerForWidget() {
		mListView.addOnItemTouchListener(new RecyclerViewClickListener(this, mListView,
				new RecyclerViewClickListener.OnItemClickListener() {

					@Override
					public void onItemClick(View view, int position) {
						// The position indexes productVOList directly, which is only correct while
						// every resort is followed by notifyDataSetChanged.
						productVO=productVOList.get(position);
						showHandlePickProdctDialog();
					}

					@Override
					public void onItemLongClick(View view, int position) {

					}
				}));
		commitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Counts product kinds, not units, that are still unpicked; the prompt below
				// reports that count.
				int notPickedQty=summaryUnPickProductQty();
				if(notPickedQty>0){
					CommonAlertDialog ad=new CommonAlertDialog(PickDetailActivity.this, new DialogTwoBtnListener() {

						@Override
						public void rightBtnOnClick() {
							if(null!=pickBillVO)submitPickingBill(pickBillVO.sortingBillCode, pickBillVO.sortingProductType);
						}

						@Override
						public void leftBtnOnClick() {

						}
					});
					ad.setLeftBtnTxt("否");
					ad.setRightBtnTxt("是");
					ad.setAlertMsg("有"+notPickedQty+"种商品未备货，是否备货完成？");
					ad.show();

				}else{
					if(null!=pickBillVO)submitPickingBill(pickBillVO.sortingBillCode, pickBillVO.sortingProductType);

				}
			}
		});
		searchTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchDo();
			}
		});
		inputEt.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Reacting only to ACTION_DOWN keeps one Enter press from starting two searches;
				// returning true consumes the key.
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					searchDo();
					return true;
				}
				return false;
			}
		});
		inputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(actionId== EditorInfo.IME_ACTION_DONE){
					searchDo();
					return true;
				}
				return false;
			}
		});
		clrInput.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				inputEt.setText("");

			}
		});
		inputEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}
			@Override
			public void afterTextChanged(Editable s) {
				// Whitespace-only text counts as empty, so the clear icon shows only when there is
				// visible input.
				if (s.toString().trim().length() > 0) {
					clrInput.setVisibility(View.VISIBLE);
				} else {
					clrInput.setVisibility(View.GONE);
				}
			}
		});
	}

	private void openProductBySkuId(String skuId) {
		if(null==pickBillVO || null==productVOList)return;
		boolean isSkuExist=false;
		int size=productVOList.size();
		// Each examined element is written into productVO, so on a match the loop breaks with that
		// product already selected for the dialog.
		for(int index=0;index<size;index++){
			productVO=productVOList.get(index);
			if(null!=productVO){
				if (String.valueOf(productVO.skuId).equals(skuId)) {
					isSkuExist=true;
					break;
				}
			}
		}
		if(!isSkuExist){
			AlertToast("此商品不在该备货单中。");
			return;
		}
		showHandlePickProdctDialog();
	}

	private void searchDo(){
		String inputStr = inputEt.getText().toString();
		// Empty input shows the search hint as a toast instead of sending a lookup.
		if(android.text.TextUtils.isEmpty(inputStr)){
			AlertToast(getString(R.string.rk_order_detail_search_hint));
			return;
		}
		querySkuListByUpc(inputStr);
	}


	/**
	 * 处理备货Dialog，已备货的商品先确认是否重新备货
	 */
	private void showHandlePickProdctDialog() {
		// The timer starts before any confirmation, so time spent on the re-pick prompt counts
		// toward the reported seconds. Example: opened at 10000 ms and saved at 25500 ms gives
		// 15500/1000 = 15, since integer division truncates.
		currentTimeMillis=System.currentTimeMillis();
		// Already-picked products need a confirmation first; the save then sends alreadyStatus 1
		// to mark a re-pick, while a first pick sends 0.
		if(productVO.alreadyStatus==1){
			CommonAlertDialog ad=new CommonAlertDialog(this, new DialogTwoBtnListener() {
				@Override
				public void rightBtnOnClick() {
					productDialog = new HandlePickProductDialog(PickDetailActivity.this,
							new HandlePickProductListener() {
								@Override
								public void onHandle(int quantity) {
									savePickingSkuInfo(pickBillVO.sortingBillCode,pickBillVO.sortingProductType,productVO.skuId,quantity,1, (System.currentTimeMillis() - currentTimeMillis)/1000);
								}
							});
					productDialog.setProductVO(productVO);
					productDialog.show();
				}

				@Override
				public void leftBtnOnClick() {

				}
			});
			ad.setLeftBtnTxt("取消");
			ad.setRightBtnTxt("确认");
			ad.setAlertMsg("该商品已备货" + productVO.factQty + "件，是否重新备货？");
			ad.show();

		}else{
			productDialog = new HandlePickProductDialog(PickDetailActivity.this,
					new HandlePickProductListener() {
						@Override
						public void onHandle(int quantity) {
							savePickingSkuInfo(pickBillVO.sortingBillCode,pickBillVO.sortingProductType,productVO.skuId,quantity,0, (System.currentTimeMillis() - currentTimeMillis)/1000);
						}
					});
			productDialog.setProductVO(productVO);
			productDialog.show();
		}

	}

	private void dismissPickProdctDialog() {
		// Safe to call when no dialog was created or it was already closed.
		if(null!=productDialog&&productDialog.isShowing()){
			productDialog.dismiss();
		}
	}

	/**
	 * Sums factQty over picked products only. Example: picked items with 3 and 5 and one unpicked
	 * item give 8.
	 */
	private void summaryPickedProductQty() {
		 pickedProductQty=0;
		 int size=productVOList.size();
		 for(int i=0;i<size;i++){
			 PickingProductVO vo=productVOList.get(i);
			 if(vo.alreadyStatus==1){
				 pickedProductQty+=vo.factQty;
			 }
		 }
	}

	private int summaryUnPickProductQty() {
		int notPicked=0;
		int size=productVOList.size();
		for(int i=0;i<size;i++){
			if(productVOList.get(i).alreadyStatus==0){
				notPicked++;
			}
		}
		return notPicked;
	}

	private void showPickedProductQty() {
		factCountTv.setText("已备:"+pickedProductQty);
	}
	
	@Override
	public void handleScanResult(String upc) {
		// Moving the cursor to the end leaves the scanned code ready to be edited; an empty code
		// fills the box but triggers no lookup.
		inputEt.setText(upc);
		inputEt.setSelection(upc.length());
		if (!android.text.TextUtils.isEmpty(upc)) {
			querySkuListByUpc(upc);
		}
	}
	@Override
	public void handleSkuId(String skuId) {
		openProductBySkuId(skuId);
	}

	/**
	 * 保存备货商品
	 */
	private void savePickingSkuInfo(final String sortingBillCode, final int sortingProductType,
									final long skuId,final int factQty,int alreadyStatus,long operTime) {
		WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.savePickingSkuInfo(sortingBillCode, sortingProductType, skuId,
				factQty,alreadyStatus,operTime), SavePickSkuResult.class,
				new HttpRequestCallBack<SavePickSkuResult>() {
					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onSuccess(SavePickSkuResult data) {
						hideProgressDialog();
						// Code 0 means the quantity was accepted. The product is marked picked,
						// resorted and redrawn, the dialog is closed, and the total is recomputed
						// in that order.
						if (data.code == 0) {
							productVO.factQty=factQty;
							productVO.alreadyStatus=1;
							sortProductList();
							productAdapter.notifyDataSetChanged();
							dismissPickProdctDialog();
							summaryPickedProductQty();
							showPickedProductQty();
						}else if(data.code == 20000){
							productVO.factQty=data.result;
							productVO.alreadyStatus=1;
							sortProductList();
							productAdapter.notifyDataSetChanged();
							summaryPickedProductQty();
							showPickedProductQty();
							if(null!=productDialog&&productDialog.isShowing())productDialog.dismiss();
							CommonAlertDialog ad=new CommonAlertDialog(PickDetailActivity.this, new DialogTwoBtnListener() {

								@Override
								public void rightBtnOnClick() {
									productDialog = new HandlePickProductDialog(PickDetailActivity.this,
											new HandlePickProductListener() {
												@Override
												public void onHandle(int quantity) {
													savePickingSkuInfo(pickBillVO.sortingBillCode,pickBillVO.sortingProductType,productVO.skuId,quantity,1, (System.currentTimeMillis() - currentTimeMillis)/1000);
												}
											});
									productDialog.setProductVO(productVO);
									productDialog.show();
								}

								@Override
								public void leftBtnOnClick() {

								}
							});
							ad.setLeftBtnTxt("取消");
							ad.setRightBtnTxt("确认");
							ad.setAlertMsg("该商品已备货" + productVO.factQty + "件，是否重新备货？");
							ad.show();
						}else {
							// Any other code leaves the product unchanged and the dialog open, and
							// shows the server message.
							AlertToast(data.msg);
						}
					}

					@Override
					public void onFailure(Throwable error, int errCode, String errMsg) {
						hideProgressDialog();
						AlertToast(errMsg);
					}

				});
	}
	/**
	 * 提交备货单
	 */
	public void submitPickingBill(String pickBillNo, int productTypeCode) {
		WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.submitPickingBill(pickBillNo, productTypeCode), BaseResult.class,
				new HttpRequestCallBack<BaseResult>() {
					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onSuccess(BaseResult data) {
						hideProgressDialog();
						// Only code 0 closes the screen; any other code keeps the user here with
						// the message.
						if (data.code == 0) {
							AlertToast(data.msg);
							PickDetailActivity.this.finish();
						} else {
							AlertToast(data.msg);
						}
					}

					@Override
					public void onFailure(Throwable error, int errCode, String errMsg) {
						hideProgressDialog();
						AlertToast(errMsg);
					}

				});
	}

	private void assginViews() {
		inputEt = findViewById(R.id.inputEt);
		inputEt.setHint("请输入或扫描商品编码/UPC码");
		ViewUtil.hideSoftInput(this, inputEt);
		searchTv = findViewById(R.id.searchTv);
		clrInput = findViewById(R.id.clrinputIv);
		orderNoTv=findViewById(R.id.orderNoTv);
		productTypeTv=findViewById(R.id.productTypeTv);
		pTypeCountTv=findViewById(R.id.pTypeCountTv);
		dueCountTv=findViewById(R.id.dueCountTv);
		factCountTv=findViewById(R.id.factCountTv);

		mListView = findViewById(R.id.mlistview);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		mListView.setLayoutManager(layoutManager);
		mListView.addItemDecoration(new MyItemDecoration(this, 1, R.color.divider_color));
		commitBtn=findViewById(R.id.commitBtn);
		// The commit button starts hidden.
		commitBtn.setVisibility(View.GONE);
	}

	private void sortProductList(){
		if(null==productVOList||productVOList.size()==0)return;
		// Products with factQty 0 sort before those with a positive factQty. Between two positive
		// ones, alreadyStatus decides, with 0 ahead of 1. Two zeros compare equal, and
		// Collections.sort is stable, so they keep their relative order.
		Collections.sort(productVOList, new Comparator<PickingProductVO>() {
			@Override
			public int compare(PickingProductVO o1, PickingProductVO o2) {
				if(o1.factQty>0&&o2.factQty>0){
					return Integer.valueOf(o1.alreadyStatus).compareTo(o2.alreadyStatus);
				}else if(o1.factQty>0&&o2.factQty==0){
					return 1;
				}else if(o1.factQty==0&&o2.factQty>0){
					return -1;
				}
				return 0;
			}
		});
	}

}
