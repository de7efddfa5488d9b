/*
 * Creates and fills banner image views through Glide. createImageView builds a rounded view with 8
 * dp corners, center cropping and a default banner picture, which stays visible until displayImage
 * loads the given path into it.
 */
package com.jd.sortationsystem.makemoney.loader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jd.appbase.utils.DPPXUtils;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.banner.loader.ImageLoader;
import com.jd.sortationsystem.makemoney.widget.roundedimageview.RoundedImageView;

public class MakeMoneyGlideImageLoader extends ImageLoader {
    public MakeMoneyGlideImageLoader() {
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }

    @Override
    public ImageView createImageView(Context context) {
        RoundedImageView roundedImageView = new RoundedImageView(context);
        // dip2px converts 8 dp to pixels for the current screen density.
        roundedImageView.setCornerRadius(DPPXUtils.dip2px(context, 8.0F));
        roundedImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        roundedImageView.setImageResource(R.mipmap.ic_banner_bitmap);
        return roundedImageView;
    }
}
