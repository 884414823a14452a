// Stand-in for the AMap location SDK's reverse-geocoded fix (com.amap.api.location), written from the
// app's calls.
package com.amap.api.location;

/**
 * Extends only Object here, unlike the AMap SDK's AMapLocation, which extends
 * android.location.Location.
 */
public class AMapLocation {

    private double latitude;
    private double longitude;
    private String province;
    private String city;
    private String district;
    private String street;
    private String streetNum;
    private int errorCode;

    AMapLocation(double latitude, double longitude, String province, String city, String district,
            String street, String streetNum) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
        this.streetNum = streetNum;
    }

    AMapLocation(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNum() {
        return streetNum;
    }
}
