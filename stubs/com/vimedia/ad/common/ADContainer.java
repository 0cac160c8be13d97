// Stand-in for the host ad framework's ADContainer: the Activity that shows an ad.
package com.vimedia.ad.common;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class ADContainer {
    private final Activity activity;

    public ADContainer(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void addADView(View view, String type) {
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
    }
}
