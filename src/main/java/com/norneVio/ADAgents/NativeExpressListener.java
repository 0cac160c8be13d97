/*
 * Handles the SDK callbacks for one native express load, bound to the agent, the param and the
 * NativeAdData created for that load. On load it stores the first view in the agent's nativeViews,
 * reports the ad data and starts rendering. On render success it binds the view into the data,
 * attaches the register and close listeners, and reports load success or enters the eCPM into
 * bidding. Close, exposure, click and failure callbacks are passed on to the param.
 */
package com.norneVio.ADAgents;

import android.text.TextUtils;

import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.SDKManager;
import com.vimedia.ad.nat.NativeAdData;
import com.vimedia.core.common.utils.LogUtil;

import java.util.List;

class NativeExpressListener implements NativeExpressAD.NativeExpressADListener {
    final ADParam param;
    final NativeAdData data;
    final NativeExpressAgent agent;

    NativeExpressListener(NativeExpressAgent agent, ADParam param, NativeAdData data) {
        this.agent = agent;
        this.param = param;
        this.data = data;
    }

    @Override
    public void onADClicked(NativeExpressADView adView) {
        LogUtil.i("ad-gdt", "loadyuan onADClicked");
        param.onClicked();
    }

    @Override
    public void onADClosed(NativeExpressADView adView) {
        LogUtil.i("ad-gdt", "loadyuan  onADClosed");
        // Only plaque-type opens report openSuccess on close; every close also closes the native
        // ad at this position name and marks the param closed.
        if (param.getOpenType().equals("plaque")) {
            param.openSuccess();
        }
        SDKManager.getInstance().closeYuansAD(param.getPositionName());
        param.setStatusClosed();
    }

    @Override
    public void onADExposure(NativeExpressADView adView) {
        LogUtil.i("ad-gdt", "loadyuan  onADExposure");
        param.onADShow();
        GdtAdReporter.reportAdShow(param);
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
        LogUtil.i("ad-gdt", "loadyuan  onADLeftApplication");
    }


    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        LogUtil.i("ad-gdt", "loadyuan  onADLoaded,id=" + param.getId());
        // Data arrival is reported before the list is checked, so an empty result still signals
        // data loaded and then fails.
        param.onDataLoaded();
        if (adList.size() > 0) {
            final NativeExpressADView nativeExpressADView = adList.get(0);
            if (nativeExpressADView != null && nativeExpressADView.getExtraInfo() != null && !TextUtils.isEmpty((String) nativeExpressADView.getExtraInfo().get("request_id"))) {
                param.setExtraInfo("request_id", (String) nativeExpressADView.getExtraInfo().get("request_id"));
            }
            // The first view is stored under the param id for the later win or loss notice.
            agent.nativeViews.put(param.getId(), nativeExpressADView);
            if (nativeExpressADView != null) {
                String url = nativeExpressADView.getApkInfoUrl();
                LogUtil.d("ad-gdt", "GDT url" + url);
                // Bidding ads report their own eCPM, and the others report the param's configured
                // eCPM.
                if (param.isBidding()) {
                    GdtAdReporter.reportAdData(param, url, "" + nativeExpressADView.getECPM());
                } else {
                    GdtAdReporter.reportAdData(param, url, "" + param.getEcpm());
                }
            }
            assert nativeExpressADView != null;
            // The log labels pattern type 2 as video; such views get the video preloaded and a
            // video listener attached before rendering.
            if (nativeExpressADView.getBoundData().getAdPatternType() == 2) {
                LogUtil.i("ad-gdt", "loadyuan type is video,id=" + param.getId());
                nativeExpressADView.preloadVideo();
                nativeExpressADView.setMediaListener(new NativeVideoListener(this));
            }
            // Load status is set in the render callbacks, not here.
            nativeExpressADView.render();
        } else {
            LogUtil.e("ad-gdt", "loadyuan  onADLoaded,size is 0");
            param.setStatusLoadFail("", "loadMsg  onADLoaded,size is 0");
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        LogUtil.i("ad-gdt", "loadyuan  onNoAD");
        param.setStatusLoadFail(String.valueOf(adError.getErrorCode()), adError.getErrorMsg());
    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {
        LogUtil.i("ad-gdt", "loadyuan  onRenderFail 1");
        param.setStatusLoadFail("", "Msg  onRenderFail 1");
    }

    @Override
    public void onRenderSuccess(final NativeExpressADView adView) {
        LogUtil.i("ad-gdt", "loadyuan  onRenderSuccess:" + adView.getHeight());
        // Binding and the media view are set up before any status is reported, so the data is
        // complete when success is signalled.
        com.ad.gdt.NativeDataBinder.bind(data, adView);
        data.setMediaView(adView);
        data.setRegisterListener(new NativeRegisterListener(this, adView));
        // Closing the native data destroys this rendered view.
        param.setmNativeDataColseListener(new ADParam.NativeDataColseListener() {
            @Override
            public void nativeClose() {
                adView.destroy();
                LogUtil.i("ad-gdt", "nativeExpressADView  destroy");
            }
        });
        if (param.isBidding()) {
            // The bidding result handler is set before the eCPM check; -1 fails the load, and any
            // other value enters bidding.
            param.setBiddingResult(new NativeBiddingResult(this, adView));
            if (adView.getECPM() == -1) {
                param.setStatusLoadFail("", "请检查一下bid源是否配错");
            } else {
                param.biddingLoaded(adView.getECPM());
            }
        } else {
            // Non-bidding loads hand the filled data to the param as loaded.
            param.setNativeDataLoadSuccess(data);
        }
    }
}
