package com.norneVio.ADAgents;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ad.gdt.R;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.vimedia.ad.common.ADContainer;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.SDKManager;
import com.vimedia.ad.nat.NativeAdData;
import com.vimedia.core.kinetic.autotest.ClientConfig;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedConstruction;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GdtAgentsTest {
    /**
     * GDTSDK log lines for the bid notices; 100 is the SDK's price, also seen in events as
     * biddingLoaded:100.
     */
    static final String LOSS = "sendLossNotification:100,1,2", WIN = "sendWinNotification:100";
    Activity activity;
    ADContainer container;

    @Before
    public void setUp() {
        // setup() takes the activity to resumed, so findViewById reaches views the agents add to
        // its content.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new ADContainer(activity);
        SDKManager.getInstance().setApplication(RuntimeEnvironment.getApplication());
        // Each test sets this again, because the interstitial test leaves the current activity
        // null.
        SDKManager.getInstance().setCurrentActivity(activity);
    }

    /**
     * A bidding param whose ecpm is its floor against the SDK price of 100: floor 100 wins, floor
     * 101 loses at load.
     */
    static ADParam bid(int id, int floor) {
        ADParam p = new ADParam(id, "t", "c" + id);
        p.setBidding(true);
        p.setEcpm(floor);
        return p;
    }

    /**
     * Only messages under the GDTSDK tag, in the order they were logged.
     */
    static List<String> sdkLog() {
        return ShadowLog.getLogsForTag("GDTSDK").stream().map(i -> i.msg).collect(Collectors.toList());
    }

    /**
     * Precondition: p has at least one event, else get(-1) throws.
     */
    static String last(ADParam p) {
        return p.getEvents().get(p.getEvents().size() - 1);
    }

    @Test
    public void bannerShowsInWhiteFrameAndCloses() {
        BannerAgent agent = new BannerAgent();
        ADParam p = new ADParam(11, "banner", "b1");
        agent.loadAd(p);
        agent.showAd(p, container);
        FrameLayout frame = activity.findViewById(R.id.dn_id_banner);
        assertEquals(Color.WHITE, ((ColorDrawable) frame.getBackground()).getColor());
        assertTrue(frame.getChildAt(0) instanceof UnifiedBannerView);
        agent.closeAd(p);
        assertNull(activity.findViewById(R.id.dn_id_banner));
        assertEquals(asList("destroy"), sdkLog());
        // After the close, a null container fails the open with an empty code.
        agent.showAd(p, null);
        assertEquals(asList("setStatusLoadSuccess", "setExtraInfo:request_id,gdt-b1", "onADShow", "openSuccess",
                "setStatusClosed", "openFail:,container or container's activity is null"), p.getEvents());
    }

    @Test
    public void bannerBidWinSendsWinOnShowLostBidAndReleaseSendLoss() {
        BannerAgent agent = new BannerAgent();
        ADParam won = bid(12, 100), lost = bid(13, 101), released = bid(14, 0);
        agent.loadAd(won);
        agent.loadAd(lost);
        agent.loadAd(released);
        agent.showAd(won, container);
        agent.releaseAd(released);
        // One loss at the load of the 101 floor, the win at the show, one loss at the release of
        // the 0 floor.
        assertEquals(asList(LOSS, WIN, LOSS), sdkLog());
        assertEquals(asList("setExtraInfo:request_id,gdt-c12", "biddingLoaded:100", "setStatusLoadSuccess", "onADShow",
                "openSuccess"), won.getEvents());
        assertEquals("biddingLoaded:100", last(lost));
    }

    @Test
    public void interstitialShowsOnceAndClosesOnlyInAutomatedTest() {
        InterstitialAgent agent = new InterstitialAgent();
        ADParam p = new ADParam(21, "plaque", "i1"), q = new ADParam(22, "plaque", "i2");
        agent.loadAd(p);
        agent.showAd(p, container);
        // The first show plays through to setStatusClosed and drops the ad, so the second show
        // fails.
        agent.showAd(p, container);
        assertEquals(asList("onDataLoaded", "setExtraInfo:request_id,gdt-i1", "setStatusLoadSuccess", "onADShow",
                "openSuccess", "setStatusClosed",
                "openFail:,unifiedInterstitialAD is null or container|container's activity is null"), p.getEvents());
        agent.loadAd(q);
        // Outside an automated test, closing an interstitial that was never shown records nothing.
        agent.closeAd(q);
        assertEquals("setStatusLoadSuccess", last(q));
        // ClientConfig is a shared singleton, so the flag is reset straight after.
        ClientConfig.getInstance().setAutomatedTest(true);
        agent.closeAd(q);
        ClientConfig.getInstance().setAutomatedTest(false);
        assertEquals("setStatusClosed", last(q));
        // With no current activity, a load records no event at all.
        SDKManager.getInstance().setCurrentActivity(null);
        ADParam r = new ADParam(23, "plaque", "i3");
        agent.loadAd(r);
        assertTrue(r.getEvents().isEmpty());
    }

    @Test
    public void shownInterstitialClosesInAutomatedTestAndIsDestroyedOnClose() {
        List<UnifiedInterstitialADListener> listeners = new ArrayList<>();
        try (MockedConstruction<UnifiedInterstitialAD> m = mockConstruction(UnifiedInterstitialAD.class,
                (ad, c) -> listeners.add((UnifiedInterstitialADListener) c.arguments().get(2)))) {
            InterstitialAgent agent = new InterstitialAgent();
            ADParam p = new ADParam(25, "plaque", "i5");
            agent.loadAd(p);
            agent.showAd(p, container);
            ClientConfig.getInstance().setAutomatedTest(true);
            agent.closeAd(p);
            ClientConfig.getInstance().setAutomatedTest(false);
            verify(m.constructed().get(0)).close();
            // The mock's close() calls nothing back, so the close callback is fired by hand, and
            // it must lead to destroy().
            listeners.get(0).onADClosed();
            verify(m.constructed().get(0)).destroy();
            agent.showAd(p, container);
            assertEquals("openFail:,unifiedInterstitialAD is null or container|container's activity is null", last(p));
        }
    }

    @Test
    public void interstitialBidWithoutPriceFailsLoad() {
        List<UnifiedInterstitialADListener> listeners = new ArrayList<>();
        try (MockedConstruction<UnifiedInterstitialAD> m = mockConstruction(UnifiedInterstitialAD.class, (ad, c) -> {
            // An ECPM of -1 stands for a bid that came back with no price.
            when(ad.getECPM()).thenReturn(-1);
            listeners.add((UnifiedInterstitialADListener) c.arguments().get(2));
        })) {
            ADParam p = bid(24, 0);
            new InterstitialAgent().loadAd(p);
            // The mock never calls back, so the render success that leads to the price check is
            // fired by hand.
            listeners.get(0).onRenderSuccess();
            assertEquals("setStatusLoadFail:,请检查一下bid源是否配错", last(p));
        }
    }

    @Test
    public void rewardVideoPlaysAndStartsQueuedLoadOfSameCodeOnClose() {
        GdtRewardVideoAgent agent = new GdtRewardVideoAgent();
        ADParam p = new ADParam(31, "video", "v1"), queued = new ADParam(32, "video", "v1"), b = bid(33, 0);
        agent.loadOrQueue(p);
        agent.loadOrQueue(queued);
        // Same code v1 while p loads: queued waits, with no events, until p closes.
        assertTrue(queued.getEvents().isEmpty());
        agent.openVideo(p, container);
        assertEquals(asList("startLoad", "setExtraInfo:request_id,gdt-v1", "onDataLoaded", "setStatusLoadSuccess",
                "onADShow", "onADReward", "openSuccess", "setStatusClosed"), p.getEvents());
        assertEquals("setStatusLoadSuccess", last(queued));
        agent.loadOrQueue(b);
        agent.showVideo(b);
        agent.openVideo(b, container);
        // b's only GDTSDK line is a loss notice, and opening it finds no ad.
        assertEquals(asList(LOSS), sdkLog());
        assertEquals("openFail:,rewardVideoAD is null", last(b));
    }

    @Test
    public void rewardVideoBidWithoutPriceFailsLoadAndStartsQueuedLoad() {
        List<RewardVideoADListener> listeners = new ArrayList<>();
        try (MockedConstruction<RewardVideoAD> m = mockConstruction(RewardVideoAD.class, (ad, c) -> {
            // Mock construction skips the constructor, so argument 1 is copied into the first
            // declared field; that lets the agent match queued's code c36 with p's, from bid(36,
            // 0).
            Field code = RewardVideoAD.class.getDeclaredFields()[0];
            code.setAccessible(true);
            code.set(ad, c.arguments().get(1));
            when(ad.getECPM()).thenReturn(-1);
            listeners.add((RewardVideoADListener) c.arguments().get(2));
        })) {
            GdtRewardVideoAgent agent = new GdtRewardVideoAgent();
            ADParam p = bid(36, 0), queued = new ADParam(37, "video", "c36");
            agent.loadOrQueue(p);
            agent.loadOrQueue(queued);
            listeners.get(0).onVideoCached();
            assertEquals("setStatusLoadFail:,请检查一下bid源是否配错", last(p));
            // The failed bid load frees the code, so queued starts loading.
            assertEquals(asList("startLoad"), queued.getEvents());
        }
    }

    @Test
    public void rewardVideoErrorsSplitIntoShowAndLoadFailures() throws Exception {
        List<RewardVideoADListener> listeners = new ArrayList<>();
        try (MockedConstruction<RewardVideoAD> m = mockConstruction(RewardVideoAD.class, (ad, c) -> {
            Field code = RewardVideoAD.class.getDeclaredFields()[0];
            code.setAccessible(true);
            code.set(ad, c.arguments().get(1));
            // hasShown() returning true makes the first openVideo fail.
            when(ad.hasShown()).thenReturn(true);
            listeners.add((RewardVideoADListener) c.arguments().get(2));
        })) {
            GdtRewardVideoAgent agent = new GdtRewardVideoAgent();
            ADParam p = new ADParam(34, "video", "v3"), queued = new ADParam(35, "video", "v3");
            agent.loadOrQueue(p);
            agent.loadOrQueue(queued);
            agent.openVideo(p, container);
            RewardVideoADListener l = listeners.get(0);
            // Code 5000 counts as a load failure and starts the queued load; 4014 is an open
            // failure although p is not opening; 5001 is one because p is opening.
            l.onError(new AdError(5000, "a"));
            assertEquals(asList("startLoad"), queued.getEvents());
            l.onError(new AdError(4014, "b"));
            p.setStatusOpening();
            l.onError(new AdError(5001, "c"));
            // Closing without a reward reports openFail and shows a toast.
            l.onADClose();
            assertEquals(asList("startLoad", "openFail:,rewardVideoAD hasShown", "setStatusLoadFail:5000,a",
                    "openFail:4014,b", "openFail:5001,c", "openFail:,Video is not complete or reward",
                    "setStatusClosed"), p.getEvents());
            assertEquals("视频未播放完成,不能获取奖励", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void nativeExpressRendersRegistersSavesWidthAndCloses() {
        NativeExpressAgent agent = new NativeExpressAgent();
        ADParam p = new ADParam(41, "yuans", "n1");
        agent.loadNativeAd(p);
        // Without a given size, the ad is requested at 320 by 160.
        assertEquals(asList("320", "160"), asList(p.getParams().get("width"), p.getParams().get("height")));
        NativeAdData data = (NativeAdData) p.getNativeData();
        FrameLayout box = new FrameLayout(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(box);
        data.getRegisterListener().registerAd(box, null, null);
        // Registering twice must still give a single onADShow.
        data.getRegisterListener().registerAd(box, null, null);
        box.addView(data.getMediaView());
        // Lets main-looper work due within 200 ms run before the close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        p.getNativeDataColseListener().nativeClose();
        assertEquals(asList(WIN, "destroy"), sdkLog());
        assertEquals(asList("onDataLoaded", "setExtraInfo:request_id,gdt-n1", "setNativeDataLoadSuccess", "onADShow"),
                p.getEvents());
        ADParam saved = new ADParam(42, "yuans", "n2"), given = new ADParam(43, "yuans", "n3");
        given.getParams().put("width", "250");
        agent.loadNativeAd(saved);
        agent.loadNativeAd(given);
        // After the first render, a param without a width gets 290, not 320; a given width is
        // kept.
        assertEquals(asList("290", "250"), asList(saved.getParams().get("width"), given.getParams().get("width")));
    }

    @Test
    public void nativeBidWinHandsDataOverAndLostBidDestroys() {
        NativeExpressAgent agent = new NativeExpressAgent();
        ADParam won = bid(44, 100), lost = bid(45, 101);
        agent.loadNativeAd(won);
        agent.loadNativeAd(lost);
        assertEquals("setNativeDataLoadSuccess", last(won));
        assertEquals("biddingLoaded:100", last(lost));
        assertEquals(asList(LOSS), sdkLog());
        // The losing bid's view is removed from nativeViews, keyed by param id 45.
        assertNull(agent.nativeViews.get(45));
    }
}
