package app.weather.util

import android.content.Context
import com.jar.tools.R

/** Background art by weather kind: 1xx clear or cloudy, 3xx rain, 4xx snow. */
object WeatherIconUtil {
    /**
     * Codes outside the listed ranges, such as 2xx or 5xx, get the default background.
     */
    fun getWeatherBackground(context: Context, code: Int): Int = when (code) {
        // Must come before 101..199. when takes the first match, and 150 lies in that range.
        100, 150 -> R.drawable.bg_sunny
        in 101..199 -> R.drawable.bg_cloudy
        in 300..399 -> R.drawable.bg_rain
        in 400..499 -> R.drawable.bg_snow
        else -> getDefaultBackground()
    }

    fun getDefaultBackground() = R.drawable.bg_default
}
