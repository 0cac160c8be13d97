package com.norneVio.ADAgents;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;
import com.vimedia.core.common.utils.LogUtil;

class NativeVideoListener implements NativeExpressMediaListener {
    final NativeExpressListener listener;

    NativeVideoListener(NativeExpressListener listener) {
        this.listener = listener;
    }

    @Override
    public void onVideoInit(NativeExpressADView adView) {
        LogUtil.i("ad-gdt", "loadyuan video init,id=" + listener.param.getId());
    }

    @Override
    public void onVideoLoading(NativeExpressADView adView) {
        LogUtil.i("ad-gdt", "loadyuan video loading,id=" + listener.param.getId());
    }

    @Override
    public void onVideoReady(NativeExpressADView adView, long duration) {
        LogUtil.i("ad-gdt", "loadyuan video ready,duration-" + duration + ",id=" + listener.param.getId());
    }

    @Override
    public void onVideoStart(NativeExpressADView adView) {
        LogUtil.i("ad-gdt", "loadyuan video start,id=" + listener.param.getId());
    }

    @Override
    public void onVideoPause(NativeExpressADView adView) {
        LogUtil.i("ad-gdt", "loadyuan video pause,id=" + listener.param.getId());
    }

    @Override
    public void onVideoComplete(NativeExpressADView adView) {
        LogUtil.i("ad-gdt", "loadyuan video complete,id=" + listener.param.getId());
    }

    @Override
    public void onVideoError(NativeExpressADView adView, AdError error) {
        LogUtil.i("ad-gdt", "loadyuan video Error,errorCode=" + error.getErrorCode()
                + ",Msg=" + error.getErrorMsg() + ",id=" + listener.param.getId());
    }

    @Override
    public void onVideoPageOpen(NativeExpressADView adView) {
        LogUtil.i("ad-gdt", "loadyuan video page open,id=" + listener.param.getId());
    }

    @Override
    public void onVideoPageClose(NativeExpressADView adView) {
        LogUtil.i("ad-gdt", "loadyuan video page close,id=" + listener.param.getId());
    }
}
