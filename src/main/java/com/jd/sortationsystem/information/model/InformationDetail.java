/*
 * Plain holder for one item's nid, time, title and con fields.
 */
package com.jd.sortationsystem.information.model;

public class InformationDetail {
    public int nid;
    public String time;
    public String title;
    public String con;
}
