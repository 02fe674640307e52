/*
 * Keeps the flashlight on while the service is started: onStartCommand() turns the torch on and
 * onDestroy() turns it off, so stopping the service switches the light off. Each switch also
 * redraws the home-screen widget image. It updates the shared notification only when MyService was
 * running at the moment this service was created. The lightOn flag makes turnOn() and turnOff()
 * idempotent, so repeated start commands do not reopen the camera. RxBus receives a "close" event
 * on each start and again on destroy.
 */
package com.sellanex.flashlight.service;

import android.app.NotificationManager;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import com.sellanex.flashlight.MyApplication;
import com.sellanex.flashlight.core.RxBus;
import com.sellanex.flashlight.core.ServiceUtils;
import com.sellanex.flashlight.notification.LightNotification;
import com.sellanex.flashlight.widget.DeskFlashLight;

import java.io.IOException;

import tools.widget.bright.flashlight.R;

public class LightService extends Service {
    /**
     * Overwritten in onCreate(); it ends up true only when the notification was set up there, so a
     * null notification is never touched.
     */
    private boolean notifyEnabled = true;
    private boolean lightOn = false;
    private LightNotification notification;
    private Camera camera;

    private void turnOn() {
        if (!lightOn) {
            RemoteViews views = new RemoteViews(MyApplication.getInstance()
                    .getPackageName(), R.layout.widget_main);
            views.setImageViewResource(R.id.imageview_widget,
                    R.mipmap.open_light_press);
            ComponentName thisWidget = new ComponentName(MyApplication.getInstance(),
                    DeskFlashLight.class);
            AppWidgetManager manager = AppWidgetManager
                    .getInstance(MyApplication.getInstance());
            // Replaces the views of every DeskFlashLight widget instance with the pressed image.
            manager.updateAppWidget(thisWidget, views);
            if (notifyEnabled) {
                notification.setLightOn(true);
            }
            if (camera == null) {
                try {
                    camera = Camera.open();
                } catch (Exception e) {
                    Log.i("lwt", "失败");
                }
            }
            // If Camera.open() failed, the service stays on without a torch until it is stopped.
            if (camera != null) {
                Camera.Parameters p = null;
                try {
                    // Parameters are read fresh from the camera each time the light is switched
                    // on, and torch mode is applied before the preview starts.
                    p = camera.getParameters();
                    p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    camera.setParameters(p);
                    // The preview gets a new SurfaceTexture as its target, and startPreview()
                    // below runs even if attaching it threw.
                    camera.setPreviewTexture(new SurfaceTexture(0));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                camera.startPreview();
            }
            // Set even when no camera could be opened, so further start commands do not retry
            // until turnOff() clears the flag.
            lightOn = true;
        }
    }

    private void turnOff() {
        if (lightOn) {
            RemoteViews views = new RemoteViews(MyApplication.getInstance()
                    .getPackageName(), R.layout.widget_main);
            views.setImageViewResource(R.id.imageview_widget,
                    R.mipmap.open_light_normal);
            ComponentName thisWidget = new ComponentName(MyApplication.getInstance(),
                    DeskFlashLight.class);
            AppWidgetManager manager = AppWidgetManager
                    .getInstance(MyApplication.getInstance());
            manager.updateAppWidget(thisWidget, views);
            if (notifyEnabled) {
                notification.setLightOn(false);
            }
            if (camera != null) {
                // release() ends the preview along with the camera, and the null lets the next
                // turnOn() open the camera again.
                camera.release();
                camera = null;
            }
            lightOn = false;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The check uses the fully qualified name, so it succeeds only while MyService is running.
        boolean isInitialized = ServiceUtils.isServiceRunning(
                MyApplication.getInstance(), "com.sellanex.flashlight.service.MyService");
        if (isInitialized) {
            notification = LightNotification.getInstance();
            notification.setNotificationManager((NotificationManager) MyApplication
                    .getInstance().getSystemService(
                            android.content.Context.NOTIFICATION_SERVICE));
            notification.updateNotification();
            notifyEnabled = true;
        } else
            notifyEnabled = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        turnOff();
        // Posted after the torch is off, so RxBus listeners get the opposite value from the one
        // sent in onStartCommand().
        RxBus.getInstance().post("close", "open");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        RxBus.getInstance().post("close", "close");
        turnOn();
        return super.onStartCommand(intent, flags, startId);
    }

}
