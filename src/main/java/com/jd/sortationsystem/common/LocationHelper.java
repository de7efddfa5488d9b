/*
 * Wraps one AMap location client: startLocation creates and configures it on first use, attaches
 * the listener and starts updates; stopLocation stops and destroys it.
 */
package com.jd.sortationsystem.common;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.jd.sortationsystem.SSApplication;

/**
 * 高德定位封装：startLocation 开始连续定位，结果交给传入的监听；stopLocation 停止并释放
 */
public class LocationHelper {

    private AMapLocationClient mLocationClient;

    public void startLocation(AMapLocationListener listener) {
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(SSApplication.getInstance().getApplicationContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // The interval is in milliseconds, so fixes arrive about every two seconds.
            option.setInterval(2000);
            mLocationClient.setLocationOption(option);
        }
        mLocationClient.setLocationListener(listener);
        mLocationClient.startLocation();
    }

    public void stopLocation() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            // Clearing the reference makes the next startLocation build and configure a fresh
            // client.
            mLocationClient = null;
        }
    }
}
