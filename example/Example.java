import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Instrumentation;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import app.kuaishou.ads.RewardVideoAdManager;

import com.ad.baidu.BaiduInterstitialAgent;
import com.ad.headline.HeadlineSplashManager;
import com.cyretro.unity.MaxUnityAdManager;
import com.norneVio.ADAgents.BannerAgent;
import com.norneVio.utils.ActivityInstrumentationHook;
import com.talletra.reader.ChannelReader;
import com.unity3d.player.UnityPlayer;
import com.vimedia.ad.common.ADContainer;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.SDKManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.zip.ZipOutputStream;

/**
 * Plays the host's part: starts an Activity, hands it and the application to the host framework,
 * and runs one flow of each part, printing one line of what came back.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String kuaishouFlow(Activity activity) {
        ADParam param = new ADParam(1, "video", "90010001");
        RewardVideoAdManager manager = new RewardVideoAdManager();
        manager.loadRewardVideo(param);
        manager.showRewardVideo(param, new ADContainer(activity));
        // The close result is reported 500 ms after the video page closes.
        idle(500);
        return "reward video " + param.getEvents();
    }

    static String baiduFlow(Activity activity) {
        ADParam param = new ADParam(401, "plaque", "baidu-interstitial");
        BaiduInterstitialAgent agent = new BaiduInterstitialAgent();
        agent.loadAd(param);
        agent.showAd(param, new ADContainer(activity));
        idle(0);
        return "interstitial " + param.getEvents();
    }

    static String headlineFlow(Activity activity) {
        int from = ADParam.getSplashEvents().size();
        HeadlineSplashManager.getInstance().openSplash("headline-splash", "headline-app", "");
        idle(0);
        boolean shown = activity.findViewById(com.ad.headline.R.id.headline_splash_layout) != null;
        idle(3000);
        boolean removed = activity.findViewById(com.ad.headline.R.id.headline_splash_layout) == null;
        return "splash events " + ADParam.getSplashEvents().subList(from, ADParam.getSplashEvents().size())
                + ", layout shown " + shown + ", removed after the countdown " + removed;
    }

    static String gdtFlow(Activity activity) {
        ADParam param = new ADParam(601, "banner", "banner-1");
        BannerAgent agent = new BannerAgent();
        agent.loadAd(param);
        agent.showAd(param, new ADContainer(activity));
        idle(200);
        return "banner " + param.getEvents();
    }

    static String unityFlow(Activity activity) throws InterruptedException {
        MaxUnityAdManager manager = new MaxUnityAdManager();
        manager.initializeSdkWithCompletionHandler("sdk-key", "user", "max", null, null);
        manager.loadRewardedAd("reward-unit");
        idle(1500);
        manager.showRewardedAd("reward-unit", "coins");
        idle(300);
        // The events reach Unity from the plugin's own threads.
        for (int i = 0; i < 500 && UnityPlayer.getMessages().size() < 5; i++) {
            Thread.sleep(10);
        }
        return new ArrayList<>(UnityPlayer.getMessages()).toString();
    }

    static String channelFlow(Activity activity) throws Exception {
        File apk = File.createTempFile("app", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.setComment("huawei_3");
        }
        ApplicationInfo info = new ApplicationInfo();
        info.sourceDir = apk.getPath();
        Context app = new ContextWrapper(activity.getApplication()) {
            @Override
            public ApplicationInfo getApplicationInfo() {
                return info;
            }
        };
        return "channel " + ChannelReader.getInstance().getChannel(app) + ", sub-channel " + ChannelReader.getInstance().getSubChannel(app);
    }

    static String hookFlow(Activity activity) throws Exception {
        // Android holds the process's thread in sCurrentActivityThread; Robolectric leaves it null.
        Field current = ActivityThread.class.getDeclaredField("sCurrentActivityThread");
        current.setAccessible(true);
        Object thread = RuntimeEnvironment.getActivityThread();
        current.set(null, thread);
        Field instrumentation = ActivityThread.class.getDeclaredField("mInstrumentation");
        instrumentation.setAccessible(true);
        Instrumentation original = (Instrumentation) instrumentation.get(thread);
        ActivityInstrumentationHook.hookActivityStart(activity);
        idle(5000);
        String hooked = instrumentation.get(thread).getClass().getSimpleName();
        activity.startActivity(new Intent().setClassName(activity, "com.bytedance.sdk.openadsdk.activity.TTDelegateActivity"));
        // Robolectric's teardown needs the original back; it also records the start there.
        instrumentation.set(thread, original);
        current.set(null, null);
        return "thread instrumentation " + hooked + ", started " + shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SDKManager.getInstance().setApplication(RuntimeEnvironment.getApplication());
        SDKManager.getInstance().setCurrentActivity(activity);
        System.out.println("Kuaishou: " + kuaishouFlow(activity));
        System.out.println("Baidu: " + baiduFlow(activity));
        System.out.println("Headline: " + headlineFlow(activity));
        System.out.println("GDT: " + gdtFlow(activity));
        System.out.println("Unity bridge: " + unityFlow(activity));
        System.out.println("Channel: " + channelFlow(activity));
        System.out.println("Start hook: " + hookFlow(activity));
    }
}
