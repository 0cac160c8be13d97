package com.ad.baidu;

import android.text.TextUtils;
import android.util.SparseArray;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.baidu.mobads.sdk.internal.Inspent;
import com.norneVio.adapter.BaiduAdapter;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.SDKManager;
import com.vimedia.ad.util.CommonUtils;
import com.vimedia.core.common.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Reward video agent; rewarded holds whether the current showing earned its reward, and it is
 * shared by every ad this agent loads.
 */
public class BaiduRewardVideoAgent extends BaseAdAgent {
    private boolean rewarded = false;
    private SparseArray<RewardVideoAd> ads = new SparseArray<RewardVideoAd>();
    private List<ADParam> pending = new ArrayList<ADParam>();
    private ADParam currentParam;

    public void show(ADParam param) {
        sendLossNotice(ads, param);
    }

    public void loadAd(final ADParam adParam) {
        LogUtil.i(BaiduAdapter.TAG , "loadRewardVideo adParam.getId = "+adParam.getId());
        // Bidding loads asked for while the shown param is opened are dropped; others wait in the
        // queue.
        if (currentParam != null && currentParam.getStatus() == ADParam.ADItemStaus_Opened) {
            if (!adParam.isBidding()) {
                pending.add(adParam);
            }
            return;
        }
        RewardVideoAd rewardVideoAd = new RewardVideoAd(SDKManager.getInstance().getCurrentActivity(),
                adParam.getCode(), new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdClick() {
                LogUtil.i(BaiduAdapter.TAG , "BaiduRewardVideo onAdClick :");
                adParam.onClicked();
            }

            @Override
            public void onAdClose(float v) {
                LogUtil.i(BaiduAdapter.TAG ,"BaiduRewardVideo onAdClose :");
                // Closing without a verified reward is reported as an open failure, not a success.
                if (rewarded) {
                    adParam.openSuccess();
                } else {
                    adParam.openFail("","Video is not Reward");
                }
                adParam.setStatusClosed();
                // Starts the oldest queued load once the current ad closes.
                if (pending.size() > 0) {
                    loadAd(pending.get(0));
                    pending.remove(0);
                }
            }

            @Override
            public void onAdFailed(String s) {
                LogUtil.i(BaiduAdapter.TAG ,"BaiduRewardVideo onAdFailed :"+s);
                ads.remove(adParam.getId());
                adParam.setStatusLoadFail("", s);
            }

            @Override
            public void onAdShow() {
                LogUtil.i(BaiduAdapter.TAG ,"BaiduRewardVideo onAdShow :");
                adParam.onADShow();
                // Reset on every show so a reward from an earlier ad does not count for this one.
                rewarded = false;
                Inspent.tjShowEvent(adParam);
            }

            @Override
            public void onAdSkip(float v) {

            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtil.i(BaiduAdapter.TAG ,"BaiduRewardVideo onVideoDownloadSuccess ：");
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtil.i(BaiduAdapter.TAG ,"BaiduRewardVideo onVideoDownloadFailed ：");

            }

            @Override
            public void playCompletion() {
                LogUtil.i(BaiduAdapter.TAG ,"BaiduRewardVideo playCompletion ：");

            }

            @Override
            public void onAdLoaded() {
                LogUtil.i(BaiduAdapter.TAG ,"BaiduRewardVideo onAdLoaded ：");
                adParam.onDataLoaded();
                if (adParam.isBidding()) {
                    // The cached instance supplies the ECPM level; it is null if the load already
                    // failed and was removed.
                    final RewardVideoAd ad = ads.get(adParam.getId());
                    adParam.setBiddingResult(new ADParam.BiddingResult() {
                        @Override
                        public void onWin() {
                            adParam.setStatusLoadSuccess();
                        }

                        @Override
                        public void onFail() {
                            sendLossNotice(ads, adParam);
                        }
                    });
                    // A missing ad or empty level fails the load rather than bidding without a
                    // price.
                    if(ad==null || TextUtils.isEmpty(ad.getECPMLevel())){
                        adParam.setStatusLoadFail("", "ECPM爲空,baidubid源配置错误");
                    }else{
                        Inspent.tjEvent(adParam, Integer.parseInt(ad.getECPMLevel())+"");
                        adParam.biddingLoaded(Integer.parseInt(ad.getECPMLevel()));
                    }
                } else {
                    Inspent.tjEvent(adParam, adParam.getEcpm()+"");
                    adParam.setStatusLoadSuccess();
                }
            }

            @Override
            public void onRewardVerify(boolean rewardVerify) {
                LogUtil.i(BaiduAdapter.TAG ,"BaiduRewardVideo onRewardVerify ："+rewardVerify);
                // Only a verified reward sets the flag and notifies the host; false is ignored.
                if(rewardVerify){
                    rewarded = true;
                    adParam.onADReward();
                }
            }
        }, false);
        // Cached before load so the callbacks can look it up by id.
        ads.put(adParam.getId(), rewardVideoAd);
        rewardVideoAd.load();
    }

    public void showAd(ADParam param) {
        currentParam = param;
        RewardVideoAd rewardVideoAd = ads.get(param.getId());
        if (rewardVideoAd != null) {
            // The second-price win notice is sent before show, only when bidding and a level
            // exists.
            if (param.isBidding() && !TextUtils.isEmpty(rewardVideoAd.getECPMLevel())) {
                    rewardVideoAd.biddingSuccess(CommonUtils.getSecondWinNotice(Integer.valueOf(rewardVideoAd.getECPMLevel())) + "");
            }
            rewardVideoAd.show();
        } else {
            param.openFail("-14", "fullScreenVideoAd is null");
        }
        // The entry is removed whether or not the ad was found, so each load is shown at most
        // once.
        ads.remove(param.getId());
    }
}
