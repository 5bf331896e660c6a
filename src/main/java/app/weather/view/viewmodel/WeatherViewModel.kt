/*
 * Holds the weather code of the page in view for observers.
 */
package app.weather.view.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class WeatherViewModel : ViewModel() {
    private val weatherCode = MutableLiveData<String>()

    fun getWeatherCode() = weatherCode
}
