// Stand-in for the AMap (Gaode) location SDK's com.amap.api.location.AMapLocationListener,
// which is not served. Called members only.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
