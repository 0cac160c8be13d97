/*
 * Loads and shows Kuaishou splash ads along two paths that meet in addSplashView. On the ADParam
 * path, loadSplashAd caches each ad by param id and handles bidding wins and losses, after which
 * showSplashAd or discardSplashAd takes it out. On the openSplash path there is no ADParam: it
 * initializes the SDK, loads, and shows as soon as an ad arrives, tracking events through
 * ADParam.splashTrack under the static adId. addSplashView builds the view, places it in the given
 * container or an inflated overlay, and removes it again on end, skip or error.
 */
package app.kuaishou.ads;

import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ad.kuaishou.R;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.kwad.sdk.core.response.model.KsGroupAgent;
import com.vimedia.ad.adapter.KuaiShouAdapter;
import com.vimedia.ad.common.ADContainer;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.SDKManager;
import com.vimedia.ad.util.CommonUtils;
import com.vimedia.core.common.ui.UIConmentUtil;
import com.vimedia.core.common.utils.LogUtil;

public class SplashAdManager {

    /**
     * The overlay and its inner layout are set only when no ADContainer is given.
     * removeSplashViews detaches the overlay and clears splashContainer.
     */
    private FrameLayout splashContainer, containerLayout;

    /**
     * Static and overwritten by each addSplashView call, so it always refers to the most recently
     * built splash view.
     */
    private static View splashView;

    private static SplashAdManager instance;

    private SparseArray<KsSplashScreenAd> splashAds = new SparseArray<>();

    /**
     * Static and shared by every loss report. It is created in getInstance, so loss reporting
     * needs getInstance to have run first.
     */
    private static AdExposureFailedReason exposureFailedReason;

    /**
     * Lazily creates the singleton and the shared loss-report object on first call, and returns
     * the same instance afterwards.
     */
    public static SplashAdManager getInstance() {
        if (instance == null) {
            instance = new SplashAdManager();
        }
        if (exposureFailedReason == null) {
            exposureFailedReason = new AdExposureFailedReason();
        }
        return instance;
    }

    public void loadSplashAd(ADParam param) {
        // The code is trimmed before parsing. Anything that is not a long throws
        // NumberFormatException before the request.
        KsScene scene = new KsScene.Builder(Long.parseLong(param.getCode().trim())).build();
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                LogUtil.i(KuaiShouAdapter.TAG, "KSAgent     Splash load failed;errorCode=" + errorCode + ",errorMsg=" + errorMsg);
                param.setStatusLoadFail(errorCode + "", errorMsg);
            }

            @Override
            public void onRequestResult(int adxCount) {
                LogUtil.i(KuaiShouAdapter.TAG, "KSAgent     Splash onRequestResult  " + adxCount);
            }

            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
                // A bidding ad reports its own eCPM, while other ads, and a null ad, report the
                // configured one.
                KsGroupAgent.tjEvent(param.getCode(), (param.isBidding() && ksSplashScreenAd != null ? ksSplashScreenAd.getECPM() : param.getEcpm()) + "", param.getId());

                // Data arrival is signalled before the null check, so a null ad still counts as
                // loaded and then reports a load failure.
                param.onDataLoaded();
                if (ksSplashScreenAd != null) {
                    LogUtil.i(KuaiShouAdapter.TAG, "KSAgent     Splash load success" + ksSplashScreenAd.getECPM());

                    // The ad is cached before the bidding outcome, so a later show or discard can
                    // find it by param id.
                    splashAds.put(param.getId(), ksSplashScreenAd);

                    // Bidding defers load success to onWin. onFail reports the loss using this
                    // ad's eCPM and evicts the entry.
                    if (param.isBidding()) {
                        param.setBiddingResult(new ADParam.BiddingResult() {
                            @Override
                            public void onFail() {
                                LogUtil.i(KuaiShouAdapter.TAG, "KSAgent     Splash load bid onFail");
                                exposureFailedReason.winEcpm = CommonUtils.getLossNotice(ksSplashScreenAd.getECPM());
                                ksSplashScreenAd.reportAdExposureFailed(2, exposureFailedReason);
                                splashAds.remove(param.getId());
                            }

                            @Override
                            public void onWin() {
                                LogUtil.i(KuaiShouAdapter.TAG, "KSAgent     Splash load bid onWin");
                                param.setStatusLoadSuccess();
                            }
                        });

                        param.biddingLoaded(ksSplashScreenAd.getECPM());
                    } else {
                        param.setStatusLoadSuccess();
                    }

                } else {
                    LogUtil.i(KuaiShouAdapter.TAG, "KSAgent     Splash loaded,but is null");

                    param.setStatusLoadFail("", "ksSplashScreenAd is null");
                }
            }
        });
    }

    /**
     * For bidding, this reports a loss derived from the cached ad's eCPM, then drops the entry. It
     * relies on an ad having been cached for this id.
     */
    public void discardSplashAd(ADParam param) {
        KsSplashScreenAd ksSplashScreenAd = splashAds.get(param.getId());

        if (param.isBidding()) {
            exposureFailedReason.winEcpm = CommonUtils.getLossNotice(ksSplashScreenAd.getECPM());
            ksSplashScreenAd.reportAdExposureFailed(2, exposureFailedReason);
        }

        splashAds.remove(param.getId());
    }

    public void showSplashAd(ADParam param, ADContainer adContainer) {
        KsSplashScreenAd ksSplashScreenAd = splashAds.get(param.getId());
        // The entry is removed before the null check, so each cached ad is used at most once.
        splashAds.remove(param.getId());

        if (ksSplashScreenAd != null) {
            if (param.isBidding()) {
                ksSplashScreenAd.setBidEcpm(CommonUtils.getSecondWinNotice(ksSplashScreenAd.getECPM()));
            }

            // The call goes through the singleton, so the view and container fields it sets are
            // the ones releaseSplash later clears.
            getInstance().addSplashView(param, adContainer, ksSplashScreenAd);
        } else {
            param.openFail("", "ksSplashScreenAd is null");
        }
    }

    /**
     * The view is built with the application context. A null adParam marks the openSplash path,
     * where events go to splashTrack under adId instead.
     */
    public void addSplashView(ADParam adParam, ADContainer adContainer, KsSplashScreenAd ksSplashScreenAd) {
        splashView = ksSplashScreenAd.getView(SDKManager.getInstance().getApplication(), new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                Log.i(KuaiShouAdapter.TAG, "KSSplash  onAdClicked");
                if (adParam != null) {
                    adParam.onClicked();
                } else {
                    ADParam.splashTrack("kuaishou", ADParam.EVENTStatus.CLICKED, adId);
                }
            }

            @Override
            public void onAdShowEnd() {
                Log.i(KuaiShouAdapter.TAG, "KSSplash  onAdShowEnd");

                if (adParam != null) {
                    adParam.openSuccess();
                    adParam.setStatusClosed();
                } else {
                    ADParam.splashTrack("kuaishou", ADParam.EVENTStatus.CLOSE, adId);
                }
                // After the ad finishes, the view is removed on both paths.
                releaseSplash();
            }

            @Override
            public void onAdShowError(int i, String s) {
                Log.i(KuaiShouAdapter.TAG, "KSSplash  \u5f00\u5c4f\u2f34onAdShowError " + i + " extra " + s);

                // With no ADParam, an error is not tracked at all, but the view is still removed.
                if (adParam != null) {
                    adParam.openFail(i + "", s);
                }
                releaseSplash();
            }

            @Override
            public void onAdShowStart() {
                Log.i(KuaiShouAdapter.TAG, "KSSplash  onAdShowStart");

                if (adParam != null) {
                    adParam.onADShow();
                } else {
                    ADParam.splashTrack("kuaishou", ADParam.EVENTStatus.SHOW, adId);
                }
            }

            @Override
            public void onDownloadTipsDialogCancel() {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }

            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onSkippedAd() {
                Log.i(KuaiShouAdapter.TAG, "KSSplash onSkippedAd");

                // A skip closes the same way as a normal end. On the openSplash path it is not
                // tracked, but the view is still removed.
                if (adParam != null) {
                    adParam.openSuccess();
                    adParam.setStatusClosed();
                }
                releaseSplash();
            }
        });

        // The show event is tracked as soon as the view is built, before it is attached anywhere.
        KsGroupAgent.tjShowEvent(adParam);

        // With a container, the view goes in under the "splash" key. Otherwise a full-size overlay
        // is inflated into the SDK's "splash" layout and the view is placed inside it.
        if (adContainer != null) {
            adContainer.addADView(splashView, "splash");
        } else {
            splashContainer = (FrameLayout) View.inflate(SDKManager.getInstance().getCurrentActivity(), R.layout.kuaishou_splash_container, null);
            SDKManager.getInstance().getLayout("splash").addView(splashContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            containerLayout = splashContainer.findViewById(R.id.splash_fragment_container);
            if (containerLayout != null) {
                containerLayout.addView(splashView);
            }
            containerLayout.setVisibility(View.VISIBLE);
            // 拦截点击，避免穿透到下层界面
            containerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            splashContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Set by openSplash and read by the listener callbacks, which tag events with the code most
     * recently opened.
     */
    public static String adId;

    public void openSplash(String codeId, String appId, String appKey) {
        Log.i(KuaiShouAdapter.TAG, "KSSpalsh   openSplash - id = " + codeId + " appId = " + appId + "  appKey = " + appKey);

        // Only codeId and appId are required. appKey is logged but not otherwise used.
        if (codeId == null || appId == null) {
            Log.i(KuaiShouAdapter.TAG, "KSSpalsh   appId or code is null");
            return;
        }
        Log.i(KuaiShouAdapter.TAG, "KSSpalsh   Start load Splash");
        // The code is stored before the load, so the load and show callbacks track events under
        // this code.
        adId = codeId;
        // The SDK is initialized with the app id before the load request is built.
        KsSdkInitializer.init(SDKManager.getInstance().getApplication(), appId);
        KsScene scene = new KsScene.Builder(Long.parseLong(codeId)).build();
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                Log.i(KuaiShouAdapter.TAG, "KSSpalsh   Splash load failed;errorCode=" + errorCode + ",errorMsg=" + errorMsg);
                ADParam.splashTrack("kuaishou", ADParam.EVENTStatus.LOADFAIL, adId);
            }

            @Override
            public void onRequestResult(int adxCount) {
                Log.i(KuaiShouAdapter.TAG, "KSSpalsh   Splash onRequestResult " + adxCount);
            }

            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
                if (ksSplashScreenAd != null) {
                    // The ad is shown immediately with no ADParam and no container, so it uses the
                    // overlay path, and LOADSUCC is tracked only after the view is added.
                    addSplashView(null, null, ksSplashScreenAd);
                    ADParam.splashTrack("kuaishou", ADParam.EVENTStatus.LOADSUCC, adId);
                } else {
                    Log.i(KuaiShouAdapter.TAG, "KSSpalsh   Splash loaded,but is not ready");
                    ADParam.splashTrack("kuaishou", ADParam.EVENTStatus.LOADFAIL, adId);
                }
            }
        });
    }

    private void releaseSplash() {
        removeSplashViews();
    }

    /**
     * Detaching the overlay and nulling it lets the next overlay be inflated fresh. splashView is
     * removed through UIConmentUtil whether it sits in a container or in the overlay.
     */
    public void removeSplashViews() {
        if (splashContainer != null) {
            ViewGroup parent = (ViewGroup) splashContainer.getParent();
            if (parent != null) {
                parent.removeView(splashContainer);
            }
            splashContainer = null;
        }
        UIConmentUtil.removeView(splashView);
    }
}
