package com.ad.headline;

import android.app.Activity;
import android.content.Context;

public class ScreenUtils {

    public static float getScreenWidthDp(Context context) {
        return pxToDp(context, getScreenWidthPx(context));
    }

    public static int getScreenWidthPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float pxToDp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    /** The draw feed fills the activity's window, so its height in dp is the expected height. */
    public static float getExpressViewHeight(Activity activity) {
        return pxToDp(activity, activity.getWindow().getDecorView().getHeight());
    }
}
