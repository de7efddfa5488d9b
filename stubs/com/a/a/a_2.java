// Stand-in for the PDA scanner controller of the device vendor's SDK (not served), which the app
// calls by its shrunk name com.a.a.a_2: a() opens (powers on) the scanner, a(int) sets how results
// are delivered (1: as a broadcast, which PdaScanHelper receives). There is no scanner here, so it
// only keeps that state; scans reach the app as the same broadcast a test or run sends.
package com.a.a;

import android.content.Context;

public class a_2 {
    private final Context mContext;
    private boolean mOpened;
    private int mOutputMode;

    public a_2(Context context) {
        mContext = context;
    }

    /** Opens the scanner. */
    public void a() {
        mOpened = true;
    }

    /** Sets the output mode of scan results (1: broadcast). */
    public void a(int outputMode) {
        mOutputMode = outputMode;
    }
}
