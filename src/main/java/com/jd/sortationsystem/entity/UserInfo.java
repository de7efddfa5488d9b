/*
 * Holds the signed-in user's phone, pin, token and course configs, and lazily splits the raw
 * userPin at "_transportId_". Either getter runs the split while its own cached value is still
 * empty.
 */
package com.jd.sortationsystem.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class UserInfo {

    public String phone;
    public String userPin;
    public String userToken;
    private String userPinTemp = "";

    private String dadaPin;

    public List<CourseConfig> configs = new ArrayList<>();

    public String getDadaPin() {
        if (TextUtils.isEmpty(dadaPin)) {
            parseUserPin();
        }
        return dadaPin;
    }

    public String getUserPin() {
        if (TextUtils.isEmpty(userPinTemp)) {
            parseUserPin();
        }
        return userPinTemp;
    }

    // userPin may carry the transport id after "_transportId_"
    private void parseUserPin() {
        if (TextUtils.isEmpty(userPin)) {
            return;
        }
        if (userPin.contains("_transportId_")) {
            // split takes a regex. For example, "abc_transportId_42" gives ["abc", "42"], so
            // userPinTemp becomes "abc" and dadaPin becomes "42".
            String[] items = userPin.split("_transportId_");
            if (items.length > 0) {
                userPinTemp = items[0];
            }
            if (items.length > 1) {
                dadaPin = items[1];
            }
        } else {
            userPinTemp = userPin;
        }
    }
}
