package com.ad.headline;

import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.util.CommonUtils;

class BiddingResultListener implements ADParam.BiddingResult {

    final ExpressInteractionListener listener;

    BiddingResultListener(ExpressInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onWin() {
        listener.loadListener.param.setNativeDataLoadSuccess(listener.nativeAdData);
    }

    @Override
    public void onFail() {
        listener.expressAd.loss(CommonUtils.getLossNotice((Integer) listener.expressAd.getMediaExtraInfo().get("price")));
        listener.loadListener.owner.expressAdMap.remove(listener.loadListener.param.getId());
    }
}
