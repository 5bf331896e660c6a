// Stand-in for the AMap location SDK: one position; errorCode 0 when usable.
package com.amap.api.location;

public class AMapLocation {
    public final int errorCode;
    public final String district;
    public final double longitude;
    public final double latitude;

    public AMapLocation(int errorCode, String district, double longitude, double latitude) {
        this.errorCode = errorCode;
        this.district = district;
        this.longitude = longitude;
        this.latitude = latitude;
    }
}
