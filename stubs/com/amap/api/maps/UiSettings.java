/* Stand-in for AMap's UiSettings (not served here): the map's controls, which the plain stand-in map does not draw. */
package com.amap.api.maps;

public class UiSettings {
    public void setScaleControlsEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setLogoBottomMargin(int margin) {
    }
}
