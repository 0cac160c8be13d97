// Stand-in for the GDT ad SDK's bidding members shared by its ads: every ad bids 100, the notices are logged.
package com.qq.e.comm;

import android.util.Log;

public interface BiddingAD {
    /**
     * Always 100 here; GDT returns the loaded ad's own eCPM.
     */
    default int getECPM() {
        return 100;
    }

    default void sendWinNotification(int price) {
        Log.i("GDTSDK", "sendWinNotification:" + price);
    }

    default void sendLossNotification(int price, int reason, String winAdnId) {
        Log.i("GDTSDK", "sendLossNotification:" + price + "," + reason + "," + winAdnId);
    }
}
