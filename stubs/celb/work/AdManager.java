// Stand-in for the game library's AdManager: every position can show, and a show is logged.
package celb.work;

import android.util.Log;

public class AdManager {
    private static final AdManager instance = new AdManager();

    public static AdManager instance() {
        return instance;
    }

    public AdPositon get(String name) {
        return new AdPositon();
    }

    public void showPosAds(String name, String reason) {
        Log.i("AdManager", "showPosAds " + name + " " + reason);
    }
}
