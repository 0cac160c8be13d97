package com.ad.gdt;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.vimedia.ad.nat.NativeAdData;

import java.util.HashMap;

public class NativeDataBinder {
    /** Records the rendered size in the param's own params, where the host reads it. */
    public static void bind(NativeAdData data, NativeExpressADView view) {
        HashMap<String, String> params = data.getADParam().getParams();
        params.put("width", String.valueOf(view.getWidth()));
        params.put("height", String.valueOf(view.getHeight()));
    }
}
