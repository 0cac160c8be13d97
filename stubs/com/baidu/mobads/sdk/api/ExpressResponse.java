// Stand-in for the Baidu ad SDK's ExpressResponse: a solid-coloured ad view that renders at once and reports its exposure once attached.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class ExpressResponse extends BiddingAd {
    public interface ExpressInteractionListener {
        void onAdClick();

        void onAdExposed();

        void onAdRenderFail(View view, String msg, int code);

        void onAdRenderSuccess(View view, float width, float height);

        void onAdUnionClick();
    }

    public interface ExpressDislikeListener {
        void onDislikeItemClick(String reason);
    }

    private final View view;
    private ExpressInteractionListener listener;

    public ExpressResponse(Context context) {
        view = new View(context) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                listener.onAdExposed();
            }
        };
        view.setBackgroundColor(Color.GRAY);
    }

    public View getExpressAdView() {
        return view;
    }

    public void setInteractionListener(ExpressInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Dropped here; the SDK keeps this listener for dislike clicks.
     */
    public void setAdDislikeListener(ExpressDislikeListener listener) {
    }

    public void render() {
        listener.onAdRenderSuccess(view, 320f, 180f);
    }
}
