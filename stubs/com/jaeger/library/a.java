// Stand-in for the status bar helper of the com.jaeger.library package, which no registry serves.
package com.jaeger.library;

import android.app.Activity;

public class a {
    /** Colours the activity window's status bar. */
    public static void a(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }
}
