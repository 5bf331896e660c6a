/*
 * Stores the application context in a static field when initModules runs.
 */
package com.briteren.base.view;

import android.content.Context;

import com.valmelor.android.base_api_keep.BaseApplication;

public class WeatherApplication extends BaseApplication {
    public static Context context;

    @Override
    public void initModules() {
        context = getApplicationContext();
    }
}
