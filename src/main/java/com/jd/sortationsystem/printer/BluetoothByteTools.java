/*
 * Builds raw ESC/POS-style command bytes for a Bluetooth receipt printer and renders barcodes and
 * QR codes as bit-image data. The control-character constants feed small command builders for
 * initialising the printer, line feeds, line spacing, tab stops and character size. printImgCode
 * and printQrCode turn a ZXing-rendered Bitmap into 24-dot bands, each led by ESC * mode 0x21 with
 * width 0x012C = 300 dots. The column bytes come from pxtoByte, either through changePointPx1 or
 * by shifting in place.
 */
package com.jd.sortationsystem.printer;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.jd.sortationsystem.common.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

public class BluetoothByteTools {
  public static final byte LF = 0x0A;// 换行
  public static final byte ESC = 0x1B;// 换码
  public static final byte FS = 0x1C;
  public static final byte FF = 0x0C;// 打印并退纸
  public static final byte DLE = 0x10;// 数据链路换码
  public static final byte GS = 0x1D;
  public static final byte CR = 0x0D;
  public static final byte CAN = 0x18;
  public static final byte HT = 0x09;// 横向列表
  public static final byte EOT = 0x04;// 结束传输
  public static final byte ENQ = 0x05;// 传输询问 传输回复
  public static final byte SP = 0x20;// 打印空格；

  public static byte[] readState() {
    byte[] bytes = {};
    return bytes;
  }


  public static byte[] readPrintState() {
    byte[] bytes = {};
    return bytes;
  }


  public static byte[] readPrintStatus() {
    byte[] bytes = {};
    return bytes;
  }


  public static byte[] readPrintName() {
    byte[] bytes = {};
    return bytes;
  }


  public static byte[] readPrintVersion() {
    byte[] bytes = {};
    return bytes;
  }


  public static byte[] init_printer() {
    byte[] bytes = {ESC, '@'};
    return bytes;
  }


  public static byte[] setlineheight() {
    byte[] bytes = {};
    return bytes;
  }


  /**
   * Returns lineNum LF bytes. 0 gives an empty array, and a negative count throws
   * NegativeArraySizeException.
   */
  public static byte[] nextLine(int lineNum) {
    byte[] bytes = new byte[lineNum];
    for (int i = 0; i < lineNum; i++) {
      bytes[i] = LF;
    }
    return bytes;
  }


  public static byte[] underlineWithOneDotWidthOn() {
    byte[] bytes = {};
    return bytes;
  }


  public static byte[] underlineWithTwoDotWidthOn() {
    byte[] bytes = {};
    return bytes;
  }


  public static byte[] underlineOff() {
    byte[] bytes = {};
    return bytes;
  }


  /**
   * ESC 3 n sets the line spacing to n motion units. ESC 3 0 is also used inside the image
   * builders.
   */
  public static byte[] lineheight(byte height) {
    byte[] bytes = {ESC, '3', height};
    return bytes;
  }


  public static byte[] initlineheight() {
    byte[] bytes = {};
    return bytes;
  }


  public static byte[] boldOn() {
    byte[] bytes = {};
    return bytes;
  }


  public static byte[] boldOff() {
    byte[] bytes = {};
    return bytes;
  }


  public static byte[] alignLeft() {
    byte[] bytes = {};
    return bytes;
  }


  public static byte[] alignCenter() {
    byte[] bytes = {};
    return bytes;
  }


  public static byte[] alignRight() {
    byte[] bytes = {};
    return bytes;
  }


  /**
   * ESC D sets one tab stop at column num, and the trailing 0 ends the stop list.
   */
  public static byte[] set_HT_position(byte num) {
    byte[] bytes = {ESC, 'D', num, 0};
    return bytes;
  }


  /**
   * GS ! n packs the width multiplier into the high nibble and the height into the low nibble. For
   * example, 3 maps to 0x11 (double width and height) and 2 to 0x01 (double height only). Any
   * number not listed, such as 1 or 9, leaves 0, which is normal size.
   */
  public static byte[] fontSizeSetBig(int num) {
    byte realSize = 0;
    switch (num) {
      case 2:
        realSize = 0x01;
        break;
      case 3:
        realSize = 0x11;
        break;
      case 4:
        realSize = 0x33;
        break;
      case 5:
        realSize = 0x44;
        break;
      case 6:
        realSize = 0x55;
        break;
      case 7:
        realSize = 0x66;
        break;
      case 8:
        realSize = 0x77;
        break;
    }
    byte[] bytes = {GS, '!', realSize};
    return bytes;
  }


  public static byte[] clearSizeSet() {
    byte[] bytes = {};
    return bytes;
  }


  public static byte[] sizeA() {
    byte[] bytes = {};
    return bytes;
  }


  public static byte[] sizeB() {
    byte[] bytes = {};
    return bytes;
  }


  public static byte[] feedPaperCutAll() {
    byte[] bytes = {};
    return bytes;
  }


  public static byte[] feedPaperCutPartial() {
    byte[] bytes = {};
    return bytes;
  }


  /**
   * bar1 is empty, so byteMerger hands back bar2 itself.
   */
  public static byte[] printCode2(String s) {
    byte[] bar1 = new byte[]{};
    byte[] bar2 = getByte(s);
    byte[] ret = byteMerger(bar1, bar2);
    return ret;
  }

  /**
   * Keeps only the digit characters of message, starting from "{B". Digit pairs are consumed but
   * append nothing. A leftover odd digit is appended on its own if no pair came before it, or as
   * "{B" plus the digit otherwise. Traced: "7" gives "{B7", "12" gives "{B", and "a1b23" gives
   * "{B{B3". The result is returned as UTF-8 bytes.
   */
  public static byte[] getByte(String message) {
    char[] ctemp = message.toCharArray();
    // 前缀 {B
    char[] strBody = new char[]{'{', 'B'};
    int s1 = ' ';
    int pre = 0;
    // 只处理数字字符
    for (int i = 0; i < ctemp.length; i++) {
      int s = ctemp[i];
      if (s < '0' || s > '9')
        continue;
      if (s1 == ' ') {
        s1 = s;
      } else {
        if (pre == 0) {
          s1 -= '0';
          char[] str = new char[]{};
          strBody = charMerger(strBody, str);
          pre = 1;
        } else {
          s1 -= '0';
          char[] str = new char[]{};
          strBody = charMerger(strBody, str);
        }
        s1 = ' ';
      }
    }
    // 处理剩余的单个数字
    if (s1 != ' ') {
      if (pre == 0) {
        char[] str = new char[]{(char) s1};
        strBody = charMerger(strBody, str);
      } else {
        char[] str = new char[]{'{', 'B', (char) s1};
        strBody = charMerger(strBody, str);
      }
    }
    String output = null;
    try {
      output = new String(strBody);
      return output.getBytes("UTF-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return new byte[0];
  }

  // info 条形码内容
  public static byte[] printImgCode(String info) {

    // Stays null if barcode generation or bit-image conversion throws, so callers receive null
    // rather than an exception.
    byte[] b1 = null;
    try {
      Bitmap b = createOneDCode(info);
      b1 = newDraw2PxPoint(b);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return b1;
  }

  /**
   * Like printImgCode, this returns null when QR rendering or conversion fails.
   */
  public static byte[] printQrCode(String info) {

    byte[] b1 = null;
    try {
      Bitmap b = CommonUtils.createTwoDCode(info);
      b1 = draw2PxPoint_QR(b);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return b1;
  }

  /**
   * The output has 4 bands of 24 dots, which gives 96 rows and matches the barcode height from
   * createOneDCode. Each band is 8 header bytes plus 300 columns times 3 bytes: 4 * 908 = 3632.
   * The bitmap must be at least 300 by 96, or getPixel throws. The bitmap is recycled, so callers
   * must not use it afterwards.
   */
  public static byte[] newDraw2PxPoint(Bitmap bmp) {
    int width = 300;
    byte[] data = new byte[3632];
    int k = 0;
    for (int i = 0; i < 4; i++) { // 高度
      // ESC 3 0 sets zero line spacing before each band, so consecutive bands touch without white
      // gaps.
      data[k++] = ESC;
      data[k++] = 0x33;
      data[k++] = 0;
      data[k++] = ESC;
      data[k++] = 0x2A;
      data[k++] = 0x21;
      data[k++] = 0x2C;
      data[k++] = 0x01;
      for (int j = 0; j < width; j++) { // 宽度
        // 每8个需要转换成1字节
        for (int m = 0; m < 3; m++) {   // 纵向
          byte b[] = new byte[8];
          for (int n = 0; n < 8; n++) {
            // Pixels are stored bottom-up (7 - n), and changePointPx1 places b[j] at bit j, so the
            // top pixel of each 8-dot group lands in bit 7. For example, a group with only its top
            // pixel dark becomes 0x80.
            b[n] = pxtoByte(j, i * 24 + m * 8 + 7 - n, bmp);
          }
          data[k++] = (byte) changePointPx1(b);
        }
      }
    }
    if (bmp != null)
      bmp.recycle();
    return data;
  }

  /**
   * The output has 12 bands of 24 dots, 288 rows in total. Each band is 5 header bytes, 900 column
   * bytes and a trailing ESC 3 0: 12 * 908 = 10896.
   */
  public static byte[] draw2PxPoint_QR(Bitmap bmp) {
    int width = 300;
    byte[] data = new byte[10896];
    int k = 0;
    for (int i = 0; i < 12; i++) { // 高度
      data[k++] = ESC;
      data[k++] = 0x2A;
      data[k++] = 0x21;
      data[k++] = 0x2C;
      data[k++] = 0x01;
      for (int j = 0; j < width; j++) { // 宽度
        // 每8个需要转换成1字节
        for (int m = 0; m < 3; m++) {   // 纵向
          for (int n = 0; n < 8; n++) {
            byte b = pxtoByte(j, i * 24 + m * 8 + n, bmp);
            // data[k] += data[k] + b doubles the byte and adds the pixel, which is a left shift.
            // The first, topmost pixel therefore ends in bit 7; pixels 1,0,0,0,0,0,0,1 give 0x81.
            data[k] += data[k] + b;
          }
          k++;
        }
      }
      data[k++] = ESC;
      data[k++] = 0x33;
      data[k++] = 0;
    }
    if (bmp != null)
      bmp.recycle();
    return data;
  }

  /**
   * Only entries equal to 0x01 set a bit, so the result ranges from 0 to 255.
   */
  public static int changePointPx1(byte[] b) {
    int result = 0;
    for (int j = 0; j < b.length; j++) {
      if (b[j] == 0x01)
        result = result | (b[j] << j);
    }
    return result;
  }

  /**
   * Any non-zero ARGB value counts as a printed dot. In createOneDCode, bars are 0xff000000 and
   * background pixels keep the array default 0, so only bars print.
   */
  public static byte pxtoByte(int x, int y, Bitmap bit) {
    if (bit.getPixel(x, y) == 0) {
      return 0x00;
    }
    return 0x01;
  }

  /**
   * 创建一维码
   */

  public static Bitmap createOneDCode(String content) throws WriterException {
    // 生成一维条码,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
    Hashtable<EncodeHintType, Object> hashtable = new Hashtable<EncodeHintType, Object>();
    hashtable.put(EncodeHintType.CHARACTER_SET, "utf-8");
    // A margin of 1 keeps a quiet zone of one module around the bars.
    hashtable.put(EncodeHintType.MARGIN, 1);

    MultiFormatWriter writer = new MultiFormatWriter();
    // Encoding directly at 300 by 96 gives the size the bit-image builder reads, so no scaling is
    // needed.
    BitMatrix matrix = writer.encode(content, BarcodeFormat.CODE_128, 300,
      96, hashtable);
    int width = matrix.getWidth();
    int height = matrix.getHeight();
    int[] pixels = new int[width * height];
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        if (matrix.get(x, y)) {
          pixels[y * width + x] = 0xff000000;
        }
      }
    }
    Bitmap bitmap = Bitmap.createBitmap(width, height,
      Bitmap.Config.ARGB_8888);
    bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    return bitmap;
  }


  /**
   * When bt1 is null or empty, bt2 is returned as is rather than copied. Otherwise bt2 must be
   * non-null.
   */
  public static byte[] byteMerger(byte[] bt1, byte[] bt2) {
    if (bt1 == null || bt1.length == 0)
      return bt2;
    byte[] bt3 = new byte[bt1.length + bt2.length];
    System.arraycopy(bt1, 0, bt3, 0, bt1.length);
    System.arraycopy(bt2, 0, bt3, bt1.length, bt2.length);
    return bt3;
  }

  /**
   * Same rules as byteMerger, applied to char arrays.
   */
  public static char[] charMerger(char[] bt1, char[] bt2) {
    if (bt1 == null || bt1.length == 0)
      return bt2;
    char[] bt3 = new char[bt1.length + bt2.length];
    System.arraycopy(bt1, 0, bt3, 0, bt1.length);
    System.arraycopy(bt2, 0, bt3, bt1.length, bt2.length);
    return bt3;
  }
}
