// Stand-in for AMap location SDK's com.amap.api.location.AMapLocationClientOption. The stand-in client
// reports one fix per start, which is what the options the app sets (sign-in purpose, once location)
// ask for; the mode only tells AMap which of its sources to use, so nothing here is kept.
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationPurpose { SignIn }

    public enum AMapLocationMode { Hight_Accuracy }

    public AMapLocationClientOption setLocationPurpose(AMapLocationPurpose purpose) {
        return this;
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean once) {
        return this;
    }

    public AMapLocationClientOption setOnceLocationLatest(boolean latest) {
        return this;
    }
}
