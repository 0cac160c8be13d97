// Stand-in for the GDT ad SDK's UnifiedInterstitialAD: loads at once; a show plays through and closes at once.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.BiddingAD;

import java.util.Collections;
import java.util.Map;

public class UnifiedInterstitialAD implements BiddingAD {
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private UnifiedInterstitialMediaListener mediaListener;
    private boolean closed;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public Map<String, Object> getExtraInfo() {
        return Collections.singletonMap("request_id", "gdt-" + posId);
    }

    public String getApkInfoUrl() {
        return null;
    }

    public void setVideoOption(VideoOption videoOption) {
    }

    public void setMaxVideoDuration(int seconds) {
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /**
     * Loads before returning here; the ad SDK answers after a network request.
     */
    public void loadAD() {
        listener.onADReceive();
        listener.onVideoCached();
        listener.onRenderSuccess();
    }

    public void show(Activity activity) {
        listener.onADOpened();
        listener.onADExposure();
        mediaListener.onVideoStart();
        mediaListener.onVideoComplete();
        close();
    }

    /** Closes the ad once; a closed ad stays closed. */
    public void close() {
        if (!closed) {
            closed = true;
            listener.onADClosed();
        }
    }

    public void destroy() {
    }
}
