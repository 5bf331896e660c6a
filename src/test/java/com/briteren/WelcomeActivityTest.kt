/*
 * Drives the welcome screen under Robolectric through the privacy consent flow. The tests check
 * which dialog shows, which SDK start-up logs and device-info withholding follow each answer, and
 * that the tested paths end by starting the main activity. Preferences are written before launch()
 * so the screen reads them when it is created. Answers go through the shared answer helper, and
 * results are read from fragment tags, the next started activity and log messages per tag.
 */
package com.briteren

import android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN
import android.widget.TextView
import com.anythink.core.api.ATSDK
import com.briteren.base.view.WeatherApplication
import com.jar.tools.R
import core.common.base.router.Router
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class WelcomeActivityTest {
    private val main = MainActivity::class.java.name

    /**
     * Runs the activity through create, start and resume, then drains the main looper so posted
     * work such as showing a dialog has happened before any assertion.
     */
    private fun launch() = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get().also { idle() }

    /**
     * Reading the next started activity removes it from the shadow's queue, so each read sees only
     * a later start, or null.
     */
    private val WelcomeActivity.started get() = shadowOf(this).nextStartedActivity?.component?.className

    private fun WelcomeActivity.shows(tag: String) = supportFragmentManager.findFragmentByTag(tag) != null

    private fun logged(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    @Test
    fun appStartTracksFirstOpenOnceAndRoutesToMain() {
        (app as WeatherApplication).onCreate()
        // Robolectric has already run onCreate once before the test, so this expects exactly one
        // first_open entry in total after the second call.
        assertEquals(listOf("first_open"), logged("EventTracker"))
        assertEquals(MainActivity::class.java, Router.mainActivityClass())
    }

    @Test
    fun agreeingStartsSdksAndOpensMainAndIsRemembered() {
        val welcome = launch()
        assertTrue(welcome.shows("privacy_dialog"))
        answer(true)
        // start must be logged before setup, with nothing else under this tag.
        assertEquals(listOf("start", "setup"), logged("AdSdk"))
        assertEquals(main, welcome.started)
        // A second launch in the same test keeps the saved consent, so it is expected to start the
        // main activity at once.
        assertEquals(main, launch().started)
    }

    @Test
    fun declineThenAgreeOnTheTipDialogStartsSdks() {
        val welcome = launch()
        // Declining the privacy dialog is expected to bring up the tip dialog, where agreeing
        // leads to one SdkInit log entry.
        answer(false)
        assertTrue(welcome.shows("tip_dialog"))
        answer(true)
        assertEquals(1, logged("SdkInit").size)
        assertEquals(main, welcome.started)
    }

    @Test
    fun decliningBothWithholdsDeviceInfoAndSkipsSdks() {
        // deniedKeys is a static set in the stub and outlives each test, so it is emptied first
        // for the exact-set check below to hold.
        ATSDK.deniedKeys.clear()
        val welcome = launch()
        answer(false)
        answer(false)
        assertEquals(setOf("android_id"), ATSDK.deniedKeys)
        assertEquals(0, logged("SdkInit").size)
        assertEquals(main, welcome.started)
    }

    @Test
    fun laterLaunchWithoutPrivacyShowsTheTipDialog() {
        // isFirst set to false marks a later launch, and with no consent saved the tip dialog is
        // expected straight away.
        prefs("prefs").edit().putBoolean("isFirst", false).commit()
        assertTrue(launch().shows("tip_dialog"))
    }

    @Test
    fun signedInUserGoesThroughTheSplashLoader() {
        // A stored token marks a signed-in user, whose path after consent is expected to pass
        // through the splash loader and log that the ad container has no splash ad.
        prefs("account").edit().putString("token", "token").commit()
        val welcome = launch()
        answer(true)
        assertEquals(listOf("no splash ad for container " + R.id.adview_container), logged("SplashLoader"))
        assertEquals(main, welcome.started)
    }

    @Test
    fun splashShowsTheVersionFullScreenWithoutActionBar() {
        val welcome = launch()
        assertEquals("1.0.0版本", welcome.findViewById<TextView>(R.id.tv_version)!!.text)
        assertNull(welcome.supportActionBar)
        assertTrue(welcome.window.attributes.flags and FLAG_FULLSCREEN != 0)
    }
}
