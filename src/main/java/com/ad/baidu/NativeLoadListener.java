package com.ad.baidu;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.internal.Inspent;
import com.norneVio.adapter.BaiduAdapter;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.SDKManager;
import com.vimedia.ad.nat.NativeAdData;

import java.util.List;

/**
 * One listener per load request; the first response is cached under the param id in the agent.
 */
class NativeLoadListener implements BaiduNativeManager.ExpressAdListener {
    final BaiduNativeAgent agent;
    final ADParam param;

    NativeLoadListener(BaiduNativeAgent agent, ADParam param) {
        this.agent = agent;
        this.param = param;
    }

    @Override
    public void onLpClosed() {
        Log.i(agent.tag, "onLpClosed.");
    }

    @Override
    public void onNativeFail(int i, String s) {
        Log.w(agent.tag, "onLoadFail reason:" + s + "errorCode:" + i);
        param.setStatusLoadFail(i + "", s);

    }

    @Override
    public void onNativeLoad(List<ExpressResponse> list) {
        Log.i(agent.tag, "onNativeLoad:" + (list != null ? list.size() : null));
        // A null or empty list only logs, so no load result is reported for this param.
        if (list != null && list.size() > 0) {
            ExpressResponse response = list.get(0);
            // Stored before rendering so the response is already cached by id when render
            // callbacks run.
            agent.responses.put(param.getId(), response);
            param.onDataLoaded();
            if (param.isBidding()) {
                // An empty ECPM level is only logged here; rendering still goes ahead.
                if (TextUtils.isEmpty(response.getECPMLevel())) {
                    Log.e(BaiduAdapter.TAG, "ECPM爲空,baidubid源配置错误");
                } else {
                    Inspent.tjEvent(param, response.getECPMLevel());
                }
            } else {
                Inspent.tjEvent(param, param.getEcpm()+"");
            }

            NativeAdData data = new NativeAdData(SDKManager.getInstance().getApplication(), param);
            data.setRenderType("model");
            data.setMediaView(response.getExpressAdView());
            response.setInteractionListener(new NativeInteractionListener(this, data, response));
            // Load success is reported from the render callbacks, not here.
            response.render();
        }
    }

    @Override
    public void onNoAd(int i, String s) {
        Log.i(agent.tag, "onNoAd reason:" + s);
        param.setStatusLoadFail(i + "", s);
    }

    @Override
    public void onVideoDownloadFailed() {
    }

    @Override
    public void onVideoDownloadSuccess() {
    }
}
