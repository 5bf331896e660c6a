/*
 * One saved city; location holds coordinates when cityId is empty.
 */
package com.briteren.weather.data

data class CityBean(
    val cityId: String,
    val cityName: String,
    val isLocal: Boolean,
    val location: String = ""
)
