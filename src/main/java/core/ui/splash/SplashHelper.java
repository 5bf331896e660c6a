package core.ui.splash;

import android.app.Activity;
import android.view.View;

/** Hides the system bars while the splash shows, and again on each resume. */
public final class SplashHelper {
    public static final String RESUME_EVENT = "resume";

    public static void bind(Activity activity) {
        // Applies the resume flags at once. Later resumes must call dispatch themselves.
        dispatch(RESUME_EVENT, activity);
    }

    public static void dispatch(String event, Activity activity) {
        // Other events are ignored.
        if (RESUME_EVENT.equals(event)) {
            // IMMERSIVE_STICKY lets a swipe show the bars briefly before they hide again.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
