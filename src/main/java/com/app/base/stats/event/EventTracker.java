package com.app.base.stats.event;

import android.util.Log;

/** Stand-in for analytics: no such service here, so each event is logged. */
public final class EventTracker {
    public static void track(String event) {
        Log.i("EventTracker", event);
    }
}
