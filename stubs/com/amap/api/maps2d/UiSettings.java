// Stand-in for AMap 2D map SDK's com.amap.api.maps2d.UiSettings. The plain map view draws no zoom or
// my-location buttons, so turning them off leaves nothing to change.
package com.amap.api.maps2d;

public final class UiSettings {
    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
