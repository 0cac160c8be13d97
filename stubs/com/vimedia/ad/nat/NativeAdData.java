// Stand-in for the host ad framework's NativeAdData: the native ad an agent hands to the host.
package com.vimedia.ad.nat;

import android.content.Context;
import android.view.View;

import com.vimedia.ad.common.ADParam;

public class NativeAdData extends NativeData {
    private final ADParam param;
    private String renderType;
    private View mediaView;
    private RegisterViewListener registerViewListener;
    private RegisterListener registerListener;

    public NativeAdData(Context context, ADParam param) {
        this.param = param;
    }

    public ADParam getADParam() {
        return param;
    }

    public String getRenderType() {
        return renderType;
    }

    public void setRenderType(String renderType) {
        this.renderType = renderType;
    }

    public View getMediaView() {
        return mediaView;
    }

    public void setMediaView(View mediaView) {
        this.mediaView = mediaView;
    }

    public RegisterViewListener getRegisterViewListener() {
        return registerViewListener;
    }

    public void setRegisterViewListener(RegisterViewListener registerViewListener) {
        this.registerViewListener = registerViewListener;
    }

    public RegisterListener getRegisterListener() {
        return registerListener;
    }

    public void setRegisterListener(RegisterListener registerListener) {
        this.registerListener = registerListener;
    }
}
