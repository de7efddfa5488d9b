/*
 * Collects a real name, an ID number and three ID photos (front, back and in hand), each taken by
 * camera or picked from the album, then cropped, previewed and uploaded to Qiniu cloud storage
 * before the form is submitted. A photo goes from onClick's dialog to takePhotoByCamera or
 * selectPhotoByAlbum, then into onActivityResult, which passes it to handlePicByCrop. When the
 * crop returns, onActivityResult stores the local path, previews it with handleImage, sets type
 * and calls getQiniuData. The shared type field tells the key callback and clearPhoto which
 * photo's URL, path and view to change. Submit sends only the stored URLs, with the name and ID
 * number, through uploadAptitude.
 */
package com.jd.sortationsystem.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.utils.BitmapUtils;
import com.jd.appbase.utils.DataStatisticsHelper;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.common.CameraHelper;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.common.ContentUriUtils;
import com.jd.sortationsystem.common.QiniuCloudUtils;
import com.jd.sortationsystem.entity.AcquireQiniuKeyResult;
import com.jd.sortationsystem.entity.QiniuKey;
import com.jd.sortationsystem.listener.DialogTwoBtnInterface;
import com.jd.sortationsystem.listener.QiniuCloudStateListener;
import com.jd.sortationsystem.listener.RefreshUserInfoEvent;
import com.jd.sortationsystem.webapi.PlatformNetRequest;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.sortationsystem.widget.OptPhotoDialog;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class UploadAptitudeActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText nameEt;
	private EditText idNoEt;
	private View idClnIv;
	private View uploadBtn;

	private ImageView frontCardView;
	private ImageView backCardView;
	private ImageView inHandCardView;

	// 权利库图片地址
	private String mSelectPicFrontURL;
	/**
	 * The key callback fills these before the upload starts, and clearPhoto resets them to null.
	 * uploadAptitude sends them as they stand.
	 */
	private String mSelectPicBackURL;
	private String mSelectPicInHandURL;

	/**
	 * For each photo, the Select file is the album image, the Camera file is the camera output and
	 * the Crop file is the cropper's output. A finished crop falls back from Crop to Camera or
	 * Select when no crop file exists.
	 */
	private File mFileSelectFront;
	private File mFileCameraFront;
	private File mFileCropFront;

	private File mFileSelectBack;
	private File mFileCameraBack;
	private File mFileCropBack;

	private File mFileSelectinHand;
	private File mFileCamerainHand;
	private File mFileCropinHand;

	// 选中图片地址
	private String mSelectPicFrontPath;
	/**
	 * Submit requires all three to be non-empty. clearPhoto sets one back to null when its key
	 * request or upload fails.
	 */
	private String mSelectPicBackPath;
	private String mSelectPicInHandPath;

	/**
	 * Set from each crop result just before getQiniuData. The key callback and clearPhoto read it
	 * later, so it names whichever photo was cropped last.
	 */
	private int type = 0; // 0:手持照，1:正面，2：背面
	String frontPic;
	String backPic;
	String inHandPic;

	// 相片选取方式
	private final static int REQUEST_CODE_SELECT_PHOTO = 200;
	private final static int REQUEST_CODE_CAMERA_PHOTO = 201;
	private final static int REQUEST_CODE_SELECT_PHOTO_BACK = 202;
	private final static int REQUEST_CODE_CAMERA_PHOTO_BACK = 203;
	private final static int REQUEST_CODE_SELECT_PHOTO_INHAND = 208;
	private final static int REQUEST_CODE_CAMERA_PHOTO_INHAND = 209;
	// 根据相应的拍照方式将Uri或File传入下面两个Activity,在onActivityResult回调中统一处理
	private final static int REQUEST_CODE_CROP_ALBUM_PHOTO = 205;
	/**
	 * Crop codes differ from pick codes, so onActivityResult can tell a returning crop from a new
	 * pick. The camera and album crops of one photo share a case and differ only in which fallback
	 * file they use.
	 */
	private final static int REQUEST_CODE_CROP_CAMERA_PHOTO = 204;
	private final static int REQUEST_CODE_CROP_ALBUM_PHOTO_BACK = 207;
	private final static int REQUEST_CODE_CROP_CAMERA_PHOTO_BACK = 206;
	private final static int REQUEST_CODE_CROP_ALBUM_PHOTO_INHAND = 211;
	private final static int REQUEST_CODE_CROP_CAMERA_PHOTO_INHAND = 210;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_upload_aptitude;
	}

	@Override
	public void init() {
		// Fills the view fields that setListenerForWidget and the callbacks use.
		assginView();
	}

	@Override
	public void setTopTitle() {
		setTopTitle(getString(R.string.upload_aptitude));
	}

	@Override
	public void setListenerForWidget() {
		inHandCardView.setOnClickListener(this);
		frontCardView.setOnClickListener(this);
		backCardView.setOnClickListener(this);
		uploadBtn.setOnClickListener(this);
		idClnIv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each photo view opens OptPhotoDialog. The left button launches the camera and the right
		// one the album, with request codes that send the result to that photo's branch in
		// onActivityResult.
		switch (v.getId()) {

		case R.id.imageView_front:
			new OptPhotoDialog(UploadAptitudeActivity.this,
					new DialogTwoBtnInterface() {
						@Override
						public void leftBtnInterface() {
							takePhotoByCamera(REQUEST_CODE_CAMERA_PHOTO);
						}

						@Override
						public void rightBtnInterface() {
							selectPhotoByAlbum(REQUEST_CODE_SELECT_PHOTO);
						}
					}).show();

			break;

		case R.id.imageView_back:
			new OptPhotoDialog(UploadAptitudeActivity.this,
					new DialogTwoBtnInterface() {
						@Override
						public void leftBtnInterface() {
							takePhotoByCamera(REQUEST_CODE_CAMERA_PHOTO_BACK);
						}

						@Override
						public void rightBtnInterface() {
							selectPhotoByAlbum(REQUEST_CODE_SELECT_PHOTO_BACK);
						}
					}).show();

			break;
		case R.id.imageView_inHand: // 手持照
			new OptPhotoDialog(UploadAptitudeActivity.this,
					new DialogTwoBtnInterface() {
						@Override
						public void leftBtnInterface() {
							takePhotoByCamera(REQUEST_CODE_CAMERA_PHOTO_INHAND);
						}

						@Override
						public void rightBtnInterface() {
							selectPhotoByAlbum(REQUEST_CODE_SELECT_PHOTO_INHAND);
						}
					}).show();
			break;

		// Checks run in order: name, ID number, then all three local paths. Only the first missing
		// item is reported. A photo whose key request or upload failed has no path (clearPhoto).
		case R.id.upload_btn:
			try {
				String name = nameEt.getText().toString().trim();
				String idNo = idNoEt.getText().toString().trim();
				if (TextUtils.isEmpty(name)) {
					AlertToast("请输入您的姓名");
				} else if (TextUtils.isEmpty(idNo)) {
					AlertToast("请输入您的身份证号");
				} else if (TextUtils.isEmpty(mSelectPicFrontPath)
						|| TextUtils.isEmpty(mSelectPicBackPath)
						|| TextUtils.isEmpty(mSelectPicInHandPath)) {
					AlertToast("请添加图片");
				} else {
					// The statistics event is recorded only after all checks pass, right before
					// the request.
					DataStatisticsHelper.getInstance().onClickEvent(this,
							"cl_accountmanager_submitcertification");
					uploadAptitude(name, idNo);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case R.id.clnIdNoIv:
			// Emptying the field makes its TextWatcher hide the clear icon.
			idNoEt.setText("");
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any result other than RESULT_OK, such as a cancel, is ignored, so the earlier photo,
		// path and preview stay as they were.
		if (resultCode == RESULT_OK) {
			String path = null;

			switch (requestCode) {

			// For an album pick, the Uri is checked for a supported image format, resolved to a
			// file path, kept as mFileSelectFront and handed to the cropper. An unsupported format
			// only shows a toast.
			case REQUEST_CODE_SELECT_PHOTO:

				try {
					Uri uri = data.getData();

					if (CommonUtils.isImageFormatAvailable(uri)) {
						path = ContentUriUtils.getPath(getApplicationContext(),
								uri);
						mFileSelectFront = new File(path);
						handlePicByCrop(mFileSelectFront,
								REQUEST_CODE_CROP_ALBUM_PHOTO);
					} else {
						AlertToast(getString(R.string.image_format_alert));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			// The camera wrote to mFileCameraFront, which takePhotoByCamera created. If external
			// storage is not mounted, the result is dropped and no crop starts.
			case REQUEST_CODE_CAMERA_PHOTO:
				try {
					if (isSdAvailable()) {
						handlePicByCrop(mFileCameraFront,
								REQUEST_CODE_CROP_CAMERA_PHOTO);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			// A Uri returned by the cropper wins. Otherwise the crop file made in handlePicByCrop
			// is used, and if the cropper wrote nothing, the uncropped camera or album file,
			// chosen by requestCode.
			case REQUEST_CODE_CROP_CAMERA_PHOTO:
			case REQUEST_CODE_CROP_ALBUM_PHOTO:
				try {
					Uri uri = data.getData();
					if (uri != null) {
						path = ContentUriUtils.getPath(this, uri);
					} else {

						if (mFileCropFront.exists()) {

							path = mFileCropFront.getAbsolutePath();

						} else {

							if (requestCode == REQUEST_CODE_CROP_CAMERA_PHOTO) {
								path = mFileCameraFront.getAbsolutePath();
							} else {
								path = mFileSelectFront.getAbsolutePath();
							}
						}
					}
					// The path is stored and previewed before the key request. A failed key
					// request or upload clears both again through clearPhoto().
					mSelectPicFrontPath = path;

					handleImage(frontCardView, mSelectPicFrontPath);
					// Must be set before getQiniuData, because the key callback reads type to
					// choose which URL to store and which path to upload.
					type = 1;
					getQiniuData();

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// The back and in-hand branches repeat the front flow with their own files, request
			// codes and view, and set type to 2 and 0.
			case REQUEST_CODE_SELECT_PHOTO_BACK:

				try {
					Uri uri = data.getData();
					if (CommonUtils.isImageFormatAvailable(uri)) {
						path = ContentUriUtils.getPath(getApplicationContext(),
								uri);
						mFileSelectBack = new File(path);
						handlePicByCrop(mFileSelectBack,
								REQUEST_CODE_CROP_ALBUM_PHOTO_BACK);
					} else {
						AlertToast(getString(R.string.image_format_alert));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			case REQUEST_CODE_CAMERA_PHOTO_BACK:
				try {
					if (isSdAvailable()) {
						handlePicByCrop(mFileCameraBack,
								REQUEST_CODE_CROP_CAMERA_PHOTO_BACK);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			case REQUEST_CODE_CROP_CAMERA_PHOTO_BACK:
			case REQUEST_CODE_CROP_ALBUM_PHOTO_BACK:
				try {
					Uri uri = data.getData();
					if (uri != null) {
						path = ContentUriUtils.getPath(this, uri);
					} else {
						if (mFileCropBack.exists()) {

							path = mFileCropBack.getAbsolutePath();

						} else {

							if (requestCode == REQUEST_CODE_CROP_CAMERA_PHOTO_BACK) {
								path = mFileCameraBack.getAbsolutePath();
							} else {
								path = mFileSelectBack.getAbsolutePath();
							}
						}
					}
					mSelectPicBackPath = path;
					handleImage(backCardView, mSelectPicBackPath);
					type = 2;
					getQiniuData();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case REQUEST_CODE_SELECT_PHOTO_INHAND:
				try {
					Uri uri = data.getData();

					if (CommonUtils.isImageFormatAvailable(uri)) {
						path = ContentUriUtils.getPath(getApplicationContext(),
								uri);
						mFileSelectinHand = new File(path);
						handlePicByCrop(mFileSelectinHand,
								REQUEST_CODE_CROP_ALBUM_PHOTO_INHAND);
					} else {
						AlertToast(getString(R.string.image_format_alert));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case REQUEST_CODE_CAMERA_PHOTO_INHAND:
				try {
					if (isSdAvailable()) {
						handlePicByCrop(mFileCamerainHand,
								REQUEST_CODE_CROP_CAMERA_PHOTO_INHAND);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case REQUEST_CODE_CROP_CAMERA_PHOTO_INHAND:
			case REQUEST_CODE_CROP_ALBUM_PHOTO_INHAND:
				try {
					Uri uri = data.getData();
					if (uri != null) {
						path = ContentUriUtils.getPath(this, uri);
					} else {
						if (mFileCropinHand.exists()) {

							path = mFileCropinHand.getAbsolutePath();

						} else {

							if (requestCode == REQUEST_CODE_CROP_CAMERA_PHOTO_INHAND) {
								path = mFileCamerainHand.getAbsolutePath();
							} else {
								path = mFileSelectinHand.getAbsolutePath();
							}

						}
					}

					mSelectPicInHandPath = path;

					handleImage(inHandCardView, mSelectPicInHandPath);
					type = 0;
					getQiniuData();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}

	private void startQiniuUpload(String filePath, final String key,
			String token) {
		// Compresses the image at filePath with BitmapUtils and uploads the bytes under the key
		// and token from the key response.
		byte[] data = BitmapUtils.compress(filePath);
		QiniuCloudUtils.getInstanse().startUpload(data, key, token,
				new QiniuCloudStateListener() {
					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onSuccess() {
						hideProgressDialog();
						// On success the local pic directory is deleted. The stored path is not
						// cleared, so submit still counts this photo.
						CommonUtils.deleteDir(new File(CommonUtils
								.getDirPath("pic")));
					}

					@Override
					public void onFailure(String str) {
						hideProgressDialog();
						AlertToast(str);
						// Clears whichever photo type names when the failure arrives.
						clearPhoto();
					}
				});
	}

	private void uploadAptitude(String realName, String userIdCard) {
		// Sends the three URLs exactly as the key callbacks left them, together with the trimmed
		// name and ID number.
		RequestEntity requestEntity = PlatformNetRequest.uploadCertification(
				realName, userIdCard, mSelectPicFrontURL, mSelectPicBackURL,
				mSelectPicInHandURL);
		WebApiFactory.getWebApiImpl().postRequest(requestEntity,
				BaseResult.class, new HttpRequestCallBack<BaseResult>() {
					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onSuccess(BaseResult t) {
						hideProgressDialog();
						if (t != null) {
							// Code 0 shows any message, posts RefreshUserInfoEvent(3, "2") on
							// EventBus, returns RESULT_OK to the caller and closes the screen.
							// Other codes only show t.msg, and a null result just hides the
							// progress dialog.
							if (t.code == 0) {
								if (!TextUtils.isEmpty(t.msg)) {
									AlertToast(t.msg);
								}
								EventBus.getDefault().post(
										new RefreshUserInfoEvent(3, "2"));
								Intent data = new Intent();
								setResult(RESULT_OK, data);
								finish();
							} else {
								AlertToast(t.msg);
							}
						}

					}

					@Override
					public void onFailure(Throwable error, int errorCode, String message) {
						hideProgressDialog();
						AlertToast(message);
					}
				});
	}

	// 获取七牛秘钥信息
	private void getQiniuData() {
		// Requests an upload key, token and URL for one photo. A non-zero code or a request
		// failure shows the message and clears that photo. If t or t.result is null, nothing is
		// stored or uploaded, but the photo's path stays set.
		RequestEntity requestEntity = PlatformNetRequest.acquireQiniuKey();
		WebApiFactory.getWebApiImpl().postRequest(requestEntity,
				AcquireQiniuKeyResult.class,
				new HttpRequestCallBack<AcquireQiniuKeyResult>() {
					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onSuccess(AcquireQiniuKeyResult t) {
						hideProgressDialog();
						if (t != null) {
							if (t.code == 0) {
								if (t.result != null) {
									QiniuKey result = t.result;
									if (result != null) {
										// type is read when the response arrives, not when the
										// request was sent. If a new crop finishes in between,
										// this key goes to the newer photo.
										switch (type) {
										case 0:
											mSelectPicInHandURL = result.url;
											startQiniuUpload(mSelectPicInHandPath,
													result.key, result.token);
											break;
										case 1:
											mSelectPicFrontURL = result.url;
											startQiniuUpload(mSelectPicFrontPath,
													result.key, result.token);
											break;
										case 2:
											mSelectPicBackURL = result.url;
											startQiniuUpload(mSelectPicBackPath,
													result.key, result.token);
											break;
										default:
											break;
										}
									}
								}
							} else {
								AlertToast(t.msg);
								clearPhoto();
							}
						}

					}

					@Override
					public void onFailure(Throwable error, int errorCode, String message) {
						hideProgressDialog();
						AlertToast(message);
						clearPhoto();
					}
				});
	}

	/**
	 * Restores the add-photo placeholder for the photo selected by type and forgets its local path
	 * and URL, so submit asks for that photo again.
	 */
	private void clearPhoto() {
		// A type outside 0 to 2 clears nothing.
		switch (type) {
		case 0:
			inHandCardView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			inHandCardView.setImageResource(R.mipmap.icon_add_photo);
			mSelectPicInHandPath = null;
			mSelectPicInHandURL = null;
			break;
		case 1:
			frontCardView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			frontCardView.setImageResource(R.mipmap.icon_add_photo);
			mSelectPicFrontPath = null;
			mSelectPicFrontURL = null;
			break;
		case 2:
			backCardView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			backCardView.setImageResource(R.mipmap.icon_add_photo);
			mSelectPicBackPath = null;
			mSelectPicBackURL = null;
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 拍照获取相片
	 */
	public void takePhotoByCamera(int requestCode) {
		// Makes a new output file for each shot and passes its Uri as EXTRA_OUTPUT. The camera
		// then writes the image there, and onActivityResult reads the file field instead of the
		// result data.
		try {
			Intent takePhotoIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);

			// Request codes other than the in-hand and front camera codes fall through to the back
			// file.
			Uri photoUri;
			// 1 = image media type
			if (requestCode == REQUEST_CODE_CAMERA_PHOTO_INHAND) {
				mFileCamerainHand = CameraHelper.getOutputMediaFile(1);
				photoUri = CommonUtils.getFileForUri(this, mFileCamerainHand);
			} else if (requestCode == REQUEST_CODE_CAMERA_PHOTO) {
				mFileCameraFront = CameraHelper.getOutputMediaFile(1);
				photoUri = CommonUtils.getFileForUri(this, mFileCameraFront);
			} else {
				mFileCameraBack = CameraHelper.getOutputMediaFile(1);
				photoUri = CommonUtils.getFileForUri(this, mFileCameraBack);
			}

			takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

			startActivityForResult(takePhotoIntent, requestCode);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从相册选取相片
	 */
	public void selectPhotoByAlbum(int requestCode) {
		// The chosen image's Uri comes back through data.getData() under the given requestCode.
		Intent makePhotoIntent = new Intent(Intent.ACTION_GET_CONTENT);
		makePhotoIntent.setType("image/*");
		startActivityForResult(makePhotoIntent, requestCode);
	}

	/**
	 * 裁剪相片
	 */
	private void handlePicByCrop(File file, int requestCode) {
		// Asks the system crop action for a 6:5 crop scaled to 720x600 (720/600 = 6/5). The JPEG
		// is written to a new file instead of being returned as data. The file goes in the crop
		// field chosen by requestCode, which onActivityResult checks when the crop returns.
		Intent i = new Intent("com.android.camera.action.CROP");

		Uri photoUri = Uri.fromFile(file);

		i.setDataAndType(photoUri, "image/*");
		i.putExtra("aspectX", 6);
		i.putExtra("aspectY", 5);
		i.putExtra("outputX", 720);
		i.putExtra("outputY", 600);
		i.putExtra("scale", true);
		i.putExtra("scaleUpIfNeeded", true);
		i.putExtra("noFaceDetection", true);
		i.putExtra("return-data", false);
		i.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		// Request codes other than the in-hand and front crop codes fall through to the back crop
		// file.
		if (requestCode == REQUEST_CODE_CROP_CAMERA_PHOTO_INHAND
				|| requestCode == REQUEST_CODE_CROP_ALBUM_PHOTO_INHAND) {
			mFileCropinHand = CameraHelper.getOutputMediaFile(1);
			i.putExtra("output", Uri.fromFile(mFileCropinHand));
		} else if (requestCode == REQUEST_CODE_CROP_CAMERA_PHOTO
				|| requestCode == REQUEST_CODE_CROP_ALBUM_PHOTO) {
			mFileCropFront = CameraHelper.getOutputMediaFile(1);
			i.putExtra("output", Uri.fromFile(mFileCropFront));
		} else {
			mFileCropBack = CameraHelper.getOutputMediaFile(1);
			i.putExtra("output", Uri.fromFile(mFileCropBack));
		}

		// Lets the crop app read the source image and write the output file.
		i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
				| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		startActivityForResult(i, requestCode);
	}

	/**
	 * Decodes the image at half size, so a 1440x1200 file becomes 720x600. It then rotates the
	 * image by the EXIF angle from getAngle so the preview stands upright, and FIT_XY stretches it
	 * to fill the view.
	 */
	public void handleImage(ImageView imageView, String path) {

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		options.inSampleSize = 2; // width，hight设为原来的1/2
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		int degree = getAngle(path);
		if (degree != 0) {
			Matrix m = new Matrix();
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			m.setRotate(degree); // 旋转angle度
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);// 从新生成图片
		}
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setImageBitmap(bitmap);
	}

	/**
	 * Maps the EXIF orientation to 90, 180 or 270 degrees. Any other tag value, including mirrored
	 * ones, and any read error give 0, which means no rotation.
	 */
	public int getAngle(String filePath) {
		int rotate = 0;
		try {
			ExifInterface exif = new ExifInterface(filePath);
			int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotate = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotate = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotate = 270;
				break;
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		return rotate;
	}

	/**
	 * Binds the views and shows the ID clear icon only while the ID field has focus and holds
	 * text. The two listeners apply this same rule, one on edits and one on focus changes.
	 */
	public void assginView() {
		inHandCardView = findViewById(R.id.imageView_inHand);
		frontCardView = findViewById(R.id.imageView_front);
		backCardView = findViewById(R.id.imageView_back);
		uploadBtn = findViewById(R.id.upload_btn);
		idClnIv = findViewById(R.id.clnIdNoIv);

		nameEt = findViewById(R.id.viewEtName);
		idNoEt = findViewById(R.id.viewEtIDNo);

		idNoEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s,
					int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s,
					int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (idNoEt.isFocused()
						&& idNoEt.getText().toString().length() != 0) {
					idClnIv.setVisibility(View.VISIBLE);
				} else {
					idClnIv.setVisibility(View.INVISIBLE);
				}

			}
		});

		idNoEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus && idNoEt.getText().toString().length() > 0) {
					idClnIv.setVisibility(View.VISIBLE);
				} else {
					idClnIv.setVisibility(View.INVISIBLE);
				}
			}
		});

	}

	private boolean isSdAvailable() {
		// Only MEDIA_MOUNTED counts, so read-only or missing storage blocks the camera crop.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	@Override
	protected void onDestroy() {

		// Drops the file references. The image files on disk are not deleted here.
		super.onDestroy();
		mFileSelectinHand = null;
		mFileCamerainHand = null;
		mFileCropinHand = null;

		mFileSelectFront = null;
		mFileCameraFront = null;
		mFileCropFront = null;

		mFileSelectBack = null;
		mFileCameraBack = null;
		mFileCropBack = null;

		frontPic = null;
		backPic = null;
		inHandPic = null;
	}
}
