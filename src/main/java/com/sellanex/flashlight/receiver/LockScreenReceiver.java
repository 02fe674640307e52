/*
 * Opens a lock-screen activity, addressed by the action "android.intent.lockscreen", whenever the
 * screen turns off; screen-on and boot broadcasts are matched but do nothing.
 */
package com.sellanex.flashlight.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LockScreenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            Intent myIntent = new Intent("android.intent.lockscreen");
            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a receiver's context,
            // and the second flag keeps the activity out of the recents list.
            myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            context.startActivity(myIntent);
        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
        } else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
        }
    }

}
