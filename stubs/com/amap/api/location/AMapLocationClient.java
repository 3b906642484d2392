// Stand-in for AMap location SDK's com.amap.api.location.AMapLocationClient: each start reports one fix
// to the listener on the main thread, taken from Android's own location service (the newest last-known
// location of the enabled providers) with the city of the nearest place the server stand-in knows
// within 50 km (its place/search at the system property fennoro.server, where AMap asks its own address
// service); without a fix it reports error 13, without the location permission error 12. A start while one is pending does nothing;
// stop drops the pending report.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;

public class AMapLocationClient {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private int run;
    private boolean started;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        if (started) return;
        started = true;
        int mine = ++run;
        new Thread(() -> {
            AMapLocation fix = fix();
            main.post(() -> {
                if (mine != run) return;
                started = false;
                if (listener != null) listener.onLocationChanged(fix);
            });
        }, "amap-location").start();
    }

    public void stopLocation() {
        started = false;
        run++;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation fix() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            }
        } catch (SecurityException e) {
            return new AMapLocation(12);
        }
        if (best == null) return new AMapLocation(13);
        AMapLocation fix = new AMapLocation(best);
        fix.city = cityAt(best);
        return fix;
    }

    private static String cityAt(Location at) {
        String server = System.getProperty("fennoro.server", "http://localhost:8080");
        String url = (server.endsWith("/") ? server : server + "/") + "place/search?pageSize=1&radius=50000&location=" + at.getLongitude() + "," + at.getLatitude();
        try (Reader in = new InputStreamReader(new URL(url).openStream(), "UTF-8")) {
            JsonArray near = JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("data");
            return near == null || near.size() == 0 ? null : near.get(0).getAsJsonObject().get("city").getAsString();
        } catch (IOException e) {
            return null; // the address service can't be reached: a fix without its city, as AMap gives then
        }
    }
}
