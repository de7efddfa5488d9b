package com.jd.sortationsystem.common;

import android.os.Environment;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.common.Zone;

import java.io.File;

/**
 * 全局常量。BASE_URL、H5_BASE_URL 和 Bugly_AppID 可在网络环境设置页（或运行时）改写，故不为 final。
 */
public class IConstant {

    /**
     * 网关地址，不以"/"结尾
     */
    public static String BASE_URL = "https://gw.sortation.example/client";

    /**
     * H5 页面根地址，以"/"结尾
     */
    public static String H5_BASE_URL = "https://h5.sortation.example/";

    /**
     * 埋点上报地址
     */
    public static String DATA_POINT_URL = "https://collector.example/v1/logging/";

    /**
     * 七牛云上传区域（上传地址）
     */
    public static Zone UPLOAD_ZONE = FixedZone.zone0;

    /**
     * Bugly 应用ID
     */
    public static String Bugly_AppID = "YOUR_BUGLY_APP_ID";

    /**
     * 友盟 AppKey
     */
    public static String Umeng_AppKey = "YOUR_UMENG_APP_KEY";

    /**
     * 本地文件根目录，以分隔符结尾
     */
    public static String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "sortation" + File.separator;
}
