// Stand-in for MMKV (com.tencent:mmkv): the served library's native code is built for Android devices and
// does not load under Robolectric. Only initialize is called: it prepares the storage folder.
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;

public class MMKV {
    public static String initialize(Context context) {
        File root = new File(context.getFilesDir(), "mmkv");
        root.mkdirs();
        return root.getAbsolutePath();
    }
}
