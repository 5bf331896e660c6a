/*
 * Splash window setup: attach sets a no-action-bar AppCompat theme, which must happen before the
 * content view is created; init makes the window full screen.
 */
package core.ui.splash;

import android.app.Activity;
import android.view.WindowManager;

public final class SplashSetup {
    public static void attach(Activity activity) {
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
    }

    public static void init(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
