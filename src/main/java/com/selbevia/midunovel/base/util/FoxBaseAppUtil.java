/*
 * Opens a file as an Android package archive through the app's FileProvider, whose authority is
 * the package name plus ".fileprovider". The handling activity gets read permission on the content
 * URI, and NEW_TASK allows a non-activity context.
 */
package com.selbevia.midunovel.base.util;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.FileProvider;

import java.io.File;

public final class FoxBaseAppUtil {
    public static void openFile(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file),
                        "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
