/*
 * Shows and edits the signed-in user's profile. handleIntent parses a JSON "userInfo" extra into
 * userInfomation, init binds the views and fills them, and row clicks open child screens or a
 * photo chooser for a result. onActivityResult routes each result by request code. Name and sex
 * results go straight to modifyData. A photo goes from camera or album to the system crop screen,
 * then getQiniuData fetches an upload key, startQiniuUpload uploads the file, and modifyData saves
 * it with type 0. userInfomation, qiniukey, uploadPath, picFile and picCropFile carry state
 * between these asynchronous steps, so each step relies on the earlier ones having set them.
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
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.imageloader.GlideImageLoader;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.utils.DataStatisticsHelper;
import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.widget.CircleImageView;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.common.CameraHelper;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.common.ContentUriUtils;
import com.jd.sortationsystem.common.QiniuCloudUtils;
import com.jd.sortationsystem.entity.AcquireQiniuKeyResult;
import com.jd.sortationsystem.entity.QiniuKey;
import com.jd.sortationsystem.entity.UserInfomation;
import com.jd.sortationsystem.listener.DialogTwoBtnInterface;
import com.jd.sortationsystem.listener.QiniuCloudStateListener;
import com.jd.sortationsystem.listener.RefreshUserInfoEvent;
import com.jd.sortationsystem.webapi.PlatformNetRequest;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.sortationsystem.widget.OptPhotoDialog;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户管理界面
 */
public class AcountManagerActivity extends BaseActivity implements View.OnClickListener {

    LinearLayout usernameLayout;
    LinearLayout sexLayout;
    LinearLayout certificationLayout;
    LinearLayout iconLayout;
    CircleImageView iconImage;
    TextView tvusernamevalue;
    TextView tvtruename;
    TextView tvsexvalue;
    TextView tvtel;
    TextView tviscertification;

    /**
     * Request codes for startActivityForResult; onActivityResult tells the flows apart only by
     * these values, so they must stay distinct.
     */
    private final int ACTIVITY_RESULT_CAMERA = 1;
    private final int ACTIVITY_RESULT_ALBUM = 2;
    private final int ACTIVITY_RESULT_CROP = 3;
    private final int ACTIVITY_SET_SEX = 4;
    private final int ACTIVITY_SET_USERNAME = 5;
    private final int ACTIVITY_UPDATE_CERTIFICATION = 6;

    /**
     * picFile is the source image (camera output or the resolved album file) and picCropFile is
     * the crop target; both are set before their activity starts and are read back in
     * onActivityResult.
     */
    public File picFile;
    public File picCropFile;

    /**
     * Null when the launching intent has no usable "userInfo" extra; then initData fills nothing
     * and onClick ignores every row.
     */
    private UserInfomation userInfomation;
    /**
     * Set by getQiniuData from a successful response and read later by the upload success path,
     * which passes its url to modifyData.
     */
    private QiniuKey qiniukey;
    /**
     * Local file chosen in the crop result branch and handed to startQiniuUpload once the key
     * arrives.
     */
    private String uploadPath="";

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // An empty or missing extra leaves userInfomation null rather than parsing an empty
        // string.
        if(intent!=null){
            String userInfo=intent.getStringExtra("userInfo");
            if(!TextUtils.isEmpty(userInfo)){
                userInfomation=GsonUtil.jsonToObject(UserInfomation.class,userInfo);
            }
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_acount_manager;
    }

    @Override
    public void init() {
        usernameLayout = findViewById(R.id.username_layout);
        sexLayout = findViewById(R.id.sex_layout);
        iconLayout = findViewById(R.id.icon_layout);
        certificationLayout=findViewById(R.id.certification_layout);

        iconImage = findViewById(R.id.icon_image);
        tvsexvalue = findViewById(R.id.tvsexvalue);
        tvusernamevalue = findViewById(R.id.usernamevalue);
        tvtruename = findViewById(R.id.tvusertruename);
        tvtel = findViewById(R.id.tvtel);
        tviscertification = findViewById(R.id.tvisCen);

        initData();
    }

    private void initData() {
        // Only sex codes 0 and 1 set a label; any other code leaves tvsexvalue as laid out. The
        // certification text and background both come from CommonUtils using the same
        // isCertification code.
        if (userInfomation != null) {
            if(!TextUtils.isEmpty(userInfomation.headUrl)){
                GlideImageLoader.getInstance().displayImage(userInfomation.headUrl,iconImage);
            }
            tvtruename.setText(userInfomation.userName);
            if (userInfomation.sex == 0) {
                tvsexvalue.setText("男");
            } else if (userInfomation.sex == 1) {
                tvsexvalue.setText("女");
            }
            tvusernamevalue.setText(userInfomation.pickerPin);
            tvtel.setText(userInfomation.mobile);
            tviscertification.setText(CommonUtils.getCertificationState(userInfomation.isCertification));
            tviscertification.setBackgroundResource(CommonUtils.getCertificationStateColor(userInfomation.isCertification));
        }
    }

    /**
     * type selects the field: 0 is the avatar URL, 1 is sex as a decimal string, 2 is the user
     * name stored in pickerPin. On code 0 the matching view and userInfomation field are updated
     * and a RefreshUserInfoEvent with the same type and value is posted. A non-zero code toasts
     * result.msg, and a null result only hides the progress dialog.
     */
    private void modifyData(final int type, final String value) {
        RequestEntity requestEntity = PlatformNetRequest.modifyUserInfo(type,value);
        WebApiFactory.getWebApiImpl().postRequest(requestEntity, BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideProgressDialog();
                if (result != null) {
                    if (result.code == 0) {
                        //修改头像
                        if (type == 0) {
                            GlideImageLoader.getInstance().displayImage(qiniukey.url, iconImage);
                            userInfomation.headUrl = value;
                        } else if (type == 1) {//修改性别
                            try {
                               // Integer.valueOf throws on non-numeric text, and the empty catch
                               // then leaves both label and field unchanged. Example: "1" shows
                               // "女" and stores 1; any number other than 0 also shows "女".
                               if(Integer.valueOf(value)==0){
                                   tvsexvalue.setText("男");
                               }else{
                                   tvsexvalue.setText("女");
                               }
                                userInfomation.sex = Integer.valueOf(value);
                            } catch (Exception e) {
                            }
                        }else if(type==2){//修改用户名
                            tvusernamevalue.setText(value);
                            userInfomation.pickerPin=value;
                        }
                        //通知用户信息已修改
                        EventBus.getDefault().post(new RefreshUserInfoEvent(type, value));
                    }else{
                        AlertToast(result.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, int statusCode, String msg) {
                hideProgressDialog();
                AlertToast(msg);
            }
        });
    }

    @Override
    public void setTopTitle() {
        setTopTitle(getString(R.string.acount_manager));
    }

    @Override
    public void setListenerForWidget() {
        usernameLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        iconLayout.setOnClickListener(this);
        certificationLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Rows do nothing until profile data has been parsed, because every branch reads or edits
        // it.
        if (userInfomation == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.username_layout: {
                Intent intent = new Intent(AcountManagerActivity.this, ChangeUserNameActivity.class);
                intent.putExtra("acountUsername", tvusernamevalue.getText().toString());
                startActivityForResult(intent, ACTIVITY_SET_USERNAME);

            }
            break;
            case R.id.sex_layout: {
                Intent intent = new Intent(AcountManagerActivity.this, ChangeSexActivity.class);
                // The current sex is read back from the label, not from userInfomation: "女" gives
                // 1, while "男" or any other text gives 0.
                String sexValue = tvsexvalue.getText().toString();
                int sex = 0;
                if (sexValue.equals("男")) {
                    sex = 0;
                } else if (sexValue.equals("女")) {
                    sex = 1;
                }
                intent.putExtra("acountSex", sex);
                startActivityForResult(intent, ACTIVITY_SET_SEX);
            }
            break;
            case R.id.icon_layout: {
                // Left button takes a new photo and right button picks one from the gallery; both
                // flows continue in onActivityResult.
                new OptPhotoDialog(AcountManagerActivity.this, new DialogTwoBtnInterface() {
                    @Override
                    public void leftBtnInterface() {
                        takePhotoByCamera(ACTIVITY_RESULT_CAMERA);
                    }

                    @Override
                    public void rightBtnInterface() {
                        selectPhotoByAlbum(ACTIVITY_RESULT_ALBUM);
                    }
                }).show();

            }
            break;
            case R.id.certification_layout: {//资质认证
                // Only certification states 1 and 4 open the upload screen, and only those clicks
                // are logged; any other state shows its CommonUtils label as a toast.
                if (userInfomation != null && (userInfomation.isCertification == 1 || userInfomation.isCertification == 4)) {
                    DataStatisticsHelper.getInstance().onClickEvent(AcountManagerActivity.this, "cl_accountmanager_certification");
                    Intent intent = new Intent(this, UploadAptitudeActivity.class);
                    startActivityForResult(intent, ACTIVITY_UPDATE_CERTIFICATION);
                }else{
                    AlertToast(CommonUtils.getCertificationState(userInfomation.isCertification));
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * 调用系统相机拍照
     */
    public void takePhotoByCamera(int activityResultCode) {
        try {
            // The camera writes the full image into picFile through EXTRA_OUTPUT, so the result
            // branch reads that file instead of intent data. Any exception, such as failing to
            // create the file or no camera app, is printed and no activity starts.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            picFile = CameraHelper.getOutputMediaFile(1);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picFile));

            startActivityForResult(intent, activityResultCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 相册选择图片
     */
    public void selectPhotoByAlbum(int activityResultCode) {
        // Lets any gallery app return an image URI, which onActivityResult resolves to a file
        // path.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, activityResultCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled results are ignored, so backing out of the picker, crop or edit screens
        // changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ACTIVITY_RESULT_CAMERA: {// 拍照
                    // The captured file lives on external storage, so cropping starts only when
                    // that storage is mounted.
                    if (isSdAvailable()) {
                        handlePicByCrop(picFile, ACTIVITY_RESULT_CROP);
                    }
                }
                break;
                case ACTIVITY_RESULT_ALBUM: {// 相册选择
                    Uri photoUrl = intent.getData();
                    // Unsupported formats stop the flow with a toast; otherwise the content URI is
                    // turned into a file path so the crop intent can be given a file URI.
                    if (CommonUtils.isImageFormatAvailable(photoUrl)) {
                        String path = ContentUriUtils.getPath(AcountManagerActivity.this, photoUrl);
                        picFile = new File(path);
                        handlePicByCrop(picFile, ACTIVITY_RESULT_CROP);
                    } else {
                        AlertToast(getString(R.string.image_format_alert));
                    }
                }
                break;
                case ACTIVITY_RESULT_CROP: {// 裁剪
                    // A URI returned by the crop activity wins. Without one, the crop file is
                    // uploaded if it was written, otherwise the uncropped picFile.
                    Uri cropUrl = intent != null ? intent.getData() : null;
                    if(cropUrl!=null){
                        uploadPath =ContentUriUtils.getPath(AcountManagerActivity.this, cropUrl);
                    }else{
                        if (picCropFile.exists()) {// 裁剪成功
                            uploadPath =picCropFile.getAbsolutePath();
                        } else {
                            uploadPath =picFile.getAbsolutePath();
                        }
                    }
                    //上传至七牛云
                    getQiniuData();
                }
                break;
                case ACTIVITY_SET_SEX: {// 修改性别
                    // Without result data the sex defaults to 0; the value is sent as text, so 1
                    // becomes "1".
                    int sex = 0;
                    if (intent != null) {
                        sex = intent.getIntExtra("sexvalue", 0);
                    }
                    modifyData(1,String.valueOf(sex));
                }
                break;
                case ACTIVITY_SET_USERNAME: {// 修改名称
                    // A missing result intent sends an empty name to the server.
                    String usernamevalue = "";
                    if (intent != null) {
                        usernamevalue = intent.getStringExtra("usernamevalue");
                    }
                    modifyData(2,usernamevalue);
                }
                break;
                case ACTIVITY_UPDATE_CERTIFICATION: {// 资质认证
                    // After the upload screen returns OK, the state is set to 2 locally with no
                    // server call, and label and background are refreshed with it.
                    userInfomation.isCertification = 2;
                    tviscertification.setText(CommonUtils.getCertificationState(2));
                    tviscertification.setBackgroundResource(CommonUtils.getCertificationStateColor(2));
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * 控制图片旋转
     */
    public void handleImage(ImageView imageView, String picPath) {
        // Decodes at half width and height (inSampleSize 2, so 4000x3000 becomes 2000x1500), then
        // rotates by the EXIF angle with filtering before showing it.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inSampleSize = 2;    //宽高设为原来的二分之一
        Bitmap bitmap = BitmapFactory.decodeFile(picPath, options);
        //获取图片旋转角度
        int degree = getAngle(picPath);
        if (degree != 0) {
            //旋转图片
            Matrix m = new Matrix();
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            m.setRotate(degree);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);
        }
        imageView.setImageBitmap(bitmap);
    }

    /**
     * 获取图片的旋转角度
     */
    public int getAngle(String picPath) {
        // Maps EXIF orientations 90, 180 and 270 to degrees; normal, mirrored or unknown tags and
        // read errors all give 0.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(picPath);
            int ori = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (ori) {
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

    /**
     * 图片裁剪
     */
    private void handlePicByCrop(File file, int requestCode) {
        if (file != null) {
            // Asks for a square 1:1 crop scaled to 200x200 JPEG. With return-data false the crop
            // activity is asked to write to a fresh picCropFile, which the crop result branch
            // checks for.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(Uri.fromFile(file), "image/*");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 200);
            intent.putExtra("outputY", 200);
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);
            intent.putExtra("noFaceDetection", true);
            intent.putExtra("return-data", false);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            picCropFile = CameraHelper.getOutputMediaFile(1);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picCropFile));

            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 判断sdcard是否被挂载
     */
    private boolean isSdAvailable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    private void startQiniuUpload(String uploadFile, String uploadKey, String uploadToken) {
        // On success the local "pic" directory is deleted, then the avatar URL from qiniukey is
        // saved through modifyData type 0. On failure only the message is shown and the profile
        // stays as it was.
        QiniuCloudUtils.getInstanse().startUpload(uploadFile, uploadKey, uploadToken, new QiniuCloudStateListener() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess() {
                hideProgressDialog();

                // 删除sd卡中图片
                CommonUtils.deleteDir(new File(CommonUtils.getDirPath("pic")));

                // 设置头像
                modifyData(0,qiniukey.url);
            }

            @Override
            public void onFailure(String msg) {
                hideProgressDialog();
                AlertToast(msg);
            }
        });
    }

    private void getQiniuData() {
        // Fetches the upload key, token and public url. The upload starts only when code is 0 and
        // a result is present, and qiniukey is stored first because the upload success handler
        // reads it.
        RequestEntity requestEntity = PlatformNetRequest.acquireQiniuKey();
        WebApiFactory.getWebApiImpl().postRequest(requestEntity, AcquireQiniuKeyResult.class, new HttpRequestCallBack<AcquireQiniuKeyResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(AcquireQiniuKeyResult result) {
                hideProgressDialog();
                if (result != null) {
                    if (result.code == 0) {
                        if (result.result != null) {
                            qiniukey = result.result;
                            // 上传至七牛
                            startQiniuUpload(uploadPath, qiniukey.key, qiniukey.token);
                        }
                    }else{
                        AlertToast(result.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, int statusCode, String msg) {
                hideProgressDialog();
                AlertToast(msg);
            }
        });
    }
}
