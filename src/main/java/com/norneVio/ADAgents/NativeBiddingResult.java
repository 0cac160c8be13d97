package com.norneVio.ADAgents;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.vimedia.ad.common.ADParam;
import com.vimedia.core.common.utils.LogUtil;

class NativeBiddingResult implements ADParam.BiddingResult {
    final NativeExpressListener listener;
    final NativeExpressADView view;

    NativeBiddingResult(NativeExpressListener listener, NativeExpressADView view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void onWin() {
        LogUtil.d("ad-gdt", "loadyuan bid onWin,ecpm=" + view.getECPM());
        listener.param.setNativeDataLoadSuccess(listener.data);
    }

    @Override
    public void onFail() {
        LogUtil.d("ad-gdt", "loadyuan bid onFail,ecpm=" + view.getECPM());
        listener.agent.destroyAd(listener.param);
    }
}
