/*
 * Lists nearby Bluetooth devices and lets the user connect a printer connection to one or drop it.
 * init registers one receiver for several broadcasts and builds the adapter over mList. It then
 * either turns the radio on and waits for STATE_ON, or searches right away. Each search clears the
 * list, seeds it with the saved device, shows the search indicator and starts discovery; found
 * devices are appended without duplicate addresses until the finished broadcast hides the
 * indicator. Row taps save the chosen device through CommonUtils and call BluetoothPrintUtils.
 * Status comes back through CommonParameter.bluetoothConnectState and a sticky ModifyRefreshEvent
 * that redraws the rows. onDestroy undoes the registrations made in init.
 */
package com.jd.stockmanager.print;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jd.appbase.app.BaseActivity;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.common.CommonParameter;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.listener.ModifyRefreshEvent;
import com.jd.sortationsystem.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 打印设置
 *
 */
public class StockPrintSettingActivity extends BaseActivity implements View.OnClickListener {


    MyListView listview_b;
    BluetoothListAdapter mAdapter;
    TextView state_b;
    LinearLayout layout_search_bluetooth;
    ScrollView layout_bottom;

    /**
     * Shared by reference with mAdapter, so every change here must be followed by
     * notifyDataSetChanged before the rows show it.
     */
    List<BlueToothEntity> mList = new ArrayList<BlueToothEntity>();
    /**
     * Request code that onRequestPermissionsResult matches before it restarts the search.
     */
    private final int MY_PERMISSION_REQUEST_CONSTANT = 1;
    /**
     * Checked by getDeviceList and searchAction: while true they start a search, otherwise the
     * search indicator is hidden.
     */
    private boolean bluetoothEnable = true;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Handles the filters registered in init: adds each named device once, hides the search
     * indicator when discovery ends, and starts the search once the radio is on.
     */
    private final BroadcastReceiver mFindBlueToothReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // 得到蓝牙设备句柄
                BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Devices that report no name are never listed.
                if (!TextUtils.isEmpty(device.getName())) {
                    addBluetoothList(device);
                    mAdapter.notifyDataSetChanged();
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED
                    .equals(action)) {
                mAdapter.notifyDataSetChanged();
                layout_search_bluetooth.setVisibility(View.GONE);
                mAdapter.notifyDataSetChanged();
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // The ERROR default means a broadcast lacking the extra never matches STATE_ON and
                // starts no search.
                if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
                        == BluetoothAdapter.STATE_ON) {
                    getDeviceList();
                }
            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.stock_activity_print_setting;
    }

    @Override
    public void setTopTitle() {
    }

    @Override
    public void init() {
        setTopTitle("打印设置");

        // This registration runs before mAdapter is built, so a sticky event delivered during it
        // reaches onEvent while mAdapter is still null.
        EventBus.getDefault().register(this);
        listview_b = findViewById(R.id.listview_b);
        state_b = findViewById(R.id.search_state);
        layout_search_bluetooth = findViewById(R.id.layout_search_bluetooth);
        layout_bottom = findViewById(R.id.layout_bottom);

        // 注册用以接收到已搜索到的蓝牙设备的receiver
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        this.registerReceiver(mFindBlueToothReceiver, filter);

        // 注册搜索完时的receiver
        filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        this.registerReceiver(mFindBlueToothReceiver, filter);
        mAdapter = new BluetoothListAdapter(this, mList);
        listview_b.setAdapter(mAdapter);

        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!mBluetoothAdapter.isEnabled()) {
            // 蓝牙开启后再搜索
            this.registerReceiver(mFindBlueToothReceiver,
                    new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
            // The state-changed filter is registered before enable(), so the STATE_ON broadcast
            // that starts the search is not missed.
            mBluetoothAdapter.enable();
        } else {
            getDeviceList();
        }

    }

    @Override
    public void setListenerForWidget() {
        listview_b.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 连接中时忽略点击
                if (CommonParameter.bluetoothConnectState == 2) {
                    return;
                }
                String addres = mList.get(position).address;

                // Tapping the saved device toggles it: if connected it disconnects, otherwise it
                // saves and connects. Tapping any other device first drops the current connection,
                // then saves the new device and connects to it.
                if (CommonUtils.getBlueToothInfo() != null && addres.equals(CommonUtils.getBlueToothInfo().address)) {
                    if (CommonParameter.bluetoothConnectState == 1) {
                        BluetoothPrintUtils.getIns().disConnectToDevice();
                    } else {
                        CommonUtils.writeBlueToothInfo(mList.get(position));
                        // Setting state 2 before connecting makes the adapter show 连接中. Further
                        // taps are ignored while the state stays 2.
                        CommonParameter.bluetoothConnectState = 2;
                        BluetoothPrintUtils.getIns().connectToDevice();
                    }
                } else {
                    BluetoothPrintUtils.getIns().disConnectToDevice();
                    CommonUtils.writeBlueToothInfo(mList.get(position));
                    CommonParameter.bluetoothConnectState = 2;
                    BluetoothPrintUtils.getIns().connectToDevice();
                }

            }
        });

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ModifyRefreshEvent event) {
        // Skips the sticky event that can arrive during init's EventBus registration, before the
        // adapter exists.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onClick(View v) {
        v.getId();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any scan still running, so no discovery continues after the screen is gone.
        if (null != mBluetoothAdapter)
            mBluetoothAdapter.cancelDiscovery();

        if (mFindBlueToothReceiver != null) {
            // One call removes all filter registrations made in init.
            unregisterReceiver(mFindBlueToothReceiver);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Appends a device unless an entry with the same address is already listed, using a linear
     * scan. Example: with AA and BB listed, finding BB changes nothing and finding CC appends it
     * at the end.
     */
    private void addBluetoothList(BluetoothDevice d) {
        if (d != null) {
            int size = mList.size();
            int i = 0;
            boolean isExist = false;
            for (; i < size; i++) {
                if (mList.get(i).address.equals(d.getAddress())) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                BlueToothEntity entity = new BlueToothEntity();
                entity.name = d.getName();
                entity.address = d.getAddress();
                mList.add(entity);
            }
        }
    }

    /**
     * A null entry, meaning no saved device, adds nothing, so the search then starts from an empty
     * list.
     */
    private void addBluetoothList(BlueToothEntity d) {
        if (d != null) {
            int size = mList.size();
            int i = 0;
            boolean isExist = false;
            for (; i < size; i++) {
                if (mList.get(i).address.equals(d.address)) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                mList.add(d);
            }
        }
    }

    /**
     * A scan already running is cancelled first, so each call begins a fresh discovery.
     */
    private void discoveryDevice() {
        if (mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        }
        mBluetoothAdapter.startDiscovery();
    }

    /**
     * Reached from init when the radio is already on, and from the receiver once STATE_ON arrives.
     */
    protected void getDeviceList() {

        if (bluetoothEnable) {
            searchAction();
        } else {
            layout_search_bluetooth.setVisibility(View.GONE);

        }

    }

    private void searchAction() {
        if (bluetoothEnable) {
            permissionFinished();
        }
    }

    /**
     * Clears the list first, so devices from an earlier search are dropped and the saved device
     * sits in the first row. Discovery starts only after the list is reset and the indicator is
     * shown; ACTION_DISCOVERY_FINISHED later hides the indicator.
     */
    private void permissionFinished() {
        if (null != mList)
            mList.clear();
        addBluetoothList(CommonUtils.getBlueToothInfo());
        mAdapter.notifyDataSetChanged();

        layout_search_bluetooth.setVisibility(View.VISIBLE);
        discoveryDevice();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Only this screen's request code with its first permission granted restarts the search; a
        // denial leaves the screen unchanged.
        switch (requestCode) {
            case MY_PERMISSION_REQUEST_CONSTANT: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //允许权限，执行方法
                    permissionFinished();
                }
            }
            break;

        }
    }
}
