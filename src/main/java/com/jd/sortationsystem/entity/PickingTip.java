/*
 * Title and message strings for one picking tip.
 */
package com.jd.sortationsystem.entity;

public class PickingTip {
    public String msg;
    public String title;

}
