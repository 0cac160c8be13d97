package com.ad.headline;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.norneVio.adapter.HeadlineAdapter;
import com.vimedia.ad.common.SDKManager;
import com.vimedia.core.common.utils.LogUtil;

public class HeadlineSdkInitializer {

    private static final HeadlineSdkInitializer instance = new HeadlineSdkInitializer();

    public static HeadlineSdkInitializer getInstance() {
        return instance;
    }

    public void init(String appId) {
        LogUtil.i(HeadlineAdapter.TAG, "HeadlineSdkInitializer init appId = " + appId);
        TTAdSdk.init(SDKManager.getInstance().getApplication(), appId);
    }
}
