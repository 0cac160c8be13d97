// Stand-in for the Kuaishou ad SDK's KsAdSDK: init is logged, and one load manager serves every load.
package com.kwad.sdk.api;

import android.content.Context;
import android.util.Log;

public class KsAdSDK {
    private static final KsLoadManager loadManager = new KsLoadManager();

    public static void init(Context context, String appId) {
        Log.i("KsAdSDK", "init " + appId);
    }

    public static KsLoadManager getLoadManager() {
        return loadManager;
    }
}
