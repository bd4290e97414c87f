/* Stand-in for AMap's CameraUpdate (not served here): a change to the camera. */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public interface CameraUpdate {
    CameraPosition apply(CameraPosition from);
}
