// Stand-in for AMap 2D map SDK's com.amap.api.maps2d.model.BitmapDescriptorFactory: icons from resources.
package com.amap.api.maps2d.model;

public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
