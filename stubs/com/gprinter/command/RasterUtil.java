// Part of the Gprinter SDK stand-in (com.gprinter.command): turns a bitmap into 1-bit rows, one bit
// per dot, most significant bit first, dark pixels set. Not an SDK class; used by EscCommand and
// LabelCommand only.
package com.gprinter.command;

import android.graphics.Bitmap;
import android.graphics.Color;

class RasterUtil {

    static byte[] toMonochrome(Bitmap bitmap, int width, int height) {
        int bytesPerRow = width / 8;
        byte[] data = new byte[bytesPerRow * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = bitmap.getPixel(x, y);
                int gray = (Color.red(pixel) * 30 + Color.green(pixel) * 59 + Color.blue(pixel) * 11) / 100;
                boolean dark = Color.alpha(pixel) > 127 && gray < 128;
                if (dark) {
                    data[y * bytesPerRow + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return data;
    }
}
