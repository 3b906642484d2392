// Stand-in for AMap 2D map SDK's com.amap.api.maps2d.MapView: a plain view in place of the renderer and
// its tiles. It draws a blank ground with the markers (icon's bottom centre on the point) and the
// my-location icon where the camera puts them (a flat projection, 256 px for 360 degrees at zoom 0),
// drags the camera with a finger and hands every touch to the map's touch listener. The lifecycle calls
// have no tiles or renderer to load, pause or save; destroying turns my-location off.
package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;

public class MapView extends View {
    private final AMap map = new AMap(this);
    private float lastX, lastY;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return map;
    }

    public final void onCreate(Bundle savedInstanceState) {
    }

    public final void onResume() {
    }

    public final void onPause() {
    }

    public final void onSaveInstanceState(Bundle outState) {
    }

    public final void onDestroy() {
        map.setMyLocationEnabled(false);
    }

    private double pixelsPerDegree() {
        return 256 * Math.pow(2, map.camera.zoom) / 360;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFEAE6DC);
        for (MarkerOptions m : map.markers) {
            if (m.position != null && m.icon != null) draw(canvas, m.icon, m.position, 1f);
        }
        if (map.myLocation != null && map.style.icon != null) {
            draw(canvas, map.style.icon, new LatLng(map.myLocation.getLatitude(), map.myLocation.getLongitude()), 0.5f);
        }
    }

    private void draw(Canvas canvas, BitmapDescriptor icon, LatLng at, float anchorY) {
        Drawable d = getContext().getResources().getDrawable(icon.resourceId, null);
        LatLng centre = map.camera.target;
        int x = (int) (getWidth() / 2f + (at.longitude - centre.longitude) * pixelsPerDegree());
        int y = (int) (getHeight() / 2f - (at.latitude - centre.latitude) * pixelsPerDegree());
        int w = d.getIntrinsicWidth(), h = d.getIntrinsicHeight();
        d.setBounds(x - w / 2, (int) (y - h * anchorY), x + w - w / 2, (int) (y + h * (1 - anchorY)));
        d.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            CameraPosition c = map.camera;
            double ppd = pixelsPerDegree();
            map.camera = new CameraPosition(new LatLng(c.target.latitude + (event.getY() - lastY) / ppd,
                    c.target.longitude - (event.getX() - lastX) / ppd), c.zoom, c.tilt, c.bearing);
            invalidate();
        }
        lastX = event.getX();
        lastY = event.getY();
        if (map.touchListener != null) map.touchListener.onTouch(event);
        return true;
    }
}
