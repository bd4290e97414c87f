/*
 * Opens the system dialer with a number filled in; ACTION_DIAL fills in the number but does not
 * place the call.
 */
package com.qx.coach.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.rendatro.util.StringUtil;

public class PhoneUtils {
    public static void dialUri(Context context, Uri uri) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, uri));
    }

    public static void dialPhone(Context context, String phoneNumber) {
        // A blank number returns without starting any activity.
        if (StringUtil.isBlank(phoneNumber)) return;
        PhoneUtils.dialUri(context, Uri.parse("tel:" + phoneNumber));
    }
}
