/*
 * Subclasses supply displayImage to load a path into a view; createImageView returns a
 * center-cropped ImageView and may be overridden.
 */
package com.jd.sortationsystem.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * 广告条图片加载器：createImageView 创建每页的图片控件，displayImage 把 path 显示到控件上
 */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
