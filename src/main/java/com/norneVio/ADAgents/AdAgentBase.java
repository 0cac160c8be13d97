package com.norneVio.ADAgents;

import android.util.SparseArray;

import com.qq.e.comm.BiddingAD;
import com.vimedia.ad.common.ADContainer;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.util.CommonUtils;

/**
 * Base of the GDT agents the host drives. The bidding notices go to the ad cached under
 * param.getId().
 */
public abstract class AdAgentBase {

    public void loadAd(ADParam param) {
    }

    public void showAd(ADParam param, ADContainer container) {
    }

    public void closeAd(ADParam param) {
    }

    public void releaseAd(ADParam param) {
    }

    void sendWinNotice(SparseArray<? extends BiddingAD> ads, ADParam param) {
        final BiddingAD ad = ads.get(param.getId());
        if (param.isBidding() && ad != null) {
            ad.sendWinNotification(CommonUtils.getSecondWinNotice(ad.getECPM()));
        }
    }

    /**
     * As NativeExpressAgent.destroyAd: the loss goes out for a bidding param, and the entry is
     * always dropped.
     */
    void sendLossNotice(SparseArray<? extends BiddingAD> ads, ADParam param) {
        final BiddingAD ad = ads.get(param.getId());
        if (param.isBidding() && ad != null) {
            ad.sendLossNotification(CommonUtils.getLossNotice(ad.getECPM()), 1, "2");
        }
        ads.remove(param.getId());
    }
}
