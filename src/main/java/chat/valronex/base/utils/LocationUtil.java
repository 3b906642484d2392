/*
 * Parses text of the form "lng,lat" into a map LatLng, longitude first. A field that is absent or
 * fails to parse stays 0, so "1.5,x" gives longitude 1.5 and latitude 0.
 */
package chat.valronex.base.utils;

import com.amap.api.maps2d.model.LatLng;

public class LocationUtil {
    public static LatLng getLatLng(String location) {
        double lat = 0.0, lng = 0.0;
        if (location != null && location.contains(",")) {
            String[] params = location.split(",");
            if (params != null && params.length >= 2) {
                try {
                    lng = Double.valueOf(params[0]);
                    lat = Double.valueOf(params[1]);
                } catch (Exception e) {
                    // unparsable values keep their default of 0
                }
            }
        }
        return new LatLng(lat, lng);
    }
}
