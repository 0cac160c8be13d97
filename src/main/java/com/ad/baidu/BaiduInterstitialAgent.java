package com.ad.baidu;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.baidu.mobads.sdk.internal.Inspent;
import com.norneVio.adapter.BaiduAdapter;
import com.vimedia.ad.common.ADContainer;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.SDKManager;
import com.vimedia.ad.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads and shows interstitials keyed by param id; loads asked for while the shown ad is opened
 * wait in a queue.
 */
public class BaiduInterstitialAgent extends BaseAdAgent {
    private SparseArray<ExpressInterstitialAd> ads = new SparseArray<ExpressInterstitialAd>();
    private List<ADParam> pending = new ArrayList<ADParam>();
    private ADParam currentParam;

    public void show(ADParam param) {
        sendLossNotice(ads, param);
    }

    public void showAd(final ADParam param, ADContainer container) {
        currentParam = param;
        ExpressInterstitialAd expressInterstitialAd = ads.get(param.getId());
        if (expressInterstitialAd != null) {
            // Sends the second-price win notice only for bidding params with a non-empty ECPM
            // level; e.g. a level of "120" is passed through CommonUtils.getSecondWinNotice.
            if (param.isBidding() && !TextUtils.isEmpty(expressInterstitialAd.getECPMLevel())) {
                expressInterstitialAd.biddingSuccess(CommonUtils.getSecondWinNotice(Integer.valueOf(expressInterstitialAd.getECPMLevel())) + "");
            }
            expressInterstitialAd.show(container.getActivity());
        } else {
            param.openFail("-14", "expressInterstitialAd is null");
        }
        // An ad is shown at most once: the cache entry is dropped whether or not it was found.
        ads.remove(param.getId());
    }

    public void loadAd(final ADParam adParam) {
        // Loads are held back while the last shown param is opened; bidding loads are dropped in
        // that case rather than queued.
        if (currentParam != null && currentParam.getStatus() == ADParam.ADItemStaus_Opened) {
            if (!adParam.isBidding()) {
                pending.add(adParam);
            }
            return;
        }
        // Built with the current activity, so a load fails to get one when no activity is in
        // front.
        ExpressInterstitialAd expressInterstitialAd = new ExpressInterstitialAd(SDKManager.getInstance().getCurrentActivity(), adParam.getCode());
        expressInterstitialAd.setLoadListener(new ExpressInterstitialListener() {
            @Override
            public void onADLoaded() {
                adParam.onDataLoaded();
                if (adParam.isBidding()) {
                    // Reads the ad from the cache; onAdFailed removes it, so this depends on the
                    // entry still being present.
                    if (TextUtils.isEmpty(ads.get(adParam.getId()).getECPMLevel())) {
                        Log.e(BaiduAdapter.TAG, "ECPM爲空,baidubid源配置错误");
                    } else {
                        // Integer.parseInt throws on a non-numeric level.
                        Inspent.tjEvent(adParam, Integer.parseInt(ads.get(adParam.getId()).getECPMLevel())+"");
                    }
                } else {
                    Inspent.tjEvent(adParam, adParam.getEcpm()+"");
                }
                Log.i(BaiduAdapter.TAG, "BaiduInterstitialAgent onADLoaded");
            }
            @Override
            public void onNoAd(int i, String s) {
                Log.i(BaiduAdapter.TAG, i+"BaiduInterstitialAgent onNoAd "+s);
                ads.remove(adParam.getId());
                adParam.setStatusLoadFail(i+"", s);
            }
            @Override
            public void onLpClosed() {

                Log.i(BaiduAdapter.TAG, "BaiduInterstitialAgent onLpClosed ");
            }
            @Override
            public void onAdFailed(int i, String s) {
                Log.i(BaiduAdapter.TAG, "BaiduInterstitialAgent onAdFailed = " + s);
                ads.remove(adParam.getId());
                // The failure code is passed on as a string; -1 becomes "-1".
                adParam.setStatusLoadFail(i+"", s);

            }
            @Override
            public void onADExposureFailed() {
                Log.i(BaiduAdapter.TAG, "BaiduInterstitialAgent onADExposureFailed ");
            }
            @Override
            public void onVideoDownloadFailed() {
                Log.i(BaiduAdapter.TAG, "BaiduInterstitialAgent onVideoDownloadFailed ");
            }
            @Override
            public void onVideoDownloadSuccess() {
                Log.i(BaiduAdapter.TAG, "BaiduInterstitialAgent onVideoDownloadSuccess ");
            }
            @Override
            public void onAdClick() {
                Log.i(BaiduAdapter.TAG, "BaiduInterstitialAgent onAdClick");
                adParam.onClicked();
            }
            @Override
            public void onADExposed() {
                adParam.onADShow();
                Inspent.tjShowEvent(adParam);
            }
            @Override
            public void onAdClose() {
                Log.i(BaiduAdapter.TAG, " BaiduInterstitialAgent onAdDismissed");
                adParam.openSuccess();
                adParam.setStatusClosed();
                // On close the oldest queued load starts, first in first out; it is removed only
                // after loadAd returns.
                if (pending.size() > 0) {
                    loadAd(pending.get(0));
                    pending.remove(0);
                }
            }

            @Override
            public void onAdCacheSuccess() {
                Log.i(BaiduAdapter.TAG, "BaiduInterstitialAgent onAdCacheSuccess "+adParam.getId());
                // Load success is reported after caching finishes, not in onADLoaded.
                if (adParam.isBidding()) {
                    final ExpressInterstitialAd ad = ads.get(adParam.getId());
                    adParam.setBiddingResult(new ADParam.BiddingResult() {
                        @Override
                        public void onWin() {
                            adParam.setStatusLoadSuccess();
                        }

                        @Override
                        public void onFail() {
                            // A lost bid passes the cached ad to sendLossNotice.
                            sendLossNotice(ads, adParam);
                        }
                    });
                    // A missing ad or empty level fails the load rather than bidding with no
                    // price.
                    if (ad == null || TextUtils.isEmpty(ad.getECPMLevel())) {
                        adParam.setStatusLoadFail("", "ECPM爲空");
                    } else {
                        adParam.biddingLoaded(Integer.parseInt(ad.getECPMLevel()));
                    }
                } else {
                    adParam.setStatusLoadSuccess();
                }
            }
            @Override
            public void onAdCacheFailed() {
                Log.i(BaiduAdapter.TAG, "BaiduInterstitialAgent onAdCacheFailed ");
                adParam.setStatusLoadFail("", "onAdCacheFailed");
            }
        });
        // Cached before load so the callbacks can find the ad by id.
        ads.put(adParam.getId(), expressInterstitialAd);
        expressInterstitialAd.load();
        Log.i(BaiduAdapter.TAG, "BaiduInterstitialAgent onAd put "+adParam.getId());
    }
}
