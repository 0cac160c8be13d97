package com.ad.baidu;

import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mobads.sdk.internal.Inspent;
import com.vimedia.ad.nat.NativeData;
import com.vimedia.ad.nat.ViewBinder;

import java.util.List;

/**
 * Registers the ad's show event once the host asks to bind views; the express view itself is
 * already the media view, so nothing is wired here.
 */
class NativeRegisterListener implements NativeData.RegisterViewListener {
    final NativeInteractionListener interactionListener;

    NativeRegisterListener(NativeInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    @Override
    public void registerAd(ViewBinder viewBinder, List<View> list, FrameLayout.LayoutParams layoutParams) {
        // Reaches the load's ADParam through the interaction listener's own load listener.
        Inspent.tjShowEvent(interactionListener.loadListener.param);
    }
}
