// Stand-in for the Headline ad SDK's CSJSplashAd: a plain coloured splash view that shows, then closes after 3 s.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class CSJSplashAd {
    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);

        void onSplashAdClick(CSJSplashAd ad);
    }

    private final View splashView;
    private SplashAdListener listener;

    CSJSplashAd(Context context) {
        splashView = new View(context) {
            private boolean shown;

            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                if (!shown) {
                    shown = true;
                    // Posted: the listener is set only after the view has been added.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(() -> listener.onSplashAdShow(CSJSplashAd.this));
                    handler.postDelayed(() -> listener.onSplashAdClose(CSJSplashAd.this, 0), 3000);
                }
            }
        };
        splashView.setBackgroundColor(Color.BLUE);
    }

    public View getSplashView() {
        return splashView;
    }

    public int getInteractionType() {
        return 0;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }
}
