package com.norneVio.ADAgents;

import static org.junit.Assert.*;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.SDKManager;
import com.vimedia.core.common.router.ManagerService;
import com.vimedia.core.common.router.service.TjManagerService;
import com.vimedia.core.kinetic.jni.MmChnlManager;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GdtAdReporterTest {
    HttpServer server;
    String page;

    @Before
    public void setUp() throws Exception {
        SDKManager.getInstance().setApplication(RuntimeEnvironment.getApplication());
        // Port 0 takes any free port. /app serves a page with one list-value div, and every other
        // path serves a page without one.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String body = ex.getRequestURI().getPath().equals("/app") ? "<p><div class=\"list-value\">Tank</div></p>" : "<p>x</p>";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        server.start();
        page = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
        // TjManagerServiceImp is static, so the mock is cleared after each test.
        ManagerService.TjManagerServiceImp = null;
    }

    @Test
    public void loadRecordsDataAndShowReportsIt() {
        // A customer value with a_info_flag 1 turns the X2 report on.
        MmChnlManager.setValueForKey("customer", "{\"a_info_flag\":1}");
        TjManagerService tj = mock(TjManagerService.class);
        ManagerService.TjManagerServiceImp = tj;
        ADParam p = new ADParam(51, "video", "v5");
        GdtAdReporter.reportAdData(p, page + "/app?pkgName=com.tank&channelId=9", "100");
        ArgumentCaptor<HashMap<String, String>> data = ArgumentCaptor.forClass(HashMap.class);
        // The data is gathered off the main thread, so the event is awaited for up to 5 s.
        verify(tj, timeout(5000)).event(any(), eq("ad_gdt_data"), data.capture());
        assertEquals("com.tank Tank 2", data.getValue().get("pkgName") + " " + data.getValue().get("title") + " "
                + data.getValue().get("interactionType"));
        GdtAdReporter.reportAdShow(p);
        // The show report is posted to the main looper, and the X2 log message must carry the map
        // recorded at load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("reportX2Data gdt " + data.getValue(), ShadowLog.getLogsForTag("X2DataReportUtil").get(0).msg);
    }

    @Test
    public void everyRecordOfConcurrentLoadsIsReportedOnShow() {
        MmChnlManager.setValueForKey("customer", "{\"a_info_flag\":1}");
        TjManagerService tj = mock(TjManagerService.class);
        ManagerService.TjManagerServiceImp = tj;
        AtomicInteger atAdd = new AtomicInteger();
        ADParam p = new ADParam(52, "video", "v6") {
            // A worker reads the id just before it adds its record: the workers add in pairs, at once.
            @Override
            public int getId() {
                // Each caller waits for the next even count, so caller 1 waits for caller 2, while
                // caller 2 goes on at once. The 400 loads are an even number, so no caller is left
                // spinning.
                if (!Looper.getMainLooper().isCurrentThread()) {
                    int n = atAdd.incrementAndGet();
                    while (atAdd.get() < n + n % 2) {
                        Thread.onSpinWait();
                    }
                }
                return super.getId();
            }
        };
        for (int i = 0; i < 400; i++) {
            GdtAdReporter.reportAdData(p, "", "1");
        }
        verify(tj, timeout(5000).times(400)).event(any(), eq("ad_gdt_data"), any());
        GdtAdReporter.reportAdShow(p);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // All 400 records are reported on a single show.
        assertEquals(400, ShadowLog.getLogsForTag("X2DataReportUtil").size());
    }

    @Test
    public void x2SwitchNeedsCustomerJsonWithFlagOne() {
        // Empty text, JSON without the flag, flag 0 and text that is not JSON all leave the switch
        // off.
        for (String customer : new String[]{"", "{}", "{\"a_info_flag\":0}", "flag"}) {
            MmChnlManager.setValueForKey("customer", customer);
            assertFalse(customer, GdtAdReporter.isX2ReportEnabled());
        }
        MmChnlManager.setValueForKey("customer", "{\"a_info_flag\":1}");
        assertTrue(GdtAdReporter.isX2ReportEnabled());
    }

    @Test
    public void parsesPackageAndPageTitle() {
        assertEquals("a.b", GdtAdReporter.parsePkgName("http://h/?pkgName=a.b&channelId=9"));
        // The package name stops only at &channelId; without it, the rest of the query is kept.
        assertEquals("a.b&v=1", GdtAdReporter.parsePkgName("http://h/?pkgName=a.b&v=1"));
        assertEquals("", GdtAdReporter.parsePkgName("http://h/?id=1"));
        assertEquals("Tank", GdtAdReporter.fetchListValue(page + "/app"));
        // A page with no list-value div gives an empty title.
        assertEquals("", GdtAdReporter.fetchListValue(page + "/none"));
    }
}
