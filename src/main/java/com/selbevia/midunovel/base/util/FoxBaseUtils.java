/*
 * Returns the application registered through FoxAdManager.initSdk, or null before that call.
 */
package com.selbevia.midunovel.base.util;

import android.app.Application;

import com.app.base.core.FoxAdManager;

public final class FoxBaseUtils {
    public static Application getApp() {
        return FoxAdManager.getContext();
    }
}
