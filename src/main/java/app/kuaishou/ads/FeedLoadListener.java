/*
 * Turns the result of one feed ad request into updates on the caller's ADParam and NativeAdData. A
 * load error passes its code and message on as a failure. A successful load uses only the first
 * ad: it records a load event, puts the ad's view into the NativeAdData and reports the data as
 * loaded. It then routes the ad's click, show and dislike callbacks back to the same ADParam.
 */
package app.kuaishou.ads;

import android.view.View;

import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.core.response.model.KsGroupAgent;
import com.vimedia.ad.adapter.KuaiShouAdapter;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.SDKManager;
import com.vimedia.ad.nat.NativeAdData;
import com.vimedia.core.common.utils.LogUtil;

import java.util.List;

class FeedLoadListener implements KsLoadManager.FeedAdListener {
    final ADParam param;
    final NativeAdData data;

    FeedLoadListener(ADParam param, NativeAdData data) {
        this.param = param;
        this.data = data;
    }

    @Override
    public void onError(int code, String msg) {
        LogUtil.i(KuaiShouAdapter.TAG, "loadyuan  onError" + msg);
        // The numeric code is passed as a string, so 40001 becomes "40001".
        param.setStatusLoadFail(code + "", msg);
    }

    @Override
    public void onFeedAdLoad(List<KsFeedAd> list) {
        LogUtil.i(KuaiShouAdapter.TAG, "loadyuan  onFeedAdLoad");
        // Fires before the list is checked. A null or empty list fails the load.
        param.onDataLoaded();
        if (list != null && !list.isEmpty()) {
            final KsFeedAd feedAd = list.get(0);
            // Bidding loads report the ad's own eCPM and other loads report the eCPM configured on
            // param, both turned to strings.
            KsGroupAgent.tjEvent(param.getCode(), (param.isBidding() ? feedAd.getECPM() : param.getEcpm()) + "", param.getId());

            // The view is built with the application context and set on data before success is
            // reported, so whoever handles the success already sees it.
            View view = feedAd.getFeedView(SDKManager.getInstance().getApplication());
            data.setMediaView(view);
            param.setNativeDataLoadSuccess(data);
            feedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    param.onClicked();
                    LogUtil.i(KuaiShouAdapter.TAG, "onAdClicked");
                }

                @Override
                public void onAdShow() {
                    param.onADShow();
                    KsGroupAgent.tjShowEvent(param);
                }

                @Override
                public void onDislikeClicked() {
                    LogUtil.i(KuaiShouAdapter.TAG, "onDislikeClicked");
                    // Only the "plaque" open type counts a dislike as a successful open. Every
                    // dislike closes the ad shown under the param's position name.
                    if (param.getOpenType().equals("plaque")) {
                        param.openSuccess();
                    }
                    SDKManager.getInstance().closeYuansAD(param.getPositionName());
                }

                @Override
                public void onDownloadTipsDialogDismiss() {
                    LogUtil.i(KuaiShouAdapter.TAG, "onDownloadTipsDialogDismiss");
                }

                @Override
                public void onDownloadTipsDialogShow() {
                    LogUtil.i(KuaiShouAdapter.TAG, "onDownloadTipsDialogShow");
                }
            });
        } else {
            param.setStatusLoadFail("", "Ad data is null");
        }
    }
}
