/*
 * Shows banner ads from the ad SDK inside a white wrapper layout and tracks them by ad param id.
 * For a bidding param, loadAd creates and loads the banner at once, and the load listener reports
 * its eCPM; showAd later sends the win notice and attaches the stored view. For any other param,
 * loadAd only marks success, and showAd both starts the load and attaches the view. showAd moves
 * each view from bannerViews into a wrapper held in containerViews, and closeAd removes that
 * wrapper and destroys the view.
 */
package com.norneVio.ADAgents;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.ad.gdt.R;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.vimedia.ad.common.ADContainer;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.SDKManager;
import com.vimedia.core.common.ui.DipUtils;
import com.vimedia.core.common.ui.UIConmentUtil;
import com.vimedia.core.common.utils.LogUtil;
import com.vimedia.core.kinetic.config.ConfigVigame;

/**
 * Banner相关代码
 */

public class BannerAgent extends AdAgentBase {
    /**
     * Wrapper layouts added to the ad container, keyed by param id; showAd fills this map and
     * closeAd empties it.
     */
    private final SparseArray<FrameLayout> containerViews = new SparseArray<>();
    /**
     * Most recently created banner view; the receive callback reads its APK info URL and extra
     * info through this field rather than through bannerViews.
     */
    private UnifiedBannerView bannerView;
    /**
     * Loaded banner views keyed by param id; showAd removes the entry once the view is attached,
     * so closeAd destroys a shown view through its wrapper layout.
     */
    private final SparseArray<UnifiedBannerView> bannerViews = new SparseArray<>();

    /**
     * banner 大小
     */
    private FrameLayout.LayoutParams createLayoutParams(Activity activity) {
        FrameLayout.LayoutParams adParams;
        Point outSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(outSize);
        // Sizes the banner from the display width at a 6.4:1 ratio. With orientation 0 it uses
        // half the width, so 1920 px gives 960 x 150; otherwise 1080 px gives 1080 x 169 (168.75
        // rounded).
        if (ConfigVigame.getInstance().getScreenOrientation() == 0) {
            adParams = new FrameLayout.LayoutParams(outSize.x / 2, Math.round(outSize.x / 6.4f / 2));
        } else {
            adParams = new FrameLayout.LayoutParams(outSize.x, Math.round(outSize.x / 6.4f));
        }
        // Centers the banner inside its white wrapper layout.
        adParams.gravity = Gravity.CENTER;
        return adParams;
    }

    private void loadUnifiedBanner(final ADParam param) {
        // A new listener is made for each load and captures this param, so every callback reports
        // to the param that started the load.
        bannerView = new UnifiedBannerView(SDKManager.getInstance().getCurrentActivity(), param.getCode(), new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                // Non-bidding banners load during showAd, so a failure there is an open failure;
                // bidding banners load ahead of time and report a load failure instead.
                if (!param.isBidding()) {
                    LogUtil.d("ad-gdt", "GDTUnifiedAgent     unified banner load fail,errorCode=" + adError.getErrorCode() + ",errorMsg=" + adError.getErrorMsg());
                    param.openFail(String.valueOf(adError.getErrorCode()), adError.getErrorMsg());
                } else {
                    LogUtil.d("ad-gdt", "GDTUnifiedAgent     unified banner load fail,errorCode=" + param.getSid() + adError.getErrorCode() + ",errorMsg=" + adError.getErrorMsg());
                    param.setStatusLoadFail(String.valueOf(adError.getErrorCode()), adError.getErrorMsg());
                }
            }

            @Override
            public void onADClosed() {
                LogUtil.d("ad-gdt", "GDTUnifiedAgent     unified banner close");
                // Routes the SDK's close through closeAd, which removes the wrapper, destroys the
                // view and marks the param closed.
                BannerAgent.this.closeAd(param);
            }

            @Override
            public void onADClicked() {
                LogUtil.d("ad-gdt", "GDTUnifiedAgent     unified banner clicked");
                param.onClicked();
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADExposure() {
                LogUtil.d("ad-gdt", "GDTUnifiedAgent     unified banner show" + param.getId());
                // Exposure counts as the show: the param is notified, the show is reported, and
                // then the open is marked successful.
                param.onADShow();
                GdtAdReporter.reportAdShow(param);
                param.openSuccess();
            }

            @Override
            public void onADReceive() {
                LogUtil.d("ad-gdt", "GDTUnifiedAgent     unified banner load success");
                final String url = bannerView.getApkInfoUrl();
                // The request id is copied to the param only when present. Non-bidding ads report
                // here with the configured eCPM; bidding ads report below with the view's own
                // eCPM.
                if (bannerView != null && bannerView.getExtraInfo() != null && !TextUtils.isEmpty((String) bannerView.getExtraInfo().get("request_id"))) {
                    param.setExtraInfo("request_id", (String) bannerView.getExtraInfo().get("request_id"));
                    LogUtil.d("ad-gdt", "GDT url" + url);
                    if (!param.isBidding()) {
                        GdtAdReporter.reportAdData(param, url, "" + param.getEcpm());
                    }
                }
                if (param.isBidding()) {
                    // The view is looked up by id, so if showAd has already moved it into a
                    // wrapper, the bidding load fails with a null-view message.
                    final UnifiedBannerView unifiedBannerView = bannerViews.get(param.getId());
                    if (unifiedBannerView == null) {
                        param.setStatusLoadFail("", "unifiedBannerView==null");
                    } else {
                        GdtAdReporter.reportAdData(param, url, "" + unifiedBannerView.getECPM());
                        // The result handler is set before the eCPM check, so even a failed bid
                        // load has one: losing sends the loss notice for this id, and winning
                        // marks load success.
                        param.setBiddingResult(new ADParam.BiddingResult() {

                            @Override
                            public void onFail() {
                                LogUtil.d("ad-gdt", "GDTUnifiedAgent     unified banner bid onFail");
                                sendLossNotice(bannerViews, param);
                            }

                            @Override
                            public void onWin() {
                                LogUtil.d("ad-gdt", "GDTUnifiedAgent     unified banner bid onWin");
                                param.setStatusLoadSuccess();
                            }
                        });
                        // An eCPM of -1 ends the bid as a load failure with a message to check the
                        // bid source setup; any other value is entered into bidding.
                        if (unifiedBannerView.getECPM() == -1) {
                            param.setStatusLoadFail("", "请检查一下bid源是否配错");
                            return;
                        }
                        param.biddingLoaded(unifiedBannerView.getECPM());
                    }
                }
            }
        });
        // Stored under the param id before loading, so the receive callback and showAd can find
        // the view.
        bannerViews.put(param.getId(), bannerView);
        bannerView.setRefresh(0);
        bannerView.loadAD();
    }

    @Override
    public void releaseAd(ADParam param) {
        // Releasing sends the loss notice for this id's stored banner through the base class.
        sendLossNotice(bannerViews, param);
    }

    @Override
    public void showAd(ADParam param, ADContainer adContainer) {
        // Without a container or activity the show fails at once, and nothing is loaded or stored.
        if (adContainer == null || adContainer.getActivity() == null) {
            param.openFail("", "container or container's activity is null");
            LogUtil.i("ad-gdt", "GDTUnifiedAgent     container or container's activity is null");
            return;
        }
        // Non-bidding banners start loading only now; the view is attached below without waiting
        // for the load result.
        if (!param.isBidding()) {
            loadUnifiedBanner(param);
        } else {
            //banner 多源用这个方法
            sendWinNotice(bannerViews, param);
        }
        FrameLayout frameLayout = new FrameLayout(adContainer.getActivity());
        frameLayout.setBackgroundColor(Color.WHITE);
        frameLayout.setId(R.id.dn_id_banner);
        // The view is read by id, so for a bidding param loadAd must have run first. The banner
        // goes in as child 0, which closeAd relies on.
        frameLayout.addView(bannerViews.get(param.getId()), createLayoutParams(adContainer.getActivity()));
        FrameLayout.LayoutParams contentFramelayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DipUtils.dip2px(SDKManager.getInstance().getApplication(), 50));
        contentFramelayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        adContainer.addADView(frameLayout, "banner");
        // The view leaves bannerViews once attached, so closeAd reaches it through the wrapper's
        // first child instead.
        bannerViews.remove(param.getId());
        containerViews.put(param.getId(), frameLayout);
    }

    @Override
    public void closeAd(ADParam param) {
        final FrameLayout frameLayout = containerViews.get(param.getId());
        UIConmentUtil.removeView(frameLayout);
        containerViews.remove(param.getId());
        // A banner still in bannerViews (loaded but never shown) is destroyed directly, and a
        // shown one is reached as child 0 of its wrapper. The param is marked closed in every
        // case, even when neither exists.
        if (bannerViews.get(param.getId()) != null) {
            bannerViews.get(param.getId()).destroy();
        } else if (frameLayout != null && frameLayout.getChildAt(0) instanceof UnifiedBannerView) {
            ((UnifiedBannerView) frameLayout.getChildAt(0)).destroy();
        }
        param.setStatusClosed();
    }

    @Override
    public void loadAd(ADParam param) {
        // Only bidding banners load ahead of time to obtain an eCPM; the others report success at
        // once and load when shown.
        if (param.isBidding()) {
            loadUnifiedBanner(param);
        } else {
            param.setStatusLoadSuccess();
        }
    }
}
