/*
 * Loads one native express ad for a param and keeps its loaded view by param id until it is
 * registered or destroyed. loadNativeAd picks the ad width and creates a NativeAdData with the
 * model render type. It hands both to a NativeExpressListener, which stores the loaded view in
 * nativeViews. destroyAd sends a loss notice for a bidding view that is still stored and then
 * drops the entry.
 */
package com.norneVio.ADAgents;

import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.SDKManager;
import com.vimedia.ad.nat.NativeAdData;
import com.vimedia.ad.util.CommonUtils;
import com.vimedia.core.common.utils.LogUtil;
import com.vimedia.core.common.utils.SPUtil;

/**
 * 原生广告代码
 */

public class NativeExpressAgent {
    /**
     * Shared with the listener classes: the load callback fills it, registration removes the entry
     * after the win notice, and destroyAd removes it after any loss notice.
     */
    final SparseArray<NativeExpressADView> nativeViews = new SparseArray<>();
    /**
     * Saved width, read again on every load; 0 means none is stored.
     */
    int lastWidth;

    /**
     * 视频广告属性
     **/
    private VideoOption createVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.setAutoPlayMuted(true);
        builder.setDetailPageMuted(true);
        builder.setAutoPlayPolicy(1);
        builder.setEnableDetailPage(false);
        builder.setNeedCoverImage(true);
        builder.setNeedProgressBar(true);
        return builder.build();
    }

    public void destroyAd(ADParam param) {
        if (param != null) {
            // Only bidding views still in the map get a loss notice; once a view has been
            // registered its entry is gone, so nothing is sent.
            if (param.isBidding()) {
                final NativeExpressADView nativeExpressADView = nativeViews.get(param.getId());
                if (nativeExpressADView != null) {
                    nativeExpressADView.sendLossNotification(CommonUtils.getLossNotice(nativeExpressADView.getECPM()), 1, "2");
                }
            }
            nativeViews.remove(param.getId());
        }
    }

    /*加载原生广告*/
    public void loadNativeAd(ADParam param) {
        LogUtil.i("ad-gdt", "loadyuan");
        String w = param.getParams().get("width");
        // A missing or empty width parameter counts as 0, and a non-numeric one makes parseInt
        // throw.
        final int width = !TextUtils.isEmpty(w) ? Integer.parseInt(w) : 0;
        this.lastWidth = SPUtil.getInt("gdt", "yuansWidth", 0);
        //优先使用参数中的宽度，其次是保存的宽度，最后默认320
        ADSize adSize;
        // Width is chosen in this order: the param width, then the saved width minus 30 (360 gives
        // 330), then 320. The height always wraps the content.
        if (width != 0) {
            adSize = new ADSize(width, FrameLayout.LayoutParams.WRAP_CONTENT);
        } else if (this.lastWidth != 0) {
            adSize = new ADSize(this.lastWidth -30, FrameLayout.LayoutParams.WRAP_CONTENT);
        } else {
            adSize = new ADSize(320, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        LogUtil.i("ad-gdt", "loadyuan, width:" + adSize.getWidth());
        final NativeAdData nativeAdData = new NativeAdData(SDKManager.getInstance().getApplication(), param);
        nativeAdData.setRenderType("model");
        final NativeExpressAD nativeExpressAD = new NativeExpressAD(
                SDKManager.getInstance().getApplication(),
                adSize,
                param.getCode(),
                new NativeExpressListener(this, param, nativeAdData));

        nativeExpressAD.setVideoOption(createVideoOption());
        nativeExpressAD.setMinVideoDuration(5);
        nativeExpressAD.setMaxVideoDuration(60);
        nativeExpressAD.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.NOConfirm);
        // Requests a single ad; the listener uses only the first view of the result.
        nativeExpressAD.loadAD(1);
    }
}
