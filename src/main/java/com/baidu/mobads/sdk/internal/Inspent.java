package com.baidu.mobads.sdk.internal;

import android.util.SparseArray;

import com.vimedia.ad.common.ADParam;
import com.vimedia.core.common.utils.X2DataReportUtil;
import com.vimedia.core.kinetic.api.CoreManager;

import java.util.HashMap;

/**
 * Statistics hook of the Baidu agents: keeps the loaded ad's code and price under the param id and
 * reports that entry when the ad shows.
 */
public class Inspent {
    private static final SparseArray<HashMap<String, String>> entries = new SparseArray<HashMap<String, String>>();

    public static void tjEvent(ADParam param, String ecpm) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("code", param.getCode());
        map.put("ecpm", ecpm);
        entries.put(param.getId(), map);
    }

    public static void tjShowEvent(ADParam param) {
        HashMap<String, String> map = entries.get(param.getId());
        if (map != null) {
            X2DataReportUtil.reportX2Data(CoreManager.getInstance().getApplication(), "baidu", map);
        }
    }
}
