/* Stand-in for BeiZi's BeiZis (not served here; the ad service is not rebuilt). */
package com.beizi.fusion;

import android.content.Context;

public class BeiZis {
    public static void init(Context context, String appId, BeiZiCustomController controller) {
    }
}
