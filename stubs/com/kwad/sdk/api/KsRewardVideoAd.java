// Stand-in for the Kuaishou ad SDK's KsRewardVideoAd: a show plays through at once and rewards.
package com.kwad.sdk.api;

import android.app.Activity;
import android.util.Log;

import com.kwad.sdk.api.model.AdExposureFailedReason;

public class KsRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoSkipToEnd(long playDuration);

        void onVideoPlayStart();

        void onRewardVerify();

        void onExtraRewardVerify(int type);

        void onRewardStepVerify(int taskType, int currentTaskStatus);
    }

    private RewardAdInteractionListener listener;

    public int getECPM() {
        return 100;
    }

    public boolean isAdEnable() {
        return true;
    }

    public void setBidEcpm(int ecpm) {
        Log.i("KsAdSDK", "reward setBidEcpm " + ecpm);
    }

    public void reportAdExposureFailed(int status, AdExposureFailedReason reason) {
        Log.i("KsAdSDK", "reward reportAdExposureFailed " + status + " winEcpm " + reason.winEcpm);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setRewardPlayAgainInteractionListener(RewardAdInteractionListener listener) {
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        listener.onVideoPlayStart();
        listener.onVideoPlayEnd();
        listener.onRewardVerify();
        listener.onPageDismiss();
    }
}
