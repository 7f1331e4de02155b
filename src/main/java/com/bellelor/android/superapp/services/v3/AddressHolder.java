/*
 * Groups two public boolean flags, a public int and an AMapLocation in mutable public fields.
 */
package com.bellelor.android.superapp.services.v3;

import com.amap.api.location.AMapLocation;

public class AddressHolder {

    public boolean isInstallfirst;

    public boolean isopenfirst;

    public int WHAT_DID;

    public AMapLocation location;//定位信息


}
