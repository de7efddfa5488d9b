/*
 * Drives printing through BluetoothUtils as a lazily created singleton. It checks the connection
 * asynchronously, connects when a device is known but not connected, and then prints either a
 * fixed test line or a server-supplied PrintContentResponse item by item. Outcomes are reported to
 * a BluetoothConnectListener. The isclick flag marks a print in flight, and the fontsize, gravity
 * and isbold fields hold the style of the item being printed.
 */
package com.jd.sortationsystem.printer;

import com.jd.appbase.thread.ThreadPool;
import com.jd.appbase.utils.DLog;
import com.jd.appbase.widget.MyToast;

import java.io.IOException;

public class BluetoothPrinterManager {
	private BluetoothUtils.FontSize fontsize;
	private BluetoothUtils.Gravity gravity;
	private boolean isbold = false;
	private BluetoothUtils.BluetoothConnectListener bluetoothConnectListener;

	private BluetoothPrinterManager() {

	}

	private static BluetoothPrinterManager instance;

	/**
	 * The null check is not synchronized; callers are expected to reach it from one thread.
	 */
	public static BluetoothPrinterManager getInstance() {
		if (instance == null) {
			instance = new BluetoothPrinterManager();
		}
		return instance;
	}

	/**
	 * Set while a print is in progress. printTest refuses a new request while it is set, whereas
	 * printOrderListContent sets it without checking it. A connection state that checkConnect does
	 * not list leaves it set.
	 */
	boolean isclick = false;

	public void printTest(final BluetoothUtils.BluetoothConnectListener bluetoothConnectListener) {
		if (isclick) {
			MyToast.getInstance().alertToast("");
			return;
		}
		isclick = true;
		// The state arrives through a callback, so printing happens after this method has already
		// returned.
		BluetoothUtils.isConPrintcheck(new BluetoothUtils.ConnectListener() {
			@Override
			public void onCallBack(int state) {
				checkConnect(state, new BluetoothUtils.BluetoothConnectStateListener() {
					@Override
					public void onSuccess() {
						printTestContent(bluetoothConnectListener);
					}

					@Override
					public void onFail(int errorCode) {
						bluetoothConnectListener.onFail(errorCode);
					}
				});
			}
		});
	}

	private void printTestContent(BluetoothUtils.BluetoothConnectListener bluetoothConnectListener) {
		try {
			BluetoothUtils.getInstance().printText("打印测试成功！", BluetoothUtils.FontSize.MID, BluetoothUtils.Gravity.CENTER, true);
			BluetoothUtils.getInstance().newLine(2);
			BluetoothUtils.getInstance().newLine(2);
			BluetoothUtils.getInstance().printEnd();
			BluetoothUtils.getInstance().print();
			isclick = false;
		} catch (IOException e) {
			isclick = false;
			// A "Broken pipe" message marks the BluetoothUtils connection as unsuccessful before
			// the failure is reported.
			if ("Broken pipe".equals(e.getMessage())) {
				BluetoothUtils.getInstance().setSuccess(false);
			}
			if (bluetoothConnectListener != null)
				bluetoothConnectListener.onFail(BuletoothConstant.ERROR_TYPE_RESTART_PRINTER_5);
			e.printStackTrace();
		} finally {
			isclick = false;
		}
	}

	/**
	 * The listener is stored in a field and replaces any earlier one, because the delayed success
	 * callback reads it later. synchronized covers only this setup, not the asynchronous printing.
	 */
	public synchronized void printOrderListContent(final PrintContentResponse response, final BluetoothUtils.BluetoothConnectListener bluetoothConnectListener) {
		this.bluetoothConnectListener = bluetoothConnectListener;
		isclick = true;
		BluetoothUtils.isConPrintcheck(new BluetoothUtils.ConnectListener() {
			@Override
			public void onCallBack(int state) {
				checkConnect(state, new BluetoothUtils.BluetoothConnectStateListener() {
					@Override
					public void onSuccess() {
						buletoothPrintContent(response);
					}

					@Override
					public void onFail(int errorCode) {
						bluetoothConnectListener.onFail(errorCode);
					}
				});
			}
		});
	}

	private void buletoothPrintContent(PrintContentResponse response) {
		int delayerTime = 0;
		try {
			int result = printRequest(response);
			// Success is delayed by the print result plus 500; for example, a result of 1200 gives
			// a delay of 1700.
			delayerTime = result + 500;
			ThreadPool.postOnPoolDelayed(() -> {
				if (bluetoothConnectListener != null)
					bluetoothConnectListener.onSuccess();
			}, delayerTime);
		} catch (Exception e) {
			if ("Broken pipe".equals(e.getMessage())) {
				BluetoothUtils.getInstance().setSuccess(false);
			}
			if (bluetoothConnectListener != null)
				bluetoothConnectListener.onFail(BuletoothConstant.ERROR_TYPE_RESTART_PRINTER_1);
			e.printStackTrace();
		} finally {
			isclick = false;
		}
	}

	/**
	 * Both not-connected states trigger connectDiviceNew and pass its outcome on. An already
	 * connected state succeeds at once. The remaining listed states fail with a specific error
	 * code and clear isclick, and any other state calls no listener.
	 */
	private void checkConnect(int state, BluetoothUtils.BluetoothConnectStateListener listener) {
		switch (state) {
			case BluetoothUtils.VALUE_BLUETOOTH_HAVE_DEVICE_NO_CONNET:
				BluetoothUtils.connectDiviceNew(new BluetoothUtils.BluetoothConnectListener() {
					@Override
					public void onSuccess() {
						listener.onSuccess();
					}

					@Override
					public void onFail(int errorCode) {
						listener.onFail(errorCode);
						isclick = false;
					}
				});
				break;
			case BluetoothUtils.VALUE_BLUETOOTH_HAVE_MATCH_NO_CONNET:
				BluetoothUtils.connectDiviceNew(new BluetoothUtils.BluetoothConnectListener() {
					@Override
					public void onSuccess() {
						listener.onSuccess();
					}

					@Override
					public void onFail(int errorCode) {
						listener.onFail(errorCode);
						isclick = false;
					}
				});
				break;
			case BluetoothUtils.VALUE_BLUETOOTH_CONNECT_SUCCESS:
				listener.onSuccess();
				break;
			case BluetoothUtils.VALUE_BLUETOOTH_CONNECT_DISCONNECT:
				listener.onFail(BuletoothConstant.ERROR_TYPE_RESTART_PRINTER_4);
				isclick = false;
				break;
			case BluetoothUtils.VALUE_BLUETOOTH_NO_DEVICE:
				listener.onFail(BuletoothConstant.ERROR_TYPE_PLEASE_CONNECCT_BULETOOTH);
				isclick = false;
				break;
			case BluetoothUtils.VALUE_BLUETOOTH_NO_OPEN:
				listener.onFail(BuletoothConstant.ERROR_TYPE_PLEASE_OPEN_BULETOOTH);
				isclick = false;
				break;
		}
	}

	/**
	 * Renders each item according to sy.tp. tp 1 prints text, with fs 1 small, 2 mid, else big; gy
	 * 1 left, 2 centre, else right; and st 1 plain, else bold. tp 2 passes non-empty con to
	 * choosePrintType, tp 4 prints a QR code, and any other tp prints a line. Every item except
	 * the line is followed by sy.nl newlines. A null or empty result list skips print() and
	 * returns 0.
	 */
	public int printRequest(PrintContentResponse contentInfo) throws IOException {
		int result = 0;
		try {
			BluetoothUtils.getInstance().initPrint_end();

			if (contentInfo.result != null) {
				if (contentInfo.result.size() > 0) {
					for (int i = 0; i < contentInfo.result.size(); i++) {

						if (contentInfo.result.get(i).sy.tp == 1) {
							if (contentInfo.result.get(i).sy.fs == 1)
								fontsize = BluetoothUtils.FontSize.SMALL;
							else if (contentInfo.result.get(i).sy.fs == 2)
								fontsize = BluetoothUtils.FontSize.MID;
							else
								fontsize = BluetoothUtils.FontSize.BIG;

							if (contentInfo.result.get(i).sy.gy == 1)
								gravity = BluetoothUtils.Gravity.LEFT;
							else if (contentInfo.result.get(i).sy.gy == 2)
								gravity = BluetoothUtils.Gravity.CENTER;
							else
								gravity = BluetoothUtils.Gravity.RIGHT;

							if (contentInfo.result.get(i).sy.st == 1)
								isbold = false;
							else
								isbold = true;

							// A null con is replaced with "" in the response object itself, so
							// callers see the change.
							if (contentInfo.result.get(i).con == null)
								contentInfo.result.get(i).con = "";
							BluetoothUtils.getInstance().printText(contentInfo.result.get(i).con.toString(), fontsize, gravity, isbold);
							BluetoothUtils.getInstance().newLine(contentInfo.result.get(i).sy.nl);
						} else if (contentInfo.result.get(i).sy.tp == 2) {
							if (contentInfo.result.get(i).con != null) {
								if (!"".equals(contentInfo.result.get(i).con))
									BluetoothUtils.getInstance().choosePrintType(contentInfo.result.get(i).con);
							}
							BluetoothUtils.getInstance().newLine(contentInfo.result.get(i).sy.nl);
						} else if (contentInfo.result.get(i).sy.tp == 4) {
							if (contentInfo.result.get(i).con != null) {
								if (!"".equals(contentInfo.result.get(i).con))
									BluetoothUtils.getInstance().printQrCode(contentInfo.result.get(i).con);
							}
							BluetoothUtils.getInstance().newLine(contentInfo.result.get(i).sy.nl);
						} else {
							BluetoothUtils.getInstance().printLine();
						}
					}
					result = BluetoothUtils.getInstance().print();
				}
			}
		} catch (IOException e) {
			DLog.e("", "");
			e.printStackTrace();
			// Rethrown so buletoothPrintContent reports ERROR_TYPE_RESTART_PRINTER_1 to the
			// listener.
			throw e;
		}
		return result;
	}

}
