/*
 * Loads, queues and shows rewarded video ads, and passes SDK callbacks on to each ADParam.
 * loadOrQueue starts a load through loadVideo. If an ad with the same code is already held, it
 * parks the request in pendingParams instead. loadVideo builds the SDK ad, sets server-side
 * verification data and stores the ad by param id before loading. Load callbacks report data
 * through GdtAdReporter, then mark the param loaded or run the bidding result. openVideo makes the
 * param current, sends the win notice, removes the ad and shows it. Show callbacks act on
 * currentParam and videoCompleted, which describe the single ad that is showing. Close and load
 * failures each release one pending request.
 */
package com.norneVio.ADAgents;

import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.Toast;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.util.AdError;
import com.vimedia.ad.common.ADContainer;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.SDKManager;
import com.vimedia.core.common.utils.LogUtil;
import com.vimedia.core.kinetic.common.param.Utils;

import java.lang.reflect.Field;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GdtRewardVideoAgent extends AdAgentBase {
    /**
     * Reset by openVideo. It is set by onReward, by onVideoComplete, or by the SDK's repeated-show
     * error, and onADClose uses it to choose success or failure.
     */
    private boolean videoCompleted = false;
    /**
     * Ads that are loading or loaded but not yet shown, keyed by param id. An entry is removed
     * when its ad is shown, when its load fails, or when its bid returns -1.
     */
    private final SparseArray<RewardVideoAD> rewardVideoAds;
    /**
     * Requests held back because an ad with the same code is in rewardVideoAds. One is released on
     * each close or load failure.
     */
    private final SparseArray<ADParam> pendingParams;
    /**
     * Set by openVideo. Show callbacks report to this param rather than to the param captured at
     * load time.
     */
    ADParam currentParam;

    public GdtRewardVideoAgent() {
        rewardVideoAds = new SparseArray<>();
        pendingParams = new SparseArray<>();
    }

    // 通过反射取出广告对象中第一个字符串类型的字段值
    private String findStringField(RewardVideoAD ad) {
        try {
            Class<?> clazz = ad.getClass();
            Field[] declaredFields = clazz.getDeclaredFields();
            for (Field declaredField : declaredFields) {
                String fieldName = declaredField.getName();
                Field field = clazz.getDeclaredField(fieldName);
                field.setAccessible(true);
                Object object = field.get(ad);
                if (object instanceof String) {
                    return (String) object;
                }
            }
        } catch (NoSuchFieldException e) {
            LogUtil.i("ad-gdt", "GDTAgent NoSuchFieldException:" + e.getMessage());
        } catch (IllegalAccessException e) {
            LogUtil.i("ad-gdt", "GDTAgent IllegalAccessException:" + e.getMessage());
        }
        return null;
    }

    private void loadVideo(final ADParam adParam) {
        if (adParam != null) {
            adParam.startLoad();
        }
        RewardVideoAD rewardVideoAD = new RewardVideoAD(SDKManager.getInstance().getApplication(), adParam.getCode(), new RewardVideoADListener() {

            @Override
            public void onADLoad() {
                LogUtil.i("ad-gdt", "GDTAgent loadVideo onADLoad,id" + adParam.getId());
                // The ad is read from the map because the listener is built inside the constructor
                // call, so it cannot refer to the local variable being assigned.
                RewardVideoAD videoAD = rewardVideoAds.get(adParam.getId());
                if (videoAD != null && videoAD.getExtraInfo() != null) {
                    // The request_id is copied onto the param before onDataLoaded, so it is
                    // already present when the load is announced.
                    if (!TextUtils.isEmpty((String) videoAD.getExtraInfo().get("request_id"))) {
                        adParam.setExtraInfo("request_id", (String) videoAD.getExtraInfo().get("request_id"));
                    }
                }
                adParam.onDataLoaded();
                if (videoAD != null) {
                    String apkInfoUrl = videoAD.getApkInfoUrl();
                    LogUtil.d("ad-gdt", "GDT url" + apkInfoUrl);
                    // Bidding ads report the eCPM the SDK returned. Other ads report the eCPM
                    // configured on the param.
                    if (adParam.isBidding()) {
                        GdtAdReporter.reportAdData(adParam, apkInfoUrl, "" + videoAD.getECPM());
                    } else {
                        GdtAdReporter.reportAdData(adParam, apkInfoUrl, "" + adParam.getEcpm());
                    }
                } else {
                    adParam.setStatusLoadFail("", "videoAD==null");
                }
            }

            @Override
            public void onADShow() {
                LogUtil.i("ad-gdt", "GDTAgent loadVideo onADShow,id" + adParam.getId());
            }

            @Override
            public void onReward(Map<String, Object> map) {
                videoCompleted = true;
                LogUtil.i("ad-gdt", "GDTAgent Video onReward," + map.toString() + ",id" + currentParam.getId());
                if (currentParam != null) {
                    currentParam.onADReward();
                }
            }

            @Override
            public void onADExpose() {
                LogUtil.i("ad-gdt", "GDTAgent loadVideo onADExpose,id" + currentParam.getId());
                if (currentParam != null) {
                    currentParam.onADShow();
                    // Exposure counts as the show. reportAdShow finds the record that onADLoad
                    // stored by matching this param's id.
                    GdtAdReporter.reportAdShow(currentParam);
                }
            }

            @Override
            public void onADClick() {
                LogUtil.i("ad-gdt", "GDTAgent loadVideo onADClick");
                if (currentParam != null) {
                    currentParam.onClicked();
                }
            }

            @Override
            public void onADClose() {
                LogUtil.i("ad-gdt", "GDTAgent loadVideo onADClose" + currentParam.getId() + "videoComplete:" + videoCompleted);
                // The close counts as a success only if the video finished or was rewarded.
                // Otherwise the open fails and the user sees a toast.
                if (videoCompleted) {
                    if (currentParam != null) {
                        currentParam.openSuccess();
                    }
                } else {
                    if (currentParam != null) {
                        currentParam.openFail("", "Video is not complete or reward");
                    }
                    Toast.makeText(SDKManager.getInstance().getApplication(), "视频未播放完成,不能获取奖励", Toast.LENGTH_SHORT).show();
                }
                if (currentParam != null) {
                    currentParam.setStatusClosed();
                }

                //取出来等待队列中的请求，放进主执行的map中
                if (pendingParams.size() > 0) {
                    ADParam pendingParam = pendingParams.valueAt(0);
                    pendingParams.remove(pendingParam.getId());
                    loadOrQueue(pendingParam);
                }
            }

            @Override
            public void onVideoCached() {
                LogUtil.i("ad-gdt", "GDTAgent Video load success,id" + adParam.getId());
                RewardVideoAD videoAD = rewardVideoAds.get(adParam.getId());
                if (adParam.isBidding()) {
                    if (videoAD == null) {
                        adParam.setStatusLoadFail("", "videoAD==null");
                        return;
                    }
                    // The result callbacks are set before biddingLoaded hands over the price, so a
                    // win marks the load successful and a loss sends the loss notice.
                    adParam.setBiddingResult(new ADParam.BiddingResult() {
                        @Override
                        public void onFail() {
                            LogUtil.d("ad-gdt", "video bid onFail");
                            GdtRewardVideoAgent.this.sendLossNotice(rewardVideoAds, adParam);
                        }

                        @Override
                        public void onWin() {
                            LogUtil.d("ad-gdt", "video bid onWin");
                            adParam.setStatusLoadSuccess();
                        }
                    });
                    int ecpm = videoAD.getECPM();
                    // An eCPM of -1 means the SDK returned no bid price, so the load is failed
                    // instead of entering the auction, and the ad is dropped as on a load error.
                    if (ecpm != -1) {
                        adParam.biddingLoaded(ecpm);
                    } else {
                        adParam.setStatusLoadFail("", "请检查一下bid源是否配错");
                        rewardVideoAds.remove(adParam.getId());
                        if (pendingParams.size() > 0) {
                            ADParam pendingParam = pendingParams.valueAt(0);
                            pendingParams.remove(pendingParam.getId());
                            loadOrQueue(pendingParam);
                        }
                    }
                } else {
                    adParam.setStatusLoadSuccess();
                }
            }

            @Override
            public void onVideoComplete() {
                LogUtil.i("ad-gdt", "GDTAgent loadVideo onVideoComplete" + currentParam.getId());
                videoCompleted = true;
            }

            @Override
            public void onError(AdError adError) {
                LogUtil.i("GDTAgent", "loadVideo   adError " + adError.getErrorMsg());
                // Errors with code 4015 or 4014, and errors while the param is opening or opened,
                // are treated as show errors, not load errors. The SDK's repeated-show message
                // sets videoCompleted so that the close still counts as success.
                if (adError.getErrorCode() == 4015 || adError.getErrorCode() == 4014 || adParam.getStatus() == ADParam.ADItemStaus_Opening || adParam.getStatus() == ADParam.ADItemStaus_Opened) {
                    if (adError.getErrorMsg().contains("同一条广告不允许多次展示")) {
                        videoCompleted = true;
                    } else {
                        if (currentParam != null) {
                            currentParam.openFail(String.valueOf(adError.getErrorCode()), adError.getErrorMsg());
                        }
                    }
                } else {
                    adParam.setStatusLoadFail(String.valueOf(adError.getErrorCode()), adError.getErrorMsg());
                    // After a load failure the ad is dropped, which frees its code so that one
                    // waiting request can load.
                    rewardVideoAds.remove(adParam.getId());

                    //取出来等待队列中的请求，放进主执行的map中
                    if (pendingParams.size() > 0) {
                        ADParam pendingParam = pendingParams.valueAt(0);
                        pendingParams.remove(pendingParam.getId());
                        loadOrQueue(pendingParam);
                    }
                }
            }
        });

        // tradeId and sid travel to the server-side reward callback as custom data. If a put
        // fails, whatever was already added is still sent.
        JSONObject ext = new JSONObject();
        try {
            ext.put("tradeId", adParam.getTradeId()); //订单号
            ext.put("sid", adParam.getSid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Any Throwable is caught, so a failure while building the options still lets the ad load,
        // just without verification options.
        try {
            ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder()
                    .setUserId(Utils.get_androidid())  //唯一标识
                    .setCustomData(ext.toString())   //传递到服务器回调的额外参数
                    .build();
            rewardVideoAD.setServerSideVerificationOptions(options); //自定义选项
        } catch (Throwable e) {
            LogUtil.e("ServerSideVerificationOptions", "ServerSideVerificationOptions 闪退");
        }
        LogUtil.i("ad-gdt", "loadVideo load,id:" + adParam.getId());
        // The ad is stored before loadAD so callbacks can find it by id as soon as they fire.
        rewardVideoAds.put(adParam.getId(), rewardVideoAD);
        rewardVideoAD.loadAD();
    }

    public void showVideo(ADParam adParam) {
        // Nothing is displayed here; it only calls sendLossNotice with the held ads and this
        // param.
        sendLossNotice(rewardVideoAds, adParam);
    }

    public void openVideo(final ADParam adParam, final ADContainer container) {
        LogUtil.i("ad-gdt", "GDTAgent openVideo adParam:" + adParam.getId());
        videoCompleted = false;
        currentParam = adParam;
        RewardVideoAD rewardVideoAD = rewardVideoAds.get(adParam.getId());
        // Fails without showing if the ad is missing or already shown, or if there is no container
        // or activity. The message names the first of these checks that fails.
        if (rewardVideoAD == null || rewardVideoAD.hasShown() || null == container || null == container.getActivity()) {
            adParam.openFail("", rewardVideoAD == null ? "rewardVideoAD is null" : rewardVideoAD.hasShown() ? "rewardVideoAD hasShown" : container == null ? "container is null" : (container.getActivity() == null ? "container.getActivity is null" : "openVideo  unknow error"));
        } else {
            // The win notice is sent while the ad is still in the map. Removing it afterwards
            // frees its code so that queued requests with the same code can load.
            sendWinNotice(rewardVideoAds, adParam);
            rewardVideoAds.remove(currentParam.getId());
            rewardVideoAD.showAD(container.getActivity());
        }
    }

    /**
     * Example: if the map holds an ad whose first string field is "A", a param with code "A" and
     * id 5 is put in pendingParams[5] and the method returns. A param with code "B" loads at once.
     * When the map is empty, the request loads directly.
     */
    public void loadOrQueue(final ADParam adParam) {
        LogUtil.i("ad-gdt", "GDTAgent loadVideo  adParam id =" + adParam.getId());
        if (rewardVideoAds.size() >= 1) {
            int samecode = 0;
            for (int i = 0; i < rewardVideoAds.size(); i++) {
                RewardVideoAD rewardVideoAD = rewardVideoAds.valueAt(i);
                String s = findStringField(rewardVideoAD);
                if (adParam.getCode().equals(s)) {
                    LogUtil.i("ad-gdt", "GDTAgent Already have one same code ad,put it to the next load");
                    samecode = samecode + 1;
                    // A repeated match puts the same id again, so a request is queued only once.
                    pendingParams.put(adParam.getId(), adParam);
                }
            }
            if (samecode != 0) {
                return;
            }
            LogUtil.i("ad-gdt", "GDTAgent Don't have the same code ad,load it now");
        }
        loadVideo(adParam);
    }
}
