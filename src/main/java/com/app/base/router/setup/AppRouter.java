/*
 * Builds a route table of activity class names from the package manifest, in declared order, and
 * picks the main one by index; Router later loads that name as a class.
 */
package com.app.base.router.setup;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/** The route table: the activities in the app's manifest, in order. */
public final class AppRouter {
    public static String mainRoute;

    public static List<String> load(Context context) {
        try {
            List<String> table = new ArrayList<>();
            for (ActivityInfo activity : context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
                table.add(activity.name);
            }
            return table;
        } catch (PackageManager.NameNotFoundException e) {
            // Rethrown unchecked so callers need not handle the checked exception.
            throw new IllegalStateException(e);
        }
    }

    public static void init(List<String> table, int mainIndex) {
        // mainIndex must lie within the table, e.g. 0 for the first declared activity; otherwise
        // get throws.
        mainRoute = table.get(mainIndex);
    }
}
