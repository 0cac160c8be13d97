/*
 * Shows a full-screen splash ad over the current activity. openSplash reuses or inflates the
 * splash layout, adds a config placeholder view, blocks taps, initialises the SDK and calls
 * loadSplash. On render success the container's content is swapped for the SDK splash view, and
 * show and click are tracked. Load failure, render failure and ad close all go through
 * closeSplash, which posts the layout removal and resets state. While adParam is null, load
 * results are tracked through splashTrack. When it is set, closeSplash reports openSuccess (if the
 * ad showed) and close on it instead.
 */
package com.ad.headline;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.norneVio.adapter.HeadlineAdapter;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.SDKManager;
import com.vimedia.core.common.utils.HandlerUtil;
import com.vimedia.core.common.utils.LogUtil;
import com.vimedia.core.kinetic.config.ConfigVigame;

public class HeadlineSplashManager
{
    /**
     * Cleared by closeSplash when the splash is torn down.
     */
    public boolean loading;
    private ADParam adParam = null;          //为空时由本类自行上报开屏事件
    private RelativeLayout splashLayout = null;
    private FrameLayout splashContainer;
    /**
     * Set by each openSplash and used as the id in every splashTrack call.
     */
    private String adId = "";
    private static HeadlineSplashManager instance;
    /**
     * Set true only when the SDK reports the ad shown. closeSplash reads it to decide on
     * openSuccess, then resets it.
     */
    private boolean splashShown = false;

    public HeadlineSplashManager(){
        // Each construction overwrites the static instance, so getInstance returns the most
        // recently constructed manager.
        instance = this;
    }

    public static HeadlineSplashManager getInstance()
    {

        if (instance == null)
        {
            new HeadlineSplashManager();
        }
        return instance;
    }

    /**
     * Sizes the request to the full screen: the width in dp and px, and the height converted from
     * px to dp.
     */
    private void loadSplash(String id, Activity activity)
    {
        //计算开屏广告的期望尺寸
        float expressWidth = ScreenUtils.getScreenWidthDp(SDKManager.getInstance().getApplication());      //>0,单位-dp
        int acceptedWidth = ScreenUtils.getScreenWidthPx(SDKManager.getInstance().getApplication());      //>0,单位-px
        int acceptedHeight = ScreenUtils.getScreenHeightPx(SDKManager.getInstance().getApplication());     //单位-px
        float expressHeight = ScreenUtils.pxToDp(SDKManager.getInstance().getApplication(), acceptedHeight);     //单位-dp
        // Both requested heights get an extra 100. For example, if pxToDp gives 640 for the screen
        // height, the express height is 740 dp, and the image height is acceptedHeight plus 100
        // px.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(id)
                .setExpressViewAcceptedSize(expressWidth, expressHeight+100)     //单位-dp    此处高+100
                .setImageAcceptedSize(acceptedWidth, acceptedHeight+100) //单位-px    此处高+100
                .setAdLoadType(TTAdLoadType.LOAD)//实时加载
                .setSupportDeepLink(true)
                .build();
        LogUtil.i(HeadlineAdapter.TAG, "HeadlineSplash \u5f00\u59cb\u8bf7\u6c42\u5f00\u5c4f\u5e7f\u544a");
        // The request uses the given activity and, as the last argument shows, a 5000 ms timeout.
        TTAdSdk.getAdManager().createAdNative(activity)
                .loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
                    @Override
                    public void onSplashLoadSuccess() {
                        // Load success only logs; the splash view is attached once render
                        // succeeds.
                        LogUtil.i(HeadlineAdapter.TAG, "HeadlineCoolSplash onSplashLoadSuccess");
                    }

                    @Override
                    public void onSplashLoadFail(CSJAdError csjAdError) {
                        LogUtil.i(HeadlineAdapter.TAG, "HeadlineCoolSplash \u5f00\u5c4f\u5e7f\u544a\u8bf7\u6c42\u5931\u8d25" + csjAdError.getCode() + "-csjAdError.getMsg():" + csjAdError.getMsg());
                        // With no ADParam to report through, the class tracks the load failure
                        // itself under the stored adId.
                        if(adParam == null) {
                            ADParam.splashTrack("headline", ADParam.EVENTStatus.LOADFAIL, adId);
                        }
                        // Failure tears down the layout and resets state, so the host is not left
                        // showing an empty splash.
                        closeSplash();                   //加载开屏广告失败
                    }

                    @Override
                    public void onSplashRenderSuccess(CSJSplashAd csjSplashAd)
                    {
                        LogUtil.i(HeadlineAdapter.TAG, "HeadlineSplash \u5f00\u5c4f\u5e7f\u544a\u8bf7\u6c42\u6210\u529f" + csjSplashAd.getInteractionType());
                        if(adParam == null) {
                            ADParam.splashTrack("headline", ADParam.EVENTStatus.LOADSUCC, adId);
                        }
                        // If closeSplash has already nulled splashLayout, the view is not attached
                        // and no ad listener is set; the branch only logs.
                        if (csjSplashAd != null && splashLayout != null)
                        {
                            View view = csjSplashAd.getSplashView();
                            // Clears the placeholder view that openSplash added before putting the
                            // SDK view in its place.
                            splashContainer.removeAllViews();
                            splashContainer.addView(view);

                            csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                                @Override
                                public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                                    LogUtil.i(HeadlineAdapter.TAG, "HeadlineSplash onAdShow");
                                    // Recorded so that closeSplash reports openSuccess only for a
                                    // splash that was actually displayed.
                                    splashShown = true;
                                    ADParam.splashTrack("headline", ADParam.EVENTStatus.SHOW, adId);
                                }

                                @Override
                                public void onSplashAdClose(CSJSplashAd csjSplashAd, int i) {
                                    LogUtil.i(HeadlineAdapter.TAG, "HeadlineSplash onAdTimeOver");
                                    // The SDK close is handled by the same teardown as a failure.
                                    closeSplash();
                                }

                                @Override
                                public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                                    LogUtil.i(HeadlineAdapter.TAG, "HeadlineSplash onAdClicked");
                                    ADParam.splashTrack("headline", ADParam.EVENTStatus.CLICKED, adId);
                                }
                            });
                        }
                        else
                        {
                            // Logs two booleans back to back. For example, "falsetrue" means the
                            // ad was present but the layout had already been removed.
                            LogUtil.i(HeadlineAdapter.TAG, "HeadlineSplash addSplashAD:" + (csjSplashAd == null) + (splashLayout == null));
                        }
                    }

                    @Override
                    public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                        LogUtil.i(HeadlineAdapter.TAG, "HeadlineSplash message=" + csjAdError.getMsg() + ",code=" + csjAdError.getCode());
                        // Render failure is tracked and torn down the same way as a load failure.
                        if(adParam == null) {
                            ADParam.splashTrack("headline", ADParam.EVENTStatus.LOADFAIL, adId);
                        }
                        closeSplash();                   //加载开屏广告失败
                    }
                }, 5000);   //超时时间,单位-ms
    }

    /**
     * Must be called with a current activity, because findViewById dereferences it.
     * The layout is reused if it is already in the activity. Otherwise it is inflated into the
     * "splash" host layout.
     */
    public void openSplash(final String adId, String appId, String appKey)
    {
        LogUtil.i(HeadlineAdapter.TAG, "HeadlineSplash openSplash - id = " + adId + " appId = " + appId + "  appKey = " + appKey);
        // The parameter shadows the field, so this line saves it for the tracking calls in the
        // later callbacks.
        this.adId = adId;
        // Cleared so that a show from an earlier splash cannot trigger openSuccess for this one.
        splashShown = false;
        Activity currentActivity = SDKManager.getInstance().getCurrentActivity();
        // A layout still in the activity from an earlier open is reused instead of being added a
        // second time.
        splashLayout = currentActivity.findViewById(R.id.headline_splash_layout);
        if (splashLayout == null)
        {

            // It is inflated without a parent and then added to the "splash" host layout so that
            // it fills that host.
            splashLayout = (RelativeLayout) View.inflate(SDKManager.getInstance().getCurrentActivity(), R.layout.activity_splash_headline, null);
            SDKManager.getInstance().getLayout("splash").addView(splashLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        splashContainer = splashLayout.findViewById(R.id.splash_container);

        // The placeholder from the config is added only when one is returned;
        // onSplashRenderSuccess clears it later.
        View view = ConfigVigame.getInstance().createSplashView(SDKManager.getInstance().getCurrentActivity(), false);
        if(view!=null) {
            splashContainer.addView(view);
        }

        splashContainer.setVisibility(View.VISIBLE);
        // The empty listener consumes taps on the container, so they do not reach the views
        // underneath while the splash is up.
        splashContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拦截点击，不做处理
            }
        });
        splashLayout.setVisibility(View.VISIBLE);

        // The SDK is initialised with appId before the load is issued, which requires it to be
        // ready.
        HeadlineSdkInitializer.getInstance().init(appId);
        LogUtil.i(HeadlineAdapter.TAG, "HeadlineSplash HeadLineSplashActivity00000000000");
        // The load uses the current activity again, not the one looked up above.
        loadSplash(adId, SDKManager.getInstance().getCurrentActivity());
    }

    /**
     * The teardown runs through HandlerUtil.post, so it can be called from any SDK callback. A
     * repeated call finds splashLayout null and only resets the flags, but it calls
     * setStatusClosed again if adParam is set.
     */
    public void closeSplash()
    {
        HandlerUtil.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (splashLayout != null)
                {
                    ViewGroup parent = (ViewGroup)splashLayout.getParent();
                    if (parent!=null){
                        parent.removeView(splashLayout);
                    }
                    // Nulling the field marks the splash as closed, so a late render success skips
                    // attaching its view.
                    splashLayout = null;
                }
                loading = false;
                if (adParam != null) {
                    // openSuccess is reported before setStatusClosed and only for a splash that
                    // showed.
                    if (splashShown) {
                        adParam.openSuccess();
                    }
                    adParam.setStatusClosed();
                }
                splashShown = false;
            }
        });
    }
}
