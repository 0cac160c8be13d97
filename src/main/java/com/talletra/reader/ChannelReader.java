/*
 * Works out the app's distribution channel once and caches it, together with a sub-channel, in a
 * singleton obtained through SingletonParent. getChannel tries three sources in order and stops at
 * the first non-empty answer: HumeSDK, then TurboHelper, then a channel embedded in the installed
 * APK, read with the V2 reader and then the V1 reader. When a value passes its length check, the
 * reader stores it unchanged in subChannel and returns it with a trailing "_<integer>" removed.
 * For example, "abc_12" gives channel "abc" and subChannel "abc_12".
 */
package com.talletra.reader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.bytedance.applog.convert.hume.readapk.HumeSDK;
import com.kwai.monitor.payload.TurboHelper;
import com.vimedia.core.common.pattern.SingletonParent;
import com.vimedia.core.common.utils.LogUtil;

import java.io.File;

public class ChannelReader extends SingletonParent {
    /**
     * null means not yet resolved. getChannel replaces it with a string, empty when no source
     * gives one, so later calls never retry.
     */
    private String channel = null;
    /**
     * Set only as a side effect of the readers, and holds the value before its numeric suffix is
     * removed.
     */
    private String subChannel = null;

    /**
     * Returns null when there is no ApplicationInfo or the lookup throws, including the
     * NullPointerException raised for a null context.
     */
    private static String getApkPath(Context context) {
        String sourceDir = null;
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo == null) return null;
            sourceDir = applicationInfo.sourceDir;
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return sourceDir;
    }

    /**
     * Returns "" unless the value is non-empty and shorter than 10 characters. For example,
     * "store_1234" has length 10, so it is rejected and subChannel is left unchanged.
     */
    private String readChannelFromApkFile(File file) {
        String thisChannel = "";
        try {
            String channelByV2 = com.leon.channel.reader.ChannelReader.getChannelByV2(file);
            try {
                // V1 is tried only when V2 returns null; an empty V2 result ends the search with
                // "".
                if (channelByV2 == null) {
                    channelByV2 = com.leon.channel.reader.ChannelReader.getChannelByV1(file);
                }
                if (TextUtils.isEmpty(channelByV2)) {
                    return "";
                }
                if (channelByV2.length() < 10) {
                    subChannel = channelByV2;
                    if (channelByV2.contains("_")) {
                        String[] arr = channelByV2.split("_");
                        if (arr.length == 2) {
                            try {
                                // The suffix is removed only if it parses as an int, so "ab_x" and
                                // "a_b_1" pass through whole.
                                Integer.parseInt(arr[1]);
                                channelByV2 = channelByV2.split("_")[0];
                            } catch (Throwable th) {
                                th.printStackTrace();
                            }
                        }
                    }
                    thisChannel = channelByV2;
                }
            } catch (Throwable th) {
                // A failure after the V2 read returns that raw value without trimming.
                thisChannel = channelByV2;
                th.printStackTrace();
                return thisChannel;
            }
        } catch (Throwable th) {
            th.printStackTrace();
            return thisChannel;
        }
        return thisChannel;
    }

    private String readHumeChannel(Context context) {
        String channel = "";
        try {
            if (context == null) {
                return channel;
            }
            channel = HumeSDK.getChannel(context);
            if (TextUtils.isEmpty(channel)) {
                return "";
            }
            if (channel.length() <= 0) {
                return channel;
            }
            // Values longer than 30 characters return the marker "error_csj". The marker is
            // non-empty, so getChannel stops here, and subChannel stays unset.
            if (channel.length() > 30) {
                return "error_csj";
            }
            this.subChannel = channel;
            if (!channel.contains("_")) {
                return channel;
            }
            String[] arr = channel.split("_");
            if (arr.length != 2) {
                return channel;
            }
            try {
                // parseInt also rejects suffixes beyond int range, so "abc_99999999999" is
                // returned whole.
                Integer.parseInt(arr[1]);
                return channel.split("_")[0];
            } catch (Exception e) {
                return channel;
            }
        } catch (Throwable th) {
            th.printStackTrace();
            return channel;
        }
    }

    private String readApkChannel(Context context) {
        String apkPath = getApkPath(context);
        if (apkPath != null) {
            return readChannelFromApkFile(new File(apkPath));
        }
        return "";
    }

    private String readKuaishouChannel(Context context) {
        String channel = "";
        if (context != null) {
            try {
                channel = TurboHelper.getChannel(context);
                if (TextUtils.isEmpty(channel)) {
                    return "";
                }
                if (channel.length() > 0) {
                    if (channel.length() > 30) {
                        // Same 30-character limit as the HumeSDK reader, returning its own marker,
                        // and again subChannel is left unset.
                        return "error_kuaishou";
                    } else {
                        this.subChannel = channel;
                        if (channel.contains("_")) {
                            String[] arr = channel.split("_");
                            if (arr.length == 2) {
                                try {
                                    Integer.parseInt(arr[1]);
                                    return channel.split("_")[0];
                                } catch (Throwable th) {
                                    th.printStackTrace();
                                }
                            }
                        }
                        return channel;
                    }
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        return channel;
    }


    /**
     * Every caller shares one instance, so the cached channel is resolved once for all of them.
     */
    public static ChannelReader getInstance() {
        return (ChannelReader) SingletonParent.getInstance(ChannelReader.class);
    }

    /**
     * Each reader catches Throwable, so the worst outcome is an empty channel. With a null
     * context, every source yields "", and that empty result is cached for good.
     */
    public String getChannel(Context context) {
        if (this.channel == null) {
            this.channel = readHumeChannel(context);
            LogUtil.i("ext-cr", "csj_channel: " + this.channel);
            if (TextUtils.isEmpty(this.channel)) {
                this.channel = readKuaishouChannel(context);
            }
            LogUtil.i("ext-cr", "kuaishou_channel: " + this.channel);
            if (TextUtils.isEmpty(this.channel)) {
                this.channel = readApkChannel(context);
            }
            LogUtil.i("ext-cr", "gdt_channel: " + this.channel);
            if (TextUtils.isEmpty(this.channel)) {
                this.channel = "";
            }
        }
        return this.channel;
    }

    /**
     * If the channel is already resolved but no reader set subChannel, getChannel does nothing and
     * subChannel becomes "". This happens, for example, after "error_csj".
     */
    public String getSubChannel(Context context) {
        if (this.subChannel == null) {
            getChannel(context);
            if (TextUtils.isEmpty(this.subChannel)) {
                this.subChannel = "";
            }
        }
        return this.subChannel;
    }
}
