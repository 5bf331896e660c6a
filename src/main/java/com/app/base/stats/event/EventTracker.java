package com.app.base.stats.event;

import android.util.Log;

/** Stand-in for analytics: logs each event. */
public final class EventTracker {
    public static void track(String event) {
        // Logs at info level under the tag EventTracker.
        Log.i("EventTracker", event);
    }
}
