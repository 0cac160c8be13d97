// Stand-in for the host framework's X2DataReportUtil: the report is logged.
package com.vimedia.core.common.utils;

import android.content.Context;

import java.util.HashMap;

public class X2DataReportUtil {
    public static void reportX2Data(Context context, String platform, HashMap<String, String> data) {
        LogUtil.i("X2DataReportUtil", "reportX2Data " + platform + " " + data);
    }
}
