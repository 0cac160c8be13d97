// Stand-in for the Kuaishou attribution SDK: this build carries no Kuaishou channel mark.
package com.kwai.monitor.payload;

import android.content.Context;

public class TurboHelper {
    public static String getChannel(Context context) {
        return null;
    }
}
