// Stand-in for the host ad framework's ADParam: one ad request, its status and every event the agents report on it.
package com.vimedia.ad.common;

import com.vimedia.ad.nat.NativeData;
import com.vimedia.core.common.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ADParam {
    public static final int ADItemStaus_Opening = 4;
    public static final int ADItemStaus_Opened = 5;

    private static final String TAG = "ADParam";
    private static final List<String> splashEvents = Collections.synchronizedList(new ArrayList<String>());

    public enum EVENTStatus { LOADSUCC, LOADFAIL, SHOW, CLICKED, CLOSE }

    public interface BiddingResult {
        void onWin();

        void onFail();
    }

    public interface NativeDataColseListener {
        void nativeClose();
    }

    private final int id;
    private final String type;
    private final String code;
    private int ecpm;
    private boolean bidding;
    private String openType = "";
    private String positionName;
    private String tradeId;
    private String sid;
    private int status;
    private final HashMap<String, String> params = new HashMap<>();
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private BiddingResult biddingResult;
    private NativeDataColseListener nativeDataColseListener;
    private NativeData nativeData;

    public ADParam(int id, String type, String code) {
        this.id = id;
        this.type = type;
        this.code = code;
    }

    /** Logs the call and keeps it as "name" or "name:arg1,arg2". */
    private void event(String name, Object... args) {
        StringBuilder sb = new StringBuilder(name);
        for (int i = 0; i < args.length; i++) {
            sb.append(i == 0 ? ":" : ",").append(args[i]);
        }
        LogUtil.i(TAG, "param " + id + " " + sb);
        events.add(sb.toString());
    }

    public static void splashTrack(String platform, EVENTStatus status, String id) {
        LogUtil.i(TAG, "splashTrack " + platform + " " + status + " " + id);
        splashEvents.add(platform + ":" + status + ":" + id);
    }

    public static List<String> getSplashEvents() {
        return splashEvents;
    }

    public List<String> getEvents() {
        return events;
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public int getEcpm() {
        return ecpm;
    }

    public void setEcpm(int ecpm) {
        this.ecpm = ecpm;
    }

    public boolean isBidding() {
        return bidding;
    }

    public void setBidding(boolean bidding) {
        this.bidding = bidding;
    }

    public String getOpenType() {
        return openType;
    }

    public void setOpenType(String openType) {
        this.openType = openType == null ? "" : openType;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getTradeId() {
        return tradeId;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public int getStatus() {
        return status;
    }

    public NativeData getNativeData() {
        return nativeData;
    }

    public NativeDataColseListener getNativeDataColseListener() {
        return nativeDataColseListener;
    }

    /** The host marks the param as opening before it asks an agent to show it. */
    public void setStatusOpening() {
        status = ADItemStaus_Opening;
    }

    public void startLoad() {
        status = 1;
        event("startLoad");
    }

    public void setStatusLoadSuccess() {
        status = 2;
        event("setStatusLoadSuccess");
    }

    public void setNativeDataLoadSuccess(NativeData data) {
        nativeData = data;
        status = 2;
        event("setNativeDataLoadSuccess");
    }

    public void setStatusLoadFail(String errorCode, String errorMsg) {
        status = 3;
        event("setStatusLoadFail", errorCode, errorMsg);
    }

    public void setStatusClosed() {
        status = 6;
        event("setStatusClosed");
    }

    public void onDataLoaded() {
        event("onDataLoaded");
    }

    public void onADShow() {
        status = ADItemStaus_Opened;
        event("onADShow");
    }

    public void onClicked() {
        event("onClicked");
    }

    public void onADReward() {
        event("onADReward");
    }

    public void openSuccess() {
        event("openSuccess");
    }

    public void openFail(String errorCode, String errorMsg) {
        event("openFail", errorCode, errorMsg);
    }

    public void setRewardStatus(int rewardStatus) {
        event("setRewardStatus", rewardStatus);
    }

    public void setPlayAgainStatus(boolean playAgainStatus) {
        event("setPlayAgainStatus", playAgainStatus);
    }

    public void onADPlayAgainClick() {
        event("onADPlayAgainClick");
    }

    public void onADPlayAgainShow() {
        event("onADPlayAgainShow");
    }

    public void setExtraInfo(String key, String value) {
        event("setExtraInfo", key, value);
    }

    public void setBiddingResult(BiddingResult biddingResult) {
        this.biddingResult = biddingResult;
    }

    public void setmNativeDataColseListener(NativeDataColseListener listener) {
        this.nativeDataColseListener = listener;
    }

    /** The host's auction in its plainest form: the bid wins when it reaches the floor price. */
    public void biddingLoaded(int price) {
        event("biddingLoaded", price);
        if (biddingResult == null) {
            return;
        }
        if (price >= ecpm) {
            biddingResult.onWin();
        } else {
            biddingResult.onFail();
        }
    }
}
