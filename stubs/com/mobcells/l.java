// Stand-in for the mobcells ad SDK's entry points (an ad service is not rebuilt): it shows no ad.
package com.mobcells;

import android.app.Activity;

public class l {
    /** Init with the app id: nothing to set up. */
    public static void a(Activity activity, String appId) {
    }

    /** Pause: nothing. */
    public static void a(Activity activity) {
    }

    /** Resume with the gift view: nothing. */
    public static void a(Activity activity, CellsView cellsView) {
    }

    /** Shows no ad and reports at once 10001, "nothing shown". */
    public static void a(Activity activity, boolean show, HViewListener listener) {
        listener.onFinish(10001);
    }
}
