// Stand-in for AMap 2D map SDK's com.amap.api.maps2d.model.MyLocationStyle: how the map shows the
// device's location. The plain map draws the icon at the fix; type 1 (locate) also moves the camera
// there. It draws no accuracy circle and locates once, so the circle's colours, its width and the
// interval of the continuous types are taken and dropped.
package com.amap.api.maps2d.model;

public class MyLocationStyle {
    public BitmapDescriptor icon;
    public int type;

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        return this;
    }

    public MyLocationStyle interval(long millis) {
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        this.type = type;
        return this;
    }
}
