package com.ad.baidu;

import android.text.TextUtils;
import android.util.SparseArray;

import com.baidu.mobads.sdk.api.BiddingAd;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.util.CommonUtils;

/**
 * Base of the interstitial, full-screen video and reward video agents.
 */
public class BaseAdAgent {
    /** Releases the cached ad of a param that will not be shown; a bidding ad gets its loss notice. */
    protected <T extends BiddingAd> void sendLossNotice(SparseArray<T> ads, ADParam param) {
        T ad = ads.get(param.getId());
        if (ad != null && param.isBidding() && !TextUtils.isEmpty(ad.getECPMLevel())) {
            ad.biddingFail(CommonUtils.getLossNotice(Integer.parseInt(ad.getECPMLevel())) + "");
        }
        ads.remove(param.getId());
    }
}
