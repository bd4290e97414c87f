/* Stand-in for AMap's AMapLocation (com.amap.api:location, not served here): a platform fix with the address found for it. */
package com.amap.api.location;

import android.location.Location;
import android.location.LocationManager;

public class AMapLocation extends Location {
    public static final int LOCATION_TYPE_GPS = 1;
    public static final int LOCATION_TYPE_NETWORK = 6;
    private String address = "";
    private String city = "";

    public AMapLocation(Location fix) {
        super(fix);
    }

    public int getLocationType() {
        // Every provider other than GPS is reported as type 6, whereas AMap's client tells its
        // several non-GPS location sources apart.
        return LocationManager.GPS_PROVIDER.equals(getProvider()) ? LOCATION_TYPE_GPS : LOCATION_TYPE_NETWORK;
    }

    public int getSatellites() {
        return getExtras() == null ? 0 : getExtras().getInt("satellites");
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    void setAddress(String address, String city) {
        this.address = address == null ? "" : address;
        this.city = city == null ? "" : city;
    }
}
