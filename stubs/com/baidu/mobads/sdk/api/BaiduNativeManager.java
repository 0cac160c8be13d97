// Stand-in for the Baidu ad SDK's BaiduNativeManager: an express ad load answered at once with one response.
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public class BaiduNativeManager {
    public interface ExpressAdListener {
        void onLpClosed();

        void onNativeFail(int code, String msg);

        void onNativeLoad(List<ExpressResponse> list);

        void onNoAd(int code, String msg);

        void onVideoDownloadFailed();

        void onVideoDownloadSuccess();
    }

    private final Context context;

    /**
     * Code ignored; the SDK loads ads for it.
     */
    public BaiduNativeManager(Context context, String code) {
        this.context = context;
    }

    public void loadExpressAd(ExpressAdListener listener) {
        listener.onNativeLoad(Collections.singletonList(new ExpressResponse(context)));
    }
}
