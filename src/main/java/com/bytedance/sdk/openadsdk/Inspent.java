package com.bytedance.sdk.openadsdk;

import android.util.SparseArray;

import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.SDKManager;
import com.vimedia.core.common.utils.X2DataReportUtil;

import java.util.HashMap;

/**
 * The project's own statistics hook for Headline ads (not SDK code): a load keeps the ad's code and
 * price under the param id, and the show reports that entry.
 */
public class Inspent {

    private static final SparseArray<HashMap<String, String>> events = new SparseArray<>();

    public static void tjEvent(ADParam param, String ecpm) {
        HashMap<String, String> map = new HashMap<>();
        map.put("code", param.getCode());
        map.put("price", ecpm);
        events.put(param.getId(), map);
    }

    public static void tjShowEvent(ADParam param) {
        X2DataReportUtil.reportX2Data(SDKManager.getInstance().getApplication(), "headline", events.get(param.getId()));
    }
}
