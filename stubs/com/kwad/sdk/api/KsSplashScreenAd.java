// Stand-in for the Kuaishou ad SDK's KsSplashScreenAd: its view reports its show once attached and ends after 3 s.
package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.kwad.sdk.api.model.AdExposureFailedReason;

public class KsSplashScreenAd {
    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowEnd();

        void onAdShowError(int code, String extra);

        void onAdShowStart();

        void onDownloadTipsDialogCancel();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogShow();

        void onSkippedAd();
    }

    public int getECPM() {
        return 100;
    }

    public void setBidEcpm(int ecpm) {
        Log.i("KsAdSDK", "splash setBidEcpm " + ecpm);
    }

    public void reportAdExposureFailed(int status, AdExposureFailedReason reason) {
        Log.i("KsAdSDK", "splash reportAdExposureFailed " + status + " winEcpm " + reason.winEcpm);
    }

    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        View view = new View(context) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                listener.onAdShowStart();
                new Handler(Looper.getMainLooper()).postDelayed(listener::onAdShowEnd, 3000);
            }
        };
        view.setBackgroundColor(Color.WHITE);
        return view;
    }
}
