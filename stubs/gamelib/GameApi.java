// Stand-in for the game's ad library: its video is always ready and plays through to a reward.
package gamelib;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import gamelib.api.IRewardCall;

public class GameApi {
    private static final String TAG = "GameApi";

    public static void hiddenBanner() {
        Log.i(TAG, "hiddenBanner");
    }

    public static void postShowInter(String position, String extra) {
        Log.i(TAG, "postShowInter " + position + " " + extra);
    }

    public static boolean isVideoReady() {
        return true;
    }

    public static void postShowVideo(final IRewardCall call, final String id) {
        Log.i(TAG, "postShowVideo " + id);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                call.onReward(true, id);
            }
        });
    }
}
