package com.ad.headline;

import com.vimedia.ad.common.ADParam;

class CloseListener implements ADParam.NativeDataColseListener {

    final ExpressInteractionListener listener;

    CloseListener(ExpressInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void nativeClose() {
        listener.expressAd.destroy();
        listener.loadListener.owner.expressAdMap.remove(listener.loadListener.param.getId());
    }
}
