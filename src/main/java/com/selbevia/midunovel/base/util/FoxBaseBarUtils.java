/*
 * Reads system bar sizes from the platform's dimension resources and checks navigation bar
 * visibility. A dimension the platform does not define yields 0, so isSupportNavBar is false where
 * navigation_bar_height is missing.
 */
package com.selbevia.midunovel.base.util;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

public final class FoxBaseBarUtils {
    public static boolean isSupportNavBar() {
        return getNavBarHeight() > 0;
    }

    public static boolean isNavBarVisible(Activity activity) {
        // Visible means the hide-navigation flag is clear in the decor view's system UI flags.
        return (activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0;
    }

    public static int getStatusBarHeight() {
        return systemDimen("status_bar_height");
    }

    public static int getNavBarHeight() {
        return systemDimen("navigation_bar_height");
    }

    private static int systemDimen(String name) {
        Resources res = FoxBaseUtils.getApp().getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        return id == 0 ? 0 : res.getDimensionPixelSize(id);
    }
}
