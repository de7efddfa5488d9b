/*
 * Detaches the drawable from an ImageView and recycles its bitmap when it is a BitmapDrawable
 * whose bitmap is not already recycled.
 */
package com.jd.appbase.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class RecycleResUtils {

    /**
     * 回收ImageView上显示的bitmap
     */
    public static void recycleImageViewBitMap(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Drawable drawable = imageView.getDrawable();
        // The view is cleared before recycling so it does not draw a recycled bitmap; any other
        // holder of the same bitmap will still find it recycled.
        imageView.setImageDrawable(null);
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
