/*
 * Keeps the notification alive and turns its button taps into starting or stopping LightService
 * and ScreenFilterService. onCreate() attaches the shared LightNotification and registers one
 * receiver for the notification button broadcasts and one for battery updates. It also sets both
 * button images from whether each service is already running. A tap toggles the matching service
 * based on the running-service list, not the cached flags, and then redraws that button. The
 * battery receiver rewrites the title with the charge percentage, and onDestroy() stops both
 * services, unregisters the receivers and removes the notification.
 */
package com.sellanex.flashlight.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.IBinder;
import android.util.Log;

import com.sellanex.flashlight.MyApplication;
import com.sellanex.flashlight.core.ServiceUtils;
import com.sellanex.flashlight.notification.LightNotification;

import tools.widget.bright.flashlight.R;

public class MyService extends Service {
    private LightNotification notification;
    private ActionReceiver actionReceiver;

    private final String lightAction = "lightnotificaion.To.LIGHT";
    private final String screenAction = "lightnotificaion.To.SCREEN";
    private final String eyeAction = "lightnotificaion.To.EYE";
    /**
     * These flags only mirror the last state sent to the notification; each toggle decides from
     * ServiceUtils instead.
     */
    private boolean lightServiceRunning = false;
    private boolean screenFilterRunning = false;
    private BatteryReceiver batteryReceiver;

    /**
     * Stops LightService if it is listed as running and starts it otherwise, so each tap
     * alternates the torch; the notification icon then follows the new state.
     */
    private void toggleLight() {
        if (ServiceUtils.isServiceRunning(MyApplication.getInstance(),
                "com.sellanex.flashlight.service.LightService")) {
            Intent lightIntent = new Intent(MyApplication.getInstance(),
                    LightService.class);
            MyApplication.getInstance().stopService(lightIntent);
            lightServiceRunning = false;
        } else {
            Intent lightIntent = new Intent(MyApplication.getInstance(),
                    LightService.class);
            MyApplication.getInstance().startService(lightIntent);
            lightServiceRunning = true;
        }
        notification.setLightOn(lightServiceRunning);
    }

    private void toggleScreenFilter() {
        if (ServiceUtils.isServiceRunning(MyApplication.getInstance(),
                "com.sellanex.flashlight.service.ScreenFilterService")) {
            Intent filterIntent = new Intent(MyApplication.getInstance(),
                    ScreenFilterService.class);
            MyApplication.getInstance().stopService(filterIntent);
            screenFilterRunning = false;
        } else {
            screenFilterRunning = true;
            Intent filterIntent = new Intent(MyApplication.getInstance(),
                    ScreenFilterService.class);
            MyApplication.getInstance().startService(filterIntent);
        }
        notification.setEyeOn(screenFilterRunning);
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notification = LightNotification.getInstance();
        notification
                .setNotificationManager((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE));
        notification.updateNotification();
        actionReceiver = new ActionReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(lightAction);
        filter.addAction(screenAction);
        filter.addAction(eyeAction);
        // Matches all three notification actions; the type extra, not the action, decides what
        // happens.
        registerReceiver(actionReceiver, filter);
        IntentFilter batteryFilter = new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED);
        batteryReceiver = new BatteryReceiver();
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current level right away
        // and the title is filled in immediately.
        registerReceiver(batteryReceiver, batteryFilter);
        if (ServiceUtils.isServiceRunning(MyApplication.getInstance(),
                "com.sellanex.flashlight.service.ScreenFilterService")) {
            notification.setEyeOn(true);
            screenFilterRunning = true;
        } else {
            notification.setEyeOn(false);
            screenFilterRunning = false;
        }
        if (ServiceUtils.isServiceRunning(MyApplication.getInstance(),
                "com.sellanex.flashlight.service.LightService")) {
            notification.setLightOn(true);
            lightServiceRunning = true;
        } else {
            notification.setLightOn(false);
            lightServiceRunning = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping both services turns off the torch and removes the filter overlay when this
        // service ends.
        Intent lightIntent = new Intent(MyApplication.getInstance(), LightService.class);
        MyApplication.getInstance().stopService(lightIntent);
        Intent filterIntent = new Intent(MyApplication.getInstance(),
                ScreenFilterService.class);
        MyApplication.getInstance().stopService(filterIntent);
        unregisterReceiver(actionReceiver);
        unregisterReceiver(batteryReceiver);
        notification.cancel();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, and onCreate()
        // then posts the notification again.
        return START_STICKY;
    }

    private class ActionReceiver extends BroadcastReceiver {
        private int actionType;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Taps without a "type" extra read as -1 and are ignored.
            actionType = intent.getIntExtra("type", -1);
            if (actionType > 0)
                handleType(actionType);
        }

        private void handleType(int type) {
            switch (type) {
                // 30001 is LightNotification's light type and 30003 its eye type; 30002 is
                // accepted and does nothing.
                case 30001:
                    toggleLight();
                    Log.i("lwt", "打开闪关灯");
                    break;
                case 30003:
                    Log.i("lwt", "打开保护灯");
                    toggleScreenFilter();
                    break;
                case 30002:
                    break;
            }
        }

    }

    class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                // Scale defaults to 100 when the extra is missing. Level 45 on scale 50 gives 45 *
                // 100 / 50 = 90%, and the multiplication comes first so integer division keeps the
                // precision.
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                notification.setTitle(getString(R.string.battery_info)
                        + level * 100 / scale + "%");
            }
        }

    }
}
