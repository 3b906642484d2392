// Stand-in for AMap location SDK's com.amap.api.location.AMapLocation: a device fix with its city (see
// AMapLocationClient), or an error code (0 is a fix; 12 no location permission, 13 no fix).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    int errorCode;
    String city;

    public AMapLocation(Location fix) {
        super(fix);
    }

    AMapLocation(int errorCode) {
        super("lbs");
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getCity() {
        return city;
    }
}
