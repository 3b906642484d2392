/*
 * Holds a picked place as a value passed between screens; being Serializable, it can travel as an
 * Intent or Bundle extra.
 */
package com.valronex.common.bean;

import java.io.Serializable;

/**
 * A picked place: the map snapshot file, the coordinates, the place title and the city.
 */
public class LocationBean implements Serializable {

    private String filePath;
    private double latitude;
    private double longitude;
    private String title;
    private String cityName;

    /**
     * Every field is set only here; with getters and no setters, the values stay as constructed.
     */
    public LocationBean(String filePath, double latitude, double longitude, String title, String cityName) {
        this.filePath = filePath;
        this.latitude = latitude;
        this.longitude = longitude;
        this.title = title;
        this.cityName = cityName;
    }

    public String getFilePath() {
        return filePath;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getTitle() {
        return title;
    }

    public String getCityName() {
        return cityName;
    }
}
