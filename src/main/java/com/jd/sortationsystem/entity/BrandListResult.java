/*
 * Response wrapper whose result lists brands as the nested serializable BrandInfo, each pairing a
 * brandId with its name and URL.
 */
package com.jd.sortationsystem.entity;

import com.jd.appbase.network.BaseResult;

import java.io.Serializable;
import java.util.List;

public class BrandListResult extends BaseResult {

    public List<BrandInfo> result;

    public static class BrandInfo implements Serializable{
        public int brandId;
        public String brandName;
        public String brandUrl;
        public boolean needSelect;//是否显示勾选
    }
}
