// Stand-in for the host ad framework's NativeYuansUtil: the width of a native ad.
package com.vimedia.ad.util;

import android.util.DisplayMetrics;

import com.vimedia.ad.common.SDKManager;

public class NativeYuansUtil {
    /** The screen width in dp. */
    public static int getYuansWidth() {
        DisplayMetrics dm = SDKManager.getInstance().getApplication().getResources().getDisplayMetrics();
        return (int) (dm.widthPixels / dm.density);
    }
}
