/*
 * Opens the app's other screens and overlays the way a user reaches them. Each test then checks
 * their effects outside the view tree: system brightness settings, window attributes, stream
 * volume, started and stopped services, window-manager overlays, the posted notification and
 * dialogs. setUp seeds screen brightness 128 in automatic mode, so the tests can confirm that
 * leaving a screen puts both back. Private state is read through TestSupport.field. Real-time Rx
 * timers are awaited with waitReal, and looper-driven animations with idleFor.
 */
package com.sellanex.flashlight;

import static com.sellanex.flashlight.TestSupport.click;
import static com.sellanex.flashlight.TestSupport.field;
import static com.sellanex.flashlight.TestSupport.idle;
import static com.sellanex.flashlight.TestSupport.idleFor;
import static com.sellanex.flashlight.TestSupport.waitReal;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.sellanex.flashlight.service.MyService;
import com.sellanex.flashlight.service.ScreenFilterService;
import com.sellanex.flashlight.ui.fragment.AdManager;
import com.sellanex.flashlight.ui.fragment.LightScreenFragment;
import com.sellanex.flashlight.ui.fragment.MainActivity;
import com.sellanex.flashlight.ui.fragment.MainFragment;
import com.sellanex.flashlight.ui.fragment.SetFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import tools.widget.bright.flashlight.R;

/** Jobs 6, 8, 10, 12, 13, 18 and 19: the other screens and overlays, opened as a user opens them. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Kept from setUp so every test reads and writes the same system settings provider.
     */
    private ContentResolver settings;
    /**
     * Records the services and activities the app starts and stops, so they can be asserted
     * without running them.
     */
    private ShadowApplication shadowApp;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        TestSupport.registerAlarmSound();
        settings = RuntimeEnvironment.getApplication().getContentResolver();
        shadowApp = shadowOf(RuntimeEnvironment.getApplication());
        Settings.System.putInt(settings, "screen_brightness", 128);
        // Automatic mode is seeded so the tests can show that screens switch to manual and switch
        // back on close.
        Settings.System.putInt(settings, "screen_brightness_mode", Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
    }

    @After
    public void tearDown() {
        TestSupport.closeAll();
    }

    private static int setting(ContentResolver settings, String name) throws Exception {
        return Settings.System.getInt(settings, name);
    }

    /**
     * Sends the back key to the fragment's own view, then advances 400 ms so its close animation
     * completes.
     */
    private static void back(Fragment fragment) {
        fragment.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idleFor(400);
    }

    /**
     * Throws ClassCastException if the background is not a plain ColorDrawable, so the assertions
     * that use it also pin the drawable type.
     */
    private static int colorOf(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void screenLightSetsBrightnessAndRestoresItOnClose() throws Exception {
        MainActivity activity = TestSupport.launch();
        click(activity.findViewById(R.id.light));
        idleFor(400);
        // The screen light is a fragment tagged "two" shown over the main screen. It is not a
        // content replacement.
        Fragment light = activity.getSupportFragmentManager().findFragmentByTag("two");
        assertTrue(light instanceof LightScreenFragment && light.isVisible());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.frame_main_light).getVisibility());
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, setting(settings, "screen_brightness_mode"));
        SeekBar seek = (SeekBar) light.getView().findViewById(R.id.seek);
        // The seek bar starts from the seeded brightness: 128 of 255 is 50.2 percent, shown as 50.
        assertEquals(50, seek.getProgress());

        seek.setProgress(80);
        // Progress 80 becomes 0.8 for the window and 0.8 × 255 = 204 for the system setting.
        assertEquals(0.8f, activity.getWindow().getAttributes().screenBrightness, 0.01f);
        assertEquals(204, setting(settings, "screen_brightness"));

        back(light);
        assertEquals(View.GONE, activity.findViewById(R.id.frame_main_light).getVisibility());
        assertEquals(128, setting(settings, "screen_brightness"));
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, setting(settings, "screen_brightness_mode"));

        // The same fragment instance is shown again, so the earlier light reference can still
        // reach the close icon.
        click(activity.findViewById(R.id.light));
        idleFor(400);
        click(light.getView().findViewById(R.id.ic_light_back));
        idleFor(400);
        assertTrue(light.isHidden());
    }

    @Test
    public void alarmFlashesLoopsItsSoundFollowsVolumeAndStopsOnLeaving() throws Exception {
        // An intent extra "type" of 0 opens the alarm screen straight away instead of the main
        // screen.
        MainActivity activity = TestSupport.launch(new Intent().putExtra("type", 0));
        Fragment alarm = TestSupport.content(activity);
        View blue = activity.findViewById(R.id.blue_rl);
        View red = activity.findViewById(R.id.red_rl);
        View controls = activity.findViewById(R.id.set_rl);
        // This is the controls' resting y, which puts their bottom edge on their parent's bottom
        // edge.
        float shown = ((View) controls.getParent()).getHeight() - controls.getHeight();
        MediaPlayer player = field(alarm, "mediaPlayer");
        assertTrue(player.isPlaying() && player.isLooping());

        // Every 250 ms the panels swap red and blue; after img_change they show one colour at a time.
        List<Integer> seen = new ArrayList<>();
        // The swap runs on a real-time timer. Eight samples 130 ms apart therefore span several
        // 250 ms swaps, and both colours must appear on the blue panel while the two panels never
        // match.
        for (int i = 0; i < 8; i++) {
            waitReal(130);
            assertNotEquals(colorOf(blue), colorOf(red));
            if (!seen.contains(colorOf(blue))) {
                seen.add(colorOf(blue));
            }
        }
        assertEquals(2, seen.size());
        click(activity.findViewById(R.id.img_change));
        // 600 ms of real time lets the mode change take effect before the panels are compared.
        waitReal(600);
        for (int i = 0; i < 4; i++) {
            waitReal(130);
            assertEquals(colorOf(blue), colorOf(red));
        }

        AudioManager audio = (AudioManager) activity.getSystemService(AudioManager.class);
        SeekBar seek = (SeekBar) activity.findViewById(R.id.seek);
        // Moving the seek bar sets the music stream volume directly. The broadcast below checks
        // the opposite direction: an outside volume change moves the bar.
        seek.setProgress(3);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        activity.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        idle();
        assertEquals(5, seek.getProgress());

        // The controls slide away two seconds after opening, and a tap on the screen brings them back.
        waitReal(1200);
        idleFor(600);
        // Hidden controls sit their full height plus 60 px below their resting place.
        assertEquals(shown + controls.getHeight() + 60, controls.getY(), 1);
        click(activity.findViewById(R.id.alarm_fl));
        idleFor(600);
        assertEquals(shown, controls.getY(), 1);
        click(activity.findViewById(R.id.alarm_fl)); // while shown a tap moves nothing
        idleFor(600);
        assertEquals(shown, controls.getY(), 1);

        back(alarm);
        assertTrue(TestSupport.content(activity) instanceof MainFragment);
        // Leaving releases the player and clears the field, so a later screen does not find a
        // stale player.
        assertNull(field(alarm, "mediaPlayer"));
        assertFalse(player.isPlaying());
        // There is no assertion after this. The test fails only if delivering a volume broadcast
        // after the screen has gone throws.
        activity.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        idle();
    }

    @Test
    public void colourScreenBlendsOnSwipeCyclesAndRestoresBrightness() throws Exception {
        // A value other than the seeded 128 shows that the colour screen reads the current
        // brightness and restores this exact value.
        Settings.System.putInt(settings, "screen_brightness", 200);
        MainActivity activity = TestSupport.openFromPicker(R.id.img_color);
        Fragment colour = TestSupport.content(activity);
        View root = activity.findViewById(R.id.rl_root);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);

        pager.beginFakeDrag();
        // Dragging left by a quarter of the page width moves a quarter of the way to the next
        // page. The root background must then be the 25 percent blend from opaque red to opaque
        // blue.
        pager.fakeDragBy(-pager.getWidth() / 4f);
        int expected = (Integer) new ArgbEvaluator().evaluate(0.25f, 0xffff0000, 0xff0000ff);
        assertEquals(expected, colorOf(root));
        pager.endFakeDrag();
        // Jumping to item 6 without smooth scrolling leaves only two page views attached.
        pager.setCurrentItem(6, false);
        assertEquals(2, pager.getChildCount()); // pages left behind are removed

        SeekBar seek = (SeekBar) activity.findViewById(R.id.seek);
        // 200 of 255 is 78.4 percent, shown as 78.
        assertEquals(78, seek.getProgress());
        seek.setProgress(40);
        assertEquals(0.4f, activity.getWindow().getAttributes().screenBrightness, 0.01f);
        // Progress 40 gives a window brightness of 0.4 and a system value of 0.4 × 255 = 102.
        assertEquals(102, setting(settings, "screen_brightness"));

        // Robolectric ends animators at their first frame, so the cycle is read as started or not.
        activity.findViewById(R.id.img).performClick();
        ObjectAnimator cycle = field(colour, "colorAnimator");
        assertTrue(cycle.isStarted());
        assertSame(root, cycle.getTarget());
        idle();
        // The second tap stops the same animator instance instead of building a new one.
        activity.findViewById(R.id.img).performClick();
        assertSame(cycle, field(colour, "colorAnimator"));
        assertFalse(cycle.isStarted());
        idle();

        back(colour);
        assertTrue(TestSupport.content(activity) instanceof MainFragment);
        // Both the brightness value and the automatic mode must be back after leaving.
        assertEquals(200, setting(settings, "screen_brightness"));
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, setting(settings, "screen_brightness_mode"));
    }

    /**
     * Sends a full down, move and up sequence at the bar's vertical centre, 50 ms apart. The bar
     * therefore both moves and sees the release that ends tracking, which setProgress alone does
     * not produce.
     */
    private static void drag(SeekBar seek, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        float y = seek.getHeight() / 2f;
        seek.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        seek.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, y, 0));
        seek.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eyeFilterStartsTheTintedOverlayAndRestartsItOnSeekRelease() throws Exception {
        // Makes ActivityManager report MyService as running, because Robolectric lists only the
        // services it is given.
        TestSupport.running(MyService.class);
        MainActivity activity = TestSupport.openFromPicker(R.id.img_eye);
        SeekBar seek = (SeekBar) activity.findViewById(R.id.seek_BlueLight);
        seek.setProgress(30);
        click(activity.findViewById(R.id.iv_switch_BlueLight));
        Intent start = shadowApp.getNextStartedService();
        assertEquals(ScreenFilterService.class.getName(), start.getComponent().getClassName());
        // The seek value chosen before switching on is passed to the filter service in the
        // "blueValue" extra.
        assertEquals(30, start.getIntExtra("blueValue", -1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_bottom_seek).getVisibility());
        assertEquals(R.mipmap.ic_eye_open, TestSupport.imageOf(TestSupport.notificationView().findViewById(R.id.iv_eye)));

        // The service is built from the captured intent, so it receives exactly the extras the
        // screen sent.
        ServiceController<ScreenFilterService> service = Robolectric.buildService(ScreenFilterService.class, start).create();
        ShadowWindowManagerImpl windowManager = Shadow.extract(service.get().getSystemService(WindowManager.class));
        // Windows already attached by other code are counted, so only the overlay's own window is
        // measured.
        int others = windowManager.getViews().size();
        service.startCommand(0, 1).startCommand(0, 2);
        List<View> windows = windowManager.getViews();
        // Two start commands must still leave one overlay window, which shows the first is removed
        // before the second is added.
        assertEquals(others + 1, windows.size()); // a second start replaces the overlay
        View overlay = windows.get(others);
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        overlay.draw(new Canvas(bitmap));
        int tint = bitmap.getPixel(1, 1);
        assertEquals(100, Color.alpha(tint), 1);
        // A blue value of 30 percent gives 30 × 255 / 100 = 76 in integer arithmetic. The
        // tolerance of 3 absorbs rounding in blending.
        assertEquals(30 * 255 / 100, Color.blue(tint), 3);
        service.destroy();
        // Destroying the service detaches its overlay window.
        assertEquals(others, windowManager.getViews().size());
        Robolectric.buildService(ScreenFilterService.class).create().destroy(); // never started: no overlay to remove

        // Dragging from the middle to 90 percent of the width raises progress above 30. On release
        // the filter is stopped and restarted with the new value.
        drag(seek, seek.getWidth() / 2f, seek.getWidth() * 0.9f);
        assertEquals(ScreenFilterService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
        assertEquals(seek.getProgress(), shadowApp.getNextStartedService().getIntExtra("blueValue", -1));
        assertTrue(seek.getProgress() > 30);

        click(activity.findViewById(R.id.iv_switch_BlueLight));
        assertEquals(ScreenFilterService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
        // Switching off hides the seek row with INVISIBLE, not GONE, so the layout keeps its
        // space.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ll_bottom_seek).getVisibility());
        assertEquals(R.mipmap.ic_eye_close, TestSupport.imageOf(TestSupport.notificationView().findViewById(R.id.iv_eye)));
    }

    @Test
    public void settingsSharesTheAppAndCloses() {
        MainActivity activity = TestSupport.launch();
        click(activity.findViewById(R.id.iv_menu));
        idleFor(400);
        // The settings panel is a fragment tagged "zero" over the main screen.
        Fragment set = activity.getSupportFragmentManager().findFragmentByTag("zero");
        assertTrue(set instanceof SetFragment && set.isVisible());

        click(set.getView().findViewById(R.id.ll_share));
        Intent chooser = shadowApp.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT, and that inner intent carries
        // the text.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Flashlight", share.getStringExtra(Intent.EXTRA_TEXT));

        // The cross hides the panel and its overlay. Reopening then checks that the back key hides
        // it as well.
        click(set.getView().findViewById(R.id.iv_set_error));
        assertTrue(set.isHidden());
        assertEquals(View.GONE, activity.findViewById(R.id.frame_main_light).getVisibility());
        click(activity.findViewById(R.id.iv_menu));
        idleFor(400);
        assertTrue(set.isVisible());
        back(set);
        assertTrue(set.isHidden());
    }

    @Test
    public void backOnTheMainScreenAsksForARatingAndEitherButtonLeaves() {
        // Each button gets a fresh launch, because either one finishes the activity. closeAll
        // tears down both launches at the end.
        for (int button : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            MainActivity activity = TestSupport.launch();
            back(TestSupport.content(activity));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            // The first back only shows the rating dialog; the activity must still be running.
            assertFalse(activity.isFinishing());
            dialog.getButton(button).performClick();
            idle();
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void adGateAlwaysAnswersOnceAndLetsTheCallerGoOn() {
        MainActivity activity = TestSupport.launch();
        // Every code the listener receives is collected, so a size of 2 after two calls shows that
        // each call answers exactly once.
        final List<Integer> answers = new ArrayList<>();
        AdManager.AdShowListener listener = new AdManager.AdShowListener() {
            @Override
            public void showFinish(int code) {
                answers.add(code);
            }
        };
        AdManager.showWithListener(activity, listener); // first attempt: the ad services show nothing
        AdManager.showWithListener(activity, listener);
        assertEquals(2, answers.size());
        assertEquals(10001, (int) answers.get(0));
        // The second call gives the same code as the first, so the caller's path after the gate
        // does not depend on which attempt it was.
        assertEquals(10001, (int) answers.get(1));
    }
}
