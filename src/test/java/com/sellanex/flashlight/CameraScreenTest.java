/*
 * Robolectric tests for the camera screen, opened from the picker before each test. A private
 * helper re-reads the fragment's camera field on each call because pause and resume replace the
 * camera. Another helper builds two-finger pinch events that widen or narrow the spacing between
 * pointers. The tests cover the surface-driven preview and the torch switch, giving the camera
 * back on leave and pause, running with no camera, and stepping zoom within its limit.
 */
package com.sellanex.flashlight;

import static com.sellanex.flashlight.TestSupport.click;
import static com.sellanex.flashlight.TestSupport.field;
import static com.sellanex.flashlight.TestSupport.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.hardware.Camera;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import com.sellanex.flashlight.ui.fragment.CameraFragment;
import com.sellanex.flashlight.ui.fragment.MainActivity;
import com.sellanex.flashlight.ui.fragment.MainFragment;
import com.sellanex.flashlight.view.CameraPreview;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSurfaceView;

import tools.widget.bright.flashlight.R;

/** Job 11: the camera screen's preview, torch toggle and pinch zoom. */
@RunWith(RobolectricTestRunner.class)
public class CameraScreenTest {

    private MainActivity activity;
    private Fragment screen;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        activity = TestSupport.openFromPicker(R.id.img_camera);
        screen = TestSupport.content(activity);
    }

    @After
    public void tearDown() {
        TestSupport.closeAll();
    }

    /**
     * Read afresh on each call, since resuming the screen replaces the camera object.
     */
    private Camera camera() throws Exception {
        return field(screen, "camera");
    }

    @Test
    public void previewRunsOnTheSurfaceAndTheSwitchTogglesTheTorch() throws Exception {
        assertTrue(screen instanceof CameraFragment);
        // The CameraPreview is the first child of the preview container.
        CameraPreview preview = (CameraPreview) ((ViewGroup) screen.getView().findViewById(R.id.camera_preview)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // Each registered callback is told of the surface by hand. This is what makes
        // CameraPreview set the holder as display and start the preview.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        assertTrue(shadowOf(camera()).isPreviewing());
        assertSame(holder, shadowOf(camera()).getPreviewDisplay());

        // Each switch click flips the flash mode between torch and off.
        click(screen.getView().findViewById(R.id.iv_camera_switch));
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera().getParameters().getFlashMode());
        click(screen.getView().findViewById(R.id.iv_camera_switch));
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera().getParameters().getFlashMode());

        // The camera is kept before leaving so that its release can be checked once the screen is
        // gone.
        Camera camera = camera();
        // A back key-up returns to MainFragment. 400 ms of scheduled work is then run before
        // asserting.
        screen.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idleFor(400);
        assertTrue(TestSupport.content(activity) instanceof MainFragment);
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void pausingGivesTheCameraBackAndResumingTakesItAgainWithTheTorch() throws Exception {
        // With the torch on, pausing must release the camera. Resuming must open a different one,
        // start its preview, relight the torch and leave one preview view, not two, in the
        // container.
        click(screen.getView().findViewById(R.id.iv_camera_switch));
        Camera held = camera();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        assertTrue(shadowOf(held).isReleased());
        instrumentation.callActivityOnResume(activity);
        idleFor(100);
        assertTrue(camera() != held && shadowOf(camera()).isPreviewing());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera().getParameters().getFlashMode());
        assertEquals(1, ((ViewGroup) screen.getView().findViewById(R.id.camera_preview)).getChildCount());
    }

    @Test
    @Config(shadows = TestSupport.BusyCamera.class)
    public void aBusyCameraLeavesTheScreenUpAndItsControlsIdle() throws Exception {
        // With BusyCamera the field is null. A switch click and a pinch must not throw, and the
        // fragment stays resumed.
        assertNull(camera());
        click(screen.getView().findViewById(R.id.iv_camera_switch));
        pinch(100, 200);
        assertTrue(screen.isResumed());
    }

    /**
     * Pointer 0 stays at the origin while pointer 1 starts at x = fromSpacing and moves to
     * toSpacing. The spacing between the fingers goes from the first value to the second.
     */
    private void pinch(float fromSpacing, float toSpacing) {
        MotionEvent.PointerProperties[] pointers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        pointers[1].id = 1;
        MotionEvent.PointerCoords[] from = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        from[1].x = fromSpacing;
        MotionEvent.PointerCoords[] to = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        to[1].x = toSpacing;
        // ACTION_POINTER_DOWN with pointer index 1 packed into the action's index bits marks the
        // second finger going down.
        int pointerDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        // The arguments after the coordinates are meta state 0, button state 0, x and y precision
        // 1, and device id, edge flags, source and flags all 0.
        screen.getView().dispatchTouchEvent(MotionEvent.obtain(0, 0, pointerDown, 2, pointers, from, 0, 0, 1, 1, 0, 0, 0, 0));
        screen.getView().dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 2, pointers, to, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void pinchStepsTheZoomWithinItsBounds() throws Exception {
        Camera.Parameters params = camera().getParameters();
        // Both keys are set so the parameters report zoom support with a maximum of 2.
        params.set("zoom-supported", "true");
        params.set("max-zoom", 2);
        camera().setParameters(params);
        // Each widening pinch steps the zoom up by one and stops at 2, giving 1, 2, 2. Each
        // narrowing pinch steps it down and stops at 0, giving 1, 0, 0.
        int[] expected = {1, 2, 2};
        for (int zoom : expected) {
            pinch(100, 200);
            assertEquals(zoom, camera().getParameters().getZoom());
        }
        expected = new int[]{1, 0, 0};
        for (int zoom : expected) {
            pinch(200, 100);
            assertEquals(zoom, camera().getParameters().getZoom());
        }
    }
}
