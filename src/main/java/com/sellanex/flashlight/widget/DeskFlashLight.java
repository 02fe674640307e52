/*
 * Gives each placed widget one layout whose image, when tapped, broadcasts a private action back
 * to this provider. onReceive turns that broadcast into starting LightService, or stopping it when
 * ServiceUtils reports it already running. The widget's image is left to the service.
 */
package com.sellanex.flashlight.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.sellanex.flashlight.core.ServiceUtils;
import com.sellanex.flashlight.service.LightService;

import tools.widget.bright.flashlight.R;

/**
 * Home-screen widget: a tap toggles LightService, which sets the widget's image itself.
 */
public class DeskFlashLight extends AppWidgetProvider {

    /**
     * The pending intent built in onUpdate and the check in onReceive both use this field, which
     * is the only link between them.
     */
    private final String clickAction = "deskflashlight.To.LIGHT";

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_main);
        Intent clickIntent = new Intent(context, DeskFlashLight.class);
        clickIntent.setAction(clickAction);
        // The explicit component and request code 0 give the same broadcast for every update and
        // every widget id.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, clickIntent, 0);
        views.setOnClickPendingIntent(R.id.imageview_widget, pendingIntent);
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The superclass still handles the standard widget broadcasts, such as the update that
        // leads to onUpdate.
        super.onReceive(context, intent);
        if (clickAction.equals(intent.getAction())) {
            Intent lightIntent = new Intent(context, LightService.class);
            // The running check goes by class name string, so this string must match
            // LightService's full name.
            if (ServiceUtils.isServiceRunning(context, "com.sellanex.flashlight.service.LightService")) {
                context.stopService(lightIntent);
            } else {
                context.startService(lightIntent);
            }
        }
    }
}
