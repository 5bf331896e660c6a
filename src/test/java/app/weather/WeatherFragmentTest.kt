/*
 * Robolectric tests of the weather screen that drive MainActivity and check the saved city list,
 * title, location mark, page dots, background art and the privacy and permission dialogs. A shadow
 * Geocoder answers every lookup with one district, so locating yields the local fixture. Helpers
 * read state through WeatherFragment's binding and the shared preferences, and locate fakes a GPS
 * fix and a permission answer.
 */
package app.weather

import android.app.Activity
import android.graphics.drawable.TransitionDrawable
import android.location.*
import android.provider.Settings
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import app.weather.util.SpUtil
import app.weather.view.fragment.WeatherFragment
import com.briteren.*
import com.briteren.setting.view.SettingActivity
import com.briteren.weather.data.CityBean
import com.briteren.weather.view.AddCityActivity
import com.jar.tools.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.*
import org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog
import weather.WeatherServer

/**
 * Replaces Geocoder lookups so any coordinates resolve to 朝阳区, the name of the local fixture.
 */
@Implements(Geocoder::class)
class DistrictGeocoder {
    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, max: Int) = listOf(Address(null).apply { subLocality = "朝阳区" })
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DistrictGeocoder::class])
class WeatherFragmentTest {
    private val beijing = CityBean("101010100", "北京", false)
    /**
     * The local city has no id and carries coordinates matching the fake fix in locate.
     */
    private val local = CityBean("", "朝阳区", true, "116.48,39.92")
    private val shanghai = CityBean("101020100", "上海", false)
    private lateinit var main: ActivityController<MainActivity>
    private val weather get() = main.get().supportFragmentManager.fragments[0] as WeatherFragment
    private val binding get() = weather.binding
    private val title get() = binding.tvLocation.text.toString()
    /**
     * One boolean per dot; the enabled dot marks the current page, e.g. [true, false, false] on
     * page 0.
     */
    private val dots get() = (0 until binding.llRound.childCount).map { binding.llRound.getChildAt(it).isEnabled }
    /**
     * Layer 1 of the cross-fade is the art being faded to.
     */
    private val background get() = shadowOf((binding.ivBg.drawable as TransitionDrawable).getDrawable(1)).createdFromResId

    private fun save(vararg cities: CityBean) = SpUtil.putList(app, "city", cities.toList())

    private fun launch() {
        main = buildActivity(MainActivity::class.java).setup()
        idle()
    }

    private fun page(index: Int) = (weather.cityFragments[index].view as TextView).text.toString()

    /**
     * Builds the activity from the intent MainActivity started last, so a click can be followed to
     * its screen.
     */
    private fun <T : Activity> opens(type: Class<T>) = buildActivity(type, shadowOf(main.get()).nextStartedActivity).setup().get()

    private val Activity.content get() = findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)

    private fun dialog() = shadowOf(getLatestAlertDialog())

    private val asksForLocation get() = dialog().title.startsWith("获取位置权限的目的")

    /**
     * Presets the consent flag that addWithoutPrivacyAsksFirstThenForLocation expects the dialog
     * to set.
     */
    private fun privacy() = prefs("prefs").edit().putBoolean("isPrivacy", true).commit()

    private fun locate(grant: Boolean, located: Boolean = true) {
        shadowOf(app.getSystemService(LocationManager::class.java)).run {
            setProviderEnabled("gps", true)
            // With located false the last known location is null, a device without a fix.
            setLastKnownLocation("gps", Location("gps").apply { longitude = 116.48; latitude = 39.92 }.takeIf { located })
        }
        binding.tvGps.performClick()
        answer(true)
        val request = shadowOf(main.get()).lastRequestedPermission
        if (grant) shadowOf(app).grantPermissions(*request.requestedPermissions)
        // Answers for both requested permissions: 0 is granted, -1 denied.
        main.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(2) { if (grant) 0 else -1 })
        idle()
    }

    @Test
    fun showsTheSavedCitiesWithTitleLocalMarkAndDots() {
        launch()
        // With nothing saved, the first launch is expected to store Beijing as the only city.
        assertEquals(listOf(beijing), SpUtil.getList(app, "city"))
        save(local, shanghai, beijing)
        launch()
        assertEquals("朝阳区", title)
        assertEquals(VISIBLE, binding.ivLoc.visibility)
        assertEquals(listOf(true, false, false), dots)
    }

    @Test
    fun swipingChangesTitleMarkAndDotAndSavesThePosition() {
        save(local, shanghai, beijing)
        launch()
        binding.viewPager.currentItem = 1
        assertEquals("上海", title)
        assertEquals(GONE, binding.ivLoc.visibility)
        assertEquals(listOf(false, true, false), dots)
        // The swiped-to index is expected under fragment_position in the weather preferences.
        assertEquals(1, prefs("weather").getInt("fragment_position", -1))
    }

    @Test
    fun pageIndexIsClampedWhenTheListShrinks() {
        save(local, shanghai, beijing)
        launch()
        binding.viewPager.currentItem = 2
        // Shrinking from three cities to two while on index 2 must land on the last remaining
        // page, index 1.
        weather.setCityListAndRefresh(listOf(local, shanghai))
        assertEquals("上海", title)
        assertEquals(listOf(false, true), dots)
    }

    @Test
    fun weatherCodeCrossFadesTheBackgroundOnce() {
        launch()
        weather.viewModel.getWeatherCode().value = "305"
        val fade = binding.ivBg.drawable
        assertEquals(R.drawable.bg_rain, background)
        // Sending the same code again must keep the same drawable, so no second fade starts.
        weather.viewModel.getWeatherCode().value = "305"
        assertSame(fade, binding.ivBg.drawable)
    }

    @Test
    fun cityPagesShowTheirWeatherAndTheBackgroundFollowsThePageInView() {
        // Stopped in finally so a failed assertion still releases port 8086.
        val server = WeatherServer.start(8086)
        try {
            save(local, shanghai, CityBean("1", "无名", false))
            launch()
            // Each page fetches on its own thread, so the test polls; the third, unknown city must
            // show the failure text.
            waitFor { page(0) == "3°\n晴" && page(1) == "12°\n小雨" && page(2) == "天气获取失败" }
            // Page 0 is in view, so its code sets the sunny art; swiping to page 1 must switch to
            // rain.
            assertEquals(R.drawable.bg_sunny, background)
            binding.viewPager.currentItem = 1
            idle()
            assertEquals(R.drawable.bg_rain, background)
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun settingsButtonOpensTheSettingsScreen() {
        launch()
        binding.ivSetting.performClick()
        val settings = opens(SettingActivity::class.java)
        assertEquals("设置", settings.title)
        assertEquals("版本 1.0.0", (settings.content as TextView).text)
    }

    @Test
    fun pickedCityBecomesTheCurrentLastPage() {
        privacy()
        launch()
        for ((index, name) in listOf(1 to "上海", 2 to "广州")) {
            binding.ivAddCity.performClick()
            val add = opens(AddCityActivity::class.java)
            (add.content as ListView).performItemClick(null, index, 0)
            assertTrue(add.isFinishing)
            // Pausing and resuming models returning from AddCityActivity; the picked city must
            // then be the last page and the one in view.
            main.pause().resume()
            assertEquals(index + 1, weather.cityFragments.size)
            assertEquals(name, title)
        }
    }

    @Test
    fun addWithoutPrivacyAsksFirstThenForLocation() {
        launch()
        binding.ivAddCity.performClick()
        idle()
        // Without consent, the add-city tap must show the tip dialog first, under the tag
        // tip_dialog.
        assertNotNull(weather.childFragmentManager.findFragmentByTag("tip_dialog"))
        answer(true)
        assertTrue(prefs("prefs").getBoolean("isPrivacy", false))
        assertTrue(asksForLocation)
    }

    @Test
    fun grantedLocationBecomesTheLocalFirstPage() {
        privacy()
        launch()
        locate(grant = true)
        assertEquals(listOf(local, beijing), SpUtil.getList(app, "city"))
        assertEquals("朝阳区", title)
        val page = weather.cityFragments[0]
        // Locating again must reuse the existing local page fragment, not create a new one.
        locate(grant = true)
        assertSame(page, weather.cityFragments[0])
    }

    @Test
    fun refusedPermissionOffersSettingsOrIsNotAskedForAgain() {
        privacy()
        launch()
        locate(grant = false)
        // A refusal shows the explanation dialog; accepting it opens the app's settings page for a
        // result.
        assertEquals("获取您的位置权限，需要征得您的同意。", dialog().message)
        answer(true)
        val settings = shadowOf(main.get()).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        // Returning from settings must raise the location purpose dialog again.
        shadowOf(main.get()).receiveResult(settings, 0, null)
        assertTrue(asksForLocation)
        locate(grant = false)
        // Declining the second time must hide the GPS button.
        answer(false)
        assertEquals(GONE, binding.tvGps.visibility)
        val shown = getLatestAlertDialog()
        launch()
        // A relaunch must show no new dialog: the latest is still the earlier one.
        assertSame(shown, getLatestAlertDialog())
        // With reqPermission set, a launch raises a dialog, and declining it must clear the flag.
        prefs("prefs").edit().putBoolean("reqPermission", true).commit()
        launch()
        answer(false)
        assertFalse(prefs("prefs").getBoolean("reqPermission", true))
    }

    @Test
    fun noDeviceLocationKeepsTheCities() {
        privacy()
        launch()
        locate(grant = true, located = false)
        // Without a fix the saved list stays as it was, Beijing only.
        assertEquals(listOf(beijing), SpUtil.getList(app, "city"))
    }
}
