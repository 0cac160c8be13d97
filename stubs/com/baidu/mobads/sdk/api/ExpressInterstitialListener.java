// Stand-in for the Baidu ad SDK's ExpressInterstitialListener: the interstitial's callbacks.
package com.baidu.mobads.sdk.api;

public interface ExpressInterstitialListener {
    void onADLoaded();

    void onNoAd(int code, String msg);

    void onLpClosed();

    void onAdFailed(int code, String msg);

    void onADExposureFailed();

    void onVideoDownloadFailed();

    void onVideoDownloadSuccess();

    void onAdClick();

    void onADExposed();

    void onAdClose();

    void onAdCacheSuccess();

    void onAdCacheFailed();
}
