/*
 * Tells whether the application's current configuration is portrait; square or undefined counts as
 * not.
 */
package com.selbevia.midunovel.base.util;

import android.content.res.Configuration;

public final class FoxBaseScreenUtils {
    public static boolean isPortrait() {
        return FoxBaseUtils.getApp().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
