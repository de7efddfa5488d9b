/*
 * Callback with one method for a finished download and one for a failed one.
 */
package com.jd.appbase.imageloader;

/**
 * 图片下载结果回调
 */
public interface ImageDownLoadCallBack {

    void onDownLoadSuccess();

    void onDownLoadFailed();
}
