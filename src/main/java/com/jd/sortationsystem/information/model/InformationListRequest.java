/*
 * Holds typeid and makeMoneyStationNo, which the constructor sets in that order. Both fields stay
 * public and mutable.
 */
package com.jd.sortationsystem.information.model;

public class InformationListRequest {
    public String typeid;
    public String makeMoneyStationNo;

    public InformationListRequest(String typeid,
                                  String makeMoneyStationNo) {
        this.typeid=typeid;
        this.makeMoneyStationNo = makeMoneyStationNo;
    }
}
