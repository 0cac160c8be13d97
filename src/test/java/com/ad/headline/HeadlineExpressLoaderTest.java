package com.ad.headline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.SDKManager;
import com.vimedia.ad.nat.NativeAdData;
import com.vimedia.core.common.utils.X2DataReportUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HeadlineExpressLoaderTest {
    private Activity activity;
    /**
     * One loader serves each test, and its expressAdMap is keyed by param id.
     */
    private final HeadlineExpressLoader loader = new HeadlineExpressLoader();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SDKManager.getInstance().setApplication(RuntimeEnvironment.getApplication());
        SDKManager.getInstance().setCurrentActivity(activity);
    }

    /** Hands a mocked ad to the load listener and returns the render listener set on it. */
    private TTNativeExpressAd.ExpressAdInteractionListener load(ADParam param, TTNativeExpressAd ad) {
        new NativeExpressAdLoadListener(loader, param).onNativeExpressAdLoad(List.of(ad));
        ArgumentCaptor<TTNativeExpressAd.ExpressAdInteractionListener> captor = ArgumentCaptor.forClass(TTNativeExpressAd.ExpressAdInteractionListener.class);
        verify(ad).setExpressInteractionListener(captor.capture());
        return captor.getValue();
    }

    /**
     * The bidding price is read from the extra info under "price".
     */
    private static TTNativeExpressAd ad(Map<String, Object> extra) {
        TTNativeExpressAd ad = mock(TTNativeExpressAd.class);
        when(ad.getMediaExtraInfo()).thenReturn(extra);
        return ad;
    }

    private static ADParam bidding(int id, int ecpm) {
        ADParam param = new ADParam(id, "native", "c" + id);
        param.setBidding(true);
        param.setEcpm(ecpm);
        return param;
    }

    @Test
    public void loadShowAndClose() {
        ADParam param = new ADParam(1, "native", "c1");
        try (MockedStatic<X2DataReportUtil> report = mockStatic(X2DataReportUtil.class)) {
            loader.loadAd(param);
            // request_id differs on each run, so it is normalized to R before comparing. It is set
            // twice per load.
            assertEquals("onDataLoaded|setExtraInfo:request_id,R|setExtraInfo:request_id,R|setNativeDataLoadSuccess",
                    String.join("|", param.getEvents()).replaceAll("request_id,[^|]+", "request_id,R"));
            assertEquals("320.0x470.0", param.getParams().get("width") + "x" + param.getParams().get("height"));
            // Attaching the media view to the window is what logs onADShow as the fifth event.
            activity.setContentView(((NativeAdData) param.getNativeData()).getMediaView());
            assertEquals("onADShow", param.getEvents().get(4));
            // Non-bidding loads report a price of "0".
            report.verify(() -> X2DataReportUtil.reportX2Data(any(), eq("headline"), eq(new HashMap<>(Map.of("code", "c1", "price", "0")))));
        }
        loader.closeAd(param);
        assertEquals("setStatusClosed", param.getEvents().get(5));
        // nativeClose removes the ad from expressAdMap.
        param.getNativeDataColseListener().nativeClose();
        assertNull(loader.expressAdMap.get(1));
    }

    @Test
    public void biddingWinsOnRegisterOrLoses() {
        // A price equal to the ecpm wins (100 against 100), while an ecpm one higher (101) loses.
        ADParam won = bidding(2, 100);
        TTNativeExpressAd ad = ad(Map.of("price", 100));
        load(won, ad).onRenderSuccess(new View(activity), 1, 1);
        assertEquals(List.of("onDataLoaded", "biddingLoaded:100", "setNativeDataLoadSuccess"), won.getEvents());
        ((NativeAdData) won.getNativeData()).getRegisterViewListener().registerAd(null, null, null);
        verify(ad).win(100);
        won.getNativeDataColseListener().nativeClose();
        verify(ad).destroy();

        ADParam lost = bidding(3, 101);
        TTNativeExpressAd lostAd = ad(Map.of("price", 100));
        load(lost, lostAd).onRenderSuccess(new View(activity), 1, 1);
        assertEquals(List.of("onDataLoaded", "biddingLoaded:100"), lost.getEvents());
        // The loser is sent loss with the ad's price and dropped from the map.
        verify(lostAd).loss(100);
        assertNull(loader.expressAdMap.get(3));
    }

    @Test
    public void noPriceRenderFailureAndEmptyListFailTheLoad() {
        ADParam noPrice = bidding(4, 0), noExtra = bidding(7, 0);
        // An empty extra map and a null one fail the same way, with no price and no bid.
        load(noPrice, ad(Map.of())).onRenderSuccess(new View(activity), 1, 1);
        load(noExtra, ad(null)).onRenderSuccess(new View(activity), 1, 1);
        assertEquals("setStatusLoadFail:,检查bidding源是否没有申请成功", noPrice.getEvents().get(1));
        assertEquals(noPrice.getEvents(), noExtra.getEvents());
        ADParam failed = new ADParam(5, "native", "c5");
        // onRenderFail's code and message go into the load failure.
        load(failed, ad(Map.of())).onRenderFail(null, "render error", 107);
        assertEquals("setStatusLoadFail:107,render error", failed.getEvents().get(1));
        ADParam empty = new ADParam(6, "native", "c6");
        // An empty list fails before onDataLoaded is logged.
        new NativeExpressAdLoadListener(loader, empty).onNativeExpressAdLoad(List.of());
        assertEquals(List.of("setStatusLoadFail:,Data list is null"), empty.getEvents());
    }
}
