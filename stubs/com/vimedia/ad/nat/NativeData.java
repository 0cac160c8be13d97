// Stand-in for the host ad framework's NativeData: the ways the host registers a native ad's views.
package com.vimedia.ad.nat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

public class NativeData {
    public interface RegisterViewListener {
        void registerAd(ViewBinder viewBinder, List<View> listForClick, FrameLayout.LayoutParams params);
    }

    public interface RegisterListener {
        void registerAd(ViewGroup container, List<View> listForClick, FrameLayout.LayoutParams params);
    }
}
