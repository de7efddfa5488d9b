/*
 * Fetches an image at its original size through Glide's download-only request and reports the
 * outcome to a callback. target.get() blocks until the download finishes, so this runnable is
 * meant to run on a worker thread.
 */
package com.jd.appbase.imageloader;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;

import java.io.File;

//保存图片
public class DownLoadImageService implements Runnable {
    private Context context;
    private ImageDownLoadCallBack callBack;
    private String url;

    public DownLoadImageService(Context context, String url, ImageDownLoadCallBack callBack) {
        this.url = url;
        this.callBack = callBack;
        this.context = context;
    }

    @Override
    public void run() {
        File result = null;
        try {
            FutureTarget<File> target = Glide.with(context).load(url).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            result = target.get();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Failure is reported from finally, so both a thrown exception and a null result reach
            // onDownLoadFailed exactly once. The downloaded file itself is never passed to the
            // callback.
            if (null == result) {
                callBack.onDownLoadFailed();
            }
        }
        if (null != result) {
            callBack.onDownLoadSuccess();
        }
    }
}
