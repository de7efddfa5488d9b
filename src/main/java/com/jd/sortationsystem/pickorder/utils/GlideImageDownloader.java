/*
 * Runs an image download on the shared ThreadPool. Only when it succeeds does it store the URL
 * under key_poster_url and set key_poster_flag to true; a failure leaves both settings unchanged.
 */
package com.jd.sortationsystem.pickorder.utils;

import android.content.Context;

import com.jd.appbase.imageloader.DownLoadImageService;
import com.jd.appbase.imageloader.ImageDownLoadCallBack;
import com.jd.appbase.thread.ThreadPool;
import com.jd.appbase.utils.SharePreferencesUtils;

/**
 * 后台下载广告图到Glide缓存，成功后记录图片地址并标记有新海报待展示
 */
public class GlideImageDownloader {

    public static void onDownLoad(Context context, final String url) {
        // The background job holds only the application context, not the caller's context.
        final Context appContext = context.getApplicationContext();
        ThreadPool.runOnPool(new DownLoadImageService(appContext, url, new ImageDownLoadCallBack() {
            @Override
            public void onDownLoadSuccess() {
                SharePreferencesUtils.writeStrConfig("key_poster_url", url, appContext);
                SharePreferencesUtils.writeBooleanConfig("key_poster_flag", true, appContext);
            }

            @Override
            public void onDownLoadFailed() {

            }
        }));
    }
}
