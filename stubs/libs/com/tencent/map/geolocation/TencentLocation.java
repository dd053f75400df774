// Stand-in for the Tencent location SDK's TencentLocation (com.tencent.map.geolocation): one fix.
package com.tencent.map.geolocation;

/**
 * Here a constructible class; in the SDK, TencentLocation is an interface.
 */
public class TencentLocation {

    public static final int ERROR_OK = 0;

    private final double latitude;
    private final double longitude;
    private final String street;
    private final String district;

    public TencentLocation(double latitude, double longitude, String street, String district) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.street = street;
        this.district = district;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getStreet() {
        return street;
    }

    public String getDistrict() {
        return district;
    }
}
