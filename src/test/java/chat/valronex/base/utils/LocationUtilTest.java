/*
 * Checks LocationUtil.getLatLng, which parses a shared "longitude,latitude" string into an AMap
 * LatLng.
 */
package chat.valronex.base.utils;

import com.amap.api.maps2d.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** A shared location string becomes AMap's LatLng (the served map2d classes) under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class LocationUtilTest {

    @Test
    public void longitudeComesFirst() {
        LatLng latLng = LocationUtil.getLatLng("116.4,39.9");
        assertEquals(39.9, latLng.latitude, 1e-9);
        assertEquals(116.4, latLng.longitude, 1e-9);
    }

    @Test
    public void unreadableLocationIsZero() {
        // Parts that are not numbers give latitude and longitude of 0 instead of throwing.
        LatLng latLng = LocationUtil.getLatLng("east,north");
        assertEquals(0.0, latLng.latitude, 0);
        assertEquals(0.0, latLng.longitude, 0);
    }
}
