package core.common.base.ad.sdk;

import android.util.Log;

import core.common.base.util.AppConfig;

/** Stand-in for the ad SDK: start and setup are logged. */
public final class AdSdk {
    public static void start(AppConfig config) {
        Log.i("AdSdk", "start");
    }

    public static void setup(AppConfig config) {
        Log.i("AdSdk", "setup");
    }
}
