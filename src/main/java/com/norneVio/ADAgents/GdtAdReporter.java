/*
 * Records data about each loaded ad and reports it later, when that ad is shown. reportAdData runs
 * on a new thread. It reads the package name from the ad's APK info URL and scrapes the app title
 * from that page. It then stores a GdtAdInfo record in the shared list and sends the same fields
 * as an "ad_gdt_data" event, but only when isX2ReportEnabled allows it. reportAdShow runs 100 ms
 * later on the handler and sends every stored record whose id matches the shown ad. A show is only
 * matched if its reportAdData thread has already added the record.
 */
package com.norneVio.ADAgents;

import android.text.TextUtils;

import com.ad.gdt.GdtAdInfo;
import com.vimedia.ad.common.ADParam;
import com.vimedia.core.common.net.HttpClientManager;
import com.vimedia.core.common.router.ManagerService;
import com.vimedia.core.common.utils.HandlerUtil;
import com.vimedia.core.common.utils.LogUtil;
import com.vimedia.core.common.utils.X2DataReportUtil;
import com.vimedia.core.kinetic.api.CoreManager;
import com.vimedia.core.kinetic.jni.MmChnlManager;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static holder shared by every ad agent. appPkgMap and gdtAdInfos are written from worker threads
 * and read from the delayed handler task, so gdtAdInfos is a thread-safe list and writes to
 * appPkgMap hold its lock.
 */
public class GdtAdReporter {

    // 已记录的广告应用包名
    public static HashMap<String, String> appPkgMap = new HashMap<String, String>();
    /**
     * Each load appends one record. Reporting a record does not remove it; only the size trim in
     * reportAdShow does, so showing the same id again reports its record again.
     */
    private static List<GdtAdInfo> gdtAdInfos = new CopyOnWriteArrayList<GdtAdInfo>();

    /**
     * 请求url并从返回的页面中截取APP的标题
     *
     * @param urlStr url地址
     * @return 返回APP的标题
     */
    public static String fetchListValue(String urlStr) {
        // This is a blocking request, so it must run off the main thread, as reportAdData does.
        String titleStr = HttpClientManager.getInstance().getDataByUrlsync(urlStr).toString();
        try {
            // Example: for a page with `<div class="list-value">Foo</div>`, the first cut starts
            // at the div, the second stops before the first "</div>", and the third keeps the text
            // after the tag's ">", giving "Foo". If the marker is absent, indexOf returns -1 and
            // substring throws.
            titleStr = titleStr.substring(titleStr.indexOf("<div class=\"list-value\">"));
            titleStr = titleStr.substring(0, titleStr.indexOf("</div>"));
            titleStr = titleStr.substring(titleStr.indexOf(">") + 1);
        } catch (Exception e) {
            // Any parse failure returns an empty title rather than a partial piece of HTML.
            titleStr = "";
            e.printStackTrace();
        }
        return titleStr;
    }

    /**
     * 添加消耗上报
     *
     * @param param 广告数据
     */
    public static void reportAdShow(ADParam param) {
        // The 100 ms delay gives a pending reportAdData thread time to append its record before
        // the lookup runs.
        HandlerUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> showmap = new HashMap<String, String>();
                for (int index = 0; index < gdtAdInfos.size(); index++) {
                    // Every record with a matching id is reported, not just the first. For each
                    // record that does not match, the current map is logged, which is empty or
                    // holds the last match.
                    if (param.getId() == gdtAdInfos.get(index).getId()) {
                        showmap.put("pkgName", gdtAdInfos.get(index).getPkgName());//包名
                        showmap.put("title", gdtAdInfos.get(index).getTitle());//标题
                        showmap.put("adType", gdtAdInfos.get(index).getAdType());//广告位类型
                        showmap.put("interactionType", gdtAdInfos.get(index).getInteractionType()); //互动类型
                        showmap.put("posId", gdtAdInfos.get(index).getPosId());//广告位ID
                        showmap.put("ecpm", gdtAdInfos.get(index).getEcpm());//ecpm
                        LogUtil.i("ad-gdt", "showmap = " + showmap);
                        X2DataReportUtil.reportX2Data(CoreManager.getInstance().getApplication(), "gdt", showmap);
                    } else {
                        LogUtil.i("ad-gdt", "noshowmap = " + showmap);
                    }
                }
                LogUtil.i("ad-gdt", "gdtAdInfos.size():" + gdtAdInfos.size());
                // Trimming starts once more than 500 records are kept, and drops the oldest third;
                // with 501 records, 167 are removed.
                if (gdtAdInfos.size() > 500) {
                    // The count is taken once, before removing. Removing index 0 each time drops
                    // the oldest records, because reportAdData appends at the end.
                    for (int j = gdtAdInfos.size() / 3; j > 0; j--) {
                        gdtAdInfos.remove(0);
                    }
                    LogUtil.i("ad-gdt", "gdtAdInfos.remove = " + gdtAdInfos.size());

                }
            }
        }, 100);
    }


    /**
     * 单独的线程 避免阻塞主线程
     *
     * @param param 广告数据
     * @param aUrl  广告url
     * @param ecpm  ecpm
     */
    public static void reportAdData(final ADParam param, final String aUrl, final String ecpm) {
        // A worker thread is used because fetchListValue makes blocking network calls, here twice.
        new Thread(new Runnable() {
            public void run() {
                HashMap<String, String> map = new HashMap<String, String>();
                GdtAdInfo ad = new GdtAdInfo();
                // When there is a URL, interactionType is "2" and the package and title are filled
                // in. Without a URL, interactionType is "0" and both are empty strings.
                if (!TextUtils.isEmpty(aUrl)) {
                    String pkg = parsePkgName(aUrl);
                    map.put("pkgName", pkg);
                    map.put("title", fetchListValue(aUrl));
                    map.put("adType", param.getType());
                    map.put("interactionType", "2");
                    map.put("posId", param.getCode());
                    map.put("ecpm", ecpm);

                    ad.setPkgName(pkg);
                    // This second fetch is a separate request, so the stored title and the event's
                    // title come from two page loads.
                    ad.setTitle(fetchListValue(aUrl));
                    ad.setAdType(param.getType());
                    ad.setInteractionType("2");
                    ad.setPosId(param.getCode());
                    ad.setEcpm(ecpm);
                    ad.setId(param.getId());
                    // Several reportAdData threads can run at once, so the check-then-put is done
                    // under the map's lock.
                    synchronized (appPkgMap) {
                        if (!appPkgMap.containsKey(pkg)) {
                            appPkgMap.put(pkg, pkg);
                        }
                    }
                } else {
                    map.put("pkgName", "");
                    map.put("title", "");
                    map.put("adType", param.getType());
                    map.put("interactionType", "0");
                    map.put("posId", param.getCode());
                    map.put("ecpm", ecpm);

                    ad.setPkgName("");
                    ad.setTitle("");
                    ad.setAdType(param.getType());
                    ad.setInteractionType("0");
                    ad.setPosId(param.getCode());
                    ad.setEcpm(ecpm);
                    ad.setId(param.getId());
                }
                // The record is stored in both branches, and whether or not the event below is
                // sent, so reportAdShow can always match it by id.
                gdtAdInfos.add(ad);
                if (isX2ReportEnabled() && ManagerService.TjManagerServiceImp != null) {
                    ManagerService.TjManagerServiceImp.event(CoreManager.getInstance().getApplication(), "ad_gdt_data", map);
                }
            }
        }).start();
    }

    // 从url中获取包名
    public static String parsePkgName(String url) {
        // Example: "…?pkgName=com.a.b&channelId=7" is cut to "pkgName=com.a.b&channelId=7", then
        // to "pkgName=com.a.b", and finally to "com.a.b". Without channelId, any later parameters
        // stay attached. If "pkgName=" is missing, the first substring throws and "" is returned.
        if (TextUtils.isEmpty(url)) {
            LogUtil.i("ad-gdt", "url为null");
            return "";
        }
        String pkg = "";
        try {
            pkg = url.substring(url.indexOf("pkgName="));
            if (pkg.contains("channelId")) {
                pkg = pkg.substring(0, pkg.indexOf("&channelId"));
            }
            // If "channelId" appears without a leading "&", the cut above throws. The text that
            // was already cut, still starting with "pkgName=", is then returned without reaching
            // this step.
            pkg = pkg.substring(pkg.indexOf("=") + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pkg;
    }

    /**
     * Returns true only when the channel's "customer" value is JSON with an integer a_info_flag
     * equal to 1. A missing value, a missing key, another number, a non-numeric flag or invalid
     * JSON all give false.
     */
    public static boolean isX2ReportEnabled() {
        String customerValue = MmChnlManager.getValueForKey("customer");
        if (!TextUtils.isEmpty(customerValue)) {
            try {
                JSONObject customer = new JSONObject(customerValue);
                if (customer.has("a_info_flag")) {
                    int a_info_flag = customer.getInt("a_info_flag");
                    LogUtil.d("ad-gdt", "x2 上报开关 ：" + a_info_flag);
                    if (a_info_flag == 1) {
                        return true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            LogUtil.d("ad-gdt", "x2 上报开关没有配置");
        }

        return false;
    }
}
