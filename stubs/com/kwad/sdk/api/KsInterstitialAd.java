// Stand-in for the Kuaishou ad SDK's KsInterstitialAd: a show plays through at once.
package com.kwad.sdk.api;

import android.app.Activity;
import android.util.Log;

import com.kwad.sdk.api.model.AdExposureFailedReason;

public class KsInterstitialAd {
    public interface AdInteractionListener {
        void onAdClicked();

        void onAdClosed();

        void onAdShow();

        void onPageDismiss();

        void onSkippedAd();

        void onVideoPlayEnd();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayStart();
    }

    private AdInteractionListener listener;

    public int getECPM() {
        return 100;
    }

    public void setBidEcpm(int ecpm) {
        Log.i("KsAdSDK", "interstitial setBidEcpm " + ecpm);
    }

    public void reportAdExposureFailed(int status, AdExposureFailedReason reason) {
        Log.i("KsAdSDK", "interstitial reportAdExposureFailed " + status + " winEcpm " + reason.winEcpm);
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        listener.onAdShow();
        listener.onVideoPlayStart();
        listener.onVideoPlayEnd();
        listener.onAdClosed();
        listener.onPageDismiss();
    }
}
