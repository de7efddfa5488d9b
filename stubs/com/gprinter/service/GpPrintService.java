// Stand-in for the Gprinter SDK's print service com.gprinter.service.GpPrintService, which is not
// served. It talks to no printer: a Bluetooth port (type 4) "opens" when the device's Bluetooth
// adapter (Robolectric's shadow in a run) is on and the address is valid, connection changes are
// broadcast as the SDK does (action.connect.status), and every receipt (ESC) or label (TSC)
// command sent is kept in memory, decoded from Base64, so a run or test can read what was printed
// through getSentCommands().
package com.gprinter.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.IBinder;
import android.util.Base64;

import com.gprinter.aidl.GpService;
import com.gprinter.command.GpCom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GpPrintService extends Service {

    /** connection states as the SDK reports them */
    public static final int STATE_NONE = 0;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;
    public static final int STATE_VALID_PRINTER = 5;

    private static final int PORT_BLUETOOTH = 4;

    /** One command sent to a printer. */
    public static class SentCommand {
        public final int printerId;
        /** GpCom.ESC_COMMAND or GpCom.LABEL_COMMAND */
        public final int commandType;
        public final byte[] data;

        SentCommand(int printerId, int commandType, byte[] data) {
            this.printerId = printerId;
            this.commandType = commandType;
            this.data = data;
        }
    }

    private static final List<SentCommand> sSent = Collections.synchronizedList(new ArrayList<SentCommand>());
    private static final Map<Integer, String> sOpenPorts = Collections.synchronizedMap(new HashMap<Integer, String>());
    private static final Map<Integer, Integer> sCommandTypes = Collections.synchronizedMap(new HashMap<Integer, Integer>());

    /** Everything sent to the printers so far, oldest first. */
    public static List<SentCommand> getSentCommands() {
        synchronized (sSent) {
            return new ArrayList<SentCommand>(sSent);
        }
    }

    public static void clearSentCommands() {
        sSent.clear();
    }

    private final GpService.Stub mBinder = new GpService.Stub() {
        @Override
        public int openPort(int printerId, int portType, String deviceName, int portNumber) {
            if (sOpenPorts.containsKey(printerId)) {
                return GpCom.ERROR_CODE.DEVICE_ALREADY_OPEN.ordinal();
            }
            if (portType != PORT_BLUETOOTH) {
                return GpCom.ERROR_CODE.INVALID_DEVICE_PARAMETERS.ordinal();
            }
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null) {
                return GpCom.ERROR_CODE.BLUETOOTH_IS_NOT_SUPPORT.ordinal();
            }
            if (!adapter.isEnabled()) {
                return GpCom.ERROR_CODE.OPEN_BLUETOOTH.ordinal();
            }
            if (!BluetoothAdapter.checkBluetoothAddress(deviceName)) {
                return GpCom.ERROR_CODE.INVALID_BLUETOOTH_ADDRESS.ordinal();
            }
            broadcast(printerId, STATE_CONNECTING);
            sOpenPorts.put(printerId, deviceName);
            broadcast(printerId, STATE_CONNECTED);
            broadcast(printerId, STATE_VALID_PRINTER);
            return GpCom.ERROR_CODE.SUCCESS.ordinal();
        }

        @Override
        public void closePort(int printerId) {
            if (sOpenPorts.remove(printerId) != null) {
                broadcast(printerId, STATE_NONE);
            }
        }

        @Override
        public int getPrinterConnectStatus(int printerId) {
            return sOpenPorts.containsKey(printerId) ? STATE_CONNECTED : STATE_NONE;
        }

        @Override
        public int getPrinterCommandType(int printerId) {
            Integer type = sCommandTypes.get(printerId);
            return type == null ? GpCom.ESC_COMMAND : type;
        }

        @Override
        public int sendEscCommand(int printerId, String b64) {
            return send(printerId, GpCom.ESC_COMMAND, b64);
        }

        @Override
        public int sendLabelCommand(int printerId, String b64) {
            return send(printerId, GpCom.LABEL_COMMAND, b64);
        }
    };

    private int send(int printerId, int type, String b64) {
        if (!sOpenPorts.containsKey(printerId)) {
            return GpCom.ERROR_CODE.PORT_IS_NOT_OPEN.ordinal();
        }
        sCommandTypes.put(printerId, type);
        sSent.add(new SentCommand(printerId, type, Base64.decode(b64, Base64.DEFAULT)));
        return GpCom.ERROR_CODE.SUCCESS.ordinal();
    }

    private void broadcast(int printerId, int state) {
        Intent intent = new Intent(GpCom.ACTION_CONNECT_STATUS);
        intent.putExtra(GpCom.EXTRA_PRINTER_STATUS, state);
        intent.putExtra(GpCom.EXTRA_PRINTER_ID, printerId);
        sendBroadcast(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
