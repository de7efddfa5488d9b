/*
 * Message payload with title, body, id and an int source type.
 */
package com.jd.sortationsystem.entity;

public class XgMsgInfo {
    public String title;
    public String body;

    public int type;//0:主站,1.商家中心
    public String id;
}
