// Stand-in for the Headline ad SDK's TTAdSdk: init and the ad manager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdSdk {
    private static final TTAdManager adManager = new TTAdManager();

    public static void init(Context context, String appId) {
        Log.i("TTAdSdk", "init " + appId);
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }
}
