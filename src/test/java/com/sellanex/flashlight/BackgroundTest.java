/*
 * Robolectric tests for the notification service, the background torch service, the home-screen
 * widget and the lock-screen setting. Each test works against the real application object and
 * reads started and stopped services from its shadow queues. A custom AppWidgetManager shadow lets
 * provider-wide widget updates reach the ids created in the tests. Shared test state is reset
 * before each test and closed after it through TestSupport.
 */
package com.sellanex.flashlight;

import static com.sellanex.flashlight.TestSupport.click;
import static com.sellanex.flashlight.TestSupport.field;
import static com.sellanex.flashlight.TestSupport.idle;
import static com.sellanex.flashlight.TestSupport.idleFor;
import static com.sellanex.flashlight.TestSupport.imageOf;
import static com.sellanex.flashlight.TestSupport.notificationView;
import static com.sellanex.flashlight.TestSupport.running;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.sellanex.flashlight.core.PreferenceStore;
import com.sellanex.flashlight.service.LightService;
import com.sellanex.flashlight.service.MyService;
import com.sellanex.flashlight.service.ScreenFilterService;
import com.sellanex.flashlight.ui.fragment.MainActivity;
import com.sellanex.flashlight.ui.fragment.MainFragment;
import com.sellanex.flashlight.widget.DeskFlashLight;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowApplication;

import tools.widget.bright.flashlight.R;

/** Jobs 14 to 17: the ongoing notification, the background torch, the widget and the lock-screen option. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BackgroundTest.ProviderWidgetManager.class)
public class BackgroundTest {

    /** Robolectric's widget manager drops updates sent to a provider; the system applies them to its widgets. */
    @Implements(AppWidgetManager.class)
    public static class ProviderWidgetManager extends ShadowAppWidgetManager {
        /**
         * Looks up the ids currently bound to the provider and sends the views to the id-based
         * overload. Tests can then read the image LightService put on a widget.
         */
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    private Application app;
    private ShadowApplication shadowApp;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        app = RuntimeEnvironment.getApplication();
        shadowApp = shadowOf(app);
    }

    @After
    public void tearDown() {
        TestSupport.closeAll();
    }

    /**
     * Relies on the intent naming a component. An intent without one would make getComponent()
     * null and fail the test here.
     */
    private static Class<?> serviceOf(Intent intent) throws ClassNotFoundException {
        return Class.forName(intent.getComponent().getClassName());
    }

    /**
     * After the menu click, 400 ms of scheduled work is run so that the settings rows can be
     * clicked.
     */
    private MainActivity openSettings() {
        MainActivity activity = TestSupport.launch();
        click(activity.findViewById(R.id.iv_menu));
        idleFor(400);
        return activity;
    }

    /**
     * Sends the notification button broadcast with the given type, then idles so its receiver has
     * run before the caller asserts.
     */
    private void press(int type) {
        app.sendBroadcast(new Intent("lightnotificaion.To.LIGHT").putExtra("type", type));
        idle();
    }

    @Test
    public void notificationShowsBatteryAndItsButtonsToggleTheServices() throws Exception {
        // The notice row starts MyService. Creating that service posts notification 10001, and the
        // test checks the notification carries the ongoing flag.
        MainActivity activity = openSettings();
        click(activity.findViewById(R.id.rl_notice));
        assertEquals(MyService.class, serviceOf(shadowApp.getNextStartedService()));
        ServiceController<MyService> service = Robolectric.buildService(MyService.class).create();
        assertTrue((shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(10001).flags & Notification.FLAG_ONGOING_EVENT) != 0);

        // A level of 45 out of a scale of 50 is 90%, which the notification title shows as
        // "Battery: 90%".
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 50));
        idle();
        assertEquals("Battery: 90%", ((TextView) notificationView().findViewById(R.id.title)).getText().toString());

        // Type 30001 starts LightService and switches the light icon to pressed. running() then
        // marks both services as running, so the second press takes the stop path and restores the
        // normal icon.
        press(30001);
        assertEquals(LightService.class, serviceOf(shadowApp.getNextStartedService()));
        assertEquals(R.mipmap.ic_light_press, imageOf(notificationView().findViewById(R.id.iv_light)));
        running(MyService.class, LightService.class);
        press(30001);
        assertEquals(LightService.class, serviceOf(shadowApp.getNextStoppedService()));
        assertEquals(R.mipmap.ic_light_normal, imageOf(notificationView().findViewById(R.id.iv_light)));

        // Type 30003 does the same for ScreenFilterService and the eye icon.
        press(30003);
        assertEquals(ScreenFilterService.class, serviceOf(shadowApp.getNextStartedService()));
        assertEquals(R.mipmap.ic_eye_open, imageOf(notificationView().findViewById(R.id.iv_eye)));
        running(MyService.class, ScreenFilterService.class);
        press(30003);
        assertEquals(ScreenFilterService.class, serviceOf(shadowApp.getNextStoppedService()));
        assertEquals(R.mipmap.ic_eye_close, imageOf(notificationView().findViewById(R.id.iv_eye)));

        // The screen type and a broadcast without a type change nothing.
        press(30002);
        app.sendBroadcast(new Intent("lightnotificaion.To.LIGHT"));
        idle();
        assertNull(shadowApp.getNextStartedService());
        assertNull(shadowApp.getNextStoppedService());

        // A second click on the notice row stops MyService. Destroying it then stops both services
        // it started and removes the notification view.
        click(activity.findViewById(R.id.rl_notice));
        assertEquals(MyService.class, serviceOf(shadowApp.getNextStoppedService()));
        service.destroy();
        assertEquals(LightService.class, serviceOf(shadowApp.getNextStoppedService()));
        assertEquals(ScreenFilterService.class, serviceOf(shadowApp.getNextStoppedService()));
        assertNull(notificationView());
    }

    @Test
    public void backgroundTorchTakesTheCameraFromTheMainScreenAndGivesItBack() throws Exception {
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        // createWidget binds a widget id to DeskFlashLight, so the shadow above can route
        // LightService's provider update to it.
        int widget = shadowOf(widgets).createWidget(DeskFlashLight.class, R.layout.widget_main);
        MainActivity activity = TestSupport.launch();
        MainFragment main = (MainFragment) TestSupport.content(activity);

        // Flags 0 and start id 1.
        ServiceController<LightService> service = Robolectric.buildService(LightService.class).create().startCommand(0, 1);
        Camera camera = field(service.get(), "camera");
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        assertTrue(shadowOf(camera).isPreviewing());
        // While the service holds the camera, the main screen's flash controller has none. After
        // destroy, the controller has one again, which is checked below.
        assertNull(field(main, "flashController", "camera"));
        assertEquals(R.mipmap.open_light_press, imageOf(shadowOf(widgets).getViewFor(widget).findViewById(R.id.imageview_widget)));

        service.destroy();
        assertTrue(shadowOf(camera).isReleased());
        assertEquals(R.mipmap.open_light_normal, imageOf(shadowOf(widgets).getViewFor(widget).findViewById(R.id.imageview_widget)));
        assertNotNull(field(main, "flashController", "camera"));
    }

    /**
     * With the BusyCamera shadow the service gets no camera, and creating, starting and destroying
     * it must still complete.
     */
    @Test
    @Config(shadows = TestSupport.BusyCamera.class)
    public void backgroundTorchWithABusyCameraRunsAndStopsWithoutIt() throws Exception {
        ServiceController<LightService> service = Robolectric.buildService(LightService.class).create().startCommand(0, 1);
        assertNull(field(service.get(), "camera"));
        service.destroy();
    }

    @Test
    public void widgetTapTogglesTheBackgroundTorch() throws Exception {
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        int widget = shadowOf(widgets).createWidget(DeskFlashLight.class, R.layout.widget_main);
        // The click fires the pending intent set in onUpdate. idle lets the broadcast reach
        // onReceive.
        shadowOf(widgets).getViewFor(widget).findViewById(R.id.imageview_widget).performClick();
        idle();
        assertEquals(LightService.class, serviceOf(shadowApp.getNextStartedService()));

        // With LightService marked as running, the second tap takes the stop branch.
        running(LightService.class);
        shadowOf(widgets).getViewFor(widget).findViewById(R.id.imageview_widget).performClick();
        idle();
        assertEquals(LightService.class, serviceOf(shadowApp.getNextStoppedService()));
    }

    @Test
    public void lockScreenOptionOpensTheAppWithTheTorchLit() throws Exception {
        MainActivity activity = openSettings();
        click(activity.findViewById(R.id.rl_lock_screen));
        // The lock-screen row stores true under the key "flag" and shows the pressed switch image.
        assertTrue(new PreferenceStore(app).getBoolean("flag", false));
        assertEquals(R.mipmap.ic_sc_press, imageOf(activity.findViewById(R.id.rl_lock_screen).findViewById(R.id.switchCompat_lock_screen)));

        // Turning the screen off then starts an activity with the lockscreen action, which
        // resolves to MainActivity.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        Intent started = shadowApp.getNextStartedActivity();
        assertEquals("android.intent.lockscreen", started.getAction());
        assertEquals(MainActivity.class.getName(),
                app.getPackageManager().resolveActivity(started, 0).activityInfo.name);

        // Launching MainActivity with that intent lights the torch and sets full window
        // brightness.
        MainActivity lit = TestSupport.launch(started);
        Camera camera = field(TestSupport.content(lit), "flashController", "camera");
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        assertEquals(1.0f, lit.getWindow().getAttributes().screenBrightness, 0.01f);
    }
}
