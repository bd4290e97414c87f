/* Stand-in for AMap's CoordinateConverter (not served here): returns the point it is given, as the stand-in map and client use the fixes' own coordinates. */
package com.amap.api.maps;

import android.content.Context;

import com.amap.api.maps.model.LatLng;

public class CoordinateConverter {
    public enum CoordType {BAIDU, MAPBAR, MAPABC, SOSOMAP, ALIYUN, GOOGLE, GPS}

    private LatLng point;

    public CoordinateConverter(Context context) {
    }

    public CoordinateConverter from(CoordType type) {
        return this;
    }

    public CoordinateConverter coord(LatLng point) {
        this.point = point;
        return this;
    }

    public LatLng convert() {
        return point;
    }
}
