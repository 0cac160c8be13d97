// Stand-in for the Baidu ad SDK's FullScreenVideoAd: loads at once, a show plays through to its close.
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class FullScreenVideoAd extends BiddingAd {
    public interface FullScreenVideoAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdSkip(float playScale);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();

        void onAdLoaded();

        void onAdFailed(String msg);
    }

    private final FullScreenVideoAdListener listener;

    /**
     * Code and useSurfaceView are ignored here.
     */
    public FullScreenVideoAd(Context context, String code, FullScreenVideoAdListener listener, boolean useSurfaceView) {
        this.listener = listener;
    }

    public void load() {
        listener.onAdLoaded();
        listener.onVideoDownloadSuccess();
    }

    public void show() {
        listener.onAdShow();
        listener.playCompletion();
        listener.onAdClose(1f);
    }
}
