/*
 * Replaces the Instrumentation used for starting activities with a ProxyInstrumentation that wraps
 * the original, so that launches pass through its intent rewriting before the original carries
 * them out. hookActivityStart is the only public entry point. Five seconds after it is called, it
 * patches the given activity's own mInstrumentation field and then the one held by the current
 * ActivityThread, both through reflection. Each failure is only logged, and the original
 * Instrumentation stays in place.
 */
package com.norneVio.utils;

import android.app.Activity;
import android.app.Instrumentation;

import com.vimedia.core.common.GlobalHandler;
import com.vimedia.core.common.utils.LogUtil;

import java.lang.reflect.Field;

/**
 * hook Instrumentation核心
 */

public class ActivityInstrumentationHook {

    private static final String TAG = "ad-headline";

    /**
     * Holds the Activity.mInstrumentation field that hookActivityInstrumentation looks up;
     * hookApplicationInstrumentation declares its own local field of the same name instead.
     */
    private static Field instrumentationField;

    /**
     * Swaps the process-wide Instrumentation held by ActivityThread for a proxy. Starts made
     * through the application context then pass through getJumpIntent.
     */
    private static void hookApplicationInstrumentation() {
        try {
            // 获取ActivityThread
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Field activityThreadField = activityThreadClass.getDeclaredField("sCurrentActivityThread");
            activityThreadField.setAccessible(true);
            // sCurrentActivityThread is a static field, so get(null) reads it without needing an
            // instance.
            Object activityThreadObj = activityThreadField.get(null);

            // 获取原始的Instrumentation
            Field instrumentationField = activityThreadClass.getDeclaredField("mInstrumentation");
            instrumentationField.setAccessible(true);
            Instrumentation instrumentationObj = (Instrumentation) instrumentationField.get(activityThreadObj);

            // 替换为自定义的
            LogUtil.d(TAG, "hookActivityStartOnApplication mInstrumentationField.set");
            // The original is kept inside the proxy so that the proxy can forward every start to
            // it.
            ProxyInstrumentation proxyInstrumentation = new ProxyInstrumentation(instrumentationObj);

            // After this set, starts routed through the ActivityThread's Instrumentation reach
            // ProxyInstrumentation. An exception thrown before this line leaves the field
            // unchanged.
            instrumentationField.set(activityThreadObj, proxyInstrumentation);
        } catch (ClassNotFoundException e) {
            LogUtil.d(TAG, "hookActivityStartOnApplication hook error = " + e.toString());
        }  catch (IllegalAccessException e) {
            LogUtil.d(TAG, "hookActivityStartOnApplication hook error = " + e.toString());
        } catch (NoSuchFieldException e) {
            LogUtil.d(TAG, "hookActivityStartOnApplication hook error = " + e.toString());
        }
    }

    /**
     * Schedules both hooks on GlobalHandler to run after 5000 ms rather than running them now. The
     * activity is patched before the ActivityThread. Each step catches its own reflection
     * exceptions, so a failure in the first does not stop the second.
     */
    public static void hookActivityStart(final Activity activity) {
        GlobalHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                hookActivityInstrumentation(activity);
                hookApplicationInstrumentation();
            }
        },5000);
    }

    private static void hookActivityInstrumentation(Activity activity) {
        // A null activity skips only this hook; the ActivityThread hook still runs afterwards in
        // the same Runnable.
        if (null == activity) {
            LogUtil.d(TAG, "hookActivityStartOnActivity fail,activity is null");
            return;
        }
        // 替换mInstrumentation
        try {
            //获取到Instrumentation
            instrumentationField = Activity.class.getDeclaredField("mInstrumentation");
            instrumentationField.setAccessible(true);
            Instrumentation instrumentationObj = (Instrumentation) instrumentationField.get(activity);

            // 自定义一个ProxyInstrumentation,继承Instrumentation
            LogUtil.d(TAG, "hookActivityStartOnActivity mInstrumentationField.set");
            // Wrapping whatever instance the activity currently holds keeps its start behaviour,
            // with the rewrite step added in front.
            ProxyInstrumentation proxyInstrumentation = new ProxyInstrumentation(instrumentationObj);

            //将activity的mInstrumentation属性换成自定义的Instrumentation
            instrumentationField.set(activity, proxyInstrumentation);
        } catch (NoSuchFieldException e) {
            LogUtil.d(TAG, "hookActivityStartOnActivity hook error = " + e.toString());
        } catch (IllegalAccessException e) {
            LogUtil.d(TAG, "hookActivityStartOnActivity hook error = " + e.toString());
        }
    }


}
