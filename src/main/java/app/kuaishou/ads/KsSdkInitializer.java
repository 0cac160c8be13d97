package app.kuaishou.ads;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.vimedia.ad.adapter.KuaiShouAdapter;
import com.vimedia.core.common.utils.LogUtil;

/**
 * Initialises the Kuaishou SDK with the app id, for the standalone splash.
 */
public class KsSdkInitializer {
    public static void init(Context context, String appId) {
        LogUtil.i(KuaiShouAdapter.TAG, "KsSdkInitializer init appId = " + appId);
        KsAdSDK.init(context, appId);
    }
}
