/*
 * Singleton over the "app_settings" preferences: isFirstOpen stays true until markFirstOpen runs.
 * FoxAdManager.initSdk must come first, since prefs reads its application.
 */
package com.app.base.core;

import android.content.Context;
import android.content.SharedPreferences;

public final class AppSettings {
    private static final AppSettings INSTANCE = new AppSettings();

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return FoxAdManager.getContext().getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    public boolean isFirstOpen() {
        return prefs().getBoolean("first_open", true);
    }

    public void markFirstOpen() {
        prefs().edit().putBoolean("first_open", false).apply();
    }
}
