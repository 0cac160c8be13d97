/*
 * Loads, caches and shows interstitial ads, keyed by the ADParam id. loadAd asks for an ad for the
 * scene built from the param's numeric code and caches the first ad returned. Without bidding it
 * reports success at once; with bidding it reports the ad's eCPM and waits for a win or loss
 * handler. show takes the ad out of the cache before doing anything else, so a loaded ad is shown
 * at most once. Bidding losses, reported through either the handler or reportLoss, also drop the
 * ad. All loss reports share one AdExposureFailedReason instance.
 */
package app.kuaishou.ads;

import android.util.SparseArray;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.kwad.sdk.core.response.model.KsGroupAgent;
import com.vimedia.ad.adapter.KuaiShouAdapter;
import com.vimedia.ad.common.ADContainer;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.util.CommonUtils;
import com.vimedia.core.common.utils.LogUtil;

import java.util.List;

public class InterstitialAgent {
    /**
     * A second load under the same id replaces the ad cached before it.
     */
    private SparseArray<KsInterstitialAd> interstitialAds = new SparseArray<>();
    /**
     * Shared by every loss report. Its winEcpm is overwritten just before each report.
     */
    private AdExposureFailedReason mExposureFailedReason;

    public InterstitialAgent() {
        if (mExposureFailedReason == null) {
            mExposureFailedReason = new AdExposureFailedReason();
        }
    }

    public void loadAd(final ADParam param) {
        // The code must be a decimal number, or parsing throws before any request is made.
        long videoId = Long.parseLong(param.getCode());

        KsScene scene = new KsScene.Builder(videoId).build();
        KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtil.e(KuaiShouAdapter.TAG, "KsInterstitialAdAgent    Intersitial video load fail," + "errorCode=" + code + "errorMsg=" + msg);
                param.setStatusLoadFail(code + "", msg);
            }

            @Override
            public void onInterstitialAdLoad(List<KsInterstitialAd> list) {
                // Called before the list is checked, so an empty result still counts as data
                // received and then fails.
                param.onDataLoaded();
                if (list != null && list.size() > 0) {
                    KsInterstitialAd ksInterstitialAd = list.get(0);
                    // Bidding loads report the ad's own eCPM and other loads report the eCPM
                    // configured on param.
                    KsGroupAgent.tjEvent(param.getCode(), param.isBidding() ? ksInterstitialAd.getECPM() + "" : param.getEcpm() + "", param.getId());
                    // The ad is cached before the bidding outcome is known, so the loss handler,
                    // reportLoss and show can all find it by id.
                    interstitialAds.put(param.getId(), ksInterstitialAd);
                    if (param.isBidding()) {
                        param.setBiddingResult(new ADParam.BiddingResult() {
                            @Override
                            public void onFail() {
                                // A loss reports the ad's eCPM as passed through
                                // CommonUtils.getLossNotice, with reason code 2, and then uncaches
                                // the ad so it can't be shown.
                                mExposureFailedReason.winEcpm = CommonUtils.getLossNotice(list.get(0).getECPM());
                                list.get(0).reportAdExposureFailed(2, mExposureFailedReason);
                                interstitialAds.remove(param.getId());
                                LogUtil.e(KuaiShouAdapter.TAG, "KSAgent     Full screen video  onFail ");
                            }

                            @Override
                            public void onWin() {
                                LogUtil.e(KuaiShouAdapter.TAG, "KSAgent     Full screen video  onWin ");
                                // With bidding, the load counts as a success only once the bid is
                                // won.
                                param.setStatusLoadSuccess();
                            }
                        });
                        // Hands the ad's price to the bidding step, which answers through onWin or
                        // onFail above.
                        param.biddingLoaded(ksInterstitialAd.getECPM());
                    } else {
                        param.setStatusLoadSuccess();
                    }
                    LogUtil.i(KuaiShouAdapter.TAG, "KsInterstitialAdAgent    Intersitial load success");
                } else {
                    param.setStatusLoadFail("", "Ad data is null");
                }
            }

            @Override
            public void onRequestResult(int adNumber) {
                // The number of ads returned is only logged.
                LogUtil.e(KuaiShouAdapter.TAG, "KsInterstitialAdAgent    Intersitial video  onRequestResult " + adNumber);
            }
        });
    }

    // Reports a lost bid for the cached ad and drops it from the cache.
    public void reportLoss(ADParam param) {
        // Looks up the ad cached under this id by loadAd.
        KsInterstitialAd ksInterstitialAd = interstitialAds.get(param.getId());
        if (param.isBidding()) {
            mExposureFailedReason.winEcpm = CommonUtils.getLossNotice(ksInterstitialAd.getECPM());
            ksInterstitialAd.reportAdExposureFailed(2, mExposureFailedReason);
        }
        // The ad is dropped whether or not a loss was reported.
        interstitialAds.remove(param.getId());
    }

    public void show(final ADParam param, ADContainer container) {
        final KsInterstitialAd ksInterstitialAd = interstitialAds.get(param.getId());
        // Removed before the null and container checks, so a show that fails still uses up the
        // cached ad.
        interstitialAds.remove(param.getId());
        KsVideoPlayConfig config = new KsVideoPlayConfig.Builder().videoSoundEnable(true).build();
        if (ksInterstitialAd != null) {
            if (param.isBidding()) {
                // With bidding, the bid price is set from CommonUtils.getSecondWinNotice of the
                // ad's eCPM before showing.
                ksInterstitialAd.setBidEcpm(CommonUtils.getSecondWinNotice(ksInterstitialAd.getECPM()));
            }
            ksInterstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    LogUtil.i(KuaiShouAdapter.TAG, "KsInterstitialAdAgent    ksInterstitialAd video click");
                    param.onClicked();
                }

                @Override
                public void onAdClosed() {
                    LogUtil.i(KuaiShouAdapter.TAG, "KsInterstitialAdAgent    ksInterstitialAd video closed");
                }

                @Override
                public void onAdShow() {
                    param.onADShow();
                }

                @Override
                public void onPageDismiss() {
                    // Dismissing the page marks the open as a success and then closed. Closing or
                    // skipping by itself is only logged.
                    param.openSuccess();
                    LogUtil.i(KuaiShouAdapter.TAG, "KsInterstitialAdAgent    ksInterstitialAd onPageDismiss");
                    param.setStatusClosed();
                }

                @Override
                public void onSkippedAd() {
                    LogUtil.i(KuaiShouAdapter.TAG, "KsInterstitialAdAgent    ksInterstitialAd Skip");
                }

                @Override
                public void onVideoPlayEnd() {
                    LogUtil.i(KuaiShouAdapter.TAG, "KsInterstitialAdAgent    ksInterstitialAd play end");
                }

                @Override
                public void onVideoPlayError(int code, int extra) {
                    LogUtil.i(KuaiShouAdapter.TAG, "KsInterstitialAdAgent    Full screen video play error," + "errorCode=" + code + ",extra" + extra);
                    // A playback error fails the open, with both error numbers passed as strings.
                    param.openFail(code + "", extra + "");
                }

                @Override
                public void onVideoPlayStart() {
                    LogUtil.i(KuaiShouAdapter.TAG, "KsInterstitialAdAgent    ksInterstitialAd play Start");
                }
            });
            // Without an activity nothing is shown and the open fails. The ad is already out of
            // the cache.
            if (container != null && container.getActivity() != null) {
                // The show event is recorded before the SDK is asked to show the ad.
                KsGroupAgent.tjShowEvent(param);
                ksInterstitialAd.showInterstitialAd(container.getActivity(), config);
            } else {
                LogUtil.i(KuaiShouAdapter.TAG, "KsInterstitialAdAgent    container is null");
                param.openFail("", "container is null");
            }
        } else {
            LogUtil.e(KuaiShouAdapter.TAG, "KsInterstitialAdAgent    Video is null or is not enable");
            // No ad is cached for this id: it never loaded, lost its bid or was already taken by
            // an earlier show.
            param.openFail("", "Video is null or is not enable");
        }

    }
}
