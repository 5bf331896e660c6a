package core.common.base.ad.splash.loader;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

/** Stand-in for the splash ad loader: no ad, so it calls back at once. */
public class SplashLoader {
    public void load(Activity activity, FrameLayout container, Runnable callback) {
        Log.i("SplashLoader", "no splash ad for container " + container.getId());
        // callback runs synchronously, before load returns.
        callback.run();
    }
}
