// Stand-in for AMap 2D map SDK's com.amap.api.maps2d.model.MarkerOptions: a marker's point and icon.
package com.amap.api.maps2d.model;

public final class MarkerOptions {
    public LatLng position;
    public BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
