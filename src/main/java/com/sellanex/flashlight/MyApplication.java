package com.sellanex.flashlight;

import android.app.Application;

/**
 * The running application, reachable from code that has no context of its own.
 */
public class MyApplication extends Application {

    /**
     * Null until onCreate runs; set once per process.
     */
    private static MyApplication instance;

    /**
     * Returns null if called before the application's onCreate.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
