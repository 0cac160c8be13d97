/*
 * Wraps an existing Instrumentation and intercepts the hidden execStartActivity call. Before each
 * start, getJumpIntent may retarget the intent to a class name looked up through ObFileRealUtils.
 * The call is then forwarded by reflection to the wrapped instance. Only explicit intents whose
 * class name begins with a fixed package prefix are looked up; all others pass through unchanged.
 */
package com.norneVio.utils;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.vimedia.core.common.utils.LogUtil;
import com.vimedia.core.common.utils.ObFileRealUtils;

import java.lang.reflect.Method;

public class ProxyInstrumentation extends Instrumentation {
    private static final String TAG = "ad-headline";
    /**
     * The Instrumentation that actually performs starts. It is set only in the constructor.
     */
    private Instrumentation base;

    public ProxyInstrumentation(Instrumentation base) {
        this.base = base;
    }

    /**
     * Changes pIntent in place and returns the same object. An intent with no component leaves
     * clzName null, which skips the lookup.
     */
    private Intent getJumpIntent(Context pContext, Intent pIntent) {
        ComponentName component = pIntent.getComponent();
        LogUtil.e(TAG, "component: " + component);
        String pkgName = null;
        String clzName = null;
        if (component != null) {
            pkgName = component.getPackageName();// 获取包名
            clzName = component.getClassName();// 获取名字
            LogUtil.d(TAG, "component pkgname = " + pkgName + "  classname = " + clzName);
        }
        //判断是否为可处理的跳转
        if (!TextUtils.isEmpty(clzName) && clzName.startsWith("com.bytedance.sdk")) {
            String newClzName = ObFileRealUtils.getInstance(pContext).getMappingPath(clzName);
            LogUtil.d(TAG, "pkgname = " + pkgName + "  newClzName = " + newClzName);
            // The class is rewritten when the lookup returns a non-empty name, unless that name
            // still has the prefix and equals the original. For example, a class mapped to itself
            // is left as it is, while one mapped to a different name is retargeted.
            if (!TextUtils.isEmpty(newClzName) && !(newClzName.startsWith("com.bytedance.sdk") && clzName.equals(newClzName))) {
                //重新设置类名
                pIntent.setClassName(pContext, newClzName);
            }
        }
        return pIntent;
    }

    public ActivityResult execStartActivity(Context pContext, IBinder pIBinder, IBinder binder,
                                            Activity pActivity, Intent intent,
                                             int requestCode, Bundle bundle) {
        Intent jumpIntent = getJumpIntent(pContext, intent);
        try {
            @SuppressWarnings("rawtypes")
            Class[] parameterTypes = { Context.class, IBinder.class,
                    IBinder.class, Activity.class, Intent.class, Integer.TYPE,
                    Bundle.class };
            // Looked up on Instrumentation on every call, then invoked on base, so the wrapped
            // original performs the real start with the possibly rewritten intent.
            Method method = Class.forName("android.app.Instrumentation")
                    .getDeclaredMethod("execStartActivity", parameterTypes);
            return (ActivityResult) method.invoke(base, pContext,
                    pIBinder, binder, pActivity, jumpIntent, requestCode,
                    bundle);
        } catch (Exception e) {
            LogUtil.d(TAG, "hook ProxyInstrumentation execStartActivity override one = " + e);
            // Any reflection or invocation error is logged and yields null, and the start is not
            // passed on to base.
            return null;
        }
    }
}
