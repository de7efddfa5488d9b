// Stand-in for the PDA scanner controller of the device vendor's SDK (not served), in the package
// the app imports it from (the vendor's own name for the class is not known): open() powers on the
// scanner, setOutputMode(int) sets how results are delivered (1: as a broadcast, which
// PdaScanHelper receives). There is no scanner here, so it only keeps that state; scans reach the
// app as the same broadcast a test or run sends.
package com.a.a;

import android.content.Context;

public class ScanController {
    private final Context mContext;
    private boolean mOpened;
    private int mOutputMode;

    public ScanController(Context context) {
        mContext = context;
    }

    public void open() {
        mOpened = true;
    }

    /** Sets the output mode of scan results (1: broadcast). */
    public void setOutputMode(int outputMode) {
        mOutputMode = outputMode;
    }
}
