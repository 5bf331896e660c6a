/*
 * Shows one city's temperature and condition in a centred text view and reports that city's
 * weather code to the activity's WeatherViewModel. The view starts a background thread that reads
 * JSON from the weather_service URL, then posts back to the view to set the text and keep the
 * code. The code is published only while resumed, either when the response arrives or later in
 * onResume, so the model follows the page in view.
 */
package app.weather.view.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import app.weather.view.viewmodel.WeatherViewModel
import com.briteren.MainActivity
import com.briteren.weather.data.CityBean
import com.jar.tools.R
import org.json.JSONObject
import java.net.URL
import kotlin.concurrent.thread

/** One city's page: its current weather from the weather service. */
class CityWeatherFragment(val city: CityBean, val mainActivity: MainActivity) : Fragment() {
    private var weatherCode: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        TextView(mainActivity).apply {
            gravity = Gravity.CENTER
            textSize = 32f
            setTextColor(Color.WHITE)
            // The located city has no id: the service finds it by its coordinates.
            val query = if (city.cityId.isEmpty()) "?location=" + city.location else "?id=" + city.cityId
            thread {
                // Network and JSON errors alike end in the Result's failure branch and show the
                // failure text.
                val weather = runCatching { JSONObject(URL(getString(R.string.weather_service) + query).readText()) }
                post {
                    weather.onSuccess {
                        text = it.getString("temp") + "°\n" + it.getString("text")
                        weatherCode = it.getString("code")
                        // A response arriving after onResume would otherwise never be published
                        // for the page already in view.
                        if (isResumed) publishCode()
                    }.onFailure { text = "天气获取失败" }
                }
            }
        }

    // Only the page in view is resumed, so the background follows it.
    override fun onResume() {
        super.onResume()
        publishCode()
    }

    private fun publishCode() {
        // Before a response arrives the code is null and nothing is sent, so the previous page's
        // code stays.
        ViewModelProviders.of(mainActivity).get(WeatherViewModel::class.java).getWeatherCode().value = weatherCode ?: return
    }

    companion object {
        fun newInstance(city: CityBean, mainActivity: MainActivity) = CityWeatherFragment(city, mainActivity)
    }
}
