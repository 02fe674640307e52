// Stand-in for the mobcells ad SDK's remote settings (an ad service is not rebuilt): no remote
// values, so every setting is its default and every ad quota 0.
package com.mobcells;

import android.content.Context;

public class d {
    public static String a(Context context, String key, String defaultValue) {
        return defaultValue;
    }

    public static int a() {
        return 0;
    }

    public static int b() {
        return 0;
    }
}
