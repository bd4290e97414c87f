/* Stand-in for BeiZi's BeiZiCustomController (vendor repository, not served here): which device data the ad SDK may read. */
package com.beizi.fusion;

public abstract class BeiZiCustomController {
    public boolean isCanUseWifiState() {
        return true;
    }

    public boolean isCanUseLocation() {
        return true;
    }

    public boolean isCanUseOaid() {
        return true;
    }

    public boolean isCanUsePhoneState() {
        return true;
    }

    public boolean isCanUseGaid() {
        return true;
    }
}
