// Stand-in for AMap 2D map SDK's com.amap.api.maps2d.CameraUpdate: a camera move, either to a whole
// position or to a zoom level at the current centre.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;

public final class CameraUpdate {
    final CameraPosition position;
    final float zoom;

    CameraUpdate(CameraPosition position, float zoom) {
        this.position = position;
        this.zoom = zoom;
    }

    CameraPosition applyTo(CameraPosition now) {
        return position != null ? position : new CameraPosition(now.target, zoom, now.tilt, now.bearing);
    }
}
