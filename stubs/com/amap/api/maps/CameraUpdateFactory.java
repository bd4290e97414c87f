/* Stand-in for AMap's CameraUpdateFactory (not served here). */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public class CameraUpdateFactory {
    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return from -> position;
    }

    public static CameraUpdate zoomTo(float zoom) {
        return from -> new CameraPosition(from.target, zoom, from.tilt, from.bearing);
    }
}
