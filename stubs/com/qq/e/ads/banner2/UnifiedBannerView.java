// Stand-in for the GDT ad SDK's UnifiedBannerView: a solid-coloured banner that loads at once and reports its exposure once attached.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.qq.e.comm.BiddingAD;

import java.util.Collections;
import java.util.Map;

public class UnifiedBannerView extends View implements BiddingAD {
    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
        setBackgroundColor(Color.LTGRAY);
    }

    public Map<String, Object> getExtraInfo() {
        return Collections.singletonMap("request_id", "gdt-" + posId);
    }

    public String getApkInfoUrl() {
        return null;
    }

    public void setRefresh(int seconds) {
    }

    /**
     * Reports receipt before returning here; the ad SDK answers after a network request.
     */
    public void loadAD() {
        listener.onADReceive();
    }

    public void destroy() {
        Log.i("GDTSDK", "destroy");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        listener.onADExposure();
    }
}
