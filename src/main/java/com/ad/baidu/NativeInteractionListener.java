package com.ad.baidu;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.baidu.mobads.sdk.api.ExpressResponse;
import com.vimedia.ad.nat.NativeAdData;

import java.util.HashMap;

/**
 * Created per loaded response; holds the ad data, response and load listener that the render
 * callbacks need together.
 */
class NativeInteractionListener implements ExpressResponse.ExpressInteractionListener {
    final NativeAdData adData;
    final ExpressResponse response;
    final NativeLoadListener loadListener;

    NativeInteractionListener(NativeLoadListener loadListener, NativeAdData data, ExpressResponse response) {
        this.loadListener = loadListener;
        this.adData = data;
        this.response = response;
    }

    @Override
    public void onAdClick() {
        loadListener.param.onClicked();
        Log.i(loadListener.agent.tag, "onAdClick");
    }

    @Override
    public void onAdExposed() {
        Log.i(loadListener.agent.tag, "onADExposed");
    }

    @Override
    public void onAdRenderFail(View view, String s, int i) {
        Log.i(loadListener.agent.tag, "onAdRenderFail: " + s + i);
        // The integer code goes to the host as a string, so 3 becomes "3".
        loadListener.param.openFail(i + "", s);
    }

    @Override
    public void onAdRenderSuccess(View view, float width, float height) {
        Log.i(loadListener.agent.tag, "onAdRenderSuccess: " + width + ", " + height);

        // Writes the rendered size straight into the ADParam's own parameter map, so the size
        // stays visible to everything reading that param.
        HashMap<String, String> map = adData.getADParam().getParams();
        map.put("width", String.valueOf(width));
        map.put("height", String.valueOf(height));

        // The rendered view replaces the view set at load time, so the host shows what actually
        // rendered.
        adData.setMediaView(view);
        adData.setRegisterViewListener(new NativeRegisterListener(this));
        response.setAdDislikeListener(new NativeDislikeListener(this));

        // A bidding load reports the ECPM level as its price and waits for the result; an empty
        // level, which the load listener only logs, fails the load. A non-bidding load hands the
        // data over at once.
        if (loadListener.param.isBidding()) {
            loadListener.param.setBiddingResult(new NativeBiddingResult(this));
            if (TextUtils.isEmpty(response.getECPMLevel())) {
                loadListener.param.setStatusLoadFail("", "ECPM爲空,baidubid源配置错误");
            } else {
                loadListener.param.biddingLoaded(Integer.valueOf(response.getECPMLevel()));
            }
        } else {
            loadListener.param.setNativeDataLoadSuccess(adData);
        }

    }

    @Override
    public void onAdUnionClick() {
        Log.i(loadListener.agent.tag, "onAdUnionClick");

    }
}
