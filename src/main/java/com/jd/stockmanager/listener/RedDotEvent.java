/*
 * Event object holding a public int type, with three TYPE_ constants 0 to 2 defined, and a count
 * num.
 */
package com.jd.stockmanager.listener;

public class RedDotEvent {
    public static final int TYPE_PREJH = 0;
    public static final int TYPE_PREJHOK = 1;
    public static final int TYPE_PREJH_AUTOADD = 2;

    public int type;
    public int num;

    public RedDotEvent(int type, int num) {
        this.type = type;
        this.num = num;
    }
}
