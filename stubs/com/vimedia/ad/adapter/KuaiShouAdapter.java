// Stand-in for the host ad framework's KuaiShouAdapter: the Kuaishou log tag.
package com.vimedia.ad.adapter;

public class KuaiShouAdapter {
    public static final String TAG = "ad-kuaishou";
}
