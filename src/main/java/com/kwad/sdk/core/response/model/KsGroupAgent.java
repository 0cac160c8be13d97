package com.kwad.sdk.core.response.model;

import android.util.SparseArray;

import com.vimedia.ad.adapter.KuaiShouAdapter;
import com.vimedia.ad.common.ADParam;
import com.vimedia.core.common.utils.LogUtil;
import com.vimedia.core.common.utils.X2DataReportUtil;
import com.vimedia.core.kinetic.api.CoreManager;

import java.util.HashMap;

/**
 * Statistics hook of the Kuaishou agents: the loaded ad's code and price are kept by param id and
 * reported when that ad is shown.
 */
public class KsGroupAgent {
    private static SparseArray<HashMap<String, String>> adInfos = new SparseArray<>();

    public static void tjEvent(String code, String ecpm, int id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("posId", code);
        map.put("ecpm", ecpm);
        adInfos.put(id, map);
    }

    public static void tjShowEvent(ADParam param) {
        // The standalone splash has no param and is not reported.
        if (param == null) {
            return;
        }
        HashMap<String, String> map = adInfos.get(param.getId());
        LogUtil.i(KuaiShouAdapter.TAG, "tjShowEvent " + map);
        X2DataReportUtil.reportX2Data(CoreManager.getInstance().getApplication(), "kuaishou", map);
    }
}
