/*
 * BroadcastReceiver subclass whose onReceive takes no action on the context or intent it is given.
 */
package com.qx.coach.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
    }

}
