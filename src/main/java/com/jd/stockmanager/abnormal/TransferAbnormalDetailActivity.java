/*
 * Moves part of one stock batch into abnormal stock. The intent supplies the SKU, batch date, good
 * quantity and reason lists, and the user picks a type, a reason, a photo and a quantity. A chosen
 * or captured photo goes from onActivityResult through message 666 to createRequestEntity, which
 * compresses it on a worker thread and posts 999. On that message uploadFile sends the photo,
 * stores the returned imgUrl and shows a preview. Submit requires imgUrl, checks the quantity
 * against stock and posts a SkuToAbnormalRequest; on code 0 the screen deletes the picture
 * directory and finishes. In push mode the type and reason are fixed and free text is hidden.
 */
package com.jd.stockmanager.abnormal;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.utils.BitmapUtils;
import com.jd.appbase.utils.FileUtils;
import com.jd.appbase.utils.RecycleResUtils;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.SSApplication;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.common.ContentUriUtils;
import com.jd.sortationsystem.common.StringUtil;
import com.jd.sortationsystem.listener.DialogTwoBtnInterface;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.sortationsystem.widget.OptPhotoDialog;
import com.jd.stockmanager.PlatformNetRequest;
import com.jd.stockmanager.entity.StringResult;
import com.jd.stockmanager.util.Arith;
import com.jd.stockmanager.util.ButtonUtil;
import com.jd.stockmanager.widget.MyEditText;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TransferAbnormalDetailActivity extends BaseActivity {
	private TextView skuNameTv;
	private ImageView abnormalImgIv;
	private EditText abnormalCountEt;
	private TextView stockQtyTv;
	private Button submitBtn;
	private TextView createDateTv;
	private Spinner spinner;
	/**
	 * The request codes tell onActivityResult whether the result came from the album or the
	 * camera.
	 */
	private final static int REQUEST_CODE_SELECT_PHOTO =200;
	private final static int REQUEST_CODE_CAMERA_PHOTO=201;
	/**
	 * Stays true until handleImage has set a bitmap, so the previous bitmap is recycled only once
	 * one exists.
	 */
	private boolean firstflag=true;
	private int stockType;
	/**
	 * The camera writes its output here, so this must be set before the camera returns, because
	 * onActivityResult reads its path.
	 */
	private File mAbnormalImgFile;
	String imgAbsolutePath;
	long skuId;
	String produceDateStr;
	/**
	 * When skuType is 1, this value is passed through Arith.div1000 for display and comparison,
	 * and the entered quantity is converted back with Arith.mul1000.
	 */
	int goodStockQty;
	RadioGroup radioGroup;
	RadioButton goodRB,badRB;
	MyEditText myET;
	public int skuType;
	ArrayAdapter<String> adapter;
	List<String> resonList;
	List<String>badresonList;
	/**
	 * Holds the spinner's reason or the fixed push reason. It is used when the free-text box is
	 * empty.
	 */
	String abReason;
	/**
	 * Backs the adapter and is changed in place by changeSpinnerList, so this reference must not
	 * be replaced.
	 */
	List<String> showList = new ArrayList<String>();
	/**
	 * 0 means no radio button has been chosen, 1 means the good button and 2 means the bad button.
	 * The value is sent as abnormalType.
	 */
	int currenttype = 0;
	private boolean isPush = false ;
	private boolean isExpire = false;

	/**
	 * Created during construction on the main thread, so messages 666 and 999 run there. The weak
	 * reference keeps queued messages from holding the activity.
	 */
	private final MyHandler mHandler = new MyHandler(this);

	// 666: picture chosen, build the upload request; 999: request ready, upload it
	private static class MyHandler extends Handler {
		private final WeakReference<TransferAbnormalDetailActivity> mActivity;

		public MyHandler(TransferAbnormalDetailActivity activity) {
			mActivity = new WeakReference<TransferAbnormalDetailActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 666:
					mActivity.get().createRequestEntity();
					break;
				case 999:
					mActivity.get().uploadFile();
					break;
			}
		}
	}

	@Override
	protected      int           getContentViewId() {
		return R.layout.stock_activity_transfer_abnormal_detail;
	}

	@Override
	public void init() {
		// Both flags must be read before assginViews, which uses them to preselect the type.
		isPush        = getIntent().getBooleanExtra("IsPush",false);
		isExpire = getIntent().getBooleanExtra("isExpire",false);
		assginViews();
		stockType=getIntent().getIntExtra("StockType",0);
		firstflag = true;
		String skuName=getIntent().getStringExtra("skuName");
		skuId=getIntent().getLongExtra("skuId",0);
		produceDateStr=getIntent().getStringExtra("produceDateStr");
		goodStockQty=getIntent().getIntExtra("goodStockQty",0);
		skuType=getIntent().getIntExtra("skuType",0);
		// Either list may be null when the extra is absent; changeSpinnerList checks for that.
		resonList=getIntent().getStringArrayListExtra("reasonList");
		badresonList=getIntent().getStringArrayListExtra("badReasonList");
		// For skuType 1 the name goes through StringUtil.getSpan and the quantity through
		// Arith.div1000. Other types show both values as they are.
		if(skuType==1){
			if (!TextUtils.isEmpty(skuName)){
				skuNameTv.setText("商品名称："+StringUtil.getSpan(skuName));
			}
			stockQtyTv.setText("库存："+Arith.div1000(goodStockQty+""));
		}else{
			if (!TextUtils.isEmpty(skuName)){
				skuNameTv.setText("商品名称："+skuName);
			}
			stockQtyTv.setText("库存："+goodStockQty);
		}
		createDateTv.setText(produceDateStr);
		adapter=new ArrayAdapter< String >(TransferAbnormalDetailActivity.this, android.R.layout.simple_spinner_item, showList);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		// currenttype is still 0 here unless push mode set it, so outside push mode the list
		// starts with only the placeholder.
		changeSpinnerList(currenttype);
	}


	/**
	 * Rebuilds showList for a type: good reasons for 1 and bad reasons for 2, but only outside
	 * push mode. It then puts the fixed push reason or a placeholder at index 0, resets abReason
	 * and selects entry 0. For example, outside push mode with type 2 and bad reasons [A, B], the
	 * list becomes [placeholder, A, B].
	 */
	private void changeSpinnerList(int type) {

		showList.clear();
		switch (type) {
			case 1:
				if (resonList != null && resonList.size() > 0 && !isPush) {
					showList.addAll(resonList);
				}
				break;
			case 2:
				if (badresonList != null && badresonList.size() > 0 && !isPush) {
					showList.addAll(badresonList);
				}
				break;
			case 0:
			default:
				break;
		}
		if (isPush){
			if (isExpire){
				showList.add(0,"自然变质");
				abReason = "自然变质";
			}else {
				showList.add(0,"临期商品");
				abReason = "临期商品";
			}
			// With the box hidden, the fixed reason is the only one submitted.
			myET.setVisibility(View.GONE);
		}else {
			showList.add(0, "请选择");
			// Index 0 is a placeholder here, so the reason falls back to whatever is typed in the
			// box.
			abReason = myET.getText().toString();
			myET.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
		spinner.setSelection(0);


	}

	@Override
	public void setTopTitle() {
		this.setTopTitle("转异常");
	}

	@Override
	public void setListenerForWidget() {
		
		View.OnClickListener clickListener = new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.abnormalImg:
					// The right button opens the album and the left button opens the camera.
					new OptPhotoDialog(TransferAbnormalDetailActivity.this,new DialogTwoBtnInterface() {
						public void rightBtnInterface() {
							selectPhotoByAlbum(REQUEST_CODE_SELECT_PHOTO);
						}
						public void leftBtnInterface() {
							takePhotoByCamera(REQUEST_CODE_CAMERA_PHOTO);

						}
					}).show();
					break;
				case R.id.submitBtn:
					if (ButtonUtil.isFastDoubleClick()) return;
					try {
						// imgUrl is set only after a successful upload, so submitting needs a
						// finished upload.
						if (TextUtils.isEmpty(imgUrl)) {
							AlertToast("请先上传异常商品照片");
							return;
						}
						String str=abnormalCountEt.getText().toString().trim();
						if (TextUtils.isEmpty(str)) {
							AlertToast("请输入异常数量");
						}
						// A non-numeric entry makes this constructor throw, and the catch below
						// ends the click without any message.
						BigDecimal abnormalQty =new BigDecimal(str);
						if (abnormalQty.compareTo(BigDecimal.ZERO) <= 0) {
							AlertToast("异常数量不能小于零");
							return;
						}
						BigDecimal stockQty=null;
						if(skuType==1)
						{
							stockQty= new BigDecimal(Arith.div1000(goodStockQty+""));

						}
						else{
							stockQty= new BigDecimal(goodStockQty+"");
						}
						// Only a larger value is rejected. With a stock of 5, an entry of 5 passes
						// and 5.5 fails.
						if (abnormalQty.compareTo(stockQty)==1) {
							AlertToast("异常数量不能大于对应库存数");
							return;
						}
						// Type 0 or 1 needs a reason, typed or from the spinner's abReason. For
						// type 2 an empty box falls back to abReason.
						if (TextUtils.isEmpty(myET.getText().toString().trim())&& currenttype <= 1 && TextUtils.isEmpty(abReason)) {
							AlertToast("请选择或者填写异常原因");
							return;
						}
						SkuToAbnormalRequest request=new SkuToAbnormalRequest();
						request.warehouseId= CommonUtils.getSelectedStoreInfo().warehouseId;
						request.skuId=skuId;
						List<AbnormalSkuBatchVO> list=new ArrayList<AbnormalSkuBatchVO>();
						AbnormalSkuBatchVO abnormalSkuBatchVO=new AbnormalSkuBatchVO();
						abnormalSkuBatchVO.produceDateStr=produceDateStr;
						abnormalSkuBatchVO.goodStockQty=goodStockQty;
						if(skuType==1)
						{
							// For other types, intValue drops the fraction, so 2.7 becomes 2.
							abnormalSkuBatchVO.abnStockQty=Arith.mul1000(abnormalQty);
						}
						else{
							abnormalSkuBatchVO.abnStockQty= abnormalQty.intValue();
						}
						abnormalSkuBatchVO.imgUrl=imgUrl;
						// Typed text takes precedence over the spinner's reason.
						if (TextUtils.isEmpty(myET.getText().toString().trim())) {
							abnormalSkuBatchVO.reason = abReason;
						}else {
							abnormalSkuBatchVO.reason = myET.getText().toString().trim();
						}
						abnormalSkuBatchVO.abnormalType = currenttype;
						list.add(abnormalSkuBatchVO);
						request.abnormalSkuBatchVOList=list;
						request.stockType = stockType;
						operateSkuToAbnormal(request);
					} catch (Exception e) {
					}
					break;
				default:
					break;
				}
			}
		};
		abnormalImgIv.setOnClickListener(clickListener);
		submitBtn.setOnClickListener(clickListener);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (showList != null && showList.size() > 0) {
					if (isPush){
						if (isExpire){
							abReason = "自然变质";
						}else {
							abReason = "临期商品";
						}
					}else {
						// Position 0 is the placeholder, so the reason is taken from the text box
						// as it is at the moment of selection.
						if (position != 0) {
							abReason = showList.get(position);
						} else {
							abReason = myET.getText().toString();
						}
					}
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Each change of type rebuilds the reason list, which also resets abReason and the
		// selection.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId){
					case R.id.goodRB:
						currenttype = 1;
						break;
					case R.id.badRB:
						currenttype = 2;
						break;
				}
				changeSpinnerList(currenttype);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or shot is ignored, and any previous photo stays in place.
		if (resultCode==RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_SELECT_PHOTO:
				try {
					Uri imageUri = data.getData();
					if(isImageFormatAvailable(imageUri)){
						if(imageUri!=null){
							// A file path is needed because BitmapUtils.compress, ExifInterface
							// and decodeFile all take paths.
							imgAbsolutePath=ContentUriUtils.getPath(this, imageUri);
							fileName=new File(imgAbsolutePath).getName();
							mHandler.sendEmptyMessage(666);
						}
					}else{
						AlertToast(getString(R.string.image_format_alert));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case REQUEST_CODE_CAMERA_PHOTO:
				try {
					// The camera has already written to mAbnormalImgFile through EXTRA_OUTPUT.
					if(isSdAvailable()){
						imgAbsolutePath=mAbnormalImgFile.getAbsolutePath();
						fileName=mAbnormalImgFile.getName();
						mHandler.sendEmptyMessage(666);
					}
				 } catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}
	
	private void operateSkuToAbnormal(SkuToAbnormalRequest request){
		// onStart shows the progress dialog; success and failure both hide it.
		RequestEntity requestEntity =PlatformNetRequest.operateSkuToAbnormal(request);
		WebApiFactory.getWebApiImpl().postRequest(requestEntity, BaseResult.class, new HttpRequestCallBack<BaseResult>() {
			
			@Override
			public void onSuccess(BaseResult result) {
				hideProgressDialog();
				if (result.code==0) {
					AlertToast(result.msg);
					// On success the local picture directory is removed, including camera shots,
					// before the screen closes.
					File file = new File(CommonUtils.getDirPath("pic"));
					FileUtils.deleteDir(file);
					finish();
				}else{
					AlertToast(result.msg);
				}
				
			}
			
			@Override
			public void onStart() {
				showProgressDialog();
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				hideProgressDialog();
				AlertToast(strMsg);
			}
		});
	}

	String fileName;
	RequestEntity uploadRequsetEntity;
	/**
	 * Posts the entity that createRequestEntity built. The progress dialog is already showing from
	 * that step, so onStart does nothing and the callbacks hide the dialog.
	 */
	private void uploadFile(){
		WebApiFactory.getWebApiImpl().postRequest(uploadRequsetEntity, StringResult.class, new HttpRequestCallBack<StringResult>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(StringResult result) {
				hideProgressDialog();
				if (result.code==0) {
					// The returned string becomes the image URL that submit sends.
					imgUrl     = result.result;
					// Frees the earlier preview bitmap before a new one replaces it.
					if(!firstflag)
					{
						RecycleResUtils.recycleImageViewBitMap(abnormalImgIv);
					}

					firstflag=false;
					// The preview is decoded from the local file, not from the uploaded URL.
					handleImage(abnormalImgIv,imgAbsolutePath);
				} else {
					AlertToast(result.msg);
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				hideProgressDialog();
				AlertToast(strMsg);
			}
		});

	}
	String imgUrl;

	/**
	 * Compresses the image off the main thread. It passes the result through the
	 * uploadRequsetEntity field and message 999, so uploadFile runs on the handler's thread.
	 */
	private void createRequestEntity(){
		showProgressDialog();
		new Thread(){
			@Override
			public void run() {
				super.run();
				try {
					byte[] bytes = BitmapUtils.compress(imgAbsolutePath);
					UploadFileRequest request = new UploadFileRequest();
					request.bytes = bytes;
					request.dirName = "image";
					request.fileName = fileName;
					request.fileSize = bytes.length;
					request.warehouseId = CommonUtils.getSelectedStoreInfo().warehouseId ;
					uploadRequsetEntity = PlatformNetRequest.uploadFile(request);
					mHandler.sendEmptyMessage(999);
				}catch (Exception e){
					// When compression fails, only the dialog is dismissed and no upload message
					// is sent.
					hideProgressDialog();
				}
			}
		}.start();
	}

	private void assginViews(){
		skuNameTv = findViewById(R.id.skuNameTv);
		myET = findViewById(R.id.exceptionEt);
		abnormalImgIv = findViewById(R.id.abnormalImg);
		createDateTv = findViewById(R.id.createDateTv);
		stockQtyTv = findViewById(R.id.stockQtyTv);
		abnormalCountEt = findViewById(R.id.abnormalCountEt);
		spinner = findViewById(R.id.spinner);
		submitBtn = findViewById(R.id.submitBtn);
		radioGroup = findViewById(R.id.radiogroup);
		goodRB = findViewById(R.id.goodRB);
		badRB = findViewById(R.id.badRB);
		// Push mode keeps one radio button: expired stock selects bad (2), and any other case
		// selects good (1).
		if (isPush){
			if (isExpire){
				badRB.setChecked(true);
				currenttype = 2;
				goodRB.setVisibility(View.GONE);
			}else {
				goodRB.setChecked(true);
				currenttype = 1;
				badRB.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Decodes with a sample size of 6 and 2-byte RGB_565 pixels to limit memory. It then rotates
	 * the image by its EXIF angle so that camera shots appear upright.
	 */
	public void handleImage(ImageView imageView, String imagePath) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = false;
		opt.inSampleSize = 6;
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap bmp = BitmapFactory.decodeFile(imagePath, opt);
		int angle = getAngle(imagePath);
		if (angle != 0) {
			Bitmap bitmap = null;
			Matrix m = new Matrix();
			int width = bmp.getWidth();
			int height = bmp.getHeight();
			m.setRotate(angle);
			bitmap = Bitmap.createBitmap(bmp, 0, 0, width, height, m, true);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setImageBitmap(bitmap);
			
		}else {
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setImageBitmap(bmp);
		}
	}
	@TargetApi(Build.VERSION_CODES.ECLAIR)
	public int getAngle(String imagePath) {
		int angle = 0;
		ExifInterface exif;
		try {
			exif = new ExifInterface(imagePath);
			int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION, 1);

			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				angle = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				angle = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				angle = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return angle;
	}
	
	/**
	 * The camera writes a full-size image to the file that getOutputMediaFile returns, using the
	 * URI from CommonUtils.getFileForUri. Exceptions are only logged.
	 */
	public void takePhotoByCamera(int requestCode){
		try{
		 Intent cameraIntent =new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		 mAbnormalImgFile= getOutputMediaFile();
		 cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, CommonUtils.getFileForUri(this, mAbnormalImgFile));
		 startActivityForResult(cameraIntent, requestCode);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void selectPhotoByAlbum(int requestCode){
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, requestCode);
	}
	
	private boolean isSdAvailable() {
		return Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Takes the MIME type from the resolver and falls back to the URI text when it is empty. The
	 * file is accepted if that text ends in png, jpg or jpeg, so "image/png" passes and
	 * "image/gif" fails.
	 */
	public boolean isImageFormatAvailable(Uri imageUri) {
		ContentResolver cr = SSApplication.getInstance().getContentResolver();
		String type = cr.getType(imageUri);
		if (TextUtils.isEmpty(type) && imageUri != null) {
			type = imageUri.toString();
		}

		if (type.endsWith("png") || type.endsWith("jpg") || type.endsWith("jpeg")) {
			return true;
		}
		return false;
	}

	/**
	 * Returns null when external storage isn't mounted or the directory can't be created. Names
	 * are timestamps to the second, so two shots in the same second share one name.
	 */
	public File getOutputMediaFile(){
		if(!Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)){
			return null;
		}

		File mediaStorageDir = new File(CommonUtils.getDirPath("pic"));

		if (!mediaStorageDir.exists()){
			if (!mediaStorageDir.mkdirs()){
				return null;
			}
		}
		String timeStamp = new SimpleDateFormat( "yyyyMMdd_HHmmss").format(new Date());
		return new File(mediaStorageDir.getPath() + File.separator+ "IMG_"+timeStamp+".jpg");
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if(!firstflag)
			{
				RecycleResUtils.recycleImageViewBitMap(abnormalImgIv);
			}
			File file = new File(CommonUtils.getDirPath("pic"));
			FileUtils.deleteDir(file);
			mAbnormalImgFile = null;
			if(resonList!=null){
				resonList.clear();
				resonList = null;
			}
			uploadRequsetEntity = null;
			imgUrl = null;
			fileName = null;
		}catch (Exception e){

		}
	}

}
