package com.briteren.weather.data

import java.io.Serializable

data class CityBean(
    val cityId: String,
    val cityName: String,
    val isLocal: Boolean,
    val location: String = ""
) : Serializable
