// Stand-in for the Baidu ad SDK's bidding members that its ads share: the ECPM level and the win and loss notices.
package com.baidu.mobads.sdk.api;

import android.util.Log;

public class BiddingAd {
    /**
     * Fixed; the SDK gives each ad's level.
     */
    public String getECPMLevel() {
        return "100";
    }

    public void biddingSuccess(String price) {
        Log.i("BaiduSDK", "biddingSuccess " + price);
    }

    public void biddingFail(String price) {
        Log.i("BaiduSDK", "biddingFail " + price);
    }
}
