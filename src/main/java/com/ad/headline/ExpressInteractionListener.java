/*
 * Forwards the express ad's show, click and render callbacks to the ADParam held by the load
 * listener. Render failure becomes a load failure. Render success first records the rendered width
 * and height in the ad's param map. It then attaches the rendered view and the register and close
 * listeners to the NativeAdData and copies the request_id. Last, it reports either a bidding price
 * or a plain load success. ViewRegisterListener, CloseListener and BiddingResultListener each
 * receive this instance, so they share its three fields.
 */
package com.ad.headline;

import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.Inspent;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.norneVio.adapter.HeadlineAdapter;
import com.vimedia.ad.nat.NativeAdData;
import com.vimedia.core.common.utils.LogUtil;

import java.util.HashMap;

class ExpressInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {

    final NativeExpressAdLoadListener loadListener;
    final NativeAdData nativeAdData;
    final TTNativeExpressAd expressAd;

    ExpressInteractionListener(NativeExpressAdLoadListener loadListener, NativeAdData nativeAdData, TTNativeExpressAd expressAd) {
        this.loadListener = loadListener;
        this.nativeAdData = nativeAdData;
        this.expressAd = expressAd;
    }

    @Override
    public void onAdShow(View view, int type) {
        // The param is told about the show before the stats event is sent with that same param.
        loadListener.param.onADShow();
        Inspent.tjShowEvent(loadListener.param);
        LogUtil.i(HeadlineAdapter.TAG, "HeadlineMessageM     Express Plaque open success");
    }

    @Override
    public void onAdClicked(View view, int type) {
        loadListener.param.onClicked();
        LogUtil.i(HeadlineAdapter.TAG, "HeadlineMessageM     Express Plaque clicked");
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        // The numeric SDK code is passed as a string, so a render error surfaces like any other
        // load failure.
        loadListener.param.setStatusLoadFail(String.valueOf(code), msg);
        LogUtil.e(HeadlineAdapter.TAG, "HeadlineMessageM     Express Plaque render fail");
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        LogUtil.i(HeadlineAdapter.TAG, "HeadlineMessageM     Express Plaque render success  " + "width = " + width + "--" + "height = " + height);
        //记录渲染后的宽高
        HashMap<String, String> params = nativeAdData.getADParam().getParams();
        // The rendered size is stored as strings in the shared param map, for example "360.0" and
        // "640.0".
        params.put("width", String.valueOf(width));
        params.put("height", String.valueOf(height));

        // Only a rendered view is attached here, so the NativeAdData carries a media view only
        // after render success.
        nativeAdData.setMediaView(view);
        nativeAdData.setRegisterViewListener(new ViewRegisterListener(this));
        loadListener.param.setmNativeDataColseListener(new CloseListener(this));
        // The request_id is copied only when the extra-info map exists and holds a non-empty
        // string under that key.
        if (expressAd != null && expressAd.getMediaExtraInfo() != null && !TextUtils.isEmpty((String) expressAd.getMediaExtraInfo().get("request_id"))) {
            loadListener.param.setExtraInfo("request_id", (String) expressAd.getMediaExtraInfo().get("request_id"));
        }
        // In bidding mode, success goes through biddingLoaded with the price instead of
        // setNativeDataLoadSuccess. A missing extra-info map or price turns the render into a
        // load failure.
        if (loadListener.param.isBidding()) {
            if (expressAd == null) {
                loadListener.param.setStatusLoadFail("", "expressAd==null");
            } else {

                // The bidding result listener is registered before biddingLoaded, so it is in
                // place when the price is reported.
                loadListener.param.setBiddingResult(new BiddingResultListener(this));
                if (expressAd.getMediaExtraInfo() != null && expressAd.getMediaExtraInfo().get("price") != null) {
                    loadListener.param.biddingLoaded((Integer) expressAd.getMediaExtraInfo().get("price"));
                } else {
                    loadListener.param.setStatusLoadFail("", "\u68c0\u67e5bidding\u6e90\u662f\u5426\u6ca1\u6709\u7533\u8bf7\u6210\u529f");
                }

            }
        } else {
            // Outside bidding, the data is reported loaded only now, after render, not when the
            // SDK first returned the ad.
            loadListener.param.setNativeDataLoadSuccess(nativeAdData);
        }
    }
}
