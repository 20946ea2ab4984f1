// Stand-in for the location SDK, which no registry serves: one reported location.
package com.baidu.location;

/**
 * No locate type here, unlike the SDK's BDLocation with its getLocType.
 */
public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final Address address;
    private final String addrStr;

    public BDLocation(double latitude, double longitude, Address address, String addrStr) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.addrStr = addrStr;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public Address getAddress() {
        return address;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
