/*
 * Robolectric tests that launch MainActivity and check which fragment fills the content. The plain
 * launch shows MainFragment, the application singleton and the status bar colour. A loop then maps
 * each value of the "type" extra to its screen.
 */
package com.sellanex.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sellanex.flashlight.ui.fragment.AlarmFragment;
import com.sellanex.flashlight.ui.fragment.ColorFragment;
import com.sellanex.flashlight.ui.fragment.MainActivity;
import com.sellanex.flashlight.ui.fragment.MainFragment;
import com.sellanex.flashlight.ui.fragment.SosFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tools.widget.bright.flashlight.R;

/** Job 1: the launcher starts MainActivity, and the extra "type" picks the first screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        TestSupport.registerAlarmSound();
    }

    @After
    public void tearDown() {
        TestSupport.closeAll();
    }

    @Test
    public void launcherStartsTheMainFlashlight() {
        MainActivity activity = TestSupport.launch();
        assertTrue(TestSupport.content(activity) instanceof MainFragment);
        // MyApplication.onCreate stores itself, so getInstance is the same object as the
        // activity's application.
        assertSame(MyApplication.getInstance(), activity.getApplication());
        assertEquals(activity.getResources().getColor(R.color.colormainstatus), activity.getWindow().getStatusBarColor());
    }

    @Test
    public void typeExtraPicksTheFirstScreen() {
        // The array index is the type extra: 0 gives AlarmFragment, 1 SosFragment, 2 MainFragment
        // and 3 ColorFragment.
        Class<?>[] screens = {AlarmFragment.class, SosFragment.class, MainFragment.class, ColorFragment.class};
        for (int type = 0; type < screens.length; type++) {
            // Each launch gets a fresh intent carrying only the type extra.
            MainActivity activity = TestSupport.launch(new Intent().putExtra("type", type));
            assertEquals(screens[type], TestSupport.content(activity).getClass());
        }
    }
}
