package com.ad.headline;

import android.view.View;
import android.widget.FrameLayout;

import com.vimedia.ad.nat.NativeData;
import com.vimedia.ad.nat.ViewBinder;
import com.vimedia.ad.util.CommonUtils;

import java.util.List;

/**
 * The express view is already the media view, so registering only sends a bidding ad's win notice.
 */
class ViewRegisterListener implements NativeData.RegisterViewListener {

    final ExpressInteractionListener listener;

    ViewRegisterListener(ExpressInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void registerAd(ViewBinder viewBinder, List<View> listForClick, FrameLayout.LayoutParams params) {
        if (listener.loadListener.param.isBidding()) {
            listener.expressAd.win(CommonUtils.getSecondWinNotice((Integer) listener.expressAd.getMediaExtraInfo().get("price")));
        }
    }
}
