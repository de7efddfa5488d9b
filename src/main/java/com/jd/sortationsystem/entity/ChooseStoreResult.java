/*
 * Serializable response listing stores to choose from. Each nested ChooseStore carries station,
 * organization and city identity, a URL and an int activityState. cityId is a boxed Long that can
 * be null.
 */
package com.jd.sortationsystem.entity;

import com.jd.appbase.network.BaseResult;

import java.io.Serializable;
import java.util.List;

public class ChooseStoreResult extends BaseResult implements Serializable{
    public List<ChooseStore> result;
    public static class ChooseStore implements Serializable{
        public String stationNo;
        public String stationName;
        public String orgCode;
        public String orgName;
        public Long cityId;
        public String cityName;
        public String url;
        public int activityState;
    }
}
