/*
 * Serializable activity submission bundling activity, user, station, organization, brand and
 * location fields. The boxed longitude and latitude stay null until set, while userPhone,
 * userName, orgName and brandName start as empty strings.
 */
package com.jd.sortationsystem.entity;

import java.io.Serializable;

public class ActivitySubmitModel implements Serializable{
    public String actId;
    public int department;
    public int channel;//渠道
    public String userId;
    public String userPhone = "";
    public String userName = "";
    public String stationNo;
    public String actName;
    public String stationName;
    public String orgName = "";
    public boolean isRegister = false;
    public Double longitude;
    public Double latitude;
    public String orgCode;
    public int brandId = 0;//品牌Id
    public String brandName = "";//品牌名字
    public int toSpreadRole = 0;//推广角色；0：非推广人，1：推广人
}
