/*
 * Null-or-empty text check, plus a file path under a subfolder of internal storage; the folder is
 * created if missing, the file is not.
 */
package com.selbevia.midunovel.base.util;

import java.io.File;

public final class FoxBaseCommonUtils {
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static File checkFileExit(String dir, String name) {
        File folder = new File(FoxBaseUtils.getApp().getFilesDir(), dir);
        folder.mkdirs();
        return new File(folder, name);
    }
}
