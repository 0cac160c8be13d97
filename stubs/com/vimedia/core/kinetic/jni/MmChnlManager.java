// Stand-in for the host framework's MmChnlManager: the host's channel settings.
package com.vimedia.core.kinetic.jni;

import java.util.concurrent.ConcurrentHashMap;

public class MmChnlManager {
    private static final ConcurrentHashMap<String, String> values = new ConcurrentHashMap<>();

    /** null for a missing key. */
    public static String getValueForKey(String key) {
        return values.get(key);
    }

    public static void setValueForKey(String key, String value) {
        values.put(key, value);
    }
}
