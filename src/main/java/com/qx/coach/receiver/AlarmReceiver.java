/*
 * Handles alarm broadcasts by the integer extra "type". Type 1 prompts BlueBoothService to send a
 * command over a link that is already usable. Type 2 posts a one-off reminder that the lesson ends
 * in ten minutes. Any other type, including 0 when the extra is absent, does nothing.
 */
package com.qx.coach.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.qq.e.R;
import com.qx.coach.service.BlueBoothService;
import com.qx.coach.utils.LogUtil;

public class AlarmReceiver extends BroadcastReceiver {

    private Notification notification;

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        int type = intent.getIntExtra("type", 0);

        switch (type) {

            case 1:
                // The service's shared static flags must show both a live GATT link and a
                // discovered service. With a session key already agreed, command 7 goes out
                // directly. Otherwise handshakePending is raised and command 5 is sent, and the
                // service itself sends command 7 once the key reply arrives.
                if (BlueBoothService.connected && BlueBoothService.qppSupported) {
                    if (BlueBoothService.keyExchanged) {
                        BlueBoothService.launch(context, 7, null);
                    } else {
                        BlueBoothService.handshakePending = true;
                        BlueBoothService.launch(context, 5, null);
                    }
                }
                break;
            case 2:
                builder.setContentTitle(context.getString(R.string.app_name));
                builder.setContentText("距离本次课程结束还有10分钟！");
                builder.setSmallIcon(R.mipmap.icon_notification).setAutoCancel(true);
                builder.setSound(Uri.parse("android.resource://" + context.getPackageName() + ""));
                notification = builder.build();
                LogUtil.logError("AlarmReceiver", "距离本次课程结束还有10分钟！");
                // The fixed id 20001 makes a repeated alarm replace the earlier reminder instead
                // of stacking a second one.
                manager.notify(20001, notification);
                break;
        }

    }

}
