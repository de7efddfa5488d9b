/*
 * Keeps one shared connector per Bluetooth device address and opens an RFCOMM connection to that
 * device. The constructor builds a duplicate-free list of UUIDs from those the device reports,
 * appending the serial-port UUID last if it is absent. connect tries them in order from the index
 * set by setCandidate and keeps the first socket that connects in bluetoothSocket. Because
 * getInstance returns the same object for the same address, that socket stays open across callers
 * until closeConnect.
 */
package com.jd.sortationsystem.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.ParcelUuid;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 蓝牙打印机连接器。同一台设备共用一个实例，连接成功后 bluetoothSocket 保存当前连接，
 * closeConnect 关闭并清空。connect 依次尝试候选 UUID（设备公布的 UUID，最后是串口 SPP UUID）。
 */
public class BluetoothConnector {

    /**
     * The well-known Serial Port Profile UUID, used as the last fallback.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private static BluetoothConnector instance;

    public BluetoothSocketWrapper bluetoothSocket;
    private BluetoothDevice device;
    private BluetoothAdapter adapter;
    private List<UUID> uuidCandidates;
    /**
     * Start index into uuidCandidates. connect does not reset it, so it applies to every later
     * attempt.
     */
    private int candidate;

    private BluetoothConnector(BluetoothDevice device, BluetoothAdapter adapter) {
        this.device = device;
        this.adapter = adapter;
        this.uuidCandidates = new ArrayList<>();
        // A null array leaves only the SPP UUID in the list.
        ParcelUuid[] uuids = device == null ? null : device.getUuids();
        if (uuids != null) {
            for (ParcelUuid uuid : uuids) {
                if (!uuidCandidates.contains(uuid.getUuid())) {
                    uuidCandidates.add(uuid.getUuid());
                }
            }
        }
        if (!uuidCandidates.contains(SPP_UUID)) {
            uuidCandidates.add(SPP_UUID);
        }
    }

    /**
     * 同一设备返回同一实例（保留已有连接），换了设备则新建
     */
    public static synchronized BluetoothConnector getInstance(BluetoothDevice device, BluetoothAdapter adapter) {
        // A new connector is made when there is none, when either device is null or when the
        // addresses differ; otherwise only the adapter is refreshed.
        if (instance == null || instance.device == null || device == null
                || !instance.device.getAddress().equals(device.getAddress())) {
            instance = new BluetoothConnector(device, adapter);
        } else {
            instance.adapter = adapter;
        }
        return instance;
    }

    /**
     * 从第几个候选 UUID 开始尝试
     */
    public void setCandidate(int candidate) {
        this.candidate = candidate;
    }

    public BluetoothSocketWrapper connect() throws IOException {
        if (device == null) {
            throw new IOException("no bluetooth device");
        }
        if (adapter != null) {
            // Discovery is cancelled first because an ongoing scan slows connection attempts.
            adapter.cancelDiscovery();
        }
        IOException lastError = null;
        int index = candidate;
        // Example: a device reporting A and SPP gives [A, SPP]. With candidate 0, a failure on A
        // closes that socket and SPP is tried next; with candidate 1, only SPP is tried.
        while (index < uuidCandidates.size()) {
            UUID uuid = uuidCandidates.get(index++);
            BluetoothSocket socket = null;
            try {
                socket = device.createRfcommSocketToServiceRecord(uuid);
                socket.connect();
                bluetoothSocket = new BluetoothSocketWrapper(socket);
                return bluetoothSocket;
            } catch (IOException e) {
                lastError = e;
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        // The last attempt's error is rethrown. If candidate is past the end of the list, no
        // attempt runs and a generic IOException is thrown.
        throw lastError != null ? lastError : new IOException("could not connect to " + device.getAddress());
    }

    /**
     * 关闭当前连接
     */
    public void closeConnect() {
        if (bluetoothSocket != null) {
            try {
                bluetoothSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Cleared even when close fails, so a later closeConnect does nothing.
            bluetoothSocket = null;
        }
    }

    /**
     * Thin wrapper exposing the output stream for sending data and the raw socket.
     */
    public static class BluetoothSocketWrapper {
        private final BluetoothSocket socket;

        BluetoothSocketWrapper(BluetoothSocket socket) {
            this.socket = socket;
        }

        public OutputStream getOutputStream() throws IOException {
            return socket.getOutputStream();
        }

        public BluetoothSocket getUnderlyingSocket() {
            return socket;
        }

        public void close() throws IOException {
            socket.close();
        }
    }
}
