package app.kuaishou.ads;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.vimedia.ad.common.ADContainer;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.SDKManager;
import com.vimedia.ad.nat.NativeAdData;
import com.vimedia.core.common.utils.X2DataReportUtil;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedConstruction;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KuaishouAgentsTest {
    private static final String NO_AD = "openFail:,Video is null or is not enable";
    private Activity activity;
    private ADContainer container;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SDKManager.getInstance().setApplication(RuntimeEnvironment.getApplication());
        SDKManager.getInstance().setCurrentActivity(activity);
        container = new ADContainer(activity);
    }

    private static ADParam param(int id, boolean bidding, int floor) {
        ADParam p = new ADParam(id, "video", "1001");
        p.setBidding(bidding);
        p.setEcpm(floor);
        return p;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void interstitialLoadsShowsOnceAndReportsTheShow() {
        ADParam p = param(1, false, 30);
        InterstitialAgent agent = new InterstitialAgent();
        try (MockedStatic<X2DataReportUtil> x2 = mockStatic(X2DataReportUtil.class)) {
            agent.loadAd(p);
            agent.show(p, container);
            x2.verify(() -> X2DataReportUtil.reportX2Data(any(), eq("kuaishou"), eq(new HashMap<>(Map.of("posId", "1001", "ecpm", "30")))));
        }
        agent.show(p, container);
        assertEquals(List.of("onDataLoaded", "setStatusLoadSuccess", "onADShow", "openSuccess", "setStatusClosed", NO_AD), p.getEvents());
    }

    @Test
    public void bidWinsAtItsPriceWhileALostBidOrAReportedLossDropsTheAd() {
        ADParam won = param(2, true, 100);
        ADParam lost = param(3, true, 101);
        InterstitialAgent agent = new InterstitialAgent();
        try (MockedConstruction<KsInterstitialAd> ads = mockConstruction(KsInterstitialAd.class, withSettings().defaultAnswer(CALLS_REAL_METHODS))) {
            agent.loadAd(won);
            agent.loadAd(lost);
            agent.reportLoss(won);
            for (int i = 0; i < 2; i++) {
                verify(ads.constructed().get(i), atLeastOnce()).reportAdExposureFailed(eq(2), argThat(reason -> reason.winEcpm == 100));
            }
        }
        agent.show(won, container);
        agent.show(lost, container);
        assertEquals(List.of("onDataLoaded", "biddingLoaded:100", "setStatusLoadSuccess", NO_AD), won.getEvents());
        assertEquals(List.of("onDataLoaded", "biddingLoaded:100", NO_AD), lost.getEvents());
    }

    @Test
    public void loadErrorsReportLoadFailedWithTheirCode() {
        // Every load is answered through the onError of the listener the agent handed in.
        KsLoadManager manager = mock(KsLoadManager.class, inv -> inv.getMethod().getParameterTypes()[1]
                .getMethod("onError", int.class, String.class).invoke(inv.getArgument(1), 40001, "no ad"));
        ADParam p = param(4, false, 0);
        p.getParams().put("width", "320");
        try (MockedStatic<KsAdSDK> sdk = mockStatic(KsAdSDK.class)) {
            sdk.when(KsAdSDK::getLoadManager).thenReturn(manager);
            new InterstitialAgent().loadAd(p);
            new NativeFeedAgent().loadNativeAd(p);
            new RewardVideoAdManager().loadRewardVideo(p);
            SplashAdManager.getInstance().loadSplashAd(p);
        }
        assertEquals(Collections.nCopies(4, "setStatusLoadFail:40001,no ad"), p.getEvents());
    }

    @Test
    public void nullSplashAndEmptyFeedFailTheLoad() {
        KsLoadManager manager = mock(KsLoadManager.class);
        ADParam splash = param(11, true, 0);
        try (MockedStatic<KsAdSDK> sdk = mockStatic(KsAdSDK.class)) {
            sdk.when(KsAdSDK::getLoadManager).thenReturn(manager);
            SplashAdManager.getInstance().loadSplashAd(splash);
        }
        ArgumentCaptor<KsLoadManager.SplashScreenAdListener> listener = ArgumentCaptor.forClass(KsLoadManager.SplashScreenAdListener.class);
        verify(manager).loadSplashScreenAd(any(), listener.capture());
        listener.getValue().onSplashScreenAdLoad(null);
        ADParam feed = param(12, false, 0);
        new FeedLoadListener(feed, new NativeAdData(activity, feed)).onFeedAdLoad(List.of());
        assertEquals(List.of("onDataLoaded", "setStatusLoadFail:,ksSplashScreenAd is null"), splash.getEvents());
        assertEquals(List.of("onDataLoaded", "setStatusLoadFail:,Ad data is null"), feed.getEvents());
    }

    @Test
    public void feedViewReportsItsShowOnceOnScreen() {
        ADParam p = param(5, false, 0);
        p.getParams().put("width", "0");
        new NativeFeedAgent().loadNativeAd(p);
        assertEquals(List.of("onDataLoaded", "setNativeDataLoadSuccess"), p.getEvents());
        activity.setContentView(((NativeAdData) p.getNativeData()).getMediaView());
        assertEquals(List.of("onDataLoaded", "setNativeDataLoadSuccess", "onADShow"), p.getEvents());
    }

    @Test
    public void dislikeCountsAsOpenSuccessOnlyForPlaque() {
        for (String type : new String[]{"plaque", "banner"}) {
            ADParam p = param(6, false, 0);
            p.setOpenType(type);
            KsFeedAd ad = mock(KsFeedAd.class);
            new FeedLoadListener(p, new NativeAdData(activity, p)).onFeedAdLoad(List.of(ad));
            ArgumentCaptor<KsFeedAd.AdInteractionListener> listener = ArgumentCaptor.forClass(KsFeedAd.AdInteractionListener.class);
            verify(ad).setAdInteractionListener(listener.capture());
            listener.getValue().onDislikeClicked();
            assertEquals(type.equals("plaque"), p.getEvents().contains("openSuccess"));
        }
    }

    @Test
    public void rewardVideoRewardsAndClosesHalfASecondAfterThePage() {
        ADParam p = param(7, false, 0);
        RewardVideoAdManager manager = new RewardVideoAdManager();
        manager.loadRewardVideo(p);
        manager.showRewardVideo(p, container);
        assertEquals(List.of("onDataLoaded", "setStatusLoadSuccess", "onADShow", "onADReward"), p.getEvents());
        idle(500);
        manager.loadRewardVideo(p);
        manager.discardRewardVideo(p);
        manager.showRewardVideo(p, container);
        assertEquals(List.of("onDataLoaded", "setStatusLoadSuccess", "onADShow", "onADReward", "openSuccess", "setStatusClosed",
                "onDataLoaded", "setStatusLoadSuccess", NO_AD), p.getEvents());
    }

    @Test
    public void rewardCloseStepAndPlayAgainRules() {
        ADParam none = param(8, false, 0);
        ADParam steps = param(9, false, 0);
        ArgumentCaptor<KsRewardVideoAd.RewardAdInteractionListener> show = ArgumentCaptor.forClass(KsRewardVideoAd.RewardAdInteractionListener.class);
        ArgumentCaptor<KsRewardVideoAd.RewardAdInteractionListener> again = ArgumentCaptor.forClass(KsRewardVideoAd.RewardAdInteractionListener.class);
        RewardVideoAdManager manager = new RewardVideoAdManager();
        try (MockedConstruction<KsRewardVideoAd> ads = mockConstruction(KsRewardVideoAd.class, (ad, c) -> when(ad.isAdEnable()).thenReturn(true))) {
            manager.loadRewardVideo(none);
            manager.loadRewardVideo(steps);
            manager.showRewardVideo(none, container);
            verify(ads.constructed().get(0)).setRewardAdInteractionListener(show.capture());
            show.getValue().onPageDismiss();
            idle(500);
            manager.showRewardVideo(steps, container);
            verify(ads.constructed().get(1)).setRewardAdInteractionListener(show.capture());
            verify(ads.constructed().get(1)).setRewardPlayAgainInteractionListener(again.capture());
        }
        show.getValue().onRewardStepVerify(0, 1);
        for (int status : new int[]{0, 1, 2, 7}) {
            show.getValue().onRewardStepVerify(1, status);
        }
        show.getValue().onPageDismiss();
        idle(500);
        again.getValue().onAdClicked();
        again.getValue().onVideoPlayStart();
        again.getValue().onVideoPlayEnd();
        again.getValue().onRewardVerify();
        again.getValue().onPageDismiss();
        assertEquals(List.of("onDataLoaded", "setStatusLoadSuccess", "openFail:,Video is not rewarded", "setStatusClosed"), none.getEvents());
        assertEquals(List.of("onDataLoaded", "setStatusLoadSuccess", "setRewardStatus:2", "setRewardStatus:3", "setRewardStatus:4",
                "setRewardStatus:0", "openSuccess", "setStatusClosed", "onADPlayAgainClick", "onADPlayAgainShow",
                "setPlayAgainStatus:true", "setPlayAgainStatus:true", "openSuccess", "setStatusClosed"), steps.getEvents());
    }

    @Test
    public void splashShowsInTheContainerUntilItsCountdownEnds() {
        ADParam p = param(10, false, 0);
        SplashAdManager manager = SplashAdManager.getInstance();
        ViewGroup content = activity.findViewById(android.R.id.content);
        manager.loadSplashAd(p);
        manager.showSplashAd(p, container);
        assertEquals(1, content.getChildCount());
        idle(3000);
        assertEquals(0, content.getChildCount());
        manager.loadSplashAd(p);
        manager.discardSplashAd(p);
        manager.showSplashAd(p, container);
        assertEquals(List.of("onDataLoaded", "setStatusLoadSuccess", "onADShow", "openSuccess", "setStatusClosed",
                "onDataLoaded", "setStatusLoadSuccess", "openFail:,ksSplashScreenAd is null"), p.getEvents());
    }

    @Test
    public void openSplashTracksItsAdInTheSplashLayer() {
        ADParam.getSplashEvents().clear();
        try (MockedStatic<KsAdSDK> sdk = mockStatic(KsAdSDK.class, CALLS_REAL_METHODS)) {
            SplashAdManager.getInstance().openSplash(null, "app", "key");
            SplashAdManager.getInstance().openSplash("2001", null, "key");
            SplashAdManager.getInstance().openSplash("2001", "app", "key");
            sdk.verify(() -> KsAdSDK.init(any(), any()));
            sdk.verify(() -> KsAdSDK.init(any(), eq("app")));
        }
        ViewGroup layer = SDKManager.getInstance().getLayout("splash");
        assertEquals(1, layer.getChildCount());
        idle(3000);
        assertEquals(0, layer.getChildCount());
        assertEquals(List.of("kuaishou:SHOW:2001", "kuaishou:LOADSUCC:2001", "kuaishou:CLOSE:2001"), ADParam.getSplashEvents());
    }
}
