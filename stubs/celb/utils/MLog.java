// Stand-in for the game library's MLog: android.util.Log.
package celb.utils;

import android.util.Log;

public class MLog {
    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void impo(String tag, String msg) {
        Log.i(tag, msg);
    }
}
