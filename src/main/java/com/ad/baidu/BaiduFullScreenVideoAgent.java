package com.ad.baidu;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.baidu.mobads.sdk.internal.Inspent;
import com.norneVio.adapter.BaiduAdapter;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.SDKManager;
import com.vimedia.ad.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Same load, queue and bid flow as the interstitial agent, for full-screen video; success is
 * reported on load.
 */
public class BaiduFullScreenVideoAgent extends BaseAdAgent {
    private SparseArray<FullScreenVideoAd> ads = new SparseArray<FullScreenVideoAd>();
    private List<ADParam> pending = new ArrayList<ADParam>();
    private ADParam currentParam;

    public void show(ADParam param) {
        sendLossNotice(ads, param);
    }

    public void loadAd(final ADParam adParam) {
        // Bidding loads are dropped, not queued, while the shown param is opened.
        if (currentParam != null && currentParam.getStatus() == ADParam.ADItemStaus_Opened) {
            if (!adParam.isBidding()) {
                pending.add(adParam);
            }
            return;
        }
        // Built with the application context, not an activity.
        FullScreenVideoAd fullScreenVideoAd = new FullScreenVideoAd(SDKManager.getInstance().getApplication(), adParam.getCode(), new FullScreenVideoAd.FullScreenVideoAdListener() {
            @Override
            public void onAdShow() {
                adParam.onADShow();
                Log.i(BaiduAdapter.TAG, "BaiduFullScreenVideoAgent onAdShow");
                Inspent.tjShowEvent(adParam);

            }

            @Override
            public void onAdClick() {
                Log.i(BaiduAdapter.TAG, "BaiduFullScreenVideoAgent onAdClick");
                adParam.onClicked();
            }

            @Override
            public void onAdClose(float v) {
                Log.i(BaiduAdapter.TAG, " BaiduFullScreenVideoAgent onAdDismissed");
                adParam.openSuccess();
                adParam.setStatusClosed();
                // Starts the oldest queued load after the shown ad closes.
                if (pending.size() > 0) {
                    loadAd(pending.get(0));
                    pending.remove(0);
                }
            }

            @Override
            public void onAdSkip(float v) {
                Log.i(BaiduAdapter.TAG, "BaiduFullScreenVideoAgent onAdSkip ");

            }

            @Override
            public void onVideoDownloadSuccess() {
                Log.i(BaiduAdapter.TAG, "BaiduFullScreenVideoAgent onVideoDownloadSuccess ");

            }

            @Override
            public void onVideoDownloadFailed() {
                Log.i(BaiduAdapter.TAG, "BaiduFullScreenVideoAgent onVideoDownloadFailed ");
            }

            @Override
            public void playCompletion() {
                Log.i(BaiduAdapter.TAG, "BaiduFullScreenVideoAgent playCompletion ");

            }

            @Override
            public void onAdLoaded() {
                Log.i(BaiduAdapter.TAG, "BaiduFullScreenVideoAgent onADLoaded");
                adParam.onDataLoaded();
                if (adParam.isBidding()) {
                    // The cache entry put after construction is read back here to get the ECPM
                    // level.
                    final FullScreenVideoAd ad = ads.get(adParam.getId());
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
                    // A missing ad or empty ECPM level fails the load instead of bidding.
                    if(ad==null || TextUtils.isEmpty(ad.getECPMLevel())){
                        adParam.setStatusLoadFail("", "ECPM爲空,baidubid源配置错误");
                    }else {
                        Inspent.tjEvent(adParam, Integer.parseInt(ad.getECPMLevel())+"");
                        // The level is parsed twice; a non-numeric level throws before the bid is
                        // placed.
                        adParam.biddingLoaded(Integer.parseInt(ad.getECPMLevel()));
                    }
                } else {
                    Inspent.tjEvent(adParam, adParam.getEcpm()+"");
                    adParam.setStatusLoadSuccess();
                }
            }

            @Override
            public void onAdFailed(String s) {
                Log.i(BaiduAdapter.TAG, "BaiduFullScreenVideoAgent onAdFailed = " + s);
                ads.remove(adParam.getId());
                adParam.setStatusLoadFail("", s);
            }
        }, false);
        // Cached before load so callbacks read this instance by id.
        ads.put(adParam.getId(), fullScreenVideoAd);
        fullScreenVideoAd.load();
    }

    public void showAd(ADParam param) {
        currentParam = param;
        FullScreenVideoAd fullScreenVideoAd = ads.get(param.getId());
        if (fullScreenVideoAd != null) {
            // The win notice goes out before show, and only for bidding ads with a level.
            if (param.isBidding() && !TextUtils.isEmpty(fullScreenVideoAd.getECPMLevel())) {
                    fullScreenVideoAd.biddingSuccess(CommonUtils.getSecondWinNotice(Integer.valueOf(fullScreenVideoAd.getECPMLevel())) + "");
            }
            fullScreenVideoAd.show();
        } else {
            param.openFail("-14", "fullScreenVideoAd is null or not ready");
        }
        // Dropped after showing so a param id is never shown twice from the cache.
        ads.remove(param.getId());
    }
}
