/*
 * Lists the built-in city names and, on a tap, appends that city to the saved list, sets the
 * saveCurrentItem flag and closes. ids and names are parallel resource arrays read at the same
 * position.
 */
package com.briteren.weather.view

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import app.common.util.pref.Preference
import app.weather.util.SpUtil
import com.briteren.weather.data.CityBean
import com.jar.tools.R

class AddCityActivity : AppCompatActivity() {
    private var saveCurrentItem: Boolean by Preference("saveCurrentItem", false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val ids = resources.getStringArray(R.array.city_ids)
        val names = resources.getStringArray(R.array.city_names)
        setContentView(ListView(this).apply {
            adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, names)
            setOnItemClickListener { _, _, position, _ ->
                val list = SpUtil.getList(context, "city") ?: ArrayList()
                // Picked cities are never local and get the default empty location.
                list.add(CityBean(ids[position], names[position], false))
                SpUtil.putList(context, "city", list)
                saveCurrentItem = true
                finish()
            }
        })
    }
}
