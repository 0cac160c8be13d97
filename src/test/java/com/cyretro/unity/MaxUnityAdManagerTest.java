package com.cyretro.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import celb.work.AdManager;
import celb.work.AdPositon;

import com.unity3d.player.UnityPlayer;
import com.yyxx.buin.activity.MyMainActivity;

import gamelib.GameApi;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;

@RunWith(RobolectricTestRunner.class)
public class MaxUnityAdManagerTest {
    private final MaxUnityAdManager manager = new MaxUnityAdManager();

    @Before
    public void setUp() {
        UnityPlayer.getMessages().clear();
    }

    /** The messages Unity got, in arrival order, once there are count of them (they come from the plugin's thread), as "name" or "name:unit:label:amount". */
    private static List<String> received(int count) throws Exception {
        // Messages come from the plugin's thread, so this polls up to 500 × 10 ms = 5 s. It
        // returns whatever arrived, even if that is fewer than count.
        for (int i = 0; i < 500 && UnityPlayer.getMessages().size() < count; i++) {
            Thread.sleep(10);
        }
        List<String> names = new ArrayList<>();
        // The list is copied before iterating, because the plugin thread may still be appending to
        // it.
        for (String message : new ArrayList<>(UnityPlayer.getMessages())) {
            JSONObject event = new JSONObject(message);
            names.add(event.has("rewardAmount") ? event.getString("name") + ":" + event.getString("adUnitId") + ":" + event.getString("rewardLabel") + ":" + event.getString("rewardAmount")
                    : event.has("adUnitId") ? event.getString("name") + ":" + event.getString("adUnitId") : event.getString("name"));
        }
        return names;
    }

    @Test
    public void initLoadAndRewardedShowAsUnitySeesThem() throws Exception {
        manager.initializeSdkWithCompletionHandler("key", "user", "max", null, null);
        assertEquals("[OnSdkInitializedEvent]", received(1).toString());

        manager.loadRewardedAd("unit");
        // 1500 ms of main-looper time lets the load complete and its event go out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("[OnSdkInitializedEvent, OnRewardedAdLoadedEvent:unit]", received(2).toString());

        // Cleared so that the show's events are read from the start.
        UnityPlayer.getMessages().clear();
        manager.showRewardedAd("unit", "coins");
        assertEquals("[OnRewardedAdDisplayedEvent:unit]", received(1).toString());
        // Unity's log of the reward message is slow, so only the plugin's own order keeps the reward before hidden.
        PrintStream log = ShadowLog.stream;
        // Every log line passes without delay except the reward one, which holds its thread for
        // 200 ms. The original stream is restored in finally.
        ShadowLog.stream = new PrintStream(OutputStream.nullOutputStream()) {
            @Override
            public void println(String line) {
                if (line.contains("ReceivedRewardEvent")) {
                    LockSupport.parkNanos(200_000_000L);
                }
            }
        };
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertEquals("[OnRewardedAdDisplayedEvent:unit, OnRewardedAdReceivedRewardEvent:unit:coins:1, OnRewardedAdHiddenEvent:unit]", received(3).toString());
        } finally {
            ShadowLog.stream = log;
        }
    }

    @Test
    public void noVideoReadyShowsTheTipAndClosesWithoutReward() throws Exception {
        Robolectric.buildActivity(MyMainActivity.class).setup();
        try (MockedStatic<GameApi> game = Mockito.mockStatic(GameApi.class)) {
            // With no video ready, the show must not reach GameApi.postShowVideo.
            game.when(GameApi::isVideoReady).thenReturn(false);
            manager.showRewardedAd("unit", "coins");
            game.verify(() -> GameApi.postShowVideo(Mockito.any(), Mockito.any()), Mockito.never());
        }
        assertEquals("暂无网络 请稍后再试", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Unity still gets displayed and hidden events for the unit, with no reward event between
        // them.
        assertEquals("[OnRewardedAdDisplayedEvent:unit, OnRewardedAdHiddenEvent:unit]", received(2).toString());
    }

    @Test
    public void bannerShowsOnlyWhenItsPositionCan() {
        AdManager adManager = Mockito.mock(AdManager.class);
        AdPositon position = Mockito.mock(AdPositon.class);
        try (MockedStatic<AdManager> ads = Mockito.mockStatic(AdManager.class)) {
            ads.when(AdManager::instance).thenReturn(adManager);
            // On the first call the mocked AdManager.get returns null, so nothing shows. On the
            // second the position exists, but canShow is still false.
            manager.showBanner("unit");
            Mockito.when(adManager.get("banner")).thenReturn(position);
            manager.showBanner("unit");
            Mockito.verify(adManager, Mockito.never()).showPosAds(Mockito.any(), Mockito.any());
            Mockito.when(position.canShow()).thenReturn(true);
            manager.showBanner("unit");
            Mockito.verify(adManager).showPosAds("banner", "TimerTask");
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void eventParameterRules() throws Exception {
        Method deserialize = MaxUnityAdManager.class.getDeclaredMethod("deserializeEventParameters", String.class);
        deserialize.setAccessible(true);
        Map<String, String> params = (Map<String, String>) deserialize.invoke(null, "a\u001Cb\u001Dempty\u001C\u001Dlone\u001Dx\u001Cy\u001Cz");
        assertEquals("{a=b}", params.toString());
        assertTrue(((Map<String, String>) deserialize.invoke(null, "")).isEmpty());
        // Each entry is written as key=value followed by a newline.
        assertEquals("a=b\n", MaxUnityAdManager.propsStrFromDictionary(params));
    }
}
