// Stand-in for the Gprinter SDK's com.gprinter.command.EscCommand, which is not served. It builds
// real ESC/POS bytes for the calls the app makes (text in GB2312 as the SDK sends it, raster
// images as GS v 0), so what reaches the printer stand-in can be read back. Called members only.
package com.gprinter.command;

import android.graphics.Bitmap;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

public class EscCommand {

    public enum ENABLE {
        OFF(0), ON(1);
        private final int value;

        ENABLE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum FONT {
        FONTA(0), FONTB(1);
        private final int value;

        FONT(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum JUSTIFICATION {
        LEFT(0), CENTER(1), RIGHT(2);
        private final int value;

        JUSTIFICATION(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private final Vector<Byte> command = new Vector<Byte>();

    private void add(byte[] bytes) {
        for (byte b : bytes) {
            command.add(b);
        }
    }

    private void add(int... values) {
        for (int v : values) {
            command.add((byte) v);
        }
    }

    /** ESC @ */
    public void addInitializePrinter() {
        add(0x1B, 0x40);
    }

    /** GS L nL nH */
    public void addSetLeftMargin(short margin) {
        add(0x1D, 0x4C, margin & 0xFF, (margin >> 8) & 0xFF);
    }

    /** ESC ! n */
    public void addSelectPrintModes(FONT font, ENABLE emphasized, ENABLE doubleHeight, ENABLE doubleWidth, ENABLE underline) {
        int n = font.getValue();
        if (emphasized == ENABLE.ON) {
            n |= 0x08;
        }
        if (doubleHeight == ENABLE.ON) {
            n |= 0x10;
        }
        if (doubleWidth == ENABLE.ON) {
            n |= 0x20;
        }
        if (underline == ENABLE.ON) {
            n |= 0x80;
        }
        add(0x1B, 0x21, n);
    }

    /** ESC a n */
    public void addSelectJustification(JUSTIFICATION justification) {
        add(0x1B, 0x61, justification.getValue());
    }

    public void addText(String text) {
        if (text == null) {
            return;
        }
        try {
            add(text.getBytes("GB2312"));
        } catch (UnsupportedEncodingException e) {
            add(text.getBytes());
        }
    }

    /** Raw bytes passed through as they are. */
    public void addUserCommand(byte[] bytes) {
        add(bytes);
    }

    /** GS V 66 n: feed n and cut. */
    public void addCutAndFeedPaper(byte length) {
        add(0x1D, 0x56, 66, length);
    }

    /**
     * GS v 0: the bitmap scaled to nWidth dots wide, dark pixels printed. nMode is the GS v 0 mode
     * (0 normal).
     */
    public void addRastBitImage(Bitmap bitmap, int nWidth, int nMode) {
        if (bitmap == null || nWidth <= 0) {
            return;
        }
        int width = (nWidth + 7) / 8 * 8;
        int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        int bytesPerRow = width / 8;
        add(0x1D, 0x76, 0x30, nMode & 0x03, bytesPerRow & 0xFF, (bytesPerRow >> 8) & 0xFF, height & 0xFF, (height >> 8) & 0xFF);
        add(RasterUtil.toMonochrome(scaled, width, height));
    }

    public Vector<Byte> getCommand() {
        return command;
    }
}
