// Stand-in for the host framework's ObFileRealUtils: the host's class-name mapping, which this stand-in does not hold.
package com.vimedia.core.common.utils;

import android.content.Context;

public class ObFileRealUtils {
    private static final ObFileRealUtils instance = new ObFileRealUtils();

    public static ObFileRealUtils getInstance(Context context) {
        return instance;
    }

    /** No mapping: "". */
    public String getMappingPath(String name) {
        return "";
    }
}
