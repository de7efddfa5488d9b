/*
 * User details: a business code that is 1 unless set otherwise, a phone number and a user pin.
 */
package com.jd.stockmanager.entity;

public class UserInfo {

    public int busiCode = 1;
    public String phone;
    public String userPin;
}
