// Stand-in for AMap 2D map SDK's com.amap.api.maps2d.model.BitmapDescriptor: an icon, kept as the app
// resource the map view draws it from.
package com.amap.api.maps2d.model;

public final class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
