/*
 * Starts a request for one config feed ad, using the width from the param or a fallback width. It
 * creates a fresh NativeAdData with render type "model" and leaves FeedLoadListener to fill it and
 * report the result.
 */
package app.kuaishou.ads;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;
import com.vimedia.ad.adapter.KuaiShouAdapter;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.SDKManager;
import com.vimedia.ad.nat.NativeAdData;
import com.vimedia.ad.util.NativeYuansUtil;
import com.vimedia.core.common.utils.LogUtil;

public class NativeFeedAgent {
    public void loadNativeAd(final ADParam param) {
        int yuansWidth = Integer.valueOf(param.getParams().get("width"));
        // A width parameter of "0" uses the width from NativeYuansUtil instead.
        if (yuansWidth == 0) {
            yuansWidth = NativeYuansUtil.getYuansWidth();
        }
        LogUtil.i(KuaiShouAdapter.TAG, "trueWidth = " + yuansWidth);
        KsScene scene = new KsScene.Builder(Long.parseLong(param.getCode())) .width(yuansWidth).adNum(1).build();
        NativeAdData nativeAdData = new NativeAdData(SDKManager.getInstance().getApplication(), param);
        nativeAdData.setRenderType("model");
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new FeedLoadListener(param, nativeAdData));
    }
}
