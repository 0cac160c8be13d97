// Stand-in for the GDT ad SDK's RewardVideoAD: loads at once; a show plays through, rewards and closes at once.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.comm.BiddingAD;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RewardVideoAD implements BiddingAD {
    // The placement id stays the first declared String field.
    private final String posId;
    private final RewardVideoADListener listener;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public Map<String, Object> getExtraInfo() {
        return Collections.singletonMap("request_id", "gdt-" + posId);
    }

    public String getApkInfoUrl() {
        return null;
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
    }

    /**
     * Loads before returning here; the ad SDK answers after a network request.
     */
    public void loadAD() {
        listener.onADLoad();
        listener.onVideoCached();
    }

    public boolean hasShown() {
        return shown;
    }

    public void showAD(Activity activity) {
        shown = true;
        listener.onADShow();
        listener.onADExpose();
        listener.onVideoComplete();
        listener.onReward(new HashMap<String, Object>());
        listener.onADClose();
    }
}
