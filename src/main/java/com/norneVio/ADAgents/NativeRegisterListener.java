package com.norneVio.ADAgents;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.vimedia.ad.nat.NativeData;

import java.util.List;

class NativeRegisterListener implements NativeData.RegisterListener {
    final NativeExpressADView view;
    final NativeExpressListener listener;

    NativeRegisterListener(NativeExpressListener listener, NativeExpressADView adView) {
        this.listener = listener;
        this.view = adView;
    }

    @Override
    public void registerAd(ViewGroup container, List<View> listForClick, FrameLayout.LayoutParams params) {
        // The win is sent only on the first registration into a real container. The id entry is
        // then removed, so a later destroyAd sends no loss notice and a later registration no
        // second win.
        if (container != null) {
            if (listener.agent.nativeViews.get(listener.param.getId()) != null) {
                view.sendWinNotification(listener.agent.nativeViews.get(listener.param.getId()).getECPM());
            }
            listener.agent.nativeViews.remove(listener.param.getId());
            container.getViewTreeObserver().addOnGlobalLayoutListener(new NativeLayoutListener(this, container));
        }
    }
}
