package com.sellanex.flashlight;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sellanex.flashlight.core.RxBus;
import com.sellanex.flashlight.notification.LightNotification;
import com.sellanex.flashlight.ui.fragment.MainActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import tools.widget.bright.flashlight.R;

/**
 * Starts the app as the launcher does, taps views and runs the main looper, and reads the state
 * the app's classes keep private.
 */
final class TestSupport {

    /**
     * Every controller launched, including several in one test, so that closeAll can tear all of
     * them down.
     */
    private static final List<ActivityController<MainActivity>> launched = new ArrayList<>();

    private TestSupport() {
    }

    /** A camera that another app holds: opening it fails, as Camera.open() does then. */
    @Implements(Camera.class)
    public static class BusyCamera extends ShadowCamera {
        @Implementation
        protected static Camera open() {
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    /** Drops the singletons an earlier test left holding its activity's streams and views. */
    static void resetSingletons() throws Exception {
        // Each field named "instance" must be declared on that class itself, because
        // getDeclaredField does not search superclasses.
        setStatic(RxBus.class, "instance");
        setStatic(LightNotification.class, "instance");
    }

    /** MediaPlayer.create gives null under Robolectric for a sound it has no media info for. */
    static void registerAlarmSound() {
        // The URI must be formed exactly as the app forms it (package, then raw id), or it gets no
        // media info. The sound is listed as 60 s long and prepares with no delay.
        String uri = "android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.alarm;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(uri), new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /** Closes what the test launched, so no screen's timers run on into the next test. */
    static void closeAll() {
        for (ActivityController<MainActivity> controller : launched) {
            // setup() leaves the activity resumed, so it is taken down in lifecycle order.
            controller.pause().stop().destroy();
        }
        launched.clear();
    }

    static MainActivity launch(Intent intent) {
        // setup() runs the activity through create, start and resume, and makes it visible.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        launched.add(controller);
        MainActivity activity = controller.get();
        // The main screen stops the background torch when it opens; that stop is not under test.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService() != null) {
            continue;
        }
        return activity;
    }

    static MainActivity launch() {
        return launch(new Intent());
    }

    /** Launches the app, opens the tool picker from the main screen and taps one of its icons. */
    static MainActivity openFromPicker(int iconId) {
        MainActivity activity = launch();
        click(activity.findViewById(R.id.iv_select));
        idleFor(400);
        click(activity.getSupportFragmentManager().findFragmentByTag("one").getView().findViewById(iconId));
        idleFor(400);
        return activity;
    }

    /** What ActivityManager lists as running; Robolectric lists only what it is told. */
    static void running(Class<?>... services) {
        Context app = RuntimeEnvironment.getApplication();
        List<ActivityManager.RunningServiceInfo> infos = new ArrayList<>();
        for (Class<?> service : services) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, service);
            infos.add(info);
        }
        // Replaces the whole list; calling with no services clears it.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(infos);
    }

    /** The resource id of the image an ImageView shows. */
    static int imageOf(View view) {
        // Works only for drawables that Robolectric created from a resource id.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    /** The posted ongoing notification's content, inflated, or null when none is posted. */
    static View notificationView() {
        Context app = RuntimeEnvironment.getApplication();
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(10001);
        // Inflated into a throwaway parent so its child views can be looked up by id.
        return notification == null ? null : notification.contentView.apply(app, new FrameLayout(app));
    }

    static Fragment content(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_main);
    }

    /** Taps the view, then runs what the tap posted (ButterKnife re-enables clicks by a post). */
    static void click(View view) {
        view.performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        // Advances the looper's own clock and runs what falls due; no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    /** Lets Rx timers, which run on real time, fire and deliver to the main looper. */
    static void waitReal(long millis) throws InterruptedException {
        // Real time must pass, since a looper clock cannot make those timers fire.
        Thread.sleep(millis);
        idle();
    }

    /** Follows a chain of field names from target, e.g. field(fragment, "flashController", "camera"). */
    @SuppressWarnings("unchecked")
    static <T> T field(Object target, String... names) throws Exception {
        Object value = target;
        for (String name : names) {
            // A null value partway along the chain throws a NullPointerException here.
            Field f = findField(value.getClass(), name);
            f.setAccessible(true);
            value = f.get(value);
        }
        // Unchecked: a wrong type fails with a ClassCastException at the caller's assignment.
        return (T) value;
    }

    private static Field findField(Class<?> type, String name) throws NoSuchFieldException {
        // The search goes from the subclass upward, so a field name declared at several levels
        // resolves to the lowest one.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    private static void setStatic(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }
}
