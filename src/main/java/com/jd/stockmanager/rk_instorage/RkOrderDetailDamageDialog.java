/*
 * An activity shown as a dialog records damage for one inbound batch: a broken quantity, an
 * exception type picked from a spinner, a description and an uploaded photo. The intent supplies
 * the exception types, the batch and its row position, and the views are pre-filled when the batch
 * already has a quantity. A photo from the camera or gallery sets imgAbsolutePath and fileName,
 * then message 666 runs createRequestEntity. That method compresses the image on a worker thread
 * and builds the request, then posts message 999 so uploadFile sends it and stores the returned
 * URL in imgUrl. OK checks the inputs and returns them, with the row position, through setResult.
 */
package com.jd.stockmanager.rk_instorage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.imageloader.GlideImageLoader;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.utils.BitmapUtils;
import com.jd.appbase.utils.RecycleResUtils;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.SSApplication;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.common.ContentUriUtils;
import com.jd.sortationsystem.listener.DialogTwoBtnInterface;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.sortationsystem.widget.OptPhotoDialog;
import com.jd.stockmanager.PlatformNetRequest;
import com.jd.stockmanager.abnormal.UploadFileRequest;
import com.jd.stockmanager.entity.UploadFileResult;
import com.jd.stockmanager.rk_instorage.entity.WarehouseInCheckVO;
import com.jd.stockmanager.rk_instorage.entity.WarehouseInExceptionTypeVO;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 类描述：入库单破损异常填写Dialog
 */
public class RkOrderDetailDamageDialog extends BaseActivity {

    /**
     * errorTv shows both validation messages from OK and upload errors, so the dialog stays open
     * instead of using a toast.
     */
    private TextView errorTv, cancelBtn, okBtn;
    ImageView abnormalImg;
    private Spinner spinner;

    private EditText damageCountEt, damageDescEt;

    /**
     * Backs the spinner with showList, whose index 0 is a "please choose" header and whose index i
     * + 1 holds mList item i.
     */
    ArrayAdapter<String> adapter;
    /**
     * 显示的信息
     */
    List<String> showList = new ArrayList<String>();
    /**
     * 选择位置
     */
    int selectedPosition = 0;

    /**
     * Holds the uploaded or pre-filled picture URL; OK refuses a nonzero quantity while this is
     * empty.
     */
    String imgUrl = "";

    /**
     * FOR拍照选择图片
     **/
    private final static int REQUEST_CODE_SELECT_PHOTO = 200;
    /**
     * These two request codes let onActivityResult tell a camera shot from a gallery pick.
     */
    private final static int REQUEST_CODE_CAMERA_PHOTO = 201;

    /**
     * 拍照要保存的File
     **/
    private File mAbnormalImgFile;
    /**
     * 图片绝对路径
     **/
    String imgAbsolutePath;
    /**
     * Name sent with the upload; taken from the camera file or the resolved gallery path.
     */
    String fileName;

    /**
     * Stays true until the first successful upload, so the ImageView's bitmap is recycled only
     * once this screen has decoded one itself, not for a pre-filled image.
     */
    private boolean firstflag = true;


    /**
     * Exception types from the intent, in spinner order after the header.
     */
    List<WarehouseInExceptionTypeVO> mList;

    /**
     * Written by the worker thread in createRequestEntity and read by uploadFile after message
     * 999.
     */
    RequestEntity uploadRequsetEntity;

    //要填充的batchVO
    WarehouseInCheckVO batchVO;

    /**
     * Echoed back in every OK result so the caller knows which row the damage belongs to.
     */
    int batchVOPosition;

    boolean isNeedProduceDate;

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // The extras read here are what init uses to fill the spinner and pre-fill the fields.
        mList = intent.getParcelableArrayListExtra("exceptionTypeList");
        batchVOPosition = intent.getIntExtra("batchVOPosition", 0);
        batchVO = intent.getParcelableExtra("batchVO");
        isNeedProduceDate = intent.getBooleanExtra("isNeedProduceDate", true);
    }

    @Override
    public void init() {
        okBtn = findViewById(R.id.okBtn);
        cancelBtn = findViewById(R.id.cancelBtn);
        damageCountEt = findViewById(R.id.damageCountEt);
        damageDescEt = findViewById(R.id.damageDescEt);
        spinner = findViewById(R.id.spinner);
        errorTv = findViewById(R.id.errorTv);

        abnormalImg = findViewById(R.id.abnormalImg);

        // Clearing first keeps the header at index 0 even if init runs again; position 0 therefore
        // means no type chosen.
        showList.clear();
        String headStr = "请选择";
        showList.add(headStr);
        if (mList != null && mList.size() > 0) {
            int size = mList.size();
            for (int i = 0; i < size; i++) {
                showList.add(mList.get(i).name);
            }
        }
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, showList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        //根据数据回显
        if (batchVO != null && batchVO.brokenQty != -1) {
            // A brokenQty of -1 marks a batch with no earlier entry; otherwise the cursor goes to
            // the end, e.g. "12" puts it at 2.
            damageCountEt.setText(String.valueOf(batchVO.brokenQty));
            damageCountEt.setSelection(String.valueOf(batchVO.brokenQty).length());

            damageDescEt.setText(batchVO.exceptionDesc);
            // Finds the saved type in mList; a match at index 2 selects spinner position 3 because
            // of the header, and no match leaves the header selected.
            int selectPosition = -1;
            int size = mList.size();

            for (int i = 0; i < size; i++) {
                if (mList.get(i).type == batchVO.exceptionType) {
                    selectPosition = i;
                    break;
                }
            }

            if (selectPosition != -1) {
                spinner.setSelection(selectPosition + 1);
            }

            // Keeping the earlier URL lets OK succeed without a new upload.
            imgUrl = batchVO.exceptionPicUrl;
            GlideImageLoader.getInstance().displayImage(batchVO.exceptionPicUrl, R.mipmap.ic_default_goods_img, abnormalImg, 10);
        }
    }


    @Override
    public void setListenerForWidget() {

        abnormalImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left button opens the camera and the right one the gallery; both return
                // through onActivityResult.
                new OptPhotoDialog(RkOrderDetailDamageDialog.this, new DialogTwoBtnInterface() {
                    @Override
                    public void leftBtnInterface() {
                        // STEP 1：拍照
                        takePhotoByCamera(REQUEST_CODE_CAMERA_PHOTO);
                    }

                    @Override
                    public void rightBtnInterface() {
                        // STEP 1：选取图片
                        selectPhotoByAlbum(REQUEST_CODE_SELECT_PHOTO);
                    }
                }).show();
            }
        });

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                if (showList != null && showList.size() > 0) {
                    // Stores the raw spinner position, header included, so OK must subtract one to
                    // reach mList.
                    selectedPosition = position;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String damageCount = damageCountEt.getText().toString().trim();
                if (TextUtils.isEmpty(damageCount)) {
                    errorTv.setText("请输入破损数量！");
                    return;
                }
                String damageDesc = damageDescEt.getText().toString().trim();

                // Input that fails to parse, such as a number too large for an int, leaves
                // damageQty at 0 and takes the zero branch.
                int damageQty = 0;
                try {
                    damageQty = Integer.parseInt(damageCount);
                } catch (Exception e) {

                }

                Intent intent = new Intent();
                // A zero quantity returns type -1 and empty description and URL, so the other
                // fields need not be filled.
                if (damageQty == 0) {
                    //数量为0 不传异常类型、异常描述、异常图片链接
                    intent.putExtra("brokenQty", damageQty);
                    intent.putExtra("exceptionType", -1);
                    intent.putExtra("exceptionDesc", "");
                    intent.putExtra("exceptionPicUrl", "");
                    intent.putExtra("batchVOPosition", batchVOPosition);

                } else {
                    // Checks run in order (type, description, picture); the first failure shows
                    // its message and returns without finishing.
                    if ((selectedPosition) <= 0) {
                        errorTv.setText("请选择异常程度！");
                        return;
                    }
                    if (TextUtils.isEmpty(damageDesc)) {
                        errorTv.setText("请输入异常描述！");
                        return;
                    }

                    if (TextUtils.isEmpty(imgUrl)) {
                        errorTv.setText("请上传图片！");
                        return;
                    }
                    intent.putExtra("brokenQty", damageQty);

                    // Converts the spinner position to an mList index, e.g. position 3 gives index
                    // 2; a position past the list falls back to the first type.
                    if (selectedPosition - 1 < mList.size()) {
                        intent.putExtra("exceptionType", mList.get(selectedPosition - 1).type);
                    } else {
                        intent.putExtra("exceptionType", mList.get(0).type);
                    }
                    intent.putExtra("exceptionDesc", damageDesc);
                    intent.putExtra("exceptionPicUrl", imgUrl);
                    intent.putExtra("batchVOPosition", batchVOPosition);//记录在哪条数据上填写破损

                }

                // The caller reads brokenQty, exceptionType, exceptionDesc, exceptionPicUrl and
                // batchVOPosition from this intent.
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel returns no data, so the caller keeps the batch unchanged.
                setResult(RESULT_CANCELED);
                finish();
            }
        });

    }

    @Override
    public void setTopTitle() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 执行结果
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SELECT_PHOTO:
                    try {
                        Uri uri = data.getData();
                        // The format check comes first, so a gallery pick that is not png, jpg or
                        // jpeg never reaches path resolution or upload.
                        boolean isImage = isImageFormatAvailable(uri);
                        if (!isImage) {
                            AlertToast(getString(R.string.image_format_alert));
                            return;
                        }
                        if (uri != null) {
                            // The content URI is turned into a file path because compression in
                            // createRequestEntity reads from a path.
                            imgAbsolutePath = ContentUriUtils.getPath(this, uri);
                            fileName = new File(imgAbsolutePath).getName();
                            // Message 666 hands the work to the handler, which calls
                            // createRequestEntity.
                            mHandler.sendEmptyMessage(666);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case REQUEST_CODE_CAMERA_PHOTO:
                    try {
                        // The camera wrote into mAbnormalImgFile, set in takePhotoByCamera, so its
                        // path is used rather than the result intent.
                        boolean isHave = isSdAvailable();
                        if (isHave) {
                            imgAbsolutePath = mAbnormalImgFile.getAbsolutePath();
                            fileName = mAbnormalImgFile.getName();
                            mHandler.sendEmptyMessage(666);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Created when the activity is constructed, so messages are handled on that thread's looper
     * and uploadFile runs there.
     */
    private final MyHandler mHandler = new MyHandler(this);

    /**
     * Static with a weak reference so queued messages do not keep the activity itself reachable.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<RkOrderDetailDamageDialog> mActivity;

        public MyHandler(RkOrderDetailDamageDialog activity) {
            mActivity = new WeakReference<RkOrderDetailDamageDialog>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 666 starts building the request off the main thread; 999, posted from that
                // thread, starts the network call.
                case 666:
                    //创建上传请求
                    mActivity.get().createRequestEntity();
                    break;
                case 999:
                    //文件上传请求
                    mActivity.get().uploadFile();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            // Dropping queued 666 and 999 messages keeps them from running after the activity is
            // destroyed.
            mHandler.removeCallbacksAndMessages(null);
            uploadRequsetEntity = null;
        } catch (Exception e) {

        }
    }

    /**
     * Shows progress, compresses the image and builds the upload request on a new thread, then
     * posts 999; the progress dialog stays up until uploadFile's callback hides it, and an
     * exception only hides it.
     */
    private void createRequestEntity() {
        //耗时操作，开线程请求
        showProgressDialog();
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    byte[] readBytes = BitmapUtils.compress(imgAbsolutePath);
                    UploadFileRequest request = new UploadFileRequest();
                    request.bytes = readBytes;
                    // The upload goes into the "image" directory, tagged with the selected store's
                    // warehouse id.
                    request.dirName = "image";
                    request.fileName = fileName;
                    request.fileSize = readBytes.length;
                    request.warehouseId = CommonUtils.getSelectedStoreInfo().warehouseId;
                    uploadRequsetEntity = PlatformNetRequest.uploadFile(request);
                    mHandler.sendEmptyMessage(999);
                } catch (Exception e) {
                    hideProgressDialog();
                }
            }
        }

                .

                        start();
    }

    /**
     * Decodes a shrunken copy of the photo for display: inSampleSize 6 reduces each side, and
     * RGB_565 uses two bytes per pixel instead of four.
     */
    public void handleImage(ImageView imageView,
                            String absolutePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inSampleSize = 6;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bm = BitmapFactory.decodeFile(
                absolutePath, options);
        // Rotating by the EXIF angle shows camera shots upright; a 90 degree tag swaps the shown
        // width and height.
        int degree = getAngle(absolutePath);
        if (degree != 0) {
            // 旋转图片 动作
            Matrix m = new Matrix();
            int width = bm.getWidth();
            int height = bm.getHeight();
            m.setRotate(degree); // 旋转degree度
            bm = Bitmap.createBitmap(bm, 0, 0, width, height, m, true);// 从新生成图片
        }
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bm);
    }

    /**
     * Maps the EXIF orientation to 90, 180 or 270 degrees; any other value, or an unreadable file,
     * gives 0, so no rotation.
     */
    public int getAngle(String filepath) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(
                    filepath);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;

            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return degree;
    }

    /********************************** 拍照相关，选照片  ************************************/
    /**
     * 照相
     */
    public void takePhotoByCamera(int requestCode) {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The target file is kept in a field because the camera saves to EXTRA_OUTPUT and
            // onActivityResult then reads this path.
            mAbnormalImgFile = getOutputMediaFile();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mAbnormalImgFile));
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 选取照片
     */
    public void selectPhotoByAlbum(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, requestCode);
    }

    /**
     * 判断SD卡是否可用
     */
    private boolean isSdAvailable() {
        // True only when external storage is mounted for reading and writing.
        return Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED) ? true : false;
    }

    /**
     * 判断图片格式是否可用
     */
    public boolean isImageFormatAvailable(Uri uri) {
        // Uses the content resolver's MIME type, or the URI text when that is empty; "image/jpeg"
        // ends in "jpeg" and passes, while "image/gif" fails.
        String type = SSApplication.getInstance().getContentResolver().getType(uri);
        if (TextUtils.isEmpty(type) && uri != null) {
            type = uri.toString();
        }
        if (type.endsWith("png") || type.endsWith("jpg") || type.endsWith("jpeg")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 创建用于存储拍照图片的文件，用于在照相机中使用
     */
    public File getOutputMediaFile() {
        // Returns null when storage is not mounted or the "pic" directory cannot be created.
        if (!Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return null;
        }
        File mediaStorageDir = new File(CommonUtils.getDirPath("pic"));
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        // 创建文件命名
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        //文件路径
        return new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
    }

    private void uploadFile() {
        // Sends the request built by createRequestEntity; every callback runs through the web
        // API's callback, hiding progress on success or failure.
        WebApiFactory.getWebApiImpl().netRequest(uploadRequsetEntity, UploadFileResult.class, new HttpRequestCallBack<UploadFileResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(UploadFileResult uploadFileResult) {
                hideProgressDialog();
                // Code 0 means the server stored the file, and result holds its URL.
                if (uploadFileResult.code == 0) {
                    imgUrl = uploadFileResult.result;
                    // Recycles the previous decoded bitmap before a new one replaces it, except
                    // before the first upload on this screen.
                    if (!firstflag) {
                        RecycleResUtils.recycleImageViewBitMap(abnormalImg);
                    }
                    firstflag = false;
                    handleImage(abnormalImg, imgAbsolutePath);
                } else {
                    // A nonzero code keeps the old imgUrl and shows the server's message.
                    errorTv.setText(uploadFileResult.msg);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                hideProgressDialog();
                errorTv.setText(strMsg);
            }

        });

    }

    @Override
    protected int getContentViewId() {
        return R.layout.stock_dialog_rkdetail_damage;
    }
}
