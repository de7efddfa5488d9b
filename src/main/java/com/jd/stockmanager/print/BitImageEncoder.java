/*
 * Makes barcode and QR images with ZXing and turns any bitmap into printer bytes. Both encode
 * methods build a hint map, let MultiFormatWriter produce a BitMatrix, and expand it into a
 * black-and-white ARGB bitmap through toBitmap. genBitmapCode then packs such a bitmap into one
 * raster command for the printer. The single instance holds no state, so its methods don't depend
 * on each other's calls.
 */
package com.jd.stockmanager.print;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * 条码/二维码图片生成，以及把图片转成 ESC/POS 光栅位图指令（GS v 0）。
 */
public class BitImageEncoder {

    private static BitImageEncoder instance;

    /**
     * Synchronized so that concurrent first calls can't create two instances.
     */
    public static synchronized BitImageEncoder getInstance() {
        if (instance == null) {
            instance = new BitImageEncoder();
        }
        return instance;
    }

    private BitImageEncoder() {
    }

    /**
     * 生成二维码，边距为 0
     */
    public Bitmap encodeQRCode2(String contents, ErrorCorrectionLevel level, int width, int height) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, level);
        // A margin of 0 removes ZXing's default quiet zone, so the matrix fills the requested
        // size.
        hints.put(EncodeHintType.MARGIN, 0);
        BitMatrix matrix = new MultiFormatWriter().encode(contents, BarcodeFormat.QR_CODE, width, height, hints);
        return toBitmap(matrix);
    }

    /**
     * 生成 CODE_128 一维码
     */
    public Bitmap encodeBarcode(String contents, int width, int height) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.MARGIN, 0);
        BitMatrix matrix = new MultiFormatWriter().encode(contents, BarcodeFormat.CODE_128, width, height, hints);
        return toBitmap(matrix);
    }

    private Bitmap toBitmap(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                // Rows are stored one after another, width pixels each. A set module becomes black
                // and an unset one white.
                pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * 图片转 GS v 0 光栅位图指令。像素亮度低于 128 打印为黑点。
     *
     * @param doubleWidth  倍宽
     * @param doubleHeight 倍高
     */
    public byte[] genBitmapCode(Bitmap bitmap, boolean doubleWidth, boolean doubleHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Each row is rounded up to whole bytes. For example, width 100 gives 13 bytes per row,
        // and the last byte uses only 4 bits, with the rest left 0 (white).
        int bytesPerLine = (width + 7) / 8;
        byte[] data = new byte[8 + bytesPerLine * height];
        data[0] = 0x1D;
        data[1] = 0x76;
        data[2] = 0x30;
        // Mode byte: bit 0 doubles the width and bit 1 doubles the height, so both set gives 3.
        data[3] = (byte) ((doubleWidth ? 1 : 0) | (doubleHeight ? 2 : 0));
        // Bytes per row and row count are written as low byte then high byte. For example, 300
        // rows become 44 and 1.
        data[4] = (byte) (bytesPerLine % 256);
        data[5] = (byte) (bytesPerLine / 256);
        data[6] = (byte) (height % 256);
        data[7] = (byte) (height / 256);
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int index = 8;
        for (int y = 0; y < height; y++) {
            for (int b = 0; b < bytesPerLine; b++) {
                int value = 0;
                for (int bit = 0; bit < 8; bit++) {
                    int x = b * 8 + bit;
                    if (x < width) {
                        int pixel = pixels[y * width + x];
                        // Weighted luminance with weights 30/59/11. Pure red gives 255*30/100 =
                        // 76, which is below 128, so it prints black.
                        int gray = (Color.red(pixel) * 30 + Color.green(pixel) * 59 + Color.blue(pixel) * 11) / 100;
                        // Pixels that are mostly transparent (alpha 127 or less) stay white
                        // whatever their colour.
                        if (Color.alpha(pixel) > 127 && gray < 128) {
                            // The leftmost pixel of each group of 8 goes into the most significant
                            // bit.
                            value |= 0x80 >> bit;
                        }
                    }
                }
                data[index++] = (byte) value;
            }
        }
        return data;
    }
}
