/*
 * Stand-in for the AMap location SDK (vendor jar, not served by any registry): the callback that receives
 * each fix (or failed fix) from AMapLocationClient.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
