/*
 * Keeps one shared link to a bound Bluetooth printer service and uses it to print stock receipts
 * and labels. connection() binds the service, and the binder arrives later in onServiceConnected,
 * which stores it in mGpService. connectToDevice() then opens printer port 0 to the saved
 * Bluetooth address and records the result in CommonParameter.bluetoothConnectState. Each print
 * method builds an ESC receipt or a label command stream, Base64-encodes it, sends it to port 0
 * and reports 1, 0 or -1 to a PrintStateListener. After a successful receipt, a separate cut
 * command follows. Every printer call needs a bound service first, so nothing can print until
 * onServiceConnected has run.
 */
package com.jd.stockmanager.print;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import com.google.zxing.WriterException;
import com.gprinter.aidl.GpService;
import com.gprinter.command.EscCommand;
import com.gprinter.command.GpCom;
import com.gprinter.command.GpUtils;
import com.gprinter.command.LabelCommand;
import com.gprinter.service.GpPrintService;
import com.jd.appbase.utils.DateUtils;
import com.jd.appbase.utils.LogUtils;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.SSApplication;
import com.jd.sortationsystem.common.CommonParameter;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.common.StringUtil;
import com.jd.stockmanager.allocate.AllocationBillProductVO;
import com.jd.stockmanager.allocate.AllocationBillVO;
import com.jd.stockmanager.listener.PrintStateListener;
import com.jd.stockmanager.rk_instorage.entity.RkOrder;
import com.jd.stockmanager.rk_instorage.entity.RkOrderInSku;
import com.jd.stockmanager.util.Arith;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 蓝牙打印
 */

public class BluetoothPrintUtils {

    /**
     * The connection object from the latest connection() call; destory() unbinds whichever one is
     * stored here.
     */
    private PrinterServiceConnection conn = null;
    /**
     * Set from the binder in onServiceConnected and cleared in onServiceDisconnected. All printer
     * calls go through it, and they always address port 0.
     */
    private GpService mGpService;

    private static BluetoothPrintUtils instance;

    int QRCODE_SIZE_NOVIP = 270;

    /**
     * Lazy singleton with a second null check inside the lock, so two threads that both see null
     * before locking still end up sharing one instance.
     */
    public static BluetoothPrintUtils getIns() {
        if (instance == null) {
            synchronized (BluetoothPrintUtils.class) {
                if (instance == null) {
                    instance = new BluetoothPrintUtils();
                }
            }
        }
        return instance;
    }

    /******************************链接桥接操作集合*************************************************/

    /**
     * 打开服务，打印服务于蓝牙自动连接
     */
    public void connection() {
        // bindService is asynchronous: mGpService is only replaced when onServiceConnected runs
        // later, so a caller cannot print right after this returns. Any exception from unbinding
        // or binding is swallowed here.
        try {
            // Each call unbinds the previous connection object, then creates a new one.
            destory();
            conn = new PrinterServiceConnection();
            Intent intent = new Intent(SSApplication.getInstance(), GpPrintService.class);
            SSApplication.getInstance().bindService(intent, conn, Context.BIND_AUTO_CREATE);
        } catch (Exception ex) {
        }
    }

    //解绑服务
    public void destory() {
        // Unbinds but leaves conn and mGpService set. Unbinding a connection that is no longer
        // registered makes Android throw IllegalArgumentException, which is caught and printed
        // here.
        try {
            if (conn != null)
                SSApplication.getInstance().unbindService(conn);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 链接服务
     */
    class PrinterServiceConnection implements ServiceConnection {
        /**
         * Runs when the service goes away. With a null service, disConnectToDevice returns early
         * and getConnectState reports all false. The print methods end in their catch-all branch
         * and report -1.
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mGpService = null;
        }

        /**
         * asInterface turns the raw binder into a GpService proxy. From this point every print and
         * port call uses that proxy.
         */
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                mGpService = GpService.Stub.asInterface(service);
            } catch (Exception ex) {

            }
        }
    }

    /**
     * 断开连接
     **/
    public void disConnectToDevice() {
        // Without a bound service there is no port to close, so this returns quietly.
        if (mGpService == null) {
            return;
        }
        try {
            // Port 0 is the only port this class opens or prints to.
            mGpService.closePort(0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取连接状态
     **/
    public boolean[] getConnectState() {
        // One flag per printer port, 0 to 2. Each starts false and only becomes true when the
        // service reports that port as connected.
        boolean[] state = new boolean[3];
        for (int i = 0; i < 3; i++) {
            state[i] = false;
        }
        // A RemoteException on one port leaves its flag false and moves on to the next port. With
        // no service, all three flags stay false.
        for (int i = 0; i < 3; i++) {
            try {
                // 3：已连接
                if (mGpService != null && mGpService.getPrinterConnectStatus(i) == 3) {
                    state[i] = true;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return state;
    }

    /**
     * 连接操作
     */
    public void connectToDevice() {
        try {
            // With no saved Bluetooth info or an empty address, the state is marked disconnected
            // and no port work is done.
            if (CommonUtils.getBlueToothInfo() == null || TextUtils.isEmpty(CommonUtils.getBlueToothInfo().address)) {
                CommonParameter.bluetoothConnectState = 0;
                return;
            }

            try {
                // Closes port 0 before reopening it, so openPort starts from a closed port. A
                // failure to close is only printed and the open is still attempted.
                mGpService.closePort(0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            int resultCode = 0;
            try {
                // Opens port 0 to the saved Bluetooth address. A RemoteException marks the state
                // disconnected and returns before any result is read.
                resultCode = mGpService.openPort(0, 4, CommonUtils.getBlueToothInfo().address, 0);
            } catch (RemoteException e) {
                e.printStackTrace();
                CommonParameter.bluetoothConnectState = 0;
                return;
            }

            // openPort's int result is used directly as an index into ERROR_CODE.values(). If
            // openPort throws, the state is set to disconnected (0) and nothing is mapped. Only a non-SUCCESS
            // result changes bluetoothConnectState: DEVICE_ALREADY_OPEN counts as connected (1),
            // anything else as disconnected (0), and SUCCESS leaves the flag as it was.
            GpCom.ERROR_CODE errorCode = GpCom.ERROR_CODE.values()[resultCode];
            if (errorCode != GpCom.ERROR_CODE.SUCCESS) {
                if (errorCode == GpCom.ERROR_CODE.DEVICE_ALREADY_OPEN) {
                    CommonParameter.bluetoothConnectState = 1;
                } else {
                    CommonParameter.bluetoothConnectState = 0;
                }
            }

        } catch (Exception ex) {
        }
    }

    /******************************小票打印操作集合*************************************************/

    /**
     * 打印调拨单
     * @param vo
     * @param managePepple
     * @param loadPeople
     * @param inStorage
     * @param printStateListener
     */
    public void printAllocateOrder(AllocationBillVO vo, Bitmap managePepple, Bitmap loadPeople, boolean inStorage, PrintStateListener printStateListener) {
        // Builds one ESC receipt for an allocation bill and sends it. The receipt has a type
        // image, a title, a barcode of the bill code, header lines, a row for each product whose
        // needed and actual quantities differ, totals, and two optional signature images. A null
        // bill returns without calling the listener.
        if (vo == null) {
            return;
        }

        EscCommand esc = new EscCommand();
        esc.addInitializePrinter();
        // Every later line is printed 20 units in from the left edge.
        esc.addSetLeftMargin((short) 20);

        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        //打印图片
        Bitmap bmp = null;
        // Only bill types 10 and 20 have a header image. Any other type prints no image and skips
        // the blank line after it.
        if (vo.billType == 10) {
            bmp = BitmapFactory.decodeResource(SSApplication.getInstance().getResources(), R.mipmap.bg_type_good);
        } else if (vo.billType == 20) {
            bmp = BitmapFactory.decodeResource(SSApplication.getInstance().getResources(), R.mipmap.bg_type_bad);
        }
        if (bmp != null) {
            esc.addRastBitImage(bmp, 90, 0);
            esc.addText("\r\n");
        }

        // Turns on the two middle mode flags for the title only. The next call clears every flag
        // so the body prints in plain mode.
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF,
                EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
        if (inStorage) {
            esc.addText("京东到家调拨入库单");
        } else {
            esc.addText("京东到家调拨出库单");
        }
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF,
                EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        esc.addText("\r\n");
        esc.addText("\r\n");

        try {
            // The barcode is encoded at 270 by 90, resized to 270 by 90 and added at width 270. A
            // WriterException skips the image, but the code text below still prints.
            esc.addRastBitImage(resizeBitmap(BitImageEncoder.getInstance().encodeBarcode(vo.code, 270,
                    90), 270, 90), 270, 0);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // Appending "" makes a null code print as the text "null" instead of failing.
        esc.addText(vo.code + "");
        esc.addText("\r\n");
        esc.addText("----------------------------------------------");
        esc.addText("\r\n");
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        if (!TextUtils.isEmpty(vo.reasonStr)) {
            esc.addText("调拨原因：" + vo.reasonStr);
            esc.addText("\r\n");
        }
        // The print time is the device clock at the moment the receipt is built.
        esc.addText("打印时间：" + DateUtils.dateToString(new Date(System.currentTimeMillis()), "yyyy-MM-dd HH:mm:ss"));
        esc.addText("\r\n");
        esc.addText("发货库房：" + vo.outWarehouseName);
        esc.addText("\r\n");
        esc.addText("收货库房：" + vo.inWarehouseName);
        esc.addText("\r\n");
        esc.addText("----------------------------------------------");
        esc.addText("\r\n");
        if (inStorage) {
            esc.addText("差异商品                应入数          实入数");
        } else {
            esc.addText("差异商品                应出数          实出数");
        }
        esc.addText("\r\n");
        esc.addText("----------------------------------------------");
        esc.addText("\r\n");
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        String rightColText;
        String leftColText;
        // colGap and rowIndent are only used for weighed rows. Non-weighed rows use literal
        // spacing of different widths, so changing one layout does not move the other.
        String colGap = "        ";
        String rowIndent = "                    ";
        // kind counts products with a positive actual quantity. number adds 1 for each weighed
        // product and the actual quantity for any other. Example: a weighed product with factQty
        // 2500, a regular one with 3 and a regular one with 0 give kind 2 and number 4.
        int kind = 0;
        int number = 0;
        if (vo.products != null) {
            int count = vo.products.size();
            for (int i = 0; i < count; i++) {
                AllocationBillProductVO productVO = vo.products.get(i);
                if (productVO != null) {
                    // Counting happens before the equality check below, so products that match
                    // still count toward the actual totals even though they print no row.
                    if (productVO.factQty > 0) {
                        kind++;
                        if (productVO.skuType == 1) { //称重
                            number++;
                        } else { //非称重
                            number += productVO.factQty;
                        }
                    }
                    // Only mismatched products get a row. Example: needQty 5 and factQty 5 is
                    // skipped, while needQty 5 and factQty 3 prints.
                    if (productVO.needQty == productVO.factQty) {
                        continue;
                    }
                    esc.addText(productVO.skuName);
                    esc.addText("\r\n");
                    // The UPC is printed when present, otherwise the SKU id.
                    if (TextUtils.isEmpty(productVO.upc)) {
                        esc.addText(productVO.skuId + "");
                    } else {
                        esc.addText(productVO.upc + "");
                    }
                    esc.addText("\r\n");
                    try {
                        // If padding throws UnsupportedEncodingException, the raw number is used
                        // without padding, so that row's columns can shift.
                        leftColText = StringUtil.gsubstring(productVO.needQty + "", 6, " ", null);
                    } catch (UnsupportedEncodingException e) {
                        leftColText = productVO.needQty + "";
                        e.printStackTrace();
                    }
                    try {
                        rightColText = StringUtil.gsubstring(productVO.factQty + "", 6, " ", null);
                    } catch (UnsupportedEncodingException e) {
                        rightColText = productVO.factQty + "";
                        e.printStackTrace();
                    }

                    if (productVO.skuType == 1) { //称重
                        // Weighed quantities pass through Arith.div1000 and get a "kg" suffix.
                        // Other quantities print as they are.
                        esc.addText(rowIndent + Arith.div1000(leftColText) + "kg" + colGap + Arith.div1000(rightColText) + "kg");

                    } else { //非称重
                        esc.addText("                        " + leftColText + "          " + rightColText);
                    }

                    esc.addText("\r\n");
                    esc.addText("----------------------------------------------");
                    esc.addText("\r\n");
                }
            }
        }
        // The totals are right-justified. The expected kinds and count come from the bill itself,
        // and the actual ones come from kind and number counted in the loop.
        esc.addSelectJustification(EscCommand.JUSTIFICATION.RIGHT);
        try {
            leftColText = StringUtil.gsubstring(vo.skuNum + "", 7, " ", null);
        } catch (UnsupportedEncodingException e) {
            leftColText = vo.skuNum + "";
            e.printStackTrace();
        }
        try {
            rightColText = StringUtil.gsubstring(vo.totalNeedQty + "", 7, " ", null);
        } catch (UnsupportedEncodingException e) {
            rightColText = vo.totalNeedQty + "";
            e.printStackTrace();
        }
        if (inStorage) {
            esc.addText("应入种类：" + leftColText + "应入件数：" + rightColText);
        } else {
            esc.addText("应出种类：" + leftColText + "应出件数：" + rightColText);
        }
        esc.addText("\r\n");
        try {
            leftColText = StringUtil.gsubstring(kind + "", 7, " ", null);
        } catch (UnsupportedEncodingException e) {
            leftColText = kind + "";
            e.printStackTrace();
        }
        try {
            rightColText = StringUtil.gsubstring(number + "", 7, " ", null);
        } catch (UnsupportedEncodingException e) {
            rightColText = number + "";
            e.printStackTrace();
        }
        if (inStorage) {
            esc.addText("实入种类：" + leftColText + "实入件数：" + rightColText);
        } else {
            esc.addText("实出种类：" + leftColText + "实出件数：" + rightColText);
        }
        esc.addText("\r\n");

        // Four blank lines leave room before the signature section.
        esc.addText("\r\n");
        esc.addText("\r\n");
        esc.addText("\r\n");
        esc.addText("\r\n");
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        esc.addText("物流人员：");
        esc.addText("\r\n");
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        // Each signature image is optional and is printed at its own width. A null image leaves
        // only the label line.
        if (managePepple != null) {
            esc.addRastBitImage(managePepple, managePepple.getWidth(), 0);
        }
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        esc.addText("门店人员：");
        esc.addText("\r\n");
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        if (loadPeople != null) {
            esc.addRastBitImage(loadPeople, loadPeople.getWidth(), 0);
        }
        esc.addText("\r\n");
        esc.addText("\r\n");
        esc.addText("\r\n");
        esc.addText("\r\n");
        // The command bytes are Base64-encoded because sendEscCommand takes the payload as a
        // String.
        String currentMsg = Base64.encodeToString(GpUtils.ByteTo_byte(esc.getCommand()), Base64.DEFAULT);
        try {
            int resultCode = mGpService.sendEscCommand(0, currentMsg);
            // The returned int is used directly as an index into ERROR_CODE. Only SUCCESS triggers
            // the paper cut and then listener code 1; any other code reports 0.
            GpCom.ERROR_CODE errorCode = GpCom.ERROR_CODE.values()[resultCode];
            if (errorCode == GpCom.ERROR_CODE.SUCCESS) {
                cutPaper();
                if (printStateListener != null) {
                    printStateListener.StateListener(1);
                }
            } else {
                if (printStateListener != null) {
                    printStateListener.StateListener(0);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            if (printStateListener != null) {
                printStateListener.StateListener(-1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (printStateListener != null) {
                printStateListener.StateListener(-1);
            }
        }
    }

    /**
     * 打印入库单
     * @param order
     * @param managePepple
     * @param loadPeople
     * @param inStorage            true : 入库，false：出库
     * @param printStateListener
     */
    public void printRkOrder(RkOrder order, Bitmap managePepple, Bitmap loadPeople, boolean inStorage, PrintStateListener printStateListener) {
        // Same receipt layout as the allocation receipt but without a header image, for inbound
        // (inStorage true) or outbound orders. A null order returns without calling the listener.
        if (order == null) {
            return;
        }

        EscCommand esc = new EscCommand();
        esc.addInitializePrinter();
        esc.addSetLeftMargin((short) 20);

        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF,
                EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
        if (inStorage) {
            esc.addText("京东到家入库单");
        } else {
            esc.addText("京东到家出库单");
        }
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF,
                EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        esc.addText("\r\n");
        esc.addText("\r\n");

        String orderPrintCode;
        // Inbound prints jdBoxCode when it is non-empty, otherwise warehouseInId. Outbound always
        // prints warehouseOutId. The chosen code is used for the barcode, the text under it and
        // the order-number line.
        if (inStorage) {
            if (TextUtils.isEmpty(order.jdBoxCode)) {
                orderPrintCode = order.warehouseInId;
            } else {
                orderPrintCode = order.jdBoxCode;
            }
        } else {
            orderPrintCode = order.warehouseOutId;
        }
        try {
            esc.addRastBitImage(resizeBitmap(BitImageEncoder.getInstance().encodeBarcode(orderPrintCode, 270,
                    90), 270, 90), 270, 0);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        esc.addText(orderPrintCode);
        esc.addText("\r\n");
        esc.addText("----------------------------------------------");
        esc.addText("\r\n");
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        if (inStorage) {
            esc.addText("采购单号：" + orderPrintCode);
        } else {
            esc.addText("退供应商单号：" + orderPrintCode);
        }
        esc.addText("\r\n");
        // The expected-time line appears only when bespeakTime is non-empty. Outbound receipts
        // also get a fixed status line.
        if (!TextUtils.isEmpty(order.bespeakTime)) {
            esc.addText("预计时间：" + order.bespeakTime);
            esc.addText("\r\n");
        }
        if (!inStorage) {
            esc.addText("退单状态：退货完成");
            esc.addText("\r\n");
        }
        esc.addText("供应商名称：" + order.supplierName);
        esc.addText("\r\n");
        esc.addText("库房：" + order.warehouseName);
        esc.addText("\r\n");
        esc.addText("----------------------------------------------");
        esc.addText("\r\n");
        if (inStorage) {
            esc.addText("差异商品                发货数          收货数");
        } else {
            esc.addText("差异商品                应退数          实退数");
        }
        esc.addText("\r\n");
        esc.addText("----------------------------------------------");
        esc.addText("\r\n");
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        String rightColText;
        String leftColText;
        String colGap = "        ";
        String rowIndent = "                    ";
        int kind = 0;
        int number = 0;
        List<RkOrderInSku> orderPrintList;
        // The direction picks both the SKU list and which pair of quantity fields is compared for
        // each SKU.
        if (inStorage) {
            orderPrintList = order.warehouseInProductVOList;
        } else {
            orderPrintList = order.warehouseOutProductVOList;
        }
        if (orderPrintList != null) {
            int count = orderPrintList.size();
            for (int i = 0; i < count; i++) {
                RkOrderInSku sku = orderPrintList.get(i);
                if (sku != null) {
                    long dueQty; //应收数量/退货数量
                    long factQty; //实收数量/实退数量
                    if (inStorage) {
                        dueQty = sku.dueInQty;
                        factQty = sku.factInQty;
                    } else {
                        dueQty = sku.dueOutQty;
                        factQty = sku.factOutQty;
                    }
                    // Same counting rule as the allocation receipt: count positive actual
                    // quantities before skipping the SKUs that match.
                    if (factQty > 0) {
                        kind++;
                        if (sku.skuType == 1) { //称重
                            number++;
                        } else { //非称重
                            // factQty is a long, so the sum is computed as a long and then cast
                            // back to the int counter.
                            number = (int) (number + factQty);
                        }
                    }
                    // Only SKUs whose due and actual quantities differ print a row.
                    if (dueQty == factQty) {
                        continue;
                    }
                    esc.addText(sku.skuName);
                    esc.addText("\r\n");
                    if (TextUtils.isEmpty(sku.upc)) {
                        esc.addText(sku.skuId + "");
                    } else {
                        esc.addText(sku.upc + "");
                    }

                    esc.addText("\r\n");
                    try {
                        leftColText = StringUtil.gsubstring(dueQty + "", 6, " ", null);
                    } catch (UnsupportedEncodingException e) {
                        leftColText = dueQty + "";
                        e.printStackTrace();
                    }
                    try {
                        rightColText = StringUtil.gsubstring(factQty + "", 6, " ", null);
                    } catch (UnsupportedEncodingException e) {
                        rightColText = factQty + "";
                        e.printStackTrace();
                    }

                    // Weighed SKUs use the div1000 and kg format. Others use literal column
                    // spacing.
                    if (sku.skuType == 1) { //称重
                        esc.addText(rowIndent + Arith.div1000(leftColText) + "kg" + colGap + Arith.div1000(rightColText) + "kg");

                    } else { //非称重
                        esc.addText("                        " + leftColText + "          " + rightColText);
                    }

                    esc.addText("\r\n");
                    esc.addText("----------------------------------------------");
                    esc.addText("\r\n");
                }
            }
        }
        esc.addSelectJustification(EscCommand.JUSTIFICATION.RIGHT);
        try {
            // For both directions, the expected totals come from order.skuNum and order.totalQty.
            leftColText = StringUtil.gsubstring(order.skuNum + "", 7, " ", null);
        } catch (UnsupportedEncodingException e) {
            leftColText = order.skuNum + "";
            e.printStackTrace();
        }
        try {
            rightColText = StringUtil.gsubstring(order.totalQty + "", 7, " ", null);
        } catch (UnsupportedEncodingException e) {
            rightColText = order.totalQty + "";
            e.printStackTrace();
        }
        if (inStorage) {
            esc.addText("应收种类：" + leftColText + "应收件数：" + rightColText);
        } else {
            esc.addText("应退种类：" + leftColText + "应退件数：" + rightColText);
        }
        esc.addText("\r\n");
        try {
            leftColText = StringUtil.gsubstring(kind + "", 7, " ", null);
        } catch (UnsupportedEncodingException e) {
            leftColText = kind + "";
            e.printStackTrace();
        }
        try {
            rightColText = StringUtil.gsubstring(number + "", 7, " ", null);
        } catch (UnsupportedEncodingException e) {
            rightColText = number + "";
            e.printStackTrace();
        }
        if (inStorage) {
            esc.addText("实收种类：" + leftColText + "实收件数：" + rightColText);
        } else {
            esc.addText("实退种类：" + leftColText + "实退件数：" + rightColText);
        }
        esc.addText("\r\n");

        esc.addText("\r\n");
        esc.addText("\r\n");
        esc.addText("\r\n");
        esc.addText("\r\n");
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        esc.addText("物流人员：");
        esc.addText("\r\n");
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        // The signature images are optional, as on the allocation receipt.
        if (managePepple != null) {
            esc.addRastBitImage(managePepple, managePepple.getWidth(), 0);
        }
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        esc.addText("门店人员：");
        esc.addText("\r\n");
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        if (loadPeople != null) {
            esc.addRastBitImage(loadPeople, loadPeople.getWidth(), 0);
        }
        esc.addText("\r\n");
        esc.addText("\r\n");
        esc.addText("\r\n");
        esc.addText("\r\n");
        // Sending and reporting work as on the allocation receipt: cut and 1 on SUCCESS, 0 on any
        // other code, -1 on any exception.
        String currentMsg = Base64.encodeToString(GpUtils.ByteTo_byte(esc.getCommand()), Base64.DEFAULT);
        try {
            int resultCode = mGpService.sendEscCommand(0, currentMsg);
            GpCom.ERROR_CODE errorCode = GpCom.ERROR_CODE.values()[resultCode];
            if (errorCode == GpCom.ERROR_CODE.SUCCESS) {
                cutPaper();
                if (printStateListener != null) {
                    printStateListener.StateListener(1);
                }
            } else {
                if (printStateListener != null) {
                    printStateListener.StateListener(0);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            if (printStateListener != null) {
                printStateListener.StateListener(-1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (printStateListener != null) {
                printStateListener.StateListener(-1);
            }
        }
    }

    /******************************标签打印操作集合*************************************************/

    /**
     * 获取打印机类型
     *
     * @return
     */
    public int getPrinterCommandType() {
        // Returns -1 when the service throws RemoteException. Only that exception is caught, so
        // other failures reach the caller.
        int type = -1;
        try {
            type = mGpService.getPrinterCommandType(0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return type;
    }

    /**
     * 发送标签命令
     */
    public void sendLabel(String boxCode, String goodsName, PrintStateListener printStateListener) {
        // Builds a label command rather than an ESC receipt: a box-code barcode, the box code as
        // large text, and the goods name on one or two lines. It is sent with sendLabelCommand and
        // no paper cut follows.
        LabelCommand tsc = new LabelCommand();
        tsc.addSize(60, 40); // 设置标签尺寸，按照实际尺寸设置
        tsc.addGap(2); // 设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
        tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);// 设置打印方向
        tsc.addReference(0, 0);// 设置原点坐标
        tsc.addTear(EscCommand.ENABLE.ON); // 撕纸模式开启
        // addCls comes after the page setup and before any drawing, so each label starts from a
        // cleared image.
        tsc.addCls();

        //条码
        try {
            // The barcode is encoded at 360 by 170, logged, resized to the same size, then placed
            // at x 60, y 10. A WriterException leaves the label without a barcode.
            Bitmap barcode = BitImageEncoder.getInstance().encodeBarcode(boxCode, 360, 170);

            LogUtils.i("network", "条码--" + barcode.getWidth() + ":" + barcode.getHeight());

            Bitmap resizedBarcode =  resizeBitmap(barcode, 360, 170);

            LogUtils.i("network", "条码new--" + resizedBarcode.getWidth() + ":" + resizedBarcode.getHeight());
            tsc.addBitmap(60, 10, resizedBarcode.getWidth(), resizedBarcode);
        } catch (WriterException e) {
            e.printStackTrace();
        }


        // Centers the box code with leading spaces, using half of the gap between 19 and
        // CommonUtils.length. Example: a length of 13 gives 3 spaces. Any length of 18 or more
        // gives no padding.
        int padCount = (19 - CommonUtils.length(boxCode)) / 2;
        for (int i = 0; i < padCount; i++) {
            boxCode = " " + boxCode;
        }
        tsc.addText(20, 200, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                boxCode);


        // A name whose CommonUtils.length is over 38 is split. The first 19 characters go at y 260
        // and the rest goes at y 290, padded by half of 38 minus its length. Example: a remainder
        // of length 30 gets 4 spaces.
        int length = CommonUtils.length(goodsName);
        if (length > (20 + 18)) {
            tsc.addText(20, 260, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                    goodsName.substring(0, 19));
            String secondLine = goodsName.substring(19, goodsName.length());
            int secondLineLength = CommonUtils.length(secondLine);
            int secondLinePad = (18 + 20 - secondLineLength) / 2;
            for (int i = 0; i < secondLinePad; i++) {
                secondLine = " " + secondLine;
            }
            tsc.addText(20, 290, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                    secondLine);
        } else {
            // A shorter name goes on one line at y 260 with the same centering rule. Example: a
            // length of 20 gives 9 spaces.
            padCount = (18 + 20 - length) / 2;
            for (int i = 0; i < padCount; i++) {
                goodsName = " " + goodsName;
            }
            tsc.addText(20, 260, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                    goodsName);
        }

        // Queues the label for printing.
        tsc.addPrint(1, 1); // 打印标签

        String currentMsg = Base64.encodeToString(GpUtils.ByteTo_byte(tsc.getCommand()), Base64.DEFAULT);
        try {

            // Results map as in the receipt methods, but success only reports 1 because labels are
            // not cut.
            int resultCode = mGpService.sendLabelCommand(0, currentMsg);

            GpCom.ERROR_CODE errorCode = GpCom.ERROR_CODE.values()[resultCode];
            if (errorCode == GpCom.ERROR_CODE.SUCCESS) {
                if (printStateListener != null) {
                    printStateListener.StateListener(1);
                }
            } else {
                if (printStateListener != null) {
                    printStateListener.StateListener(0);
                }
            }

        } catch (RemoteException e) {
            e.printStackTrace();
            if (printStateListener != null) {
                printStateListener.StateListener(-1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (printStateListener != null) {
                printStateListener.StateListener(-1);
            }
        }
    }

    /**
     * 将图片按高度分成三段并分别生成打印数据
     *
     * @param blist
     * @param qrcode
     */
    public static void split(List<byte[]> blist, Bitmap qrcode) {
        // Cuts the bitmap into three horizontal strips, and the last strip takes the remainder.
        // Height 140 gives stripHeight 46 and strips starting at 0, 46 and 92, with heights 46,
        // 46 and 48. A height under 3 makes stripHeight 0, and Bitmap.createBitmap rejects a
        // zero-height strip.
        int n = 3;
        // Strips are cut across the full width and appended to the caller's list from top to
        // bottom. The list is only added to and never cleared.
        int width = qrcode.getWidth();
        int height = qrcode.getHeight();
        int stripHeight = height / 3;
        for (int i = 0; i < n; i++) {
            int stripTop = i * stripHeight;
            if (i == (n - 1)) {
                // Each strip is converted into its own printer byte array through BitImageEncoder.
                blist.add(BitImageEncoder.getInstance().genBitmapCode(Bitmap.createBitmap(qrcode, 0, stripTop, width, height - stripHeight * (n - 1)), false, false));
            } else {
                blist.add(BitImageEncoder.getInstance().genBitmapCode(Bitmap.createBitmap(qrcode, 0, stripTop, width, stripHeight), false, false));
            }
        }
    }

    /**
     * 标签打印
     * @param boxCode              分拣箱码
     * @param receiptCode          收货码
     * @param listener
     */
    public void sendReceiptLabel(String boxCode, String receiptCode, PrintStateListener listener) {
        // Prints the receipt label as an ESC job, not a label command. The 360 by 140 barcode is
        // split into three strips, which are added as raw user commands in order. A
        // WriterException skips the barcode, but both codes still print as text.
        EscCommand esc = new EscCommand();
        esc.addInitializePrinter();
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        try {
            Bitmap barcode = BitImageEncoder.getInstance().encodeBarcode(boxCode, 360, 140);  //条码
            List<byte[]> blist = new ArrayList<>();
            split(blist, barcode);
            int size = blist.size();
            for (int i = 0; i < size; i++) {
                esc.addUserCommand(blist.get(i));
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }

        // The box code uses the same title modes as the receipts, and the modes are reset before
        // the receipt code line.
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF,
                EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
        esc.addText(boxCode);
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF,
                EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);

        esc.addText("\r\n");
        esc.addText(receiptCode);                                                  //打印收货码
        esc.addText("\r\n");
        esc.addText("\r\n");

        String currentMsg = Base64.encodeToString(GpUtils.ByteTo_byte(esc.getCommand()), Base64.DEFAULT);     //进行字符转换，准备发送打印
        try {
            // Result handling matches the receipts, including the paper cut before listener code
            // 1.
            int resultCode = mGpService.sendEscCommand(0, currentMsg);
            GpCom.ERROR_CODE errorCode = GpCom.ERROR_CODE.values()[resultCode];
            if (errorCode == GpCom.ERROR_CODE.SUCCESS) {
                cutPaper();
                if (listener != null) {
                    listener.StateListener(1);
                }
            } else {
                if (listener != null) {
                    listener.StateListener(0);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.StateListener(-1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.StateListener(-1);
            }
        }
    }


    /*************************************************打印其他操作集合  start********************************************/
    private void cutPaper() {
        // Sent as its own job after a successful receipt. It initializes, then cuts with a feed
        // value of 5. Its result is ignored and only RemoteException is caught.
        EscCommand esc = new EscCommand();
        esc.addInitializePrinter();
        esc.addCutAndFeedPaper((byte) 5);

        String currentMsg = Base64.encodeToString(GpUtils.ByteTo_byte(esc.getCommand()), Base64.DEFAULT);
        try {
            mGpService.sendEscCommand(0, currentMsg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    public Bitmap resizeBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        // The scale factors are target size divided by source size. Example: a 300 by 100 source
        // scaled to 270 by 90 gives 0.9 on both axes. Equal sizes give a factor of 1.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Callers pass (270, 90) for a bitmap 270 wide and 90 tall.

        float scaleWidth = (float) newWidth / width;
        float scaleHeight = (float) newHeight / height;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // Filtering is on (the last argument), so the scaled pixels are smoothed rather than
        // picked by nearest neighbour.
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }
    /*************************************************打印其他操作集合  end********************************************/

    /**
     * Label print result as onResult(code), with the same codes as PrintStateListener (1 printed).
     */
    public interface IPrintBarcodeListener extends PrintStateListener {
        void onResult(int resultCode);

        /**
         * Implementers only write onResult. The inherited StateListener forwards every status to
         * it, so these listeners can be passed to any print method in this class.
         */
        @Override
        default void StateListener(int printStatus) {
            onResult(printStatus);
        }
    }
}
