// Stand-in for Baidu's location SDK (com.baidu.location): one fix, taken from Android's own
// location and geocoder by LocationClient.
package com.baidu.location;

public class BDLocation {

    /** The stand-in's type codes: a fix from GPS or from the network. */
    static final int TYPE_GPS = 1;
    static final int TYPE_NETWORK = 2;

    private final double latitude;
    private final double longitude;
    private final float radius;
    private final String coorType;
    private final int locType;
    private final Address address;

    BDLocation(double latitude, double longitude, float radius, String coorType, int locType, Address address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.coorType = coorType;
        this.locType = locType;
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getCoorType() {
        return coorType;
    }

    public int getLocType() {
        return locType;
    }

    public Address getAddress() {
        return address;
    }
}
