/* Stand-in for AMap's MyLocationStyle (not served here): how the own position is shown. */
package com.amap.api.maps.model;

public class MyLocationStyle {
    private int type;
    private BitmapDescriptor icon;

    public MyLocationStyle myLocationType(int type) {
        this.type = type;
        return this;
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
