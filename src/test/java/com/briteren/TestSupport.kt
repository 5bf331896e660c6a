/*
 * Helpers the Robolectric tests share to reach the application, run queued main-thread work, wait
 * for background work and answer the newest alert dialog.
 */
package com.briteren

import android.os.Looper
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

val app get() = RuntimeEnvironment.getApplication()

fun prefs(name: String) = app.getSharedPreferences(name, 0)

fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun waitFor(condition: () -> Boolean) {
    // Gives up after 500 rounds, which is at least five seconds of sleep.
    repeat(500) { idle(); if (condition()) return; Thread.sleep(10) }
    fail("timed out")
}

fun answer(agree: Boolean) {
    // -1 and -2 are Android's positive and negative dialog buttons.
    ShadowAlertDialog.getLatestAlertDialog().getButton(if (agree) -1 else -2).performClick()
    idle()
}
