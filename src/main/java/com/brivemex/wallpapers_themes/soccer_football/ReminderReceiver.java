/*
 * Handles the reminder alarm by posting the notification and then scheduling the next alarm three
 * days later, which keeps the cycle going.
 */
package com.brivemex.wallpapers_themes.soccer_football;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ReminderReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Notification.show(context);
        Notification.startReceiver(context);
    }
}
