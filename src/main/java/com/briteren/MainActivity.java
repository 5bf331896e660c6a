/*
 * Hosts WeatherFragment as the whole content view, replacing whatever occupies
 * android.R.id.content.
 */
package com.briteren;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.weather.view.fragment.WeatherFragment;

public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, WeatherFragment.Companion.newInstance(this)).commit();
    }
}
