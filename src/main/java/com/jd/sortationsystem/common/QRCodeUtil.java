/*
 * Renders text as a black-and-white QR code with ZXing. createQRImage encodes with UTF-8 and the
 * highest error correction, optionally draws a centred logo through addLogo, writes the image as
 * JPEG to the given path, adds it to the system image store and requests a media scan.
 * createQRToImage only returns the bitmap.
 */
package com.jd.sortationsystem.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class QRCodeUtil {


    /**
     * @param context
     * @param content  内容
     * @param QR_WIDTH 图片宽度
     * @param QR_HEIGHT  图片高度
     * @param logo     二维码中间的log图标
     * @param fileUrl  保存路径
     * @return 是否保存成功
     */

    public static boolean createQRImage(Context context, String content, int QR_WIDTH, int QR_HEIGHT, Bitmap logo, String fileUrl) {
        // Returns false for null or empty content, for an encoding or I/O error, or when addLogo
        // yields null. Otherwise it returns the result of the JPEG compression.
        boolean state = false;
        try {
            if (content == null || "".equals(content)) {
                return state;
            }
            // 配置参数
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Level H keeps the code readable with part of it covered, which leaves room for the
            // logo drawn over the centre.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // 生成二维码矩阵信息
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
            // 定义数组长度为矩阵高度*矩阵宽度，用于记录矩阵中像素信息
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    if (bitMatrix.get(x, y)) {
                        // Pixels are stored row by row: with a width of 200, module (3, 2) goes to
                        // index 2 * 200 + 3 = 403. Set modules become opaque black and all others
                        // opaque white.
                        pixels[y * QR_WIDTH + x] = 0xff000000;
                    } else {
                        pixels[y * QR_WIDTH + x] = 0xffffffff;
                    }
                }
            }

            // 生成二维码图片，并将像素信息保存
            Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);

            if (logo != null) {

                bitmap = addLogo(bitmap, logo);

            }

            File compressFile = new File(fileUrl);
            FileOutputStream outFile = new FileOutputStream(fileUrl);

            // Quality 100 is the highest JPEG quality setting.
            state = bitmap != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outFile);
            outFile.close();


            // Inserts the image into the device's image store as a separate entry, apart from the
            // file written above.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "", null);

            Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            localIntent.setData(Uri.fromFile(compressFile));
            context.sendBroadcast(localIntent);//代码向系统申请扫描文件或者文件夹，发现新文件后自动添加到媒体数据库，刷新图库

            // 返回是否保存成功
            return state;

        } catch (WriterException | IOException e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * 生成二维码
     *
     * @param content
     * @return 二维码图片，失败时为null
     */
    public static Bitmap createQRToImage(String content, int QR_WIDTH, int QR_HEIGHT) {
        // Uses the same matrix-to-pixel conversion as createQRImage but sets no error-correction
        // hint, so ZXing's default level applies. Returns null for empty content or an encoding
        // error.
        try {
            // 判断内容是否为空
            if (content == null || "".equals(content) || content.length() < 1) {
                return null;
            }
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            // 设置二维码字符编码
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 构建矩阵对象
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            // 循环
            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * QR_WIDTH + x] = 0xff000000;
                    } else {
                        pixels[y * QR_WIDTH + x] = 0xffffffff;
                    }
                }
            }
            // 生成二维码图片
            Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
            // 返回二维码图片
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Returns null for a missing or zero-size code bitmap or a drawing failure. When the logo is
     * missing or zero-size, the code comes back unchanged.
     */
    private static Bitmap addLogo(Bitmap bitmap, Bitmap logo) {

        if (bitmap == null) {
            return null;
        }
        if (logo == null) {
            return bitmap;
        }

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();

        if (bitmapWidth == 0 || bitmapHeight == 0) {
            return null;
        }

        if (logoWidth == 0 || logoHeight == 0) {
            return bitmap;
        }


        // Scales the logo to one fifth of the code's width: a 500-pixel code with a 200-pixel logo
        // gives 500 / 5 / 200 = 0.5, so the logo is drawn 100 pixels wide.
        float scaleFactor = (bitmapWidth * 1.0f) / 5 / logoWidth;


        Bitmap canvasBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);


        try {

            Canvas canvas = new Canvas(canvasBitmap);


            canvas.drawBitmap(bitmap, 0, 0, null);
            // The scale pivots on the bitmap centre, and the logo is then placed so its own centre
            // sits on that point, so it stays centred at any scale.
            canvas.scale(scaleFactor, scaleFactor, bitmapWidth / 2, bitmapHeight / 2);

            canvas.drawBitmap(logo, (bitmapWidth - logoWidth) / 2, (bitmapHeight - logoHeight) / 2, null);
            canvas.save();
            canvas.restore();

        } catch (Exception e) {
            return null;
        }

        return canvasBitmap;
    }
}
