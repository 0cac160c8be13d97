package com.norneVio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;

import com.vimedia.core.common.utils.ObFileRealUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Checks that hookActivityStart puts a ProxyInstrumentation on both the activity and the thread,
 * and what a start of the SDK activity turns into.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityInstrumentationHookTest {
    private static final String SDK_ACTIVITY = "com.bytedance.sdk.openadsdk.activity.TTDelegateActivity";
    private Activity activity;
    private Field currentThread;
    private Field threadInstrumentation;
    private Object thread;
    private Instrumentation original;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Android holds the process's thread here; Robolectric leaves it null.
        currentThread = ActivityThread.class.getDeclaredField("sCurrentActivityThread");
        currentThread.setAccessible(true);
        thread = RuntimeEnvironment.getActivityThread();
        currentThread.set(null, thread);
        threadInstrumentation = ActivityThread.class.getDeclaredField("mInstrumentation");
        threadInstrumentation.setAccessible(true);
        // Kept so tearDown can restore it; tearDown also sets the static thread back to null, as
        // Robolectric leaves it.
        original = (Instrumentation) threadInstrumentation.get(thread);
    }

    @After
    public void tearDown() throws Exception {
        threadInstrumentation.set(thread, original);
        currentThread.set(null, null);
    }

    private Intent startHooked() throws Exception {
        ActivityInstrumentationHook.hookActivityStart(activity);
        // The proxies are checked only after main-looper work due within 5 s has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        Field activityInstrumentation = Activity.class.getDeclaredField("mInstrumentation");
        activityInstrumentation.setAccessible(true);
        assertTrue(activityInstrumentation.get(activity) instanceof ProxyInstrumentation);
        assertTrue(threadInstrumentation.get(thread) instanceof ProxyInstrumentation);
        activity.startActivity(new Intent().setClassName(activity, SDK_ACTIVITY));
        // Robolectric records the start on the original Instrumentation, which it reads through the thread.
        threadInstrumentation.set(thread, original);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void hookedStartGoesThroughTheProxyUnchanged() throws Exception {
        assertEquals(SDK_ACTIVITY, startHooked().getComponent().getClassName());
    }

    @Test
    public void mappedSdkStartIsRedirected() throws Exception {
        // Only SDK_ACTIVITY is mapped; without this static mock, the first test expects the name
        // unchanged.
        ObFileRealUtils mapping = Mockito.mock(ObFileRealUtils.class);
        Mockito.when(mapping.getMappingPath(SDK_ACTIVITY)).thenReturn("com.game.MappedActivity");
        try (MockedStatic<ObFileRealUtils> utils = Mockito.mockStatic(ObFileRealUtils.class)) {
            // The static mock lives only inside this try, and answers for any context.
            utils.when(() -> ObFileRealUtils.getInstance(any())).thenReturn(mapping);
            assertEquals("com.game.MappedActivity", startHooked().getComponent().getClassName());
        }
    }
}
