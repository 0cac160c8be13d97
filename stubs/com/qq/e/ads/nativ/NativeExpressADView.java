// Stand-in for the GDT ad SDK's NativeExpressADView: a solid-coloured image ad laid out at its asked width (WRAP_CONTENT height: half of it); reports exposure once attached.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.qq.e.comm.BiddingAD;

import java.util.Collections;
import java.util.Map;

public class NativeExpressADView extends View implements BiddingAD {
    private final ADSize size;
    private final String posId;
    private final NativeExpressAD.NativeExpressADListener listener;

    /** The ad's content; pattern type 2 is a video, the stand-in's ads are images (1). */
    public static class AdData {
        public int getAdPatternType() {
            return 1;
        }
    }

    NativeExpressADView(Context context, ADSize size, String posId, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.size = size;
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

    public AdData getBoundData() {
        return new AdData();
    }

    public void preloadVideo() {
    }

    public void setMediaListener(NativeExpressMediaListener mediaListener) {
    }

    public void render() {
        layout(0, 0, size.getWidth(), size.getHeight() > 0 ? size.getHeight() : size.getWidth() / 2);
        listener.onRenderSuccess(this);
    }

    public void destroy() {
        Log.i("GDTSDK", "destroy");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        listener.onADExposure(this);
    }
}
