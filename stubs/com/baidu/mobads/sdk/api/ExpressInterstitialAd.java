// Stand-in for the Baidu ad SDK's ExpressInterstitialAd: loads and caches at once, a show plays through to its close.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;

public class ExpressInterstitialAd extends BiddingAd {
    private ExpressInterstitialListener listener;

    /**
     * Context and code are ignored here.
     */
    public ExpressInterstitialAd(Context context, String code) {
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        listener.onADLoaded();
        listener.onAdCacheSuccess();
    }

    public void show(Activity activity) {
        listener.onADExposed();
        listener.onAdClose();
    }
}
