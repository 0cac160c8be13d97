package com.ad.headline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.SDKManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedConstruction;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HeadlineSplashManagerTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SDKManager.getInstance().setApplication(RuntimeEnvironment.getApplication());
        SDKManager.getInstance().setCurrentActivity(activity);
        // Splash events are kept in a static list, so it is cleared before each test.
        ADParam.getSplashEvents().clear();
    }

    @Test
    public void openSplashShowsThenCloses() {
        HeadlineSplashManager.getInstance().openSplash("s1", "app1", "key1");
        // The splash is loaded and attached through the main looper, so the looper is idled before
        // checking.
        shadowOf(Looper.getMainLooper()).idle();
        View layout = activity.findViewById(R.id.headline_splash_layout);
        // The splash layout goes into SDKManager's "splash" layout, with the ad view as the
        // container's only child.
        assertSame(SDKManager.getInstance().getLayout("splash"), layout.getParent());
        assertEquals(1, ((ViewGroup) layout.findViewById(R.id.splash_container)).getChildCount());
        assertEquals(List.of("headline:LOADSUCC:s1", "headline:SHOW:s1"), ADParam.getSplashEvents());
        // With no click or close, the splash is gone within 3 s of showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(activity.findViewById(R.id.headline_splash_layout));
    }

    @Test
    public void clickIsTrackedAndFailureRemovesTheReusedLayout() {
        // The activity already shows a layout from the same splash resource. The manager reuses
        // it, and a load failure must detach it.
        View own = View.inflate(activity, R.layout.activity_splash_headline, null);
        activity.setContentView(own);
        try (MockedConstruction<TTAdNative> natives = mockConstruction(TTAdNative.class)) {
            HeadlineSplashManager.getInstance().openSplash("s2", "app1", "key1");
            ArgumentCaptor<TTAdNative.CSJSplashAdListener> load = ArgumentCaptor.forClass(TTAdNative.CSJSplashAdListener.class);
            // The load timeout handed to the SDK is 5000.
            verify(natives.constructed().get(0)).loadSplashAd(any(), load.capture(), eq(5000));
            CSJSplashAd ad = mock(CSJSplashAd.class);
            when(ad.getSplashView()).thenReturn(new View(activity));
            load.getValue().onSplashRenderSuccess(ad);
            ArgumentCaptor<CSJSplashAd.SplashAdListener> events = ArgumentCaptor.forClass(CSJSplashAd.SplashAdListener.class);
            verify(ad).setSplashAdListener(events.capture());
            events.getValue().onSplashAdClick(ad);
            // A load failure after render success and a click still removes the layout once the
            // main looper runs.
            load.getValue().onSplashLoadFail(new CSJAdError(1, "no ad"));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("headline:LOADSUCC:s2", "headline:CLICKED:s2", "headline:LOADFAIL:s2"), ADParam.getSplashEvents());
        assertNull(own.getParent());
    }
}
