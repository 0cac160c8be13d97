// Stand-in for the Headline ad SDK's TTNativeExpressAd: an express ad rendered as a plain coloured view.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdShow(View view, int type);

        void onAdClicked(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    private final Context context;
    private final AdSlot adSlot;
    private final Map<String, Object> extraInfo = new HashMap<>();
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context, AdSlot adSlot) {
        this.context = context;
        this.adSlot = adSlot;
        extraInfo.put("price", 100);
        extraInfo.put("request_id", UUID.randomUUID().toString());
    }

    public Map<String, Object> getMediaExtraInfo() {
        return extraInfo;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Reports the view at the requested size in dp; the view reports its show once attached to a window. */
    public void render() {
        View view = new View(context) {
            private boolean shown;

            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                if (!shown) {
                    shown = true;
                    listener.onAdShow(this, 0);
                }
            }
        };
        view.setBackgroundColor(Color.DKGRAY);
        // Reports success before returning here; the ad SDK renders asynchronously and may report
        // a render failure.
        listener.onRenderSuccess(view, adSlot.expressWidth, adSlot.expressHeight);
    }

    public void win(int price) {
        Log.i("TTNativeExpressAd", "win " + price);
    }

    public void loss(int price) {
        Log.i("TTNativeExpressAd", "loss " + price);
    }

    public void destroy() {
        Log.i("TTNativeExpressAd", "destroy");
    }
}
