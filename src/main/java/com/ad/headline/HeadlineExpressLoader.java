/*
 * Requests one template draw-feed ad for an ADParam. It asks for an express view sized to the
 * screen width in dp and to the height from ScreenUtils. The slot uses the param's code, an ad
 * count of 1 and the preload type. The NativeExpressAdLoadListener it creates holds this loader
 * and stores the loaded ad in expressAdMap under the param's id. closeAd only marks the param
 * closed.
 */
package com.ad.headline;

import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.norneVio.adapter.HeadlineAdapter;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.SDKManager;
import com.vimedia.core.common.utils.LogUtil;

/**
 * Loads one template draw-feed ad for an ADParam and reports the result through
 * NativeExpressAdLoadListener.
 */
public class HeadlineExpressLoader {

    /**
     * Maps ADParam id to the loaded express ad. The load listener writes to it, and a later load
     * for the same id replaces the earlier entry.
     */
    final SparseArray<TTNativeExpressAd> expressAdMap = new SparseArray<>();

    /**
     * Only the param's status changes; the stored ad stays in expressAdMap.
     */
    public void closeAd(ADParam param) {
        param.setStatusClosed();
    }

    public void loadAd(ADParam param)
    {
        //模板广告需要设置期望个性化模板广告的大小,单位dp
        float expressViewWidth = ScreenUtils.getScreenWidthDp(SDKManager.getInstance().getApplication());      //>0,单位-dp
        float expressViewHeight = ScreenUtils.getExpressViewHeight(SDKManager.getInstance().getCurrentActivity());      //>0, 单位-dp
        LogUtil.i(HeadlineAdapter.TAG, "expressViewWidth = " + expressViewWidth +"---expressViewHeight = "+expressViewHeight);

        // Both accepted sizes are in dp. The width and height come from the calls above, so the
        // template matches the current screen and activity.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(param.getCode())
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setAdCount(1)   //请求广告数量
                .setAdLoadType(TTAdLoadType.PRELOAD)//预加载
                .build();

        //请求模板Draw信息流广告
        TTAdSdk.getAdManager().createAdNative(SDKManager.getInstance().getApplication())
                .loadExpressDrawFeedAd(adSlot, new NativeExpressAdLoadListener(this, param));
    }
}
