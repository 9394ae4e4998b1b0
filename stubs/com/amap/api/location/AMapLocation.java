/** Stand-in for AMap location's AMapLocation: a fix with its address and city. */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private final String address;
    private final String city;

    public AMapLocation(double latitude, double longitude, String address, String city) {
        super("lbs");
        setLatitude(latitude);
        setLongitude(longitude);
        this.address = address;
        this.city = city;
    }

    /** Only fixes are delivered by the stand-in client, so this is always 0 (success). */
    public int getErrorCode() {
        return 0;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String toStr() {
        return "latitude=" + getLatitude() + "#longitude=" + getLongitude() + "#city=" + city
                + "#address=" + address + "#errorCode=" + getErrorCode();
    }
}
