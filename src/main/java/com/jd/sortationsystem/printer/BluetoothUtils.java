/*
 * Selects a paired Bluetooth printer, opens an output stream to it, and builds a print job as a
 * byte buffer. The device, adapter, connector and stream are static fields shared by every method
 * and by the single instance. Expected order: getInstance or init picks the device, then
 * connectDiviceNew opens mOutputStream, then the builder methods append command bytes to
 * printArray, then print sends and clears it. Each builder method does nothing while mOutputStream
 * is null, so a job started before connecting is empty. isConPrintcheck probes the link on a
 * worker thread and reports one of the VALUE_BLUETOOTH_* codes.
 */
package com.jd.sortationsystem.printer;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.jd.appbase.thread.ThreadPool;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.appbase.widget.MyToast;
import com.jd.sortationsystem.SSApplication;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Set;

public class BluetoothUtils {

    /**
     * Created lazily by getInstance.
     */
    public static BluetoothUtils instance;

    /**
     * Counts probe failures in isConPrintcheck: the first failure moves it 0 to 1 and reports
     * HAVE_DEVICE_NO_CONNET, the next reports CONNECT_DISCONNECT and resets it to 0. A successful
     * probe in between does not reset it.
     */
    public static int mReconnectTime;

    public static BluetoothConnector bluetoothConnector;
    /**
     * The selected printer; getInstance runs init again whenever this is null.
     */
    public static BluetoothDevice   bluetoothDevice;

    public static BluetoothAdapter    bluetoothAdapter;

    /**
     * Stream of the open socket, set by getBluetoothConnector.
     */
    public static OutputStream mOutputStream;

    /**
     * When true, connectDiviceNew shows a toast before connecting.
     */
    public static   boolean                    isflag        = true;
    public static   boolean                    flag;
    /**
     * init sets this false when the adapter exists but is disabled and true on the other early and
     * final exits, but leaves it unchanged when nothing is paired.
     */
    public static   boolean                    success       = true;

    /**
     * Used only by the isConPrintcheck probe; taken from the raw socket rather than the wrapper.
     */
    private static OutputStream mmOutStream;

    /**
     * Status codes passed to ConnectListener.onCallBack by isConPrintcheck.
     */
    public static final int VALUE_BLUETOOTH_HAVE_DEVICE_NO_CONNET = 0;
    public static final int VALUE_BLUETOOTH_HAVE_MATCH_NO_CONNET  = 1;
    public static final int VALUE_BLUETOOTH_CONNECT_SUCCESS       = 2;
    public static final int VALUE_BLUETOOTH_CONNECT_DISCONNECT    = 3;
    public static final int VALUE_BLUETOOTH_NO_DEVICE             = 4;
    public static final int VALUE_BLUETOOTH_NO_OPEN               = 5;

    public enum Gravity {LEFT, CENTER, RIGHT}

    public enum FontSize {BIG, MID, SMALL}

    /**
     * Receives the result of getBluetoothConnector; onFail gets one of the
     * ERROR_TYPE_RESTART_PRINTER codes 106 to 109, and on the connect path it is called from a
     * pool thread.
     */
    public interface BluetoothConnectListener {
        public void onSuccess();

        public void onFail(int type);
    }

    public interface BluetoothConnectStateListener {
        public void onSuccess();

        public void onFail(int type);
    }

    /**
     * Called once per isConPrintcheck call, on a worker thread, with a VALUE_BLUETOOTH_* code.
     */
    public interface ConnectListener {
        void onCallBack(int type);
    }


    /**
     * The pending print job; builder methods merge bytes onto it and print sets it back to null.
     */
    private byte[] printArray;

    public static void clear() {
    }


    private BluetoothUtils() {

    }

    /**
     * Before returning, it checks the cached device: with exactly one paired device, a cached
     * device with another address is dropped. For example, if device A is cached and only B is
     * paired, the cache is cleared and init picks B.
     */
    public static synchronized BluetoothUtils getInstance() {
        if (instance == null) {
            instance = new BluetoothUtils();
        }

        final BluetoothAdapter localAdapter = BluetoothAdapter.getDefaultAdapter();
        if (localAdapter != null && localAdapter.isEnabled()) {
            Set<BluetoothDevice> pairedDevices = localAdapter.getBondedDevices();
            // With exactly one paired device, drop a cached device that is not that one
            if (pairedDevices.size() == 1) {
                if (bluetoothDevice != null && !bluetoothDevice.getAddress().equals(pairedDevices.iterator().next().getAddress())) {
                    bluetoothDevice = null;
                }
            }
        }

        // Also runs after the cached device is dropped above, so the only paired device is picked.
        if (bluetoothDevice == null) {
            init();
        }
        return instance;
    }

    /**
     * Leaves bluetoothDevice null when the adapter is missing or disabled or nothing is paired.
     */
    public static void init() {
        bluetoothDevice = null;
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            success = true;
            return;
        }

        if (!bluetoothAdapter.isEnabled()) {
            success = false;
            return;
        }
        //获取已配对的设备
        Set<BluetoothDevice> pairedDevice = bluetoothAdapter.getBondedDevices();
        // With nothing paired, bluetoothDevice stays null and success is unchanged.
        if (pairedDevice.size() <= 0) {
            return;
        }
        //获取已配对的设备集合中的第一个设备,此处给bluetoothDevice赋值
        bluetoothDevice = pairedDevice.iterator().next();
        // Overrides the first-in-iteration default with the paired device whose address equals the
        // saved MAC, so a remembered printer is preferred.
        for (BluetoothDevice blueDevice : pairedDevice) {
            if (blueDevice.getAddress().equals(BluetoothPrinterInfoSp.getBlueDeviceMAC())) {
                bluetoothDevice = blueDevice;
            }
        }
        success = true;
    }


    /**
     * The result arrives through the listener, possibly on a pool thread, not as a return value.
     */
    public static synchronized void connectDiviceNew(final BluetoothConnectListener listener) {
        BluetoothUtils.flag = true;
        if (isflag) {
            MyToast.getInstance().alertToast("正在连接打印机，请稍后");
        }

        getBluetoothConnector(listener);
    }


    /**
     * Takes one of two paths. If the connector already holds a socket, only its stream is fetched,
     * on the calling thread. Otherwise a connect runs on the pool. On success the name and MAC are
     * saved, and isConnectedBluetoothDevice and init later match against them.
     */
    private static synchronized void getBluetoothConnector(final BluetoothConnectListener listener) {
        //蓝牙连接器
        bluetoothConnector = BluetoothConnector.getInstance(bluetoothDevice, bluetoothAdapter);
        if (bluetoothConnector.bluetoothSocket != null) {
            BluetoothConnector.BluetoothSocketWrapper bluetoothSocketWrapper = bluetoothConnector.bluetoothSocket;
            try {
                mOutputStream = bluetoothSocketWrapper.getOutputStream();
                if (mOutputStream != null) {
                    BluetoothPrinterInfoSp.saveBlueDevice(bluetoothDevice.getName());
                    BluetoothPrinterInfoSp.saveBlueDeviceMAC(bluetoothDevice.getAddress());
                    listener.onSuccess();
                } else {
                    // 106 means a reused socket gave no stream; 107 means fetching it threw.
                    listener.onFail(BuletoothConstant.ERROR_TYPE_RESTART_PRINTER_6);
                }
            } catch (IOException e) {
                e.printStackTrace();
                bluetoothConnector = BluetoothConnector.getInstance(bluetoothDevice, bluetoothAdapter);
                listener.onFail(BuletoothConstant.ERROR_TYPE_RESTART_PRINTER_7);
            }
        } else {

            // Connecting blocks, so it runs off the caller's thread; the listener is called from
            // the pool.
            ThreadPool.runOnPool(new Runnable() {
                @Override
                public void run() {
                    try {
                        bluetoothConnector.setCandidate(0);

                        BluetoothConnector.BluetoothSocketWrapper socketWrapper = bluetoothConnector.connect();

                        mOutputStream = socketWrapper.getOutputStream();

                        if (mOutputStream != null) {
                            BluetoothPrinterInfoSp.saveBlueDevice(bluetoothDevice.getName());
                            BluetoothPrinterInfoSp.saveBlueDeviceMAC(bluetoothDevice.getAddress());
                            listener.onSuccess();
                        } else {
                            bluetoothConnector = BluetoothConnector.getInstance(bluetoothDevice, bluetoothAdapter);
                            listener.onFail(BuletoothConstant.ERROR_TYPE_RESTART_PRINTER_8);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();

                        // The connector is rebuilt only when both arguments exist.
                        if (bluetoothDevice != null && bluetoothAdapter != null) {
                            bluetoothConnector = BluetoothConnector.getInstance(bluetoothDevice, bluetoothAdapter);
                        }
                        listener.onFail(BuletoothConstant.ERROR_TYPE_RESTART_PRINTER_9);
                    }
                }
            });

        }
    }

    /**
     * Checks in order: adapter missing or off gives 5; nothing paired or no selected device gives
     * 4; no connector gives 0; a connector without a socket gives 1. Otherwise it writes a probe
     * byte: success gives 2, and failure gives 0 or 3 depending on mReconnectTime.
     */
    @SuppressLint("NewApi")
    public static synchronized void isConPrintcheck(final ConnectListener listener) {
        // The local adapter declared inside shadows the static field and is never stored into it.
        ThreadPool.runOnWorker(() -> {
            //蓝牙适配器
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter == null) {

                listener.onCallBack(VALUE_BLUETOOTH_NO_OPEN);
                return;
            } else {
                if (!bluetoothAdapter.isEnabled()) {
                    listener.onCallBack(VALUE_BLUETOOTH_NO_OPEN);
                    return;
                }
            }

            final Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
            // No paired devices
            if (pairedDevices.size() <= 0) {
                listener.onCallBack(VALUE_BLUETOOTH_NO_DEVICE);
                return;
            }

            if (bluetoothDevice == null) {
                listener.onCallBack(VALUE_BLUETOOTH_NO_DEVICE);
                return;
            }

            if (bluetoothConnector != null) {
                if (bluetoothConnector.bluetoothSocket != null) {
                    try {
                        // An exception here is only logged, so mmOutStream keeps whatever value it
                        // had before.
                        mmOutStream = bluetoothConnector.bluetoothSocket.getUnderlyingSocket().getOutputStream();
                        bluetoothConnector.bluetoothSocket.getUnderlyingSocket().isConnected();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A single zero byte; if the link is down, the write or flush throws and the
                    // failure branch runs.
                    byte[] res = new byte[1];
                    try {
                        if (mmOutStream == null) {
                            throw new IOException("output stream unavailable");
                        }
                        mmOutStream.write(res);
                        mmOutStream.flush();
                        listener.onCallBack(VALUE_BLUETOOTH_CONNECT_SUCCESS);
                    } catch (Exception e) {
                        e.printStackTrace();

                        if (mReconnectTime < 1) {
                            mReconnectTime++;
                            listener.onCallBack(VALUE_BLUETOOTH_HAVE_DEVICE_NO_CONNET);

                        } else {
                            mReconnectTime = 0;
                            listener.onCallBack(VALUE_BLUETOOTH_CONNECT_DISCONNECT);
                        }
                    }
                } else {
                    listener.onCallBack(VALUE_BLUETOOTH_HAVE_MATCH_NO_CONNET);
                }
            } else {
                listener.onCallBack(VALUE_BLUETOOTH_HAVE_DEVICE_NO_CONNET);
            }
        });
    }

    /**
     * Needs bluetoothConnector to be non-null. Clearing its socket makes the next
     * getBluetoothConnector take the connect path instead of reusing the socket.
     */
    public void setSuccess(boolean flag) {
        BluetoothUtils.success = flag;
        bluetoothConnector.bluetoothSocket = null;
    }

    /**
     * Appends the feed-and-partial-cut bytes to the job.
     */
    public void printEnd() {
        if (mOutputStream == null) {
            return;
        }
        byte[] printEndArray = BluetoothByteTools.feedPaperCutPartial();
        printArray = BluetoothByteTools.byteMerger(printArray, printEndArray);
    }

    /**
     * Appends the printer-init bytes. The code methods use it after an image so that later text
     * starts from default settings.
     */
    public void initPrint_end() {
        if (mOutputStream == null) {
            return;
        }
        byte[] printEndArray = BluetoothByteTools.init_printer();
        printArray = BluetoothByteTools.byteMerger(printArray, printEndArray);
    }

    /**
     * 打印换行
     *
     * @param lineCount 换行数
     */
    public void newLine(int lineCount) {
        if (mOutputStream == null) {
            return;
        }
        byte[] newArray = BluetoothByteTools.nextLine(lineCount);
        printArray = BluetoothByteTools.byteMerger(printArray, newArray);
    }

    /**
     * 打印条形码或者二维码
     *
     * @param content
     */
    public void choosePrintType(String content) {
        // Print mode 2 selects a barcode and any other mode a QR code. Exceptions are swallowed,
        // so a failed encoding leaves whatever was already appended.
        try {
            // 当前打印条码
            if (BluetoothPrinterInfoSp.getPrintMode() == 2) {
                printBarCode(content);
            }
            // 当前打印二维码
            else {
                printCode(content);
            }

        } catch (Exception e) {

        }
    }

    /**
     * 打印二维码
     * @param content
     * @throws UnsupportedEncodingException
     */
    public void printCode(String content) throws UnsupportedEncodingException {
        // Layout: center, code image, newline, reset, newline, content as small centered text,
        // newline, reset.
        if (mOutputStream == null) {
            return;
        }
        byte[] before = getGravity(Gravity.CENTER);
        //居中对其
        printArray = BluetoothByteTools.byteMerger(printArray, before);
        byte[] qrcode = BluetoothByteTools.printImgCode(content);
        printArray = BluetoothByteTools.byteMerger(printArray, qrcode);
        newLine(1);
        initPrint_end();
        newLine(1);
        printText(content, FontSize.SMALL, Gravity.CENTER, false);
        newLine(1);
        initPrint_end();
    }

    /**
     * 打印条形码
     *
     * @param content
     * @throws UnsupportedEncodingException
     */
    public void printBarCode(String content) throws UnsupportedEncodingException {
        // Same layout as printCode but with one fewer blank line between the barcode and its
        // caption text.
        if (mOutputStream == null) {
            return;
        }
        //打开居中模式
        byte[] before = BluetoothByteTools.alignCenter();
        final byte[] barcode = BluetoothByteTools.printCode2(content);
        //居中对其
        printArray = BluetoothByteTools.byteMerger(printArray, before);
        printArray = BluetoothByteTools.byteMerger(printArray, barcode);
        newLine(1);
        initPrint_end();
        printText(content, FontSize.SMALL, Gravity.CENTER, false);
        newLine(1);
        initPrint_end();
    }

    /**
     * 打印二维码
     *
     * @param content
     */
    public void printQrCode(String content) {
        // Appends only a centered QR image and a reset, with no caption and no trailing newline.
        if (mOutputStream == null) {
            return;
        }
        byte[] before = getGravity(Gravity.CENTER);

        //居中对其

        printArray = BluetoothByteTools.byteMerger(printArray, before);

        byte[] qrcode = BluetoothByteTools.printQrCode(content);

        printArray = BluetoothByteTools.byteMerger(printArray, qrcode);

        initPrint_end();

    }

    /**
     * 打印内容文字
     *
     * @param text      内容
     * @param textSize  字体
     * @param align     字体方位
     * @param isBoldSet 是否加深
     * @throws UnsupportedEncodingException
     */
    public void printText(String text, FontSize textSize, Gravity align, boolean isBoldSet) throws UnsupportedEncodingException {
        // Appends size, bold and alignment bytes, then the GB2312 text. It then clears size and
        // turns bold off so later text is unaffected. Alignment is not reset and no newline is
        // added, so callers add newLine themselves.
        if (mOutputStream == null) {
            return;
        }
        byte[] fontSet = getFontData(textSize);
        printArray = BluetoothByteTools.byteMerger(printArray, fontSet);

        byte[] fontBold = getBlod(isBoldSet);
        printArray = BluetoothByteTools.byteMerger(printArray, fontBold);

        byte[] gravity = getGravity(align);
        printArray = BluetoothByteTools.byteMerger(printArray, gravity);

        byte[] willPrintBytes = text.getBytes("gb2312");
        printArray = BluetoothByteTools.byteMerger(printArray, willPrintBytes);

        fontSet = BluetoothByteTools.clearSizeSet();
        printArray = BluetoothByteTools.byteMerger(printArray, fontSet);
        fontBold = getBlod(false);
        printArray = BluetoothByteTools.byteMerger(printArray, fontBold);
    }

    /**
     * 打印横线
     */
    public void printLine() throws UnsupportedEncodingException {
        // Forces left alignment first, so a preceding centered text setting does not center the
        // rule.
        if (mOutputStream == null) {
            return;
        }
        byte[] left = getGravity(Gravity.LEFT);
        printArray = BluetoothByteTools.byteMerger(printArray, left);
        byte[] willPrintBytes = "-------------------------------".getBytes("gb2312");
        printArray = BluetoothByteTools.byteMerger(printArray, willPrintBytes);
        newLine(1);
    }

    /**
     * A null gravity falls to the final branch and gives left alignment.
     */
    private byte[] getGravity(Gravity gravity) {
        if (gravity == Gravity.LEFT) {
            return BluetoothByteTools.alignLeft();
        } else if (gravity == Gravity.CENTER) {
            return BluetoothByteTools.alignCenter();
        } else if (gravity == Gravity.RIGHT) {
            return BluetoothByteTools.alignRight();
        } else {
            return BluetoothByteTools.alignLeft();
        }
    }

    private byte[] getBlod(boolean isBold) {
        if (isBold) {
            return BluetoothByteTools.boldOn();
        } else {
            return BluetoothByteTools.boldOff();
        }
    }

    /**
     * BIG, MID and SMALL map to 3, 2 and 1; null also gives 1.
     */
    private byte[] getFontData(FontSize textSize) {
        if (textSize == FontSize.BIG) {
            return BluetoothByteTools.fontSizeSetBig(3);
        } else if (textSize == FontSize.MID) {
            return BluetoothByteTools.fontSizeSetBig(2);
        } else if (textSize == FontSize.SMALL) {
            return BluetoothByteTools.fontSizeSetBig(1);
        } else {
            return BluetoothByteTools.fontSizeSetBig(1);
        }
    }

    /**
     * 蓝牙打印是否连接
     *
     * @return
     */
    public static boolean isConnectedBluetoothDevice() {
        // The PC-print preference short-circuits to true with no Bluetooth check. Otherwise it
        // needs an enabled adapter, a saved name and MAC, and a paired device matching both. It
        // reports pairing only, not an open socket, and caches the match as bluetoothDevice.
        boolean isPcPrint = SharePreferencesUtils.readBooleanConfig("key_is_pc_print", false, SSApplication.getInstance());
        if(isPcPrint){
            return true;
        }

        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            if (TextUtils.isEmpty(BluetoothPrinterInfoSp.getBlueDevice()) || TextUtils.isEmpty(BluetoothPrinterInfoSp.getBlueDeviceMAC())) {
                return false;
            }

            Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
            for (BluetoothDevice pairedDevice : pairedDevices) {
                if (pairedDevice != null
                        && pairedDevice.getAddress() != null
                        && pairedDevice.getName() != null) {
                    if (pairedDevice.getAddress().equals(BluetoothPrinterInfoSp.getBlueDeviceMAC())
                            && pairedDevice.getName().equals(BluetoothPrinterInfoSp.getBlueDevice())) {
                        bluetoothDevice = pairedDevice;
                        BluetoothUtils.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                        return true;
                    }
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Sends printArray in 200-byte writes with a flush after each, so 450 bytes go out as 200, 200
     * and 50. Returns the buffer length, or 0 with no stream. A failed write is thrown to the
     * caller; the buffer is cleared either way.
     */
    public int print() throws IOException {
        int size = 0;
        if (mOutputStream == null || printArray == null) {
            return size;
        }
        try {
            size = printArray.length;
            int max = 0;
            // Ceiling of length divided by 200: for example 400 bytes gives 2 chunks and 401 gives
            // 3. An empty buffer gives 0 chunks and returns 0.
            if ((printArray.length % 200) == 0) {
                max = printArray.length / 200;
            } else {
                max = printArray.length / 200 + 1;
            }
            int start = 0, count = 200;
            for (int i = 0; i < max; i++) {
                if (i == max - 1) {
                    // The last chunk takes the remainder, which is a full 200 when the length is a
                    // multiple of 200.
                    count = printArray.length - start;
                }
                byte[] temp = new byte[count];
                System.arraycopy(printArray, start, temp, 0, count);
                mOutputStream.write(temp);
                mOutputStream.flush();
                start = start + 200;
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Cleared even on failure, so the next job starts from an empty buffer instead of
            // resending this one.
            printArray = null;
        }
        return size;
    }
}
