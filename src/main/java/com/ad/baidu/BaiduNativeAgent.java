package com.ad.baidu;

import android.util.SparseArray;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.norneVio.adapter.BaiduAdapter;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.SDKManager;

/**
 * Native express agent; the loaded responses are kept by param id.
 */
public class BaiduNativeAgent {
    final String tag = BaiduAdapter.TAG;
    final SparseArray<ExpressResponse> responses = new SparseArray<ExpressResponse>();

    public void loadAd(ADParam param) {
        BaiduNativeManager manager = new BaiduNativeManager(SDKManager.getInstance().getApplication(), param.getCode());
        manager.loadExpressAd(new NativeLoadListener(this, param));
    }
}
