// Stand-in for the game's TipHelper: a toast of the tip.
package com.yxhd.privacyview;

import android.app.Activity;
import android.widget.Toast;

public class TipHelper {
    private final Activity activity;

    public TipHelper(Activity activity) {
        this.activity = activity;
    }

    public void showTip(String title, String message) {
        Toast.makeText(activity, title + " " + message, Toast.LENGTH_SHORT).show();
    }
}
