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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.*
import org.robolectric.shadows.ShadowAlertDialog
import weather.WeatherServer

/** Gives every location the district 朝阳区. */
@Implements(Geocoder::class)
class DistrictGeocoder {
    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, max: Int) = listOf(Address(null).apply { subLocality = "朝阳区" })
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DistrictGeocoder::class])
class WeatherFragmentTest {
    private val beijing = CityBean("101010100", "北京", false)
    private val local = CityBean("", "朝阳区", true, "116.48,39.92")
    private val shanghai = CityBean("101020100", "上海", false)
    private val permissionTitle = "获取位置权限的目的是：根据所在位置，得到相应的天气数据"

    private fun save(vararg cities: CityBean) = SpUtil.putList(app, "city", cities.toList())

    private fun launch(): ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup().also { idle() }

    private val ActivityController<MainActivity>.weather get() = get().supportFragmentManager.fragments[0] as WeatherFragment

    private val WeatherFragment.dots get() = (0 until binding.llRound.childCount).map { binding.llRound.getChildAt(it).isEnabled }

    private val WeatherFragment.title get() = binding.tvLocation.text.toString()

    private fun WeatherFragment.page(index: Int) = (cityFragments[index].view as TextView).text.toString()

    private val WeatherFragment.background get() = shadowOf((binding.ivBg.drawable as TransitionDrawable).getDrawable(1)).createdFromResId

    private fun <T : Activity> ActivityController<*>.opens(type: Class<T>): T = Robolectric.buildActivity(type, shadowOf(get()).nextStartedActivity).setup().get()

    private val Activity.content get() = findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)

    private fun dialog() = shadowOf(ShadowAlertDialog.getLatestAlertDialog())

    private fun privacy() = prefs("prefs").edit().putBoolean("isPrivacy", true).commit()

    private fun device(located: Boolean) = shadowOf(app.getSystemService(LocationManager::class.java)).run {
        setProviderEnabled("gps", true)
        if (located) setLastKnownLocation("gps", Location("gps").apply { longitude = 116.48; latitude = 39.92 })
    }

    // Taps the location prompt, confirms the permission dialog, answers the permission request.
    private fun ActivityController<MainActivity>.locate(grant: Boolean) {
        weather.binding.tvGps.performClick()
        answer(true)
        val request = shadowOf(get()).lastRequestedPermission
        if (grant) shadowOf(app).grantPermissions(*request.requestedPermissions)
        get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(2) { if (grant) 0 else -1 })
        idle()
    }

    @Test
    fun showsTheSavedCitiesWithTitleLocalMarkAndDots() {
        assertEquals(1, launch().weather.cityFragments.size)
        assertEquals(listOf(beijing), SpUtil.getList(app, "city"))
        save(local, shanghai, beijing)
        with(launch().weather) {
            assertEquals("朝阳区", title)
            assertEquals(VISIBLE, binding.ivLoc.visibility)
            assertEquals(listOf(true, false, false), dots)
        }
    }

    @Test
    fun swipingChangesTitleMarkAndDotAndSavesThePosition() {
        save(local, shanghai, beijing)
        with(launch().weather) {
            binding.viewPager.currentItem = 1
            assertEquals("上海", title)
            assertEquals(GONE, binding.ivLoc.visibility)
            assertEquals(listOf(false, true, false), dots)
        }
        assertEquals(1, prefs("weather").getInt("fragment_position", -1))
    }

    @Test
    fun pageIndexIsClampedWhenTheListShrinks() {
        save(local, shanghai, beijing)
        with(launch().weather) {
            binding.viewPager.currentItem = 2
            setCityListAndRefresh(listOf(local, shanghai))
            assertEquals("上海", title)
            assertEquals(listOf(false, true), dots)
        }
    }

    @Test
    fun weatherCodeCrossFadesTheBackgroundOnce() = with(launch().weather) {
        viewModel.getWeatherCode().value = "305"
        val fade = binding.ivBg.drawable
        assertEquals(R.drawable.bg_rain, background)
        viewModel.getWeatherCode().value = "305"
        assertSame(fade, binding.ivBg.drawable)
    }

    @Test
    fun cityPagesShowTheirWeatherAndTheBackgroundFollowsThePageInView() {
        val server = WeatherServer.start(8086)
        try {
            save(local, shanghai, CityBean("1", "无名", false))
            with(launch().weather) {
                waitFor { page(0) == "3°\n晴" && page(1) == "12°\n小雨" && page(2) == "天气获取失败" }
                assertEquals(R.drawable.bg_sunny, background)
                binding.viewPager.currentItem = 1
                idle()
                assertEquals(R.drawable.bg_rain, background)
            }
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun settingsButtonOpensTheSettingsScreen() {
        val main = launch()
        main.weather.binding.ivSetting.performClick()
        val settings = main.opens(SettingActivity::class.java)
        assertEquals("设置", settings.title)
        assertEquals("版本 1.0.0", (settings.content as TextView).text)
    }

    @Test
    fun pickedCityBecomesTheCurrentLastPage() {
        privacy()
        val main = launch()
        for ((index, name) in listOf(1 to "上海", 2 to "广州")) {
            main.weather.binding.ivAddCity.performClick()
            val add = main.opens(AddCityActivity::class.java)
            (add.content as ListView).performItemClick(null, index, 0)
            assertTrue(add.isFinishing)
            main.pause().resume()
            assertEquals(index + 1, main.weather.cityFragments.size)
            assertEquals(name, main.weather.title)
        }
    }

    @Test
    fun addWithoutPrivacyAsksFirstThenForLocation() {
        val main = launch()
        main.weather.binding.ivAddCity.performClick()
        idle()
        assertNotNull(main.weather.childFragmentManager.findFragmentByTag("tip_dialog"))
        answer(true)
        assertTrue(prefs("prefs").getBoolean("isPrivacy", false))
        assertEquals(permissionTitle, dialog().title)
        assertNull(shadowOf(main.get()).nextStartedActivity)
    }

    @Test
    fun grantedLocationBecomesTheLocalFirstPage() {
        privacy()
        device(located = true)
        val main = launch()
        main.locate(grant = true)
        assertEquals(listOf(local), SpUtil.getList(app, "city"))
        assertEquals("朝阳区", main.weather.title)
        val page = main.weather.cityFragments[0]
        main.locate(grant = true)
        assertSame(page, main.weather.cityFragments[0])
    }

    @Test
    fun refusedPermissionOffersSettingsOrIsNotAskedForAgain() {
        privacy()
        val main = launch()
        main.locate(grant = false)
        assertEquals("获取您的位置权限，需要征得您的同意。", dialog().message)
        answer(true)
        val settings = shadowOf(main.get()).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        shadowOf(main.get()).receiveResult(settings, 0, null)
        assertEquals(permissionTitle, dialog().title)
        main.locate(grant = false)
        answer(false)
        assertEquals(GONE, main.weather.binding.tvGps.visibility)
        val shown = ShadowAlertDialog.getLatestAlertDialog()
        launch()
        assertSame(shown, ShadowAlertDialog.getLatestAlertDialog())
        prefs("prefs").edit().putBoolean("reqPermission", true).commit()
        launch()
        answer(false)
        assertFalse(prefs("prefs").getBoolean("reqPermission", true))
    }

    @Test
    fun noDeviceLocationKeepsTheCities() {
        privacy()
        device(located = false)
        launch().locate(grant = true)
        assertEquals(listOf(beijing), SpUtil.getList(app, "city"))
    }
}
