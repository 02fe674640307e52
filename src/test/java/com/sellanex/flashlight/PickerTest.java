/*
 * Drives the tool picker and the SOS screen through Robolectric as a user would, one fresh
 * MainActivity per test. setUp clears the singletons left by the previous test, registers the
 * alarm sound and launches the app, and tearDown closes every launched activity. Each helper
 * (openPicker, pick, back) ends by advancing the main looper 400 ms, so reveal and hide animations
 * finish before the next assertion. The picker is always found by its fragment tag "one", and its
 * dimming overlay is the frame_main_light view.
 */
package com.sellanex.flashlight;

import static com.sellanex.flashlight.TestSupport.click;
import static com.sellanex.flashlight.TestSupport.field;
import static com.sellanex.flashlight.TestSupport.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.sellanex.flashlight.ui.fragment.AlarmFragment;
import com.sellanex.flashlight.ui.fragment.CameraFragment;
import com.sellanex.flashlight.ui.fragment.ColorFragment;
import com.sellanex.flashlight.ui.fragment.EyeFragment;
import com.sellanex.flashlight.ui.fragment.MainActivity;
import com.sellanex.flashlight.ui.fragment.MainFragment;
import com.sellanex.flashlight.ui.fragment.SelectFragment;
import com.sellanex.flashlight.ui.fragment.SosFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tools.widget.bright.flashlight.R;

/** Job 7, the tool picker, and job 9, the SOS screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        TestSupport.registerAlarmSound();
        activity = TestSupport.launch();
    }

    @After
    public void tearDown() {
        TestSupport.closeAll();
    }

    private View overlay() {
        return activity.findViewById(R.id.frame_main_light);
    }

    private Fragment picker() {
        return activity.getSupportFragmentManager().findFragmentByTag("one");
    }

    /** Taps the screen's picker icon and lets the reveal run to its end. */
    private void openPicker() {
        // The main screen and the other tool screens use different ids for the icon that opens the
        // picker, so the current content fragment decides which icon to tap.
        View icon = TestSupport.content(activity) instanceof MainFragment
                ? activity.findViewById(R.id.iv_select) : TestSupport.content(activity).getView().findViewById(R.id.iv_tool);
        click(icon);
        idleFor(400);
    }

    private void pick(int iconId) {
        click(picker().getView().findViewById(iconId));
        idleFor(400);
    }

    private void back(View view) {
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idleFor(400);
    }

    @Test
    public void pickerSwapsTheScreenAndHighlightsTheCurrentTool() {
        // The three arrays run in parallel by index: a tool's icon, the pressed drawable that icon
        // shows once its tool is current, and the screen class it opens.
        int[] icons = {R.id.img_alarm, R.id.img_main, R.id.img_sos, R.id.img_color, R.id.img_camera, R.id.img_eye};
        int[] pressed = {R.mipmap.ic_alarm_press, R.mipmap.ic_main_light_press, R.mipmap.ic_sos_normal_press,
                R.mipmap.ic_color_press, R.mipmap.ic_camera_press, R.mipmap.ic_eye_press};
        Class<?>[] screens = {AlarmFragment.class, MainFragment.class, SosFragment.class, ColorFragment.class,
                CameraFragment.class, EyeFragment.class};
        openPicker();
        assertEquals(View.VISIBLE, overlay().getVisibility());
        assertTrue(picker() instanceof SelectFragment && picker().isVisible());
        // Each pass opens the picker from the screen the previous pass left. That also checks
        // every screen's own picker icon.
        for (int i = 0; i < icons.length; i++) {
            pick(icons[i]);
            assertEquals(screens[i], TestSupport.content(activity).getClass());
            assertEquals(View.GONE, overlay().getVisibility());
            assertTrue(picker().isHidden());

            openPicker();
            assertTrue(picker().isVisible());
            assertEquals(pressed[i], TestSupport.imageOf(picker().getView().findViewById(icons[i])));
        }

        // Closing with the cross hides the overlay at once, before any looper time is advanced.
        click(picker().getView().findViewById(R.id.iv_error));
        assertEquals(View.GONE, overlay().getVisibility());
        openPicker();
        // The back key goes to the picker's view and hides it the same way.
        back(picker().getView());
        assertEquals(View.GONE, overlay().getVisibility());
        assertTrue(picker().isHidden());
    }

    @Test
    public void sosScreenFlashesInTheSosRhythmAndBackReturnsToMain() throws Exception {
        openPicker();
        click(picker().getView().findViewById(R.id.img_sos));
        Fragment sos = TestSupport.content(activity);
        View screen = sos.getView().findViewById(R.id.sos_screen);
        // Steps alternate light (even) and dark (odd); each lasts its SOS duration. Sampling every
        // 100 ms measures the durations exactly, as they are all whole tenths of a second.
        int[] durations = {300, 300, 300, 300, 300, 900, 900, 300, 900, 300, 900, 900, 300, 300, 300, 300, 300, 2100};
        // blinkStep is read by reflection. Only its parity (light or dark) and its index into
        // durations are used.
        int step = field(sos, "blinkStep");
        int measured = 0;
        boolean wholeStep = false; // the step under way when sampling starts is seen only in part
        // 90 ticks of 100 ms cover 9 s of looper time. The colour is checked before each advance,
        // so it must match the step then in force.
        for (int tick = 0; tick < 90; tick++) {
            assertEquals(step % 2 == 0 ? Color.WHITE : Color.BLACK, ((ColorDrawable) screen.getBackground()).getColor());
            idleFor(100);
            measured += 100;
            int next = field(sos, "blinkStep");
            if (next != step) {
                if (wholeStep) {
                    // step % 18 wraps the index, so a second round of the rhythm is checked
                    // against the same table.
                    assertEquals("step " + step, durations[step % 18], measured);
                }
                wholeStep = true;
                step = next;
                measured = 0;
            }
        }
        // 9 s can only pass the twelfth step if the rhythm keeps advancing, rather than stopping
        // after a few steps.
        assertTrue(step > 12);

        back(sos.getView());
        assertTrue(TestSupport.content(activity) instanceof MainFragment);
    }
}
