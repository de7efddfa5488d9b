/*
 * Data holder for a user's profile: name, avatar URL, sex, mobile, picker pin, real-name status
 * and store clerk role.
 */
package com.jd.sortationsystem.entity;

public class UserInfomation {
    public String userName ;
    public String headUrl;
    public int sex = 0;//性别（0：男，1：女）
    public String mobile;
    public String pickerPin;
    public int isCertification = 1;// 是否实名认证(1-未实名认证,2-已实名认证)
    public int storeEasyPurchase;//门店店员身份：0=不是门店店员，1=门店超级店员，2=促销店员
}
