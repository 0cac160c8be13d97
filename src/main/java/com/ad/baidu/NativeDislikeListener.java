package com.ad.baidu;

import android.util.Log;

import com.baidu.mobads.sdk.api.ExpressResponse;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.SDKManager;

/**
 * A chosen dislike reason closes the position; for the "plaque" open type it counts as a
 * successful open.
 */
class NativeDislikeListener implements ExpressResponse.ExpressDislikeListener {
    final NativeInteractionListener interactionListener;

    NativeDislikeListener(NativeInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    @Override
    public void onDislikeItemClick(String reason) {
        Log.i(interactionListener.loadListener.agent.tag, "onDislikeItemClick: " + reason);
        ADParam param = interactionListener.loadListener.param;
        if (param.getOpenType().equals("plaque")) {
            param.openSuccess();
        }
        SDKManager.getInstance().closeYuansAD(param.getPositionName());
    }
}
