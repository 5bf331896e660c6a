package core.common.base.startup.sdk;

import android.app.Application;
import android.util.Log;

/** Stand-in for the third-party SDK start: the start is logged. */
public final class SdkInit {
    public static void init(Application application) {
        Log.i("SdkInit", "init " + application.getPackageName());
    }
}
