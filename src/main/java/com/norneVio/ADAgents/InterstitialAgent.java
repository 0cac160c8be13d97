/*
 * Loads and shows interstitial ads from the ad SDK, keeping one ad per param id in interstitialAds
 * from loadAd until the load fails, a show fails or the ad closes. loadAd builds the ad with a
 * listener bound to the param, stores it, sets video options and starts the request. The render
 * callback, not the receive callback, reports load success or enters the eCPM into bidding. showAd
 * sends the win notice and shows the stored ad, and the close callback reports the open, marks the
 * param closed and destroys the ad. openedFlags links open and close for each id.
 */
package com.norneVio.ADAgents;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.vimedia.ad.common.ADContainer;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.SDKManager;
import com.vimedia.core.common.utils.LogUtil;
import com.vimedia.core.kinetic.autotest.ClientConfig;

/**
 * 插屏相关代码
 */


public class InterstitialAgent extends AdAgentBase {
    /**
     * Loaded interstitials keyed by param id. Entries are removed on a failed show, on close or on
     * load failure.
     */
    private final SparseArray<UnifiedInterstitialAD> interstitialAds = new SparseArray<>();
    /**
     * Per-id flag, set false on render success and true by onADOpened; onADClosed reports
     * openSuccess only when it is true and then removes it.
     */
    private final SparseArray<Boolean> openedFlags = new SparseArray<>();

    /**
     * Sets video options, a maximum video duration of 10 and a media listener that only logs. It
     * runs after the ad is stored and before loadAD, so it applies to this request.
     */
    private void setupVideo(final UnifiedInterstitialAD unifiedInterstitialAD) {
        LogUtil.i("ad-gdt", "GDTUnifiedAgent     Plaque type is video");
        //设置视频广告属性
        VideoOption videoOption = new VideoOption.Builder()
                .build();
        unifiedInterstitialAD.setVideoOption(videoOption);
        //视频最大播放时长
        unifiedInterstitialAD.setMaxVideoDuration(10);
        // Every media callback only logs; load and show status come from the main listener in
        // loadAd.
        unifiedInterstitialAD.setMediaListener(new UnifiedInterstitialMediaListener() {
            @Override
            public void onVideoInit() {
                LogUtil.i("ad-gdt", "GDTUnifiedAgent     Plaque video init");
            }

            @Override
            public void onVideoLoading() {
                LogUtil.i("ad-gdt", "GDTUnifiedAgent     Plaque video loading");
            }

            @Override
            public void onVideoReady(long duration) {
                LogUtil.i("ad-gdt", "GDTUnifiedAgent     Plaque video ready,duration-" + duration);
            }

            @Override
            public void onVideoStart() {
                LogUtil.i("ad-gdt", "GDTUnifiedAgent     Plaque video start");
            }

            @Override
            public void onVideoPause() {
                LogUtil.i("ad-gdt", "GDTUnifiedAgent     Plaque video pause");
            }

            @Override
            public void onVideoComplete() {
                LogUtil.i("ad-gdt", "GDTUnifiedAgent     Plaque video complete");
            }

            @Override
            public void onVideoError(AdError error) {
                LogUtil.i("ad-gdt", "GDTUnifiedAgent     Plaque video Error"
                        + ",errorCode=" + error.getErrorCode()
                        + ",Msg=" + error.getErrorMsg());
            }

            @Override
            public void onVideoPageOpen() {
                LogUtil.i("ad-gdt", "GDTUnifiedAgent     Plaque video page open");
            }

            @Override
            public void onVideoPageClose() {
                LogUtil.i("ad-gdt", "GDTUnifiedAgent     Plaque video page close");
            }
        });
    }

    @Override
    public void releaseAd(ADParam param) {
        // Sends the loss notice for this id's stored ad through the base class.
        sendLossNotice(interstitialAds, param);
    }

    @Override
    public void showAd(ADParam param, ADContainer container) {
        final UnifiedInterstitialAD unifiedInterstitialAD = interstitialAds.get(param.getId());
        // A missing ad, container or activity fails the open, and no win notice is sent on that
        // path.
        if (unifiedInterstitialAD == null || container == null || container.getActivity() == null) {
            param.openFail("", "unifiedInterstitialAD is null or container|container's activity is null");
            // The ad is removed when the show fails, so a second showAd for the same id fails as
            // well. A shown ad stays until it closes, so closeAd and onADClosed can reach it.
            interstitialAds.remove(param.getId());
        } else {
            // The win notice for this id goes out just before the ad is shown.
            sendWinNotice(interstitialAds, param);
            unifiedInterstitialAD.show(container.getActivity());
        }
    }

    @Override
    public void closeAd(ADParam param) {
        // Outside automated tests closeAd does nothing here, because the ad's own close callback
        // closes and destroys it; in tests it closes the stored ad directly.
        if (ClientConfig.getInstance().isAutomatedTest()) {
            final UnifiedInterstitialAD ad = interstitialAds.get(param.getId());
            if (ad != null) {
                ad.close();
            }
        }
    }

    @Override
    public void loadAd(final ADParam param) {
        LogUtil.d("ad-gdt", "GDTUnifiedAgent     " + "code = " + param.getCode() + (SDKManager.getInstance().getCurrentActivity() == null));
        Activity activity = SDKManager.getInstance().getCurrentActivity();
        final UnifiedInterstitialAD unifiedInterstitialAD;
        // With no usable activity, loadAd returns without creating an ad or changing the param's
        // status.
        if (activity == null || activity.isFinishing()) {
            return;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            return;
        } else {
            // The listener captures this param, so all callbacks report to it and look the ad up
            // in interstitialAds by its id.
            unifiedInterstitialAD = new UnifiedInterstitialAD(activity, param.getCode(), new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {
                    LogUtil.d("ad-gdt", "GDTUnifiedHalfScreenAgent     unified plaque load success,id=" + param.getId());
                    // Receipt only signals that data arrived and reports the ad data; load success
                    // waits for onRenderSuccess.
                    param.onDataLoaded();
                    // Read from the map, so an ad already removed after a failure reports nothing.
                    final UnifiedInterstitialAD ad = interstitialAds.get(param.getId());
                    if (ad != null) {
                        final String url = ad.getApkInfoUrl();
                        if (ad.getExtraInfo() != null && !TextUtils.isEmpty((String) ad.getExtraInfo().get("request_id"))) {
                            param.setExtraInfo("request_id", (String) ad.getExtraInfo().get("request_id"));
                        }
                        LogUtil.d("ad-gdt", "GDT url" + url);
                        // Bidding ads report their own eCPM, and the others report the eCPM
                        // configured on the param.
                        if (param.isBidding()) {
                            GdtAdReporter.reportAdData(param, url, "" + ad.getECPM());
                        } else {
                            GdtAdReporter.reportAdData(param, url, "" + param.getEcpm());
                        }
                    }
                }


                @Override
                public void onVideoCached() {
                    LogUtil.d("ad-gdt", "GDTUnifiedAgent     unified plaque video cached");
                }

                @Override
                public void onNoAD(AdError adError) {
                    // A failed load drops the ad, so a later showAd for this id fails instead of
                    // showing it.
                    interstitialAds.remove(param.getId());
                    LogUtil.d("ad-gdt", "GDTUnifiedAgent     unified plaque load fail"
                            + ",errorCode=" + adError.getErrorCode()
                            + ",errorMsg=" + adError.getErrorMsg());
                    param.setStatusLoadFail(String.valueOf(adError.getErrorCode()), adError.getErrorMsg());
                }

                @Override
                public void onADOpened() {
                    LogUtil.d("ad-gdt", "GDTUnifiedAgent     unified plaque opened,id=" + param.getId());
                    openedFlags.put(param.getId(), true);
                }

                @Override
                public void onADExposure() {
                    LogUtil.d("ad-gdt", "GDTUnifiedAgent     unified plaque onADExposure,id=" + param.getId());
                    // Exposure notifies the param and reports the show, but openSuccess waits for
                    // the close callback.
                    param.onADShow();
                    GdtAdReporter.reportAdShow(param);
                }

                @Override
                public void onADClicked() {
                    LogUtil.d("ad-gdt", "GDTUnifiedAgent     unified plaque clicked,id=" + param.getId());
                    param.onClicked();
                }

                @Override
                public void onADClosed() {
                    LogUtil.d("ad-gdt", "GDTUnifiedAgent     unified plaque closed");
                    // openSuccess fires only if this id opened since its last render: render sets
                    // false, open sets true, and close reports success once and removes the flag.
                    if (openedFlags.get(param.getId()) != null && openedFlags.get(param.getId())) {
                        openedFlags.remove(param.getId());
                        param.openSuccess();
                    }
                    // The param is marked closed whether or not the ad opened.
                    param.setStatusClosed();
                    // The shown ad is dropped before it is closed and destroyed, so a second showAd
                    // for the same id fails.
                    final UnifiedInterstitialAD unifiedInterstitialAD = interstitialAds.get(param.getId());
                    if (unifiedInterstitialAD != null) {
                        interstitialAds.remove(param.getId());
                        LogUtil.d("ad-gdt", "GDTUnifiedAgent     unified plaque destroy");
                        unifiedInterstitialAD.close();
                        unifiedInterstitialAD.destroy();
                    }
                }

                @Override
                public void onADLeftApplication() {

                }

                @Override
                public void onRenderSuccess() {
                    final UnifiedInterstitialAD ad = interstitialAds.get(param.getId());
                    if (param.isBidding()) {
                        // A bidding ad missing from the map, such as one removed by onNoAD, ends
                        // as a load failure.
                        if (ad == null) {
                            param.setStatusLoadFail("", "unifiedInterstitialAD==null");
                            return;
                        } else {
                            int ecpm = ad.getECPM();
                            // The handler is set before the eCPM check: losing sends the loss
                            // notice, and winning marks load success.
                            param.setBiddingResult(new ADParam.BiddingResult() {
                                @Override
                                public void onFail() {
                                    LogUtil.d("ad-gdt", "GDTUnifiedHalfScreenAgent bid onFail");
                                    sendLossNotice(interstitialAds, param);
                                }

                                @Override
                                public void onWin() {
                                    LogUtil.d("ad-gdt", "GDTUnifiedHalfScreenAgent bid onWin");
                                    param.setStatusLoadSuccess();
                                }
                            });
                            // An eCPM of -1 fails the bid load with a setup-check message; any
                            // other value is passed to bidding.
                            if (ecpm == -1) {
                                param.setStatusLoadFail("", "请检查一下bid源是否配错");
                                return;
                            }
                            param.biddingLoaded(ecpm);
                        }
                    } else {
                        // Non-bidding ads count as loaded only after rendering succeeds.
                        param.setStatusLoadSuccess();
                    }
                    // Reached only when rendering succeeded and, for bidding, the eCPM was valid;
                    // the early returns leave the flag unset, so a later close reports no open.
                    openedFlags.put(param.getId(), false);

                }

                @Override
                public void onRenderFail() {

                }
            });
            // Stored before loadAD, so the callbacks, showAd and closeAd can find the ad by id.
            interstitialAds.put(param.getId(), unifiedInterstitialAD);
            setupVideo(unifiedInterstitialAD);
            unifiedInterstitialAD.loadAD();
        }
    }
}
