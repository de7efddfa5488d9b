// Stand-in for the Gprinter SDK's com.gprinter.command.LabelCommand, which is not served. It builds
// TSPL command text as the SDK does (text in GB2312), so what reaches the printer stand-in can be
// read back. Called members only.
package com.gprinter.command;

import android.graphics.Bitmap;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

public class LabelCommand {

    /**
     * Each enum here holds only the constants the app passes. The SDK's LabelCommand enums offer
     * more values, such as further directions, rotations, fonts and larger font multipliers, so
     * code using those does not compile against this stub.
     */
    public enum DIRECTION {
        FORWARD(0);
        private final int value;

        DIRECTION(int value) {
            this.value = value;
        }
    }

    public enum MIRROR {
        NORMAL(0);
        private final int value;

        MIRROR(int value) {
            this.value = value;
        }
    }

    public enum FONTTYPE {
        SIMPLIFIED_CHINESE("TSS24.BF2");
        private final String value;

        FONTTYPE(String value) {
            this.value = value;
        }
    }

    public enum ROTATION {
        ROTATION_0(0);
        private final int value;

        ROTATION(int value) {
            this.value = value;
        }
    }

    public enum FONTMUL {
        MUL_1(1), MUL_2(2);
        private final int value;

        FONTMUL(int value) {
            this.value = value;
        }
    }

    private final Vector<Byte> command = new Vector<Byte>();

    private void addStr(String str) {
        byte[] bytes;
        try {
            bytes = str.getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            bytes = str.getBytes();
        }
        for (byte b : bytes) {
            command.add(b);
        }
    }

    public void addSize(int width, int height) {
        addStr("SIZE " + width + " mm," + height + " mm\r\n");
    }

    public void addGap(int gap) {
        addStr("GAP " + gap + " mm,0 mm\r\n");
    }

    public void addDirection(DIRECTION direction, MIRROR mirror) {
        addStr("DIRECTION " + direction.value + "," + mirror.value + "\r\n");
    }

    public void addReference(int x, int y) {
        addStr("REFERENCE " + x + "," + y + "\r\n");
    }

    public void addTear(EscCommand.ENABLE enable) {
        addStr("SET TEAR " + (enable == EscCommand.ENABLE.ON ? "ON" : "OFF") + "\r\n");
    }

    public void addCls() {
        addStr("CLS\r\n");
    }

    public void addText(int x, int y, FONTTYPE font, ROTATION rotation, FONTMUL xScal, FONTMUL yScal, String text) {
        addStr("TEXT " + x + "," + y + ",\"" + font.value + "\"," + rotation.value + "," + xScal.value + "," + yScal.value + ",\"" + text + "\"\r\n");
    }

    /** BITMAP x,y,width bytes,height,0,data: the bitmap scaled to nWidth dots wide. */
    public void addBitmap(int x, int y, int nWidth, Bitmap bitmap) {
        if (bitmap == null || nWidth <= 0) {
            return;
        }
        int width = (nWidth + 7) / 8 * 8;
        int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        addStr("BITMAP " + x + "," + y + "," + width / 8 + "," + height + ",0,");
        byte[] data = RasterUtil.toMonochrome(scaled, width, height);
        for (byte b : data) {
            // TSPL BITMAP: a set bit prints white, so the dark dots are sent as 0
            command.add((byte) ~b);
        }
        addStr("\r\n");
    }

    public void addPrint(int m, int n) {
        addStr("PRINT " + m + "," + n + "\r\n");
    }

    public Vector<Byte> getCommand() {
        return command;
    }
}
