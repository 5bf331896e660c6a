/*
 * Holds the application passed to initSdk; getContext returns null until that call.
 */
package com.app.base.core;

import android.app.Application;

public final class FoxAdManager {
    private static Application application;

    public static void initSdk(Application app) {
        application = app;
    }

    public static Application getContext() {
        return application;
    }
}
