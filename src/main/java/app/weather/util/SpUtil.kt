/*
 * Stores city lists as JSON text, and ints, in the "weather" shared preferences.
 */
package app.weather.util

import android.content.Context
import com.briteren.weather.data.CityBean
import org.json.JSONArray

/** Stored values; a saved city is [cityId, cityName, isLocal, location]. */
object SpUtil {
    /**
     * A null context throws here, so every caller needs a live context.
     */
    private fun prefs(context: Context?) = context!!.getSharedPreferences("weather", Context.MODE_PRIVATE)

    fun getList(context: Context?, key: String): MutableList<CityBean>? {
        // A missing key returns null rather than an empty list; a city array shorter than four
        // fields throws.
        val array = JSONArray(prefs(context).getString(key, null) ?: return null)
        return MutableList(array.length()) {
            with(array.getJSONArray(it)) { CityBean(getString(0), getString(1), getBoolean(2), getString(3)) }
        }
    }

    fun putList(context: Context?, key: String, list: List<CityBean>) {
        // Each city becomes a four-element array such as ["101010100","北京",false,""], in the order
        // getList reads it back.
        val array = JSONArray(list.map { JSONArray(listOf(it.cityId, it.cityName, it.isLocal, it.location)) })
        prefs(context).edit().putString(key, array.toString()).apply()
    }

    fun putInt(context: Context?, key: String, value: Int) {
        prefs(context).edit().putInt(key, value).apply()
    }
}
