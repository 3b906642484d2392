/*
 * Carries a chosen place as a Serializable value, so it can be passed between screens as an Intent
 * extra. The constructor sets all five fields, and nothing reassigns them afterwards.
 */
package chat.valronex.base.bean;

import java.io.Serializable;

/**
 * A picked place: the map screenshot file, its coordinates, title and city.
 */
public class LocationBean implements Serializable {
    private String filePath;
    private double latitude;
    private double longitude;
    private String title;
    private String city;

    /**
     * Parameter order is path, latitude, longitude, title, city. Swapping the two doubles compiles
     * without error but stores the coordinates transposed.
     */
    public LocationBean(String filePath, double latitude, double longitude, String title, String city) {
        this.filePath = filePath;
        this.latitude = latitude;
        this.longitude = longitude;
        this.title = title;
        this.city = city;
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

    public String getCity() {
        return city;
    }
}
