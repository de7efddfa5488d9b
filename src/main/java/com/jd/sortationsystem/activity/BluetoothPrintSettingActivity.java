/*
 * Lists bonded and nearby Bluetooth devices and lets the user pair and connect one as the printer,
 * drop that connection, or run a test print. init registers a receiver for discovery, link and
 * bond broadcasts, then starts a search. The search lists bonded devices with the saved printer
 * first, starts discovery, and asks BluetoothUtils whether a printer is already connected. Tapping
 * a row either starts pairing, whose BOND_BONDED broadcast then connects, or connects at once when
 * the device is already bonded. Connect results arrive as numbered messages on ConnectHandler,
 * which updates row states and the bottom bar. State is shared through blueList, each row's
 * blueState and the static fields of BluetoothUtils.
 */
package com.jd.sortationsystem.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.thread.ThreadPool;
import com.jd.appbase.utils.DLog;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.entity.PointListInfo;
import com.jd.sortationsystem.listener.DialogTwoBtnInterface;
import com.jd.sortationsystem.printer.BluetoothConnector;
import com.jd.sortationsystem.printer.BluetoothPrinterInfoSp;
import com.jd.sortationsystem.printer.BluetoothPrinterManager;
import com.jd.sortationsystem.printer.BluetoothUtils;
import com.jd.sortationsystem.widget.CommonDialog;
import com.jd.sortationsystem.widget.MyListView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BluetoothPrintSettingActivity extends BaseActivity implements View.OnClickListener {
    private MyListView bluedevice_list;    
    private TextView txt_cancle_print;
    private TextView txt_test_print;
    private ScrollView scroll_view;
    /**
     * Rows shown by blueListAdapter. searchBlutoothDevice rebuilds the list and ACTION_FOUND
     * appends to it; the receiver, the handler and row clicks all edit it. blueState: 1 is not
     * connected and tappable, 2 is connecting, 3 is not connected but locked while another row
     * connects, and 4 is connected.
     */
    List<PointListInfo> blueList = new ArrayList<>();
    TextView point_search_text;
    TextView pointSearchButton;
    BluetoothAdapter mBluetoothAdapter;
    blueListAdapter mNewDevicesArrayAdapter;
    CommonDialog openBlueDialog;
    CommonDialog closeBlueDialog;
    /**
     * Gate for searchBlutoothDevice. A search clears it, and ACTION_DISCOVERY_FINISHED or a row
     * click sets it again, so repeated taps during a running discovery do nothing.
     */
    boolean canSearch = true;
    boolean isClick = false;
    /**
     * Whether this screen treats the printer as connected. CancleBlutoothConnect uses it to choose
     * between the confirm dialog and a new search, and newly listed rows only start in state 4
     * when it is true.
     */
    public boolean isBlutoothConnect = false;
    /**
     * Bottom bar. Messages 2 and 5 show it; message 3, a confirmed disconnect and a row tap hide
     * it.
     */
    LinearLayout layout_printer_bottom;
    /**
     * The activity is built on the main thread, so this handler posts to the main looper. Connect
     * callbacks send messages here so list and view changes happen on that thread.
     */
    ConnectHandler connectHandler = new ConnectHandler();

    /**
     * Message codes: 1 connects and only marks connected on success; 2 and 3 report the connected
     * check made by a search; 4 warns when the row at arg1 is the current printer; 5 is a
     * confirmed connection; 6 is a failed one.
     */
    class ConnectHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // onFail is empty, so a failed connect leaves the flag and the rows unchanged.
                    BluetoothUtils.connectDiviceNew(new BluetoothUtils.BluetoothConnectListener() {
                        @Override
                        public void onSuccess() {
                            isBlutoothConnect = true;
                        }

                        @Override
                        public void onFail(int code) {
                        }
                    });
                    break;
                case 2:
                    // Marks row 0 because addBond puts the saved printer there. On an empty list
                    // only the flag and the bar change.
                    if (blueList.size() > 0) {
                        PointListInfo firstInfo = blueList.get(0);
                        firstInfo.blueState = 4;
                        mNewDevicesArrayAdapter.notifyDataSetChanged();
                    }
                    isBlutoothConnect = true;
                    layout_printer_bottom.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    // Only acts when a printer name has been saved; with no saved name the bar and
                    // the flag keep their values.
                    if (!TextUtils.isEmpty(BluetoothPrinterInfoSp.getBlueDevice())) {
                        layout_printer_bottom.setVisibility(View.GONE);
                        isBlutoothConnect = false;
                    }
                    break;
                case 4:
                    // arg1 is an index into blueList. The toast and early return happen only when
                    // that row holds the very same BluetoothDevice object as
                    // BluetoothUtils.bluetoothDevice, because == is tested before equals.
                    if (BluetoothUtils.bluetoothDevice == blueList.get(msg.arg1).device && blueList.get(msg.arg1).device.equals(BluetoothUtils.bluetoothDevice)) {
                        AlertToast("当前打印机已连接");
                        return;
                    }
                    break;
                case 5:
                    isBlutoothConnect = true;
                    layout_printer_bottom.setVisibility(View.VISIBLE);
                    BluetoothUtils.isflag = true;
                    // Every row goes back to state 1 first, which unlocks the rows that a click
                    // set to 3.
                    for (int i = 0; i < blueList.size(); i++) {
                        blueList.get(i).blueState = 1;
                    }
                    if (blueList.size() > 0) {
                        mNewDevicesArrayAdapter.notifyDataSetChanged();
                    }
                    // Moves the saved printer to the top. With [A, B, C] and C's MAC saved, i = 2
                    // removes C and inserts it at 0, giving [C, A, B]. The shifted rows land on
                    // indexes already visited, so no row is skipped or checked twice.
                    for (int i = 0; i < blueList.size(); i++) {
                        if (blueList.get(i).blueMac.equals(BluetoothPrinterInfoSp.getBlueDeviceMAC())) {
                            blueList.get(i).blueState = 4;
                            blueList.add(0, blueList.remove(i));
                            mNewDevicesArrayAdapter.notifyDataSetChanged();
                        }
                    }
                    // Re-enables the search button that the row click disabled.
                    pointSearchButton.setTextColor(getResources().getColor(R.color.txt_color_gray));
                    pointSearchButton.setEnabled(true);

                    break;

                case 6:
                    // connectDone resets every row and the flags; the search button is then usable
                    // again.
                    connectDone();
                    pointSearchButton.setTextColor(getResources().getColor(R.color.txt_color_gray));
                    pointSearchButton.setEnabled(true);
                    break;

            }
        }

    }

    @Override
    public void init() {
        bluedevice_list = findViewById(R.id.bluedevice_list);
        pointSearchButton = findViewById(R.id.point_search_button);
        txt_cancle_print = findViewById(R.id.txt_cancle_print);
        txt_test_print = findViewById(R.id.txt_test_print);
        txt_cancle_print.setOnClickListener(this);
        txt_test_print.setOnClickListener(this);
        pointSearchButton.setOnClickListener(this);
        layout_printer_bottom = findViewById(R.id.layout_printer_bottom);
        scroll_view = findViewById(R.id.scroll_view);
        point_search_text = findViewById(R.id.point_search_text);
        // The receiver only gets these broadcasts from senders that hold the BLUETOOTH permission.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);//意图过滤器的操作字符串，即某个Intent必须要包含的一个action
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothAdapter.ACTION_LOCAL_NAME_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_LOCAL_NAME_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);//蓝牙连接被切断
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);//已经连接
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED); //断开连接请求
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);//配对状态改变通知
        filter.addAction(BluetoothAdapter.ACTION_LOCAL_NAME_CHANGED);
        registerReceiver(mFindBlueToothReceiver, filter, android.Manifest.permission.BLUETOOTH, null);
        // The adapter must exist before searchBlutoothDevice runs, because addBond calls
        // notifyDataSetChanged on it without a null check. The views found above are also used by
        // the search and the handler.
        mNewDevicesArrayAdapter = new blueListAdapter(this);
        bluedevice_list.setAdapter(mNewDevicesArrayAdapter);
        // This is null on hardware without Bluetooth. searchBlutoothDevice then skips the dialog
        // and discovery, and addBond, which looks up the default adapter itself, adds no rows.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        searchBlutoothDevice();
    }

    @Override
    public void setListenerForWidget() {
    }

    @Override
    public void setTopTitle() {
        setTopTitle("蓝牙打印设置");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Built once and reused. Confirming resets every row through connectDone and opens the system
     * Bluetooth settings with request code 1. If that screen cannot be started, a toast asks the
     * user to check the app's Bluetooth permission.
     */
    final void openDialog() {
        if (openBlueDialog == null) {
            openBlueDialog = new CommonDialog(this, "请先打开手机蓝牙", "确认",
                    new DialogTwoBtnInterface() {
                        @Override
                        public void leftBtnInterface() {
                        }

                        @Override
                        public void rightBtnInterface() {
                            connectDone();
                            try {
                                Intent blueIntent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                                startActivityForResult(blueIntent, 1);
                            } catch (Exception e) {
                                AlertToast("请检查应用蓝牙权限");
                            }
                        }
                    });
        }
        openBlueDialog.show();
    }

    /**
     * Built once and reused. Confirming shows a progress dialog, which the receiver's
     * ACTION_ACL_DISCONNECTED branch hides. It then closes the connector and hides the bar right
     * away rather than waiting for that broadcast.
     */
    private void closeDialog() {
        if (closeBlueDialog == null) {
            closeBlueDialog = new CommonDialog(this, "确定取消蓝牙打印机配对？",
                    "取消", "确认", new DialogTwoBtnInterface() {
                @Override
                public void leftBtnInterface() {
                }

                @Override
                public void rightBtnInterface() {
                    showProgressDialog();
                    closeConnection();
                    isBlutoothConnect = false;
                    layout_printer_bottom.setVisibility(View.GONE);
                }
            });
        }
        closeBlueDialog.show();
    }

/**                              蓝牙API说明
 .BluetoothAdapter.ACTION_STATE_CHANGED.      本地蓝牙适配器的状态发生了变化
 .BluetoothAdapter.ACTION_DISCOVERY_STARTED.  蓝牙搜索开始
 .BluetoothAdapter.ACTION_DISCOVERY_FINISHED.  蓝牙搜索结束
 .BluetoothDevice.ACTION_FOUND.  发现设备
 .BluetoothDevice.ACTION_ACL_CONNECTED.已建立连接
 .BluetoothDevice.ACTION_ACL_DISCONNECTED.  断开连接
 .BluetoothDevice.ACTION_NAME_CHANGED.蓝牙设备更改的名字
 .BluetoothDevice.ACTION_PAIRING_REQUEST.（蓝牙设备配对请求）
 .BluetoothDevice.ACTION_BOND_STATE_CHANGED.（配对状态改变通知）
 */
    private final BroadcastReceiver mFindBlueToothReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (intent != null) {
                // 找到设备后
                if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                    // Bonded devices are skipped because addBond already listed them when the
                    // search started.
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                    if (device != null) {
                        if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                            // 是已经配对的设备不用管它
                        } else {
                            // Duplicate check: when both names are known, a row must match both
                            // MAC and name; otherwise the MAC alone decides. A device at AA named
                            // P, reported again without a name, matches the row (AA, P) by MAC and
                            // is not added twice.
                            boolean isNew = true;
                            for (int i = 0; i < blueList.size(); i++) {
                                if (device.getName() != null && blueList.get(i).blueName != null) {
                                    if (blueList.get(i).blueMac.equals(device.getAddress()) && blueList.get(i).blueName.equals(device.getName())) {
                                        isNew = false;
                                        break;
                                    }
                                } else if (blueList.get(i).blueMac.equals(device.getAddress())) {
                                    isNew = false;
                                    break;
                                }
                            }
                            if (isNew) {
                                PointListInfo info = new PointListInfo();
                                // An unnamed device shows its MAC as its name. The row starts in
                                // state 4 only if it is BluetoothUtils' current device and the
                                // screen treats it as connected.
                                if (TextUtils.isEmpty(device.getName())) {
                                    info.blueName = device.getAddress();
                                } else {
                                    info.blueName = device.getName();
                                }
                                info.blueMac = device.getAddress();
                                if (BluetoothUtils.bluetoothDevice != null && device.getAddress().equals(BluetoothUtils.bluetoothDevice.getAddress()) && isBlutoothConnect) {
                                    info.blueState = 4;
                                } else {
                                    info.blueState = 1;
                                }
                                info.device = device;
                                blueList.add(info);
                                mNewDevicesArrayAdapter.notifyDataSetChanged();

                            }
                            // 与保存的打印机名字和mac地址比对
                            if (device.getName() != null && device.getAddress() != null) {
                                // This runs for duplicates too. Any found device that matches the
                                // saved printer becomes BluetoothUtils.bluetoothDevice, which lets
                                // CancleBlutoothConnect act on it. When both values are known,
                                // both name and MAC must match.
                                if (device.getName().equals(BluetoothPrinterInfoSp.getBlueDevice()) && device.getAddress().equals(BluetoothPrinterInfoSp.getBlueDeviceMAC())) {
                                    //这里是设备保存的名字和mac地址是相同的
                                    BluetoothUtils.bluetoothDevice = device;

                                }
                            } else {
                                // With a missing name only the MAC is compared; with a missing
                                // address only the name is compared.
                                if (device.getName() == null && device.getAddress() != null && device.getAddress().equals(BluetoothPrinterInfoSp.getBlueDeviceMAC())) {
                                    BluetoothUtils.bluetoothDevice = device;

                                }
                                if (device.getName() != null && device.getAddress() == null && device.getName().equals(BluetoothPrinterInfoSp.getBlueDevice())) {
                                    BluetoothUtils.bluetoothDevice = device;

                                }

                            }

                        }
                    }
                }
                if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                    // Reads the device and its extras but changes no state; the connected flag is
                    // set only through the handler.
                    Bundle extras = intent.getExtras();
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    String name = device.getName();
                    if (extras == null) {
                        return;
                    }

                }

                if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // BOND_NONE means pairing ended without a bond, so all rows are reset. BONDED
                    // replaces any open connector with one for this device and then connects. A
                    // success goes through connectSuccess to message 5, a failure to message 6.
                    switch (device.getBondState()) {
                        case BluetoothDevice.BOND_NONE:
                            DLog.e("connect", "action = BOND_NONE   BOND_NONE=" + device.getAddress());
                            connectDone();
                            break;
                        case BluetoothDevice.BOND_BONDING:
                            // Marks pairing in progress. isflag returns to true through the
                            // connect callbacks after BONDED, or through connectDone after NONE.
                            BluetoothUtils.isflag = false;
                            break;
                        case BluetoothDevice.BOND_BONDED:
                            DLog.e("connect", "action = ACTION_BOND_STATE_CHANGED   BOND_BONDED =" + device.getAddress());
                            if (BluetoothUtils.bluetoothConnector != null) {
                                BluetoothUtils.bluetoothConnector.closeConnect();
                            }
                            BluetoothUtils.bluetoothDevice = device;
                            BluetoothUtils.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                            BluetoothUtils.bluetoothConnector = BluetoothConnector.getInstance(BluetoothUtils.bluetoothDevice, BluetoothUtils.bluetoothAdapter);
                            // The connect attempt runs on the UI thread 1000 ms after the bond
                            // broadcast. Here success still passes through the isConPrintcheck
                            // status check; a tap on an already bonded row sends message 5 without
                            // it.
                            ThreadPool.postOnUiDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    BluetoothUtils.connectDiviceNew(new BluetoothUtils.BluetoothConnectListener() {
                                        @Override
                                        public void onSuccess() {
                                            BluetoothUtils.isflag = true;
                                            connectSuccess();
                                        }

                                        @Override
                                        public void onFail(int code) {
                                            BluetoothUtils.isflag = true;
                                            // Message 6 resets all rows and re-enables search; the
                                            // toast asks the user to restart the printer.
                                            Message msg = new Message();
                                            msg.what = 6;
                                            connectHandler.sendMessage(msg);
                                            ThreadPool.runOnUi(() -> AlertToast("请尝试重启打印机后再打印"));
                                        }
                                    });
                                }
                            }, 1000);
                            break;
                    }
                }

                if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                    // Re-arms searchBlutoothDevice and re-enables the button it disabled; also
                    // hides the searching text shown by discoveryDevice.
                    canSearch = true;
                    point_search_text.setVisibility(View.GONE);
                    pointSearchButton.setTextColor(getResources().getColor(R.color.txt_color_gray));
                    pointSearchButton.setEnabled(true);
                }
                if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                    // Ends the progress dialog shown by closeDialog. getName can return null, and
                    // string concatenation then shows "null" in the toast.
                    hideProgressDialog();
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (device != null) {
                        String name = device.getName();
                        //蓝牙与手机的连接状态发生变化
                        AlertToast(name + "已断开");

                        // Every row with the disconnected MAC returns to state 1; other rows keep
                        // their state.
                        for (int j = 0; j < blueList.size(); j++) {
                            if (blueList.get(j).blueMac.equals(device.getAddress())) {
                                blueList.get(j).blueState = 1;
                                mNewDevicesArrayAdapter.notifyDataSetChanged();
                            }
                        }

                    }
                }
            }
        }
    };

    /**
     * Resets the screen to a not-connected view: both flags are cleared and every row is set to
     * state 1. The adapter is notified only when rows exist and the adapter has been created.
     */
    final void connectDone() {
        BluetoothUtils.isflag = true;
        isBlutoothConnect = false;
        for (int i = 0; i < blueList.size(); i++) {
            blueList.get(i).blueState = 1;
        }
        if (blueList.size() > 0 && null != mNewDevicesArrayAdapter) {
            mNewDevicesArrayAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Status 2 means connected and leads to message 5. Any other status leads to message 6.
     */
    final void connectSuccess() {
        // The status is forwarded through connectHandler, so the row updates for messages 5 and 6
        // run on the main thread.
        BluetoothUtils.isConPrintcheck(new BluetoothUtils.ConnectListener() {

            @Override
            public void onCallBack(int status) {
                //连接成功
                if (status == 2) {
                    Message msg = new Message();
                    msg.what = 5;
                    connectHandler.sendMessage(msg);

                } else {
                    Message msg = new Message();
                    msg.what = 6;
                    connectHandler.sendMessage(msg);
                }
            }
        });
    }


    //发起配对
    final void bondDevice(BluetoothDevice device) {
        // Calls BluetoothDevice.createBond through reflection. The outcome is not returned here;
        // it arrives as ACTION_BOND_STATE_CHANGED in the receiver. Exceptions are only printed.
        try {
            Method createBondMethod = BluetoothDevice.class.getMethod("createBond");
            createBondMethod.invoke(device);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加之前就绑定好的设备
     */
    private void addBond() {
        // Looks up the default adapter itself and adds nothing when Bluetooth is off or absent.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
            for (BluetoothDevice device : bondedDevices) {
                // A bonded device with exactly this fixed name is left out of the list.
                if (device.getName() != null && "内置打印机".equals(device.getName())) {
                    continue;
                }
                PointListInfo info = new PointListInfo();
                if (TextUtils.isEmpty(device.getName())) {
                    info.blueName = device.getAddress();
                } else {
                    info.blueName = device.getName();
                }
                info.blueMac = device.getAddress();
                if (BluetoothUtils.bluetoothDevice != null && device.getAddress().equals(BluetoothUtils.bluetoothDevice.getAddress()) && isBlutoothConnect) {
                    info.blueState = 4;
                } else {
                    info.blueState = 1;
                }
                info.device = device;
                // The saved printer goes to the front. Bonded devices X, P, Y in set order, with
                // P's MAC saved, give [P, X, Y]; message 2 relies on this order.
                if (device.getAddress().equals(BluetoothPrinterInfoSp.getBlueDeviceMAC())) {
                    blueList.add(0, info);
                } else {
                    blueList.add(info);
                }
            }
            if (blueList.size() > 0) {
                mNewDevicesArrayAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Any running discovery is cancelled before a new one starts. Results arrive as ACTION_FOUND,
     * and the end as ACTION_DISCOVERY_FINISHED, which hides the searching text shown here.
     */
    private void discoveryDevice() {
        if (mBluetoothAdapter != null) {
            if (mBluetoothAdapter.isDiscovering()) {
                mBluetoothAdapter.cancelDiscovery();
            }
            pointSearchButton.setTextColor(getResources().getColor(R.color.txt_color_gray));
            point_search_text.setVisibility(View.VISIBLE);
            mBluetoothAdapter.startDiscovery();
        }

    }


    /**
     * With Bluetooth off it only shows the dialog. Otherwise, if no search is running, it locks
     * the button until discovery finishes, rebuilds the rows, starts discovery and checks for a
     * connected printer: status 2 becomes message 2 and any other status message 3. A null adapter
     * takes this second branch.
     */
    private void searchBlutoothDevice() {
        if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
            openDialog();
        } else if (canSearch) {
            canSearch = false;
            pointSearchButton.setEnabled(false);
            pointSearchButton.setTextColor(getResources().getColor(R.color.txt_color_gray));
            point_search_text.setVisibility(View.VISIBLE);
            // Rows from an earlier search are dropped, so bonded rows always come before newly
            // discovered ones.
            blueList.clear();
            addBond();
            discoveryDevice();
            BluetoothUtils.isConPrintcheck(new BluetoothUtils.ConnectListener() {

                @Override
                public void onCallBack(int status) {
//连接成功
                    if (status == 2) {
                        Message msg = new Message();
                        msg.what = 2;
                        connectHandler.sendMessage(msg);

                    } else { //连接失败
                        Message msg = new Message();

                        msg.what = 3;
                        connectHandler.sendMessage(msg);
                    }
                }
            });

        }

    }

    /**
     * Does nothing without a current BluetoothUtils device. When connected it asks for
     * confirmation before disconnecting; otherwise it shows a toast and starts a new search, which
     * is skipped while canSearch is false.
     */
    private void CancleBlutoothConnect() {
        if (BluetoothUtils.bluetoothDevice != null) {
            if (isBlutoothConnect) {
                closeDialog();
            } else {
                ThreadPool.runOnUi(() -> AlertToast("请尝试重启打印机后再打印"));
                searchBlutoothDevice();
            }
        }
    }

    /*
     * 测试Demo
     * */

    private void printTestData() {
        // Both callbacks are empty, so the screen reports nothing about whether the test print
        // worked.
        BluetoothPrinterManager.getInstance().printTest(new BluetoothUtils.BluetoothConnectListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail(int code) {

            }
        });
    }


    /**
     * 取消配对
     */
    private void unpairDdevice(BluetoothDevice device) {
        // Calls removeBond through reflection; any exception is swallowed without logging.
        try {
            Method m = device.getClass()
                    .getMethod("removeBond", (Class[]) null);
            m.invoke(device, (Object[]) null);
        } catch (Exception e) {

        }
    }

    /**
     * 断开打印机连接
     */
    private void closeConnection() {

        // Closes only when Bluetooth is on and a connector exists; otherwise nothing happens here.
        if (mBluetoothAdapter.isEnabled()
                && BluetoothUtils.bluetoothConnector != null) {
            BluetoothUtils.bluetoothConnector.closeConnect();
        }


    }

    /**
     * Reads blueList directly, so every change to that list must be followed by
     * notifyDataSetChanged on the main thread.
     */
    public class blueListAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context mContext;

        public blueListAdapter(Context context) {
            this.mContext = context;
        }

        public int getCount() {
            return blueList.size();
        }

        public Object getItem(int position) {
            return blueList.get(position);
        }

        /**
         * Every row reports id 0.
         */
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on each call; convertView is not reused.
            View view = LayoutInflater.from(mContext).inflate(R.layout.pointlist_item, null);
            TextView name = view.findViewById(R.id.pointlist_name);
            TextView mac = view.findViewById(R.id.pointlist_mac);
            TextView connect = view.findViewById(R.id.pointlist_connect);
            RelativeLayout rl_choose_blutooth = view.findViewById(R.id.rl_choose_blutooth);
            name.setText(blueList.get(position).blueName);
            mac.setText(blueList.get(position).blueMac);
            // blueState sets the label, the colour and whether the row can be tapped. States 1 and
            // 3 both show the not-connected label, but only 1 is enabled; 2 shows connecting, and
            // 4 shows connected in blue. Any other value keeps the layout defaults.
            if (blueList.get(position).blueState == 1) {
                connect.setTextColor(getResources().getColor(R.color.txt_color_gray));
                rl_choose_blutooth.setEnabled(true);
                connect.setText("未连接");
                connect.setTextColor(getResources().getColor(R.color.txt_color_gray));
            }
            if (blueList.get(position).blueState == 2) {
                connect.setTextColor(getResources().getColor(R.color.txt_color_gray));
                connect.setText("连接中...");
                connect.setTextColor(getResources().getColor(R.color.txt_color_gray));
                rl_choose_blutooth.setEnabled(false);
            }
            if (blueList.get(position).blueState == 4) {
                connect.setTextColor(getResources().getColor(R.color.txt_color_gray));
                connect.setText("已连接");
                connect.setTextColor(getResources().getColor(R.color.txt_color_blue));
                rl_choose_blutooth.setEnabled(false);
            }
            if (blueList.get(position).blueState == 3) {
                connect.setTextColor(getResources().getColor(R.color.txt_color_gray));
                connect.setText("未连接");
                connect.setTextColor(getResources().getColor(R.color.txt_color_gray));
                rl_choose_blutooth.setEnabled(false);
            }

            rl_choose_blutooth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // With Bluetooth off a tap only asks to turn it on; with no adapter at all a
                    // tap does nothing.
                    if (null != mBluetoothAdapter && !mBluetoothAdapter.isEnabled()) {
                        openDialog();
                    } else {
                        if (null != mBluetoothAdapter) {
                            // Discovery stops before pairing or connecting, and canSearch is
                            // re-armed so a later search can start.
                            if (mBluetoothAdapter.isDiscovering()) {
                                mBluetoothAdapter.cancelDiscovery();
                            }
                            canSearch = true;
                            isClick = true;
                            if (blueList == null || blueList.size() == 0) {

                            } else {
                                // The bond state is read before the rows change, and it selects
                                // the branch below.
                                int bondState = blueList.get(position).device.getBondState();
                                // The tapped row becomes state 2 and all others state 3, so no row
                                // can be tapped until message 5, message 6 or a BOND_NONE
                                // broadcast resets them.
                                blueList.get(position).blueState = 2;
                                for (int i = 0; i < blueList.size(); i++) {
                                    if (blueList.get(i).blueState != 2) {
                                        blueList.get(i).blueState = 3;

                                    }
                                }
                                mNewDevicesArrayAdapter.notifyDataSetChanged();
                                pointSearchButton.setTextColor(getResources().getColor(R.color.txt_color_gray));
                                pointSearchButton.setEnabled(false);
                                layout_printer_bottom.setVisibility(View.GONE);
                                switch (bondState) {
                                    // Not bonded: start pairing, and let the receiver's
                                    // BOND_BONDED branch connect later. Already pairing: wait for
                                    // that same broadcast.
                                    case BluetoothDevice.BOND_NONE:
                                        bondDevice(blueList.get(position).device);
                                        break;
                                    case BluetoothDevice.BOND_BONDING:
                                        break;
                                    case BluetoothDevice.BOND_BONDED:
                                        // Already bonded: make this the current device, close any
                                        // old connector and clear the connected flag, then connect
                                        // 1000 ms later on the UI thread. This path builds no new
                                        // BluetoothConnector.
                                        BluetoothUtils.isflag = false;
                                        BluetoothUtils.bluetoothDevice = blueList.get(position).device;
                                        BluetoothUtils.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                                        if (BluetoothUtils.bluetoothConnector != null) {
                                            BluetoothUtils.bluetoothConnector.closeConnect();
                                        }
                                        isBlutoothConnect = false;
                                        ThreadPool.postOnUiDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                BluetoothUtils.connectDiviceNew(new BluetoothUtils.BluetoothConnectListener() {
                                                    @Override
                                                    public void onSuccess() {
                                                        // Success goes straight to message 5, without the
                                                        // isConPrintcheck status check used after pairing.
                                                        BluetoothUtils.isflag = true;
                                                        Message msg = new Message();
                                                        msg.what = 5;
                                                        connectHandler.sendMessage(msg);

                                                    }

                                                    @Override
                                                    public void onFail(int code) {
                                                        BluetoothUtils.isflag = true;
                                                        Message msg = new Message();
                                                        msg.what = 6;
                                                        connectHandler.sendMessage(msg);
                                                        ThreadPool.runOnUi(() -> AlertToast("请尝试重启打印机后再打印"));
                                                    }
                                                });
                                            }
                                        }, 1000);
                                        break;
                                    default:
                                        break;
                                }

                            }

                        }
                    }
                }

            });
            return view;
        }

    }


    @Override
    public void onClick(View v) {
        // The search, cancel-connection and test-print buttons all share this listener, which init
        // registers.
        switch (v.getId()) {
            case R.id.point_search_button:
                searchBlutoothDevice();
                break;
            case R.id.txt_cancle_print:
                CancleBlutoothConnect();
                break;
            case R.id.txt_test_print:

                printTestData();
                break;

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back returns result code 12223 to the caller and finishes, consuming the key so the
            // default handling does not run.
            setResult(12223);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in init.
        if (mFindBlueToothReceiver != null)
            unregisterReceiver(mFindBlueToothReceiver);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_bluetooth_setting;
    }
}
