/*
 * Builds a timestamped JPEG path in the picture folder and creates the folder if needed; the file
 * itself is not created.
 */
package com.jd.sortationsystem.common;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 拍照/裁剪输出文件。文件放在 CommonUtils.getDirPath("pic") 下，上传成功后该目录整体删除。
 */
public class CameraHelper {
    public static final int MEDIA_TYPE_IMAGE = 1;

    /**
     * @param type 1 图片
     * @return 新文件（未创建），目录不可用时返回 null
     */
    public static File getOutputMediaFile(int type) {
        String dirPath = CommonUtils.getDirPath(CommonUtils.picfolderName);
        if (dirPath == null || dirPath.length() == 0) {
            return null;
        }
        File mediaStorageDir = new File(dirPath);
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            return null;
        }
        // Including milliseconds lets calls within the same second get different names.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.CHINA).format(new Date());
        if (type == MEDIA_TYPE_IMAGE) {
            return new File(mediaStorageDir, "IMG_" + timeStamp + ".jpg");
        }
        // Any type other than MEDIA_TYPE_IMAGE also returns null.
        return null;
    }
}
