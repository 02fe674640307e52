/*
 * Keeps one ongoing status-bar notification, built from a custom RemoteViews layout, whose buttons
 * toggle the torch and the eye filter. getInstance() creates the single shared object.
 * setNotificationManager() must be called before any setter, because setTitle(), setLightOn() and
 * setEyeOn() each change the layout and then call updateNotification(). That method rebuilds the
 * whole notification and posts it again under one fixed id. Button taps are sent as broadcasts
 * that carry a type extra, and a tap on the body opens MainActivity.
 */
package com.sellanex.flashlight.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.widget.RemoteViews;

import com.sellanex.flashlight.MyApplication;
import com.sellanex.flashlight.ui.fragment.MainActivity;

import tools.widget.bright.flashlight.R;

public class LightNotification extends Notification {
    private final int notificationId = 10001;
    /**
     * Created in getInstance() without locking, so every caller shares the same RemoteViews and
     * Builder.
     */
    private static LightNotification instance = null;
    private Notification notification = null;
    private NotificationManager notificationManager = null;
    private RemoteViews remoteViews;
    private Builder builder = null;
    private Intent lightIntent;
    private Intent eyeIntent;

    /**
     * The same request code serves every PendingIntent; the light and eye intents still stay
     * distinct because their actions differ.
     */
    private final int requestCode = 30000;
    private final String lightAction = "lightnotificaion.To.LIGHT";
    private final String screenAction = "lightnotificaion.To.SCREEN";
    private final String eyeAction = "lightnotificaion.To.EYE";
    private final String typeKey = "type";
    /**
     * These are the values a receiver reads from the "type" extra to tell which button was tapped.
     */
    private final int typeLight = 30001;
    private final int typeScreen = 30002;
    private final int typeEye = 30003;

    public static LightNotification getInstance() {
        if (instance == null) {
            instance = new LightNotification();
        }
        return instance;
    }

    private LightNotification() {
        // The view hierarchy is built once here; later calls only patch this same RemoteViews
        // object.
        remoteViews = new RemoteViews(MyApplication.getInstance()
                .getPackageName(), R.layout.notification);
        builder = new Notification.Builder(MyApplication.getInstance());
        lightIntent = new Intent();
        lightIntent.setAction(lightAction);
        eyeIntent = new Intent();
        eyeIntent.setAction(eyeAction);
    }

    public void setNotificationManager(NotificationManager mng) {
        notificationManager = mng;
    }

    public void setTitle(String title) {
        remoteViews.setTextViewText(R.id.title,
                title);
        updateNotification();
    }

    public void setLightOn(boolean isOn) {
        if (isOn)
            remoteViews.setImageViewResource(R.id.iv_light,
                    R.mipmap.ic_light_press);
        else
            remoteViews.setImageViewResource(R.id.iv_light,
                    R.mipmap.ic_light_normal);
        updateNotification();
    }

    @SuppressLint("NewApi")
    public void updateNotification() {
        // Putting the extra on the stored intent each time replaces the previous value, so
        // repeated updates keep a single "type" entry.
        lightIntent.putExtra(typeKey, typeLight);
        // the notification id is passed as the flags value
        PendingIntent pendingIntent = PendingIntent
                .getBroadcast(MyApplication.getInstance(),
                        requestCode, lightIntent,
                        notificationId);
        remoteViews.setOnClickPendingIntent(R.id.iv_light,
                pendingIntent);
        eyeIntent.putExtra(typeKey, typeEye);
        PendingIntent pendingIntent2 = PendingIntent
                .getBroadcast(MyApplication.getInstance(),
                        requestCode, eyeIntent,
                        notificationId);
        remoteViews.setOnClickPendingIntent(R.id.iv_eye,
                pendingIntent2);
        builder.setContent(remoteViews)
                .setWhen(System.currentTimeMillis()).setOngoing(true)
                .setSmallIcon(R.mipmap.icon);
        notification = builder.getNotification();
        // Plain assignment replaces any flags the builder set, leaving only FLAG_ONGOING_EVENT.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        Intent notificationIntent = new Intent(MyApplication.getInstance(),
                MainActivity.class);
        PendingIntent contentIntent = PendingIntent
                .getActivity(MyApplication.getInstance(), requestCode,
                        notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = contentIntent;
        // Posting again under id 10001 replaces the notification already shown instead of adding a
        // second one.
        notificationManager.notify(notificationId, notification);
    }

    public void setEyeOn(boolean isOn) {
        if (isOn)
            remoteViews.setImageViewResource(R.id.iv_eye,
                    R.mipmap.ic_eye_open);
        else
            remoteViews.setImageViewResource(R.id.iv_eye,
                    R.mipmap.ic_eye_close);
        updateNotification();
    }

    public void cancel() {
        // Removes the notification posted under the same fixed id; the singleton itself stays
        // alive and can post again.
        notificationManager.cancel(notificationId);
    }

}
