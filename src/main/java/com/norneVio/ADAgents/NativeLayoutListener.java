package com.norneVio.ADAgents;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.vimedia.core.common.utils.LogUtil;
import com.vimedia.core.common.utils.SPUtil;

/**
 * Saves the width in dp of the container a native ad was registered into, on its first layout;
 * NativeExpressAgent.loadNativeAd falls back on it.
 */
class NativeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final NativeRegisterListener registerListener;
    final ViewGroup container;

    NativeLayoutListener(NativeRegisterListener registerListener, ViewGroup container) {
        this.registerListener = registerListener;
        this.container = container;
    }

    @Override
    public void onGlobalLayout() {
        container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int width = Math.round(container.getWidth() / container.getResources().getDisplayMetrics().density);
        LogUtil.i("ad-gdt", "loadyuan container width:" + width + ",id=" + registerListener.listener.param.getId());
        SPUtil.putInt("gdt", "yuansWidth", width);
    }
}
