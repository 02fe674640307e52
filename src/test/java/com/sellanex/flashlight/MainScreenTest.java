/*
 * Robolectric tests for the main flashlight screen. The torch state is read from the camera inside
 * the fragment's flash controller, and counts as lit only when the flash mode is torch and the
 * preview runs. The wheel is driven by synthetic drags or selectIndex, then the switch is tapped
 * and scheduled time is advanced to check blink timing. Other tests cover a busy camera, the
 * wheel's snapping and mirrored labels, and the battery icon bands.
 */
package com.sellanex.flashlight;

import static com.sellanex.flashlight.TestSupport.click;
import static com.sellanex.flashlight.TestSupport.field;
import static com.sellanex.flashlight.TestSupport.idle;
import static com.sellanex.flashlight.TestSupport.idleFor;
import static com.sellanex.flashlight.TestSupport.imageOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.sellanex.flashlight.ui.fragment.MainActivity;
import com.sellanex.flashlight.ui.fragment.MainFragment;
import com.sellanex.flashlight.view.WheelView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import tools.widget.bright.flashlight.R;

/** Jobs 2 to 5: the main screen's torch modes picked on the wheel, and its battery icon. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private MainActivity activity;
    private MainFragment fragment;
    private WheelView wheel;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        activity = TestSupport.launch();
        fragment = (MainFragment) TestSupport.content(activity);
        wheel = (WheelView) activity.findViewById(R.id.wheelview);
    }

    @After
    public void tearDown() {
        TestSupport.closeAll();
    }

    /**
     * Read through two nested private fields, the flash controller and its camera.
     */
    private Camera camera() throws Exception {
        return field(fragment, "flashController", "camera");
    }

    /**
     * Both conditions are needed, so torch mode without a running preview counts as off.
     */
    private boolean torchOn() throws Exception {
        Camera camera = camera();
        return Camera.Parameters.FLASH_MODE_TORCH.equals(camera.getParameters().getFlashMode())
                && shadowOf(camera).isPreviewing();
    }

    private void tapSwitch() {
        click(activity.findViewById(R.id.img_switch));
    }

    /**
     * One drag is a down at fromX, a single move to toX and an up at toX. WheelView adds fromX -
     * toX to its offset and snaps on the up.
     */
    private void drag(float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, 10, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    @Test
    public void steadyTorchTurnsOnFullBrightThenOffDim() throws Exception {
        // The switch lights the torch, sets brightness to 1.0, shows the pressed and open icons,
        // and plays the click sound on the fragment's SoundPool.
        tapSwitch();
        assertTrue(torchOn());
        assertEquals(1.0f, activity.getWindow().getAttributes().screenBrightness, 0.01f);
        assertEquals(R.mipmap.ic_switch_light_press, imageOf(activity.findViewById(R.id.img_switch)));
        assertEquals(R.mipmap.ic_flashlight_open, imageOf(activity.findViewById(R.id.iv_flash)));
        SoundPool pool = field(fragment, "soundPlayer", "soundPool");
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.click));

        tapSwitch();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera().getParameters().getFlashMode());
        // Turning off sets the window brightness to 155/255, about 0.61.
        assertEquals(155 / 255f, activity.getWindow().getAttributes().screenBrightness, 0.01f);
        assertEquals(R.mipmap.ic_switch_light_normal, imageOf(activity.findViewById(R.id.img_switch)));
    }

    @Test
    @Config(shadows = TestSupport.BusyCamera.class)
    public void aBusyCameraLeavesTheScreenUpAndTheTorchOff() throws Exception {
        assertNull(camera());
        tapSwitch();
        tapSwitch();
        assertNull(camera());
    }

    @Test
    public void sosBlinksInItsRhythmUntilTappedOff() throws Exception {
        // Selecting 18 and then tapping the switch starts the SOS blinking checked below.
        wheel.selectIndex(18);
        tapSwitch();
        View redLight = activity.findViewById(R.id.iv_red_light);
        // Steps 0 to 4 last 300 ms each, step 5 (off) 900 ms.
        for (int step = 0; step < 6; step++) {
            // Even steps are lit and odd steps dark. The red light's background follows the same
            // steps.
            assertEquals("step " + step, step % 2 == 0, torchOn());
            assertEquals(step % 2 == 0 ? R.mipmap.ic_open : R.mipmap.ic_close,
                    shadowOf(redLight.getBackground()).getCreatedFromResId());
            // There is no wait after step 5 here, because its 900 ms are split below.
            if (step < 5) {
                idleFor(300);
            }
        }
        // At 300 ms into step 5 the torch is still off. 600 ms more completes the 900 ms, and the
        // next round's step 0 relights it.
        idleFor(300);
        assertFalse(torchOn());
        idleFor(600);
        assertTrue(torchOn());

        // Tapping off stops the blinking: after three more seconds the torch is still off.
        tapSwitch();
        assertFalse(torchOn());
        idleFor(3000);
        assertFalse(torchOn());
    }

    @Test
    public void strobeBlinksAtTheWheelsIntervalAndFollowsTheWheelWhileLit() throws Exception {
        // itemWidth is read from the wheel, so drags move by whole labels at any screen density.
        float itemWidth = field(wheel, "itemWidth");
        drag(200, 200 - itemWidth); // "○" to "1"
        tapSwitch();
        assertTrue(torchOn());
        // Label "1" blinks every 100 ms, so the torch goes off and then on again.
        idleFor(100);
        assertFalse(torchOn());
        idleFor(100);
        assertTrue(torchOn());

        wheel.selectIndex(9); // "2" while lit: 400 ms from the next tick on
        // The tick already scheduled 100 ms ahead still fires and turns the torch off. Ticks after
        // it use 400 ms, so the torch relights 400 ms after that.
        idleFor(100);
        assertFalse(torchOn());
        idleFor(300);
        assertFalse(torchOn());
        idleFor(100);
        assertTrue(torchOn());

        // Off and on again within one interval: the pending tick is dropped, so one chain blinks
        // (a tap on "2" starts it at 200 ms).
        idleFor(100);
        tapSwitch();
        tapSwitch();
        assertFalse(torchOn());
        idleFor(200);
        assertTrue(torchOn());
        // This is the moment the dropped tick would have fired. It would have turned the torch
        // off, so the torch staying lit shows only one chain is running.
        idleFor(100);
        assertTrue(torchOn());
    }

    @Test
    public void wheelDragsToTheNearestLabelAndMirrorsSelectTheirTwin() throws Exception {
        float itemWidth = field(wheel, "itemWidth");
        // A move of 2.4 widths ends between labels. On release, WheelView rounds to the nearest
        // one, which must be index 9 with the fragment's wheelPosition at 3.
        drag(300, 300 - 2.4f * itemWidth);
        assertEquals(9, (int) field(wheel, "centeredIndex"));
        assertEquals(3, (int) field(fragment, "wheelPosition"));
        drag(0, 400 * itemWidth); // past the first label: stops at index 0, whose twin is 12
        assertEquals(12, (int) field(wheel, "centeredIndex"));

        List<String> labels = field(wheel, "items");
        // Every index must end centred on a label with the same text inside 6 to 17. Indexes
        // outside that range therefore move to a twin within it.
        for (int i = 0; i < labels.size(); i++) {
            wheel.selectIndex(i);
            int centred = field(wheel, "centeredIndex");
            assertEquals("index " + i, labels.get(i), labels.get(centred));
            assertTrue("index " + i, centred >= 6 && centred <= 17);
        }
    }

    @Test
    public void batteryIconShowsTheLevelBand() {
        // Each case is level, scale and expected icon, chosen by percentage. 5% gives the 5 icon,
        // 6% and 20% the 20 icon, and 45 of 50, which is 90%, the 100 icon.
        int[][] cases = {{5, 100, R.mipmap.ic_battery_5}, {6, 100, R.mipmap.ic_battery_20},
                {20, 100, R.mipmap.ic_battery_20}, {21, 100, R.mipmap.ic_battery_40},
                {60, 100, R.mipmap.ic_battery_60}, {80, 100, R.mipmap.ic_battery_80},
                {45, 50, R.mipmap.ic_battery_100}};
        for (int[] c : cases) {
            Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                    .putExtra("level", c[0]).putExtra("scale", c[1]);
            RuntimeEnvironment.getApplication().sendBroadcast(battery);
            // idle lets the battery receiver run before the icon is read.
            idle();
            assertEquals(c[0] + "/" + c[1], c[2], imageOf(activity.findViewById(R.id.iv_battery)));
        }
    }
}
