// Stand-in for the ad SDK: keeps the withheld device info keys.
package com.anythink.core.api;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ATSDK {
    public static final Set<String> deniedKeys = new HashSet<>();

    public static void deniedUploadDeviceInfo(String... keys) {
        Collections.addAll(deniedKeys, keys);
    }
}
