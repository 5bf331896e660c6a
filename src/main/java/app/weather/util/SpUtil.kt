package app.weather.util

import android.content.Context
import com.briteren.weather.data.CityBean
import org.json.JSONArray
import org.json.JSONObject

object SpUtil {
    private fun prefs(context: Context?) = context!!.getSharedPreferences("weather", Context.MODE_PRIVATE)

    fun getList(context: Context?, key: String): MutableList<CityBean>? {
        val array = JSONArray(prefs(context).getString(key, null) ?: return null)
        return MutableList(array.length()) {
            with(array.getJSONObject(it)) {
                CityBean(getString("cityId"), getString("cityName"), getBoolean("isLocal"), getString("location"))
            }
        }
    }

    fun putList(context: Context?, key: String, list: List<CityBean>) {
        val array = JSONArray(list.map {
            JSONObject().put("cityId", it.cityId).put("cityName", it.cityName)
                .put("isLocal", it.isLocal).put("location", it.location)
        })
        prefs(context).edit().putString(key, array.toString()).apply()
    }

    fun putInt(context: Context?, key: String, value: Int) {
        prefs(context).edit().putInt(key, value).apply()
    }
}
