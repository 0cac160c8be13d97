// Stand-in for the host ad framework's CommonUtils: the prices to report for a lost and a won bid.
package com.vimedia.ad.util;

public class CommonUtils {
    /** The stand-in knows no other bid, so the price passed in is the one reported. */
    public static int getLossNotice(int price) {
        return price;
    }

    public static int getSecondWinNotice(int price) {
        return price;
    }
}
