// Stand-in for the host framework's ConfigVigame: screen orientation, and no splash of the host's own.
package com.vimedia.core.kinetic.config;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;

import com.vimedia.ad.common.SDKManager;

public class ConfigVigame {
    private static final ConfigVigame instance = new ConfigVigame();

    public static ConfigVigame getInstance() {
        return instance;
    }

    /** 0 landscape, 1 portrait. */
    public int getScreenOrientation() {
        int orientation = SDKManager.getInstance().getApplication().getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_LANDSCAPE ? 0 : 1;
    }

    public View createSplashView(Activity activity, boolean show) {
        return null;
    }
}
