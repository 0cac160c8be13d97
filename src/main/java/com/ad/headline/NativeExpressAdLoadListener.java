/*
 * Receives the result of the draw-feed request. An error becomes a load failure on the param. On a
 * loaded list, only the first ad is used. The listener marks the data loaded, copies the
 * request_id and sends a stats event with either the bidding price or the param's ecpm. It then
 * stores the ad in the owner's map under the param id and wraps it in a NativeAdData with render
 * type "model". Finally it attaches an ExpressInteractionListener and calls render. The final
 * success or failure comes from those render callbacks, not from this class.
 */
package com.ad.headline;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.Inspent;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.norneVio.adapter.HeadlineAdapter;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.SDKManager;
import com.vimedia.ad.nat.NativeAdData;
import com.vimedia.core.common.utils.LogUtil;

import java.util.List;

class NativeExpressAdLoadListener implements TTAdNative.NativeExpressAdListener {

    final ADParam param;
    final HeadlineExpressLoader owner;

    NativeExpressAdLoadListener(HeadlineExpressLoader owner, ADParam param) {
        this.owner = owner;
        this.param = param;
    }

    //请求广告失败回调
    @Override
    public void onError(int code, String message) {
        LogUtil.e(HeadlineAdapter.TAG, "HeadlineMessageM     Plaque load failed." + "errorCode=" + code + ",Msg=" + message);
        // The numeric error code is passed as a string alongside the SDK message.
        param.setStatusLoadFail(String.valueOf(code), message);

    }

    //广告请求到回调
    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ttNativeExpressAds) {
        // A null list, an empty list or a null first element all fail the same way. For a list of
        // three ads, only index 0 is used.
        if (ttNativeExpressAds == null || ttNativeExpressAds.size() <= 0 || ttNativeExpressAds.get(0) == null) {
            param.setStatusLoadFail("", "Data list is null");
            return;
        }
        TTNativeExpressAd ad = ttNativeExpressAds.get(0);
        // This marks only that data arrived. Load success is reported after render by
        // ExpressInteractionListener.
        param.onDataLoaded();
        if (ad != null && ad.getMediaExtraInfo() != null&& !TextUtils.isEmpty((String) ad.getMediaExtraInfo().get("request_id"))) {
            param.setExtraInfo("request_id", (String) ad.getMediaExtraInfo().get("request_id"));
        }
        // In bidding mode the reported value is the SDK's "price" extra. Otherwise it is the
        // param's own ecpm. A missing extra-info map reports "null", as a missing price does.
        if(param.isBidding())
        {
            Inspent.tjEvent(param,(ad.getMediaExtraInfo() != null ? ad.getMediaExtraInfo().get("price") : null) + "");
        }else{
            Inspent.tjEvent(param,param.getEcpm() + "");
        }
        // Keyed by param id, so a later load for the same id replaces the stored ad.
        owner.expressAdMap.put(param.getId(), ad);

        NativeAdData nativeAdData = new NativeAdData(SDKManager.getInstance().getApplication(), param);
        nativeAdData.setRenderType("model");
        LogUtil.i(HeadlineAdapter.TAG, "HeadlineMessageM     Express Plaque load success");

        // The listener is set before render, so the render callbacks reach it.
        ad.setExpressInteractionListener(new ExpressInteractionListener(this, nativeAdData, ad));
        ad.render();
    }
}
