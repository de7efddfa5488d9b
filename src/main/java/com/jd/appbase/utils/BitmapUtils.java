/*
 * Shrinks an image file in two stages: compress decodes it with a power-of-two sample size so the
 * longer side is at most MAX_SIDE, then compressImage lowers JPEG quality in steps of 10 until the
 * bytes fit MAX_BYTES or quality reaches 10.
 */
package com.jd.appbase.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {

    // 压缩后的最大边长（像素）
    private static final int MAX_SIDE = 1280;
    // 压缩后的最大字节数
    private static final int MAX_BYTES = 200 * 1024;

    /**
     * 按文件路径读取图片，先按采样率缩小尺寸，再按质量压缩成jpg字节
     */
    public static byte[] compress(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode reads only the dimensions, so no pixel memory is allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int sampleSize = 1;
        int side = Math.max(options.outWidth, options.outHeight);
        // Example: for a 4000x3000 image, 4000/1 and 4000/2 = 2000 both exceed 1280, 4000/4 = 1000
        // does not, so sampleSize 4 decodes about 1000x750.
        while (side / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap == null) {
            // An unreadable file gives an empty array instead of null.
            return new byte[0];
        }
        byte[] bytes = compressImage(bitmap);
        bitmap.recycle();
        return bytes;
    }

    /**
     * 质量压缩，质量每次降10，直到小于MAX_BYTES
     */
    public static byte[] compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // At quality 10 the loop stops even if the output is still above MAX_BYTES, so the result
        // can exceed that limit.
        while (baos.size() > MAX_BYTES && quality > 10) {
            baos.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        return baos.toByteArray();
    }
}
