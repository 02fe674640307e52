/*
 * Tells whether a service with a given class name is among the running services that
 * ActivityManager reports.
 */
package com.sellanex.flashlight.core;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ServiceUtils {
    /**
     * serviceName must be the fully qualified class name; only the first 100 running services are
     * checked.
     */
    public static boolean isServiceRunning(Context context, String serviceName) {
        ActivityManager myManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningService = myManager
                .getRunningServices(100);
        for (int i = 0; i < runningService.size(); i++) {
            // Class names are compared exactly, so a simple name such as "LightService" never
            // matches; the first match returns true.
            if (runningService.get(i).service.getClassName().equals(serviceName)) {
                return true;
            }
        }
        return false;
    }
}
