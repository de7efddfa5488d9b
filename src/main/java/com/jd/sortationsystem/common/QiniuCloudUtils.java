/*
 * Uploads a local file or an in-memory byte array to Qiniu cloud storage through one
 * UploadManager, which is built once when the lazily created singleton is first requested. It
 * reports start, success or failure to an optional QiniuCloudStateListener. Both startUpload
 * overloads call onStart before handing the work to the manager. They then map the completion
 * callback to onSuccess when the response info is present and OK, and to onFailure otherwise.
 * getQiniuFileKey builds the storage key from the current user's pin, a category folder and the
 * current time in milliseconds.
 */
package com.jd.sortationsystem.common;

import com.jd.sortationsystem.R;
import com.jd.sortationsystem.SSApplication;
import com.jd.sortationsystem.listener.QiniuCloudStateListener;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;

import org.json.JSONObject;

/**
 * 提供上传到七牛云空间帮助类。
 */
public class QiniuCloudUtils {
    /**
     * 身份证正面。
     */
    public static final int ID_FRONT = 1;
    /**
     * 身份证背面。
     */
    public static final int ID_BACK = 2;
    /**
     * 手持身份证。
     */
    public static final int ID_INHAND = 3;
    /**
     * 头像。
     */
    public static final String IMG_AVATAR = "avatar";
    /**
     * 证件。
     */
    public static final String IMG_IDCARD = "idcard";

    /**
     * Shared instance, created by the first getInstanse call and never cleared in this class.
     */
    private static QiniuCloudUtils instanse;

    /**
     * 七牛云文件上传对象
     */
    UploadManager uploadManager;

    /**
     * The first call runs the private constructor, which builds the UploadManager; every later
     * call returns that same object and manager.
     */
    public static QiniuCloudUtils getInstanse() {
        if (null == instanse) {
            instanse = new QiniuCloudUtils();
        }
        return instanse;
    }

    /**
     * 初始化七牛云文件上传相关类。
     */
    private QiniuCloudUtils() {
        initUpload();
    }

    /**
     * 初始化上传。
     */
    private void initUpload() {
        // Files larger than 512 KB are sent in 256 KB chunks, so a 1 MB file goes up as 4 chunks
        // while a 400 KB file goes in a single request.
        Configuration config = new Configuration.Builder()
                .chunkSize(256 * 1024)  // 分片上传时，每片的大小。
                .putThreshhold(512 * 1024)  // 启用分片上传阀值。
                .connectTimeout(10) // 链接超时（秒）。
                .responseTimeout(60) // 服务器响应超时（秒）。
                .recorder(null)  // 分片上传时，已上传片记录器。
                .zone(IConstant.UPLOAD_ZONE) // 设置上传区域。
                .build();
        // 重用uploadManager，只创建一个uploadManager对象
        uploadManager = new UploadManager(config);
    }

    /**
     * 开始上传文件。
     *
     * @param filePath     文件路径
     * @param key          文件在云空间存储的key
     * @param token        上传鉴权
     * @param stateListener 上传状态监听
     */
    public void startUpload(String filePath, String key, String token,
                            final QiniuCloudStateListener stateListener) {
        // 开始、准备上传
        if (null != stateListener) {
            // onStart fires synchronously on the caller's thread, before put is called, so the
            // listener sees the start even when the upload fails at once.
            stateListener.onStart();
        }

        // The options pass no custom params and no mime type, turn off the CRC check and attach a
        // progress handler that ignores progress.
        uploadManager.put(filePath, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // A null info counts as a failure, just as a non-OK status does.
                if (null != info && info.isOK()) {
                    // 上传成功
                    if (null != stateListener) {
                        stateListener.onSuccess();
                    }
                } else {
                    // 上传失败
                    if (null != stateListener) {
                        // Prefers the SDK's error text; the app's network-error string is used
                        // only when no ResponseInfo arrived at all.
                        stateListener.onFailure(null != info ? info.error
                                : SSApplication.getInstance().getString(R.string.common_network_error));
                    }
                }
            }
        }, new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                // 不处理上传进度
            }
        }, null));
    }

    /**
     * 开始上传文件。
     *
     * @param data         文件数据
     * @param key          文件在云空间存储的key
     * @param token        上传鉴权
     * @param stateListener 上传状态监听
     */
    public void startUpload(byte[] data, String key, String token,
                            final QiniuCloudStateListener stateListener) {
        // 开始、准备上传
        if (null != stateListener) {
            stateListener.onStart();
        }

        // Same flow and result mapping as the file-path overload; only the upload source differs.
        uploadManager.put(data, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (null != info && info.isOK()) {
                    // 上传成功
                    if (null != stateListener) {
                        stateListener.onSuccess();
                    }
                } else {
                    // 上传失败
                    if (null != stateListener) {
                        stateListener.onFailure(null != info ? info.error
                                : SSApplication.getInstance().getString(R.string.common_network_error));
                    }
                }
            }
        }, new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                // 不处理上传进度
            }
        }, null));
    }

    /**
     * 头像 key 结构：jdpin/avatar/时间戳(毫秒)
     * 证件 key 结构：jdpin/idcard/时间戳(毫秒) + 证件类型(ID_FRONT、ID_BACK、ID_INHAND)
     * 其他情况返回空字符串。
     *
     * @param category 目录类型
     * @param idType   证件类型
     * @return 文件key
     */
    public static String getQiniuFileKey(String category, int idType) {
        // Worked example with pin "u1", 1234 ms and "/" as File.separator: the avatar category
        // gives "u1/avatar/1234", and the idcard category with ID_BACK gives "u1/idcard/12342",
        // with the type digit appended directly to the time. Any other category, or an idcard type
        // outside 1 to 3, leaves the buffer empty and returns "".
        StringBuffer buffer = new StringBuffer();
        String jdpin = CommonUtils.getUserInfo().getUserPin();

        if (IMG_AVATAR.equals(category)) {
            // 头像
            buffer.append(jdpin)
                    .append(File.separator)
                    .append(category)
                    .append(File.separator)
                    .append(System.currentTimeMillis());
        } else if (IMG_IDCARD.equals(category)) {
            // 证件
            if (ID_FRONT == idType || ID_BACK == idType || ID_INHAND == idType) {
                buffer.append(jdpin)
                        .append(File.separator)
                        .append(category)
                        .append(File.separator)
                        .append(System.currentTimeMillis())
                        .append(idType);
            }
        }

        return buffer.toString();
    }
}
