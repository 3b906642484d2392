// Stand-in for AMap 2D map SDK's com.amap.api.maps2d.AMap: the map's state, drawn by the plain MapView.
// It keeps the camera (at first Beijing, zoom 10, as AMap starts), the markers and the my-location
// setting. Turned on, my-location asks the location stand-in for one fix, draws the style's icon there
// (type 1 also centres the camera on it) and reports it to the listener; without a fix the listener gets
// the report at 0,0 with its error code (AMapLocation.getErrorCode), as AMap reports errors there.
package com.amap.api.maps2d;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.view.MotionEvent;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public final class AMap {
    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    final List<MarkerOptions> markers = new ArrayList<>();
    MyLocationStyle style = new MyLocationStyle();
    AMapLocation myLocation;
    OnMapTouchListener touchListener;
    private OnMyLocationChangeListener myLocationListener;
    private AMapLocationClient locating;

    AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.applyTo(camera);
        view.invalidate();
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
        view.invalidate();
    }

    public void clear() {
        markers.clear();
        view.invalidate();
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        this.style = style;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (locating != null) locating.onDestroy();
        locating = null;
        myLocation = null;
        view.invalidate();
        if (!enabled) return;
        locating = new AMapLocationClient(view.getContext());
        locating.setLocationListener(fix -> {
            if (fix.getErrorCode() == 0) {
                myLocation = fix;
                if (style.type == 1) camera = new CameraPosition(new LatLng(fix.getLatitude(), fix.getLongitude()), camera.zoom, camera.tilt, camera.bearing);
                view.invalidate();
            }
            if (myLocationListener != null) myLocationListener.onMyLocationChange(fix);
        });
        locating.startLocation();
    }

    /** The map's own drawing as it stands; null while the view has no size yet. */
    public void getMapScreenShot(OnMapScreenShotListener listener) {
        Bitmap shot = null;
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(shot));
        }
        listener.onMapScreenShot(shot);
    }
}
