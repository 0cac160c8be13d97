package com.ad.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import android.app.Activity;
import android.view.View;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.vimedia.ad.common.ADContainer;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.SDKManager;
import com.vimedia.ad.nat.NativeAdData;
import com.vimedia.core.common.utils.X2DataReportUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedConstruction;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Expected events are the ADParam event log in call order; bidding win and loss notices are read
 * separately from the BaiduSDK log tag.
 */
@RunWith(RobolectricTestRunner.class)
public class BaiduAgentsTest {
    private ADContainer container;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SDKManager.getInstance().setApplication(RuntimeEnvironment.getApplication());
        SDKManager.getInstance().setCurrentActivity(activity);
        container = new ADContainer(activity);
    }

    /**
     * The code is "code" plus the id, which the X2 report checks rely on (id 4 gives "code4"). The
     * ecpm is the configured value that each returned bid is compared against.
     */
    private static ADParam param(int id, boolean bidding, int ecpm) {
        ADParam param = new ADParam(id, "plaque", "code" + id);
        param.setBidding(bidding);
        param.setEcpm(ecpm);
        return param;
    }

    /**
     * Messages logged under the BaiduSDK tag, in order; the bidding notices are read from here.
     */
    private static List<String> notices() {
        List<String> list = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BaiduSDK")) {
            list.add(item.msg);
        }
        return list;
    }

    @Test
    public void interstitialLoadsAndShows() {
        BaiduInterstitialAgent agent = new BaiduInterstitialAgent();
        ADParam p = param(1, false, 0);
        agent.loadAd(p);
        agent.showAd(p, container);
        // A second show of the same param finds no ad, because the first show used it up. It fails
        // with -14 and no load events repeat.
        agent.showAd(p, container);
        assertEquals(List.of("onDataLoaded", "setStatusLoadSuccess", "onADShow", "openSuccess", "setStatusClosed",
                "openFail:-14,expressInterstitialAd is null"), p.getEvents());
    }

    @Test
    public void fullScreenVideoLoadsAndShows() {
        BaiduFullScreenVideoAgent agent = new BaiduFullScreenVideoAgent();
        ADParam p = param(2, false, 0);
        agent.loadAd(p);
        agent.showAd(p);
        assertEquals(List.of("onDataLoaded", "setStatusLoadSuccess", "onADShow", "openSuccess", "setStatusClosed"),
                p.getEvents());
    }

    @Test
    public void rewardVideoLoadsShowsAndRewards() {
        BaiduRewardVideoAgent agent = new BaiduRewardVideoAgent();
        ADParam p = param(3, false, 0);
        agent.loadAd(p);
        agent.showAd(p);
        assertEquals(List.of("onDataLoaded", "setStatusLoadSuccess", "onADShow", "onADReward", "openSuccess",
                "setStatusClosed"), p.getEvents());
    }

    @Test
    public void nativeExpressRendersHandsOverAndReportsShow() {
        ADParam p = param(4, false, 30);
        new BaiduNativeAgent().loadAd(p);
        NativeAdData data = (NativeAdData) p.getNativeData();
        assertEquals(List.of("onDataLoaded", "setNativeDataLoadSuccess"), p.getEvents());
        // The render size is recorded in the params as float strings.
        assertEquals(Map.of("width", "320.0", "height", "180.0"), p.getParams());
        assertTrue(data.getMediaView() != null);
        try (MockedStatic<X2DataReportUtil> x2 = mockStatic(X2DataReportUtil.class)) {
            // registerAd with null arguments is enough to trigger the X2 show report. Its map
            // carries the code and the ecpm as a string, so 30 becomes "30".
            data.getRegisterViewListener().registerAd(null, null, null);
            x2.verify(() -> X2DataReportUtil.reportX2Data(any(), eq("baidu"),
                    eq(new HashMap<>(Map.of("code", "code4", "ecpm", "30")))));
        }
    }

    @Test
    public void biddingWinSendsWinNoticeAndLossReleasesAd() {
        BaiduInterstitialAgent agent = new BaiduInterstitialAgent();
        ADParam won = param(5, true, 50);
        ADParam lost = param(6, true, 200);
        ADParam released = param(7, true, 50);
        agent.loadAd(won);
        agent.loadAd(lost);
        agent.loadAd(released);
        // Both bids come back at 100. Won's ecpm of 50 is below that, so it succeeds. Lost's 200
        // is above it, so it never gets setStatusLoadSuccess.
        assertEquals(List.of("onDataLoaded", "biddingLoaded:100", "setStatusLoadSuccess"), won.getEvents());
        assertEquals(List.of("onDataLoaded", "biddingLoaded:100"), lost.getEvents());
        // show(released) gives up the third ad, which would otherwise have won at 50. Its later
        // showAd fails with -14 as its fourth event.
        agent.show(released);
        agent.showAd(won, container);
        agent.showAd(lost, container);
        agent.showAd(released, container);
        // Won loaded first but its win notice comes last, so the interstitial win notice is not
        // sent at load. It follows both loss notices.
        assertEquals(List.of("biddingFail 100", "biddingFail 100", "biddingSuccess 100"), notices());
        assertEquals("openFail:-14,expressInterstitialAd is null", lost.getEvents().get(2));
        assertEquals("openFail:-14,expressInterstitialAd is null", released.getEvents().get(3));
    }

    @Test
    public void nativeBiddingWinHandsOverAndLossDropsResponse() {
        BaiduNativeAgent agent = new BaiduNativeAgent();
        ADParam won = param(8, true, 50);
        ADParam lost = param(9, true, 200);
        agent.loadAd(won);
        agent.loadAd(lost);
        assertEquals(List.of("onDataLoaded", "biddingLoaded:100", "setNativeDataLoadSuccess"), won.getEvents());
        assertEquals(List.of("onDataLoaded", "biddingLoaded:100"), lost.getEvents());
        // Native sends both notices at load, the win first because won loaded first. It also drops
        // the losing response for id 9.
        assertEquals(List.of("biddingSuccess 100", "biddingFail 100"), notices());
        assertNull(agent.responses.get(9));
    }

    @Test
    public void nonBiddingLoadWaitsWhileOnScreenAndBiddingLoadIsDropped() {
        BaiduInterstitialAgent agent = new BaiduInterstitialAgent();
        ADParam queued = param(11, false, 0);
        ADParam dropped = param(12, true, 0);
        // Loads started inside onADShow, while an ad is on screen, must not complete there; the
        // assertion runs inside the callback.
        ADParam shown = new ADParam(10, "plaque", "c") {
            @Override
            public void onADShow() {
                super.onADShow();
                agent.loadAd(queued);
                agent.loadAd(dropped);
                assertTrue(queued.getEvents().isEmpty());
            }
        };
        agent.loadAd(shown);
        agent.showAd(shown, container);
        // The non-bidding load completes once showAd returns, but the bidding load started on
        // screen never produces an event.
        assertEquals(List.of("onDataLoaded", "setStatusLoadSuccess"), queued.getEvents());
        assertTrue(dropped.getEvents().isEmpty());
    }

    @Test
    public void emptyEcpmLevelAndLoadFailuresFailTheLoad() {
        BaiduInterstitialAgent agent = new BaiduInterstitialAgent();
        ADParam empty = param(13, true, 0);
        ADParam failed = param(14, false, 0);
        ADParam noAd = param(18, false, 0);
        // Every constructed interstitial reports an empty ECPM level. Captured listeners are in
        // construction order, so index 0, 1 and 2 belong to the empty, failed and noAd loads.
        try (MockedConstruction<ExpressInterstitialAd> mc = mockConstruction(ExpressInterstitialAd.class,
                (ad, context) -> when(ad.getECPMLevel()).thenReturn(""))) {
            agent.loadAd(empty);
            agent.loadAd(failed);
            agent.loadAd(noAd);
            ArgumentCaptor<ExpressInterstitialListener> captor = ArgumentCaptor.forClass(ExpressInterstitialListener.class);
            for (int i = 0; i < 3; i++) {
                verify(mc.constructed().get(i)).setLoadListener(captor.capture());
            }
            // An empty ECPM level still logs onDataLoaded first, then fails the load instead of
            // reporting a bid.
            captor.getAllValues().get(0).onADLoaded();
            captor.getAllValues().get(0).onAdCacheSuccess();
            captor.getAllValues().get(1).onAdFailed(-1, "no fill");
            captor.getAllValues().get(2).onNoAd(-2, "no ad");
            // A failed or no-ad load leaves no ad, so showing it fails with -14.
            agent.showAd(failed, container);
            agent.showAd(noAd, container);
        }
        assertEquals(List.of("onDataLoaded", "setStatusLoadFail:,ECPM爲空"), empty.getEvents());
        assertEquals(List.of("setStatusLoadFail:-1,no fill", "openFail:-14,expressInterstitialAd is null"),
                failed.getEvents());
        assertEquals(List.of("setStatusLoadFail:-2,no ad", "openFail:-14,expressInterstitialAd is null"),
                noAd.getEvents());
        ADParam nativeBid = param(19, true, 0);
        // For native bidding, the empty ECPM only shows up at render success, and its failure
        // message is longer than the interstitial one.
        try (MockedConstruction<ExpressResponse> mc = mockConstruction(ExpressResponse.class,
                (response, context) -> when(response.getECPMLevel()).thenReturn(""))) {
            new BaiduNativeAgent().loadAd(nativeBid);
            ArgumentCaptor<ExpressResponse.ExpressInteractionListener> interaction =
                    ArgumentCaptor.forClass(ExpressResponse.ExpressInteractionListener.class);
            verify(mc.constructed().get(0)).setInteractionListener(interaction.capture());
            interaction.getValue().onAdRenderSuccess(new View(RuntimeEnvironment.getApplication()), 1f, 2f);
        }
        assertEquals(List.of("onDataLoaded", "setStatusLoadFail:,ECPM爲空,baidubid源配置错误"), nativeBid.getEvents());
        ADParam nativeParam = param(15, false, 0);
        try (MockedConstruction<BaiduNativeManager> mc = mockConstruction(BaiduNativeManager.class)) {
            new BaiduNativeAgent().loadAd(nativeParam);
            ArgumentCaptor<BaiduNativeManager.ExpressAdListener> captor =
                    ArgumentCaptor.forClass(BaiduNativeManager.ExpressAdListener.class);
            verify(mc.constructed().get(0)).loadExpressAd(captor.capture());
            // The native manager's failure code and message go straight into the load failure.
            captor.getValue().onNativeFail(2, "native error");
        }
        assertEquals(List.of("setStatusLoadFail:2,native error"), nativeParam.getEvents());
    }

    @Test
    public void rewardVideoClosedWithoutRewardFailsToOpen() {
        RewardVideoAd.RewardVideoAdListener[] listener = new RewardVideoAd.RewardVideoAdListener[1];
        ADParam p = param(16, false, 0);
        try (MockedConstruction<RewardVideoAd> mc = mockConstruction(RewardVideoAd.class,
                (ad, context) -> listener[0] = (RewardVideoAd.RewardVideoAdListener) context.arguments().get(2))) {
            new BaiduRewardVideoAgent().loadAd(p);
        }
        listener[0].onAdShow();
        // Closing after an unverified reward fails the open instead of succeeding. No onADReward
        // is logged, but setStatusClosed still follows.
        listener[0].onRewardVerify(false);
        listener[0].onAdClose(0.5f);
        assertEquals(List.of("onADShow", "openFail:,Video is not Reward", "setStatusClosed"), p.getEvents());
    }

    @Test
    public void nativeDislikeClosesPositionAndRenderFailureFailsToOpen() {
        ADParam p = param(17, false, 0);
        p.setPositionName("pos");
        p.setOpenType("plaque");
        try (MockedConstruction<ExpressResponse> mc = mockConstruction(ExpressResponse.class)) {
            new BaiduNativeAgent().loadAd(p);
            ExpressResponse response = mc.constructed().get(0);
            ArgumentCaptor<ExpressResponse.ExpressInteractionListener> interaction =
                    ArgumentCaptor.forClass(ExpressResponse.ExpressInteractionListener.class);
            verify(response).setInteractionListener(interaction.capture());
            // onAdRenderFail takes the code last. A render failure fails the open, but a later
            // render success still hands over the data with that view.
            interaction.getValue().onAdRenderFail(null, "render error", 3);
            View view = new View(RuntimeEnvironment.getApplication());
            interaction.getValue().onAdRenderSuccess(view, 1f, 2f);
            assertSame(view, ((NativeAdData) p.getNativeData()).getMediaView());
            ArgumentCaptor<ExpressResponse.ExpressDislikeListener> dislike =
                    ArgumentCaptor.forClass(ExpressResponse.ExpressDislikeListener.class);
            verify(response).setAdDislikeListener(dislike.capture());
            // A dislike closes the param's position, which shows up in the SDKManager log.
            dislike.getValue().onDislikeItemClick("reason");
        }
        assertEquals(List.of("onDataLoaded", "openFail:3,render error", "setNativeDataLoadSuccess", "openSuccess"),
                p.getEvents());
        assertEquals("closeYuansAD pos", ShadowLog.getLogsForTag("SDKManager").get(0).msg);
    }
}
