/*
 * Callback for image loading into a view: a start event, then failure with a FailReason,
 * completion with the bitmap, or cancellation, each given the image URI and the target view.
 */
package com.jd.appbase.imageloader;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 图片加载过程回调
 */
public interface ImageLoadingListener {

    void onLoadingStarted(String imageUri, View view);

    void onLoadingFailed(String imageUri, View view, FailReason failReason);

    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    void onLoadingCancelled(String imageUri, View view);
}
