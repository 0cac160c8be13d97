// Stand-in for the host framework's Utils: the device's Android ID.
package com.vimedia.core.kinetic.common.param;

import android.provider.Settings;

import com.vimedia.ad.common.SDKManager;

public class Utils {
    public static String get_androidid() {
        return Settings.Secure.getString(SDKManager.getInstance().getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
