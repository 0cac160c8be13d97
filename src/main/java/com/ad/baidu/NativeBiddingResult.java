package com.ad.baidu;

import com.baidu.mobads.sdk.api.ExpressResponse;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.util.CommonUtils;

/**
 * A won bid hands the rendered data to the host; a lost one drops the response.
 */
class NativeBiddingResult implements ADParam.BiddingResult {
    final NativeInteractionListener interactionListener;

    NativeBiddingResult(NativeInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    @Override
    public void onWin() {
        ExpressResponse response = interactionListener.response;
        response.biddingSuccess(CommonUtils.getSecondWinNotice(Integer.parseInt(response.getECPMLevel())) + "");
        interactionListener.loadListener.param.setNativeDataLoadSuccess(interactionListener.adData);
    }

    @Override
    public void onFail() {
        ExpressResponse response = interactionListener.response;
        response.biddingFail(CommonUtils.getLossNotice(Integer.parseInt(response.getECPMLevel())) + "");
        interactionListener.loadListener.agent.responses.remove(interactionListener.loadListener.param.getId());
    }
}
