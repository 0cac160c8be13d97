// Stand-in for the host framework's CoreManager: the same Application the host handed SDKManager.
package com.vimedia.core.kinetic.api;

import android.app.Application;

import com.vimedia.ad.common.SDKManager;

public class CoreManager {
    private static final CoreManager instance = new CoreManager();

    public static CoreManager getInstance() {
        return instance;
    }

    public Application getApplication() {
        return SDKManager.getInstance().getApplication();
    }
}
