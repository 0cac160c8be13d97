/*
 * Requests Kuaishou reward videos for an ADParam, keeps each loaded ad in a SparseArray keyed by
 * the param id, and later shows it or discards it. A load stores the first returned ad. A bidding
 * param reports success only when its BiddingResult wins, and on a loss the entry is reported and
 * evicted. A show takes the ad out of the cache, picks the orientation, and attaches a listener
 * that sets the shared rewarded flag. The dismiss callback reads that flag half a second later to
 * choose between openSuccess and openFail.
 */
package app.kuaishou.ads;

import android.content.res.Configuration;
import android.util.SparseArray;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.kwad.sdk.core.response.model.KsGroupAgent;
import com.vimedia.ad.adapter.KuaiShouAdapter;
import com.vimedia.ad.common.ADContainer;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.SDKManager;
import com.vimedia.ad.util.CommonUtils;
import com.vimedia.core.common.utils.HandlerUtil;
import com.vimedia.core.common.utils.LogUtil;
import com.vimedia.core.kinetic.common.param.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardVideoAdManager {

    /**
     * One flag serves the whole manager. showRewardVideo resets it, onRewardVerify or
     * onRewardStepVerify sets it, and the delayed dismiss runnable reads it.
     */
    private boolean rewarded =false;

    /**
     * A single object is reused for every loss report. Only its winEcpm is overwritten before each
     * report.
     */
    private AdExposureFailedReason exposureFailedReason;

    /**
     * Ads are keyed by ADParam id. An entry is added on a successful load and removed on a bid
     * loss, a discard, a show, or a play-again dismiss.
     */
    private SparseArray<KsRewardVideoAd> rewardAds = new SparseArray<>();

    public RewardVideoAdManager() {
        if (exposureFailedReason == null) {
            exposureFailedReason = new AdExposureFailedReason();
        }
    }

    public void loadRewardVideo(ADParam param) {
        // The ad code must parse as a decimal long. Otherwise parseLong throws before any request
        // is made.
        long adCode = Long.parseLong(param.getCode());

        JSONObject extraData = new JSONObject();
        // If put throws, the remaining keys are simply absent, and the load still goes ahead with
        // whatever JSON was built.
        try {
            extraData.put("tradeId", param.getTradeId());
            extraData.put("sid", param.getSid());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This map is sent as reward-callback extra data: the device's Android id as thirdUserId,
        // and tradeId/sid serialized as one JSON string.
        Map<String,String> map = new HashMap<>();

        map.put("thirdUserId", Utils.get_androidid());
        map.put("extraData", extraData.toString());

        LogUtil.i("SHLogUtil", Utils.get_androidid()+"+++"+extraData.toString());

        KsScene scene = new KsScene.Builder(adCode).rewardCallbackExtraData(map).build();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int errorNo, String s) {
                // The numeric error code is passed on as a string, together with the SDK message.
                param.setStatusLoadFail(errorNo + "", s);
                LogUtil.e(KuaiShouAdapter.TAG, "KSAgent     Video load fail,errorCode=" + errorNo + ",errorMsg=" + s);
            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                LogUtil.e(KuaiShouAdapter.TAG, "KSAgent     onRewardVideoAdLoad ");

                // Data arrival is signalled before the list is checked. An empty or null list
                // therefore still counts as loaded and then reports a load failure.
                param.onDataLoaded();
                if (list != null && list.size() > 0) {
                    // Only the first ad in the list is used. Any further ads are ignored.
                    KsRewardVideoAd ksRewardVideoAd = list.get(0);

                    // Bidding params report the ad's own eCPM, while others report the configured
                    // one. For example, a bidding ad with eCPM 300 reports "300" whatever
                    // param.getEcpm() holds.
                    KsGroupAgent.tjEvent(param.getCode(), (param.isBidding()? ksRewardVideoAd.getECPM() : param.getEcpm()) + "", param.getId());

                    // The ad is cached before the bidding outcome is known, so showRewardVideo or
                    // discardRewardVideo can find it after the auction.
                    rewardAds.put(param.getId(), ksRewardVideoAd);

                    // For bidding, load success waits for onWin. The result callback is registered
                    // before biddingLoaded hands the ad's eCPM to the auction.
                    if (param.isBidding()) {
                        param.setBiddingResult(new ADParam.BiddingResult() {
                            @Override
                            public void onWin() {
                                LogUtil.e(KuaiShouAdapter.TAG, "KSAgent     onRewardVideoAdLoad ");
                                param.setStatusLoadSuccess();
                            }

                            @Override
                            public void onFail() {
                                if (param.isBidding()) {
                                    // The loss notice value is derived from this ad's own eCPM by
                                    // CommonUtils.
                                    exposureFailedReason.winEcpm = CommonUtils.getLossNotice(ksRewardVideoAd.getECPM());
                                    ksRewardVideoAd.reportAdExposureFailed(2, exposureFailedReason);
                                }
                                rewardAds.remove(param.getId());
                            }
                        });

                        param.biddingLoaded(ksRewardVideoAd.getECPM());
                    } else {
                        param.setStatusLoadSuccess();
                    }
                    // This listener covers only the play-again playback and reports through the
                    // param's play-again hooks. Its dismiss closes the ad as a success regardless
                    // of reward.
                    ksRewardVideoAd.setRewardPlayAgainInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            LogUtil.e(KuaiShouAdapter.TAG, "KSAgent    PlayAgain  onVideo onAdVideoBarClick");
                            param.onADPlayAgainClick();
                        }

                        @Override
                        public void onPageDismiss() {
                            LogUtil.e(KuaiShouAdapter.TAG, "KSAgent    PlayAgain  onVideo onPageDismiss");
                            param.openSuccess();
                            param.setStatusClosed();
                            rewardAds.remove(param.getId());
                        }

                        @Override
                        public void onVideoPlayError(int i, int i1) {
                            LogUtil.e(KuaiShouAdapter.TAG, "KSAgent    PlayAgain  onVideo onVideoPlayError");

                        }

                        @Override
                        public void onVideoPlayEnd() {
                            LogUtil.e(KuaiShouAdapter.TAG, "KSAgent    PlayAgain  onVideo onVideoComplete");

                            // Both reaching the end and reward verification mark play-again status
                            // true, so either one is enough.
                            param.setPlayAgainStatus(true);
                        }

                        @Override
                        public void onVideoSkipToEnd(long l) {

                        }

                        @Override
                        public void onVideoPlayStart() {
                            LogUtil.e(KuaiShouAdapter.TAG, "KSAgent    PlayAgain  onVideo onAdShow");
                            param.onADPlayAgainShow();
                        }

                        @Override
                        public void onRewardVerify() {
                            LogUtil.e(KuaiShouAdapter.TAG, "KSAgent    PlayAgain  onVideo onRewardVerify");

                            param.setPlayAgainStatus(true);
                        }

                        @Override
                        public void onExtraRewardVerify(int type) {

                        }

                        @Override
                        public void onRewardStepVerify(int taskType, int currentTaskStatus) {
                            LogUtil.e(KuaiShouAdapter.TAG, "KSAgent    PlayAgain  onVideo onRewardStepVerify taskType =" + taskType +"--currentTaskStatus = " + currentTaskStatus);

                        }
                    });

                    LogUtil.i(KuaiShouAdapter.TAG, "KSAgent     Video load success" + param.getId());
                } else {
                    param.setStatusLoadFail("", "Ad data is null");
                    LogUtil.e(KuaiShouAdapter.TAG, "KSAgent     Video load fail,adList return empty");
                }
            }

            @Override
            public void onRewardVideoResult(List<KsRewardVideoAd> list) {

            }
        });
    }

    public void preloadRewardVideo(ADParam param) {
    }

    /**
     * For bidding, this reports a loss using the cached ad's eCPM, then drops the entry. It relies
     * on an ad having been cached for this id.
     */
    public void discardRewardVideo(ADParam param) {
        KsRewardVideoAd ksRewardVideoAd = rewardAds.get(param.getId());

        if (param.isBidding()) {
            exposureFailedReason.winEcpm = CommonUtils.getLossNotice(ksRewardVideoAd.getECPM());
            ksRewardVideoAd.reportAdExposureFailed(2, exposureFailedReason);
        }

        rewardAds.remove(param.getId());
    }

    public void showRewardVideo(ADParam param, ADContainer adContainer) {
        // The entry is removed at once, so each cached ad can be shown at most once, even if this
        // show then fails.
        KsRewardVideoAd ksRewardVideoAd = rewardAds.get(param.getId());
        rewardAds.remove(param.getId());
        // The ad is null when it was never loaded, lost its bid, or was discarded. A disabled ad
        // fails before any listener is attached.
        if (ksRewardVideoAd == null || !ksRewardVideoAd.isAdEnable()) {
            LogUtil.e(KuaiShouAdapter.TAG, "KSAgent     Video is null or is not enable");
            param.openFail("", "Video is null or is not enable");
            return;
        }
        // Reset so that a reward from an earlier show cannot make this show count as rewarded.
        rewarded = false;
        // Orientation comes from the host activity when one is available, and from the application
        // otherwise.
        Configuration configuration = SDKManager.getInstance().getApplication().getResources().getConfiguration();
        if (adContainer != null && adContainer.getActivity() != null) {
            configuration = adContainer.getActivity().getResources().getConfiguration();
        }
        KsVideoPlayConfig videoConfig;
        // Only ORIENTATION_LANDSCAPE gives landscape playback. Portrait and undefined orientations
        // both play in portrait, and sound is always on.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            videoConfig = new KsVideoPlayConfig.Builder().showLandscape(true).videoSoundEnable(true).build();
        } else {
            videoConfig = new KsVideoPlayConfig.Builder().showLandscape(false).videoSoundEnable(true).build();
        }

        ksRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
                param.onClicked();
                LogUtil.i(KuaiShouAdapter.TAG, "KSAgent     Video clicked");
            }

            @Override
            public void onPageDismiss() {
                // 延迟0.5秒后，再根据是否已获得奖励上报关闭结果
                HandlerUtil.postDelayed(new Runnable() {
                    // rewarded is read when this runs, not at dismiss, so a reward callback
                    // arriving within the 500 ms still yields openSuccess.
                    @Override
                    public void run() {
                        LogUtil.i(KuaiShouAdapter.TAG, "KSAgent     Video closed");

                        if (rewarded) {
                            param.openSuccess();
                        } else {
                            param.openFail("", "Video is not rewarded");
                        }
                        param.setStatusClosed();
                    }
                }, 500);
            }

            @Override
            public void onVideoPlayError(int what, int extra) {
                LogUtil.e(KuaiShouAdapter.TAG, "KSAgent     Video play error,errorCode=" + what + ",extra=" + extra);
                // The SDK's what code becomes the fail code, and extra goes into the message.
                param.openFail(what + "", "extra:" + extra);
            }

            @Override
            public void onVideoPlayEnd() {
                LogUtil.i(KuaiShouAdapter.TAG, "KSAgent     Video play end");
            }

            @Override
            public void onVideoPlayStart() {
                LogUtil.i(KuaiShouAdapter.TAG, "KSAgent     Video play start");
                // The show is reported when playback actually starts, not when showRewardVideoAd
                // is called.
                param.onADShow();
            }

            @Override
            public void onVideoSkipToEnd(long l) {
                LogUtil.i(KuaiShouAdapter.TAG, "KSAgent     Video play onVideoSkipToEnd");
            }

            @Override
            public void onRewardVerify() {
                LogUtil.i(KuaiShouAdapter.TAG, "KSAgent     Video reward");
                rewarded = true;
                param.onADReward();
            }

            @Override
            public void onExtraRewardVerify(int type) {

            }

            @Override
            public void onRewardStepVerify(int taskType, int currentTaskStatus) {
                // Any step callback sets rewarded, including taskType 0, which returns before
                // touching the reward status.
                rewarded = true;
                LogUtil.e(KuaiShouAdapter.TAG, "KSAgent   onRewardStepVerify taskType =" + taskType +"--currentTaskStatus = " + currentTaskStatus);

                if (taskType == 0) {
                    return;
                }
                // Task status maps as 0 to 2, 1 to 3, and 2 to 4, and anything else to 0, matching
                // the stage names in the logs. For example, currentTaskStatus 1 sets reward status
                // 3.
                if (currentTaskStatus == 0) {
                    param.setRewardStatus(2);
                    LogUtil.i(KuaiShouAdapter.TAG, "KSAgent onRewardStepVerify set REWARD_STATUS_STAGE1");
                } else if (currentTaskStatus == 1) {
                    param.setRewardStatus(3);
                    LogUtil.i(KuaiShouAdapter.TAG, "KSAgent onRewardStepVerify set REWARD_STATUS_STAGE2");
                } else if (currentTaskStatus == 2) {
                    param.setRewardStatus(4);
                    LogUtil.i(KuaiShouAdapter.TAG, "KSAgent onRewardStepVerify set REWARD_STATUS_STAGE3");
                } else {
                    param.setRewardStatus(0);
                    LogUtil.i(KuaiShouAdapter.TAG, "KSAgent onRewardStepVerify set REWARD_STATUS_DEFAULT");
                }
            }
        });

        // The listener and orientation are prepared first, but playback needs an activity. Without
        // one, the open fails and the ad has already left the cache.
        if (adContainer != null && adContainer.getActivity() != null) {
            if (param.isBidding()) {
                // For a winning bid, the second-win notice value derived from the ad's eCPM is set
                // as its bid eCPM before display.
                ksRewardVideoAd.setBidEcpm(CommonUtils.getSecondWinNotice(ksRewardVideoAd.getECPM()));
            }

            // The show event is tracked just before playback is requested, only on the path that
            // has an activity.
            KsGroupAgent.tjShowEvent(param);

            ksRewardVideoAd.showRewardVideoAd(adContainer.getActivity(), videoConfig);
        } else {
            LogUtil.i(KuaiShouAdapter.TAG, "KSAgent     container is null");
            param.openFail("", "container is null");
        }
    }

}
