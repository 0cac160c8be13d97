// Stand-in for the host ad framework's SDKManager: the application, the current activity and the host's layers.
package com.vimedia.ad.common;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vimedia.core.common.utils.LogUtil;

import java.util.HashMap;

public class SDKManager {
    private static final SDKManager instance = new SDKManager();
    private final HashMap<String, FrameLayout> layers = new HashMap<>();
    private Application application;
    private Activity currentActivity;

    public static SDKManager getInstance() {
        return instance;
    }

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    /** A full-screen layer of that name over the current activity's content, made on first use. */
    public FrameLayout getLayout(String name) {
        ViewGroup content = currentActivity.findViewById(android.R.id.content);
        FrameLayout layer = layers.get(name);
        if (layer == null || layer.getParent() != content) {
            layer = new FrameLayout(currentActivity);
            content.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            layers.put(name, layer);
        }
        return layer;
    }

    public void closeYuansAD(String positionName) {
        LogUtil.i("SDKManager", "closeYuansAD " + positionName);
    }
}
