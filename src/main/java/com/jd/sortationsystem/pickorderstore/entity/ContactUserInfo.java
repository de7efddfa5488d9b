/*
 * Plain holder pairing a picker pin with a mobile number.
 */
package com.jd.sortationsystem.pickorderstore.entity;

public class ContactUserInfo {
    public  String pickerPin;
    public  String mobile;
}
