// Stand-in for the Hume attribution SDK: this build carries no Hume channel mark.
package com.bytedance.applog.convert.hume.readapk;

import android.content.Context;

public class HumeSDK {
    public static String getChannel(Context context) {
        return null;
    }
}
