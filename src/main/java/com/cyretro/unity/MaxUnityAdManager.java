/*
 * Answers Unity's AppLovin MAX ad calls by sending synthetic ad-lifecycle events back to the Unity
 * object MaxSdkCallbacks, and hands the actual showing of ads to GameApi or AdManager. Load calls
 * report success after a fixed delay, and both readiness checks return true. Show calls emit
 * displayed and hidden events, with a reward event in between when GameApi reports one. Every
 * event passes through one shared single-thread executor, so Unity receives them in the order they
 * were forwarded. getAdInfo and getDefaultAdEventParameters build the JSON record most events
 * carry. Methods that create a Handler must run on a thread that has a Looper.
 */
package com.cyretro.unity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import celb.utils.MLog;
import celb.work.AdManager;
import celb.work.AdPositon;

import com.applovin.sdk.AppLovinSdkConfiguration;
import com.unity3d.player.UnityPlayer;
import com.yxhd.privacyview.TipHelper;
import com.yyxx.buin.activity.MyMainActivity;

import gamelib.GameApi;
import gamelib.api.IRewardCall;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;

import org.json.JSONObject;

@SuppressWarnings("UnusedParameters")
public class MaxUnityAdManager
{
    private static final String VERSION = "2.3.0";
    private static final String TAG = "MaxUnityAdManager";

    /**
     * Control characters 0x1D and 0x1C separate pairs, and key from value, in serialized event
     * parameters; neither is a regex metacharacter, so String.split matches them literally.
     */
    private static final String SERIALIZED_KEY_VALUE_PAIR_SEPARATOR = String.valueOf( ( char ) 0x1D );
    private static final String SERIALIZED_KEY_VALUE_SEPARATOR = String.valueOf( ( char ) 0x1C );

    /**
     * One core thread, so queued tasks run one at a time in submission order, which is what keeps
     * displayed, reward and hidden events in sequence on the Unity side.
     */
    private static final ScheduledThreadPoolExecutor sThreadPoolExecutor = new ScheduledThreadPoolExecutor( 1, new SdkThreadFactory() );
    private static BackgroundCallback backgroundCallback;
    private final Map<String, String> mAdViewPositions = new HashMap<>( 2 );

    private JSONObject createAdWaterfallInfo()
    {
        return new JSONObject();
    }

    /**
     * Splits first into pairs and then each pair into key and value. For example, "k1" 0x1C "v1"
     * 0x1D "k2" gives {k1=v1}, and k2 is dropped because it has no value.
     */
    private static Map<String, String> deserializeEventParameters(final String data)
    {
        if ( !TextUtils.isEmpty( data ) )
        {
            final String[] eventPairs = data.split( SERIALIZED_KEY_VALUE_PAIR_SEPARATOR );
            final Map<String, String> eventPropsDictionary = new HashMap<>( eventPairs.length );
            for ( final String eventPair : eventPairs )
            {
                final String[] elements = eventPair.split( SERIALIZED_KEY_VALUE_SEPARATOR );
                // String.split discards trailing empty strings, so a key with an empty value also
                // yields one element and is skipped like any other malformed pair.
                if ( elements.length == 2 )
                {
                    eventPropsDictionary.put( elements[0], elements[1] );
                }
            }

            return eventPropsDictionary;
        }

        // Null or empty input gives the immutable empty map, so callers must not add entries to
        // the result.
        return Collections.emptyMap();
    }

    /**
     * The public entry always takes the UnitySendMessage path and never the background callback.
     */
    public static void forwardUnityEvent(final JSONObject object)
    {
        forwardUnityEvent( object, false );
    }

    /**
     * Delivery happens on the shared single-thread executor, so events arrive in the order they
     * were forwarded. With background true, backgroundCallback must already be set or the task
     * throws; that exception is only logged by the thread factory.
     */
    private static void forwardUnityEvent(final JSONObject object, final boolean background)
    {
        sThreadPoolExecutor.execute( new Runnable()
        {
            @Override
            public void run()
            {
                String str = object.toString();

                if ( background )
                {

                    backgroundCallback.onEvent(str );
                }
                else
                {
                    // The JSON text goes to the ForwardEvent method of the MaxSdkCallbacks object
                    // in the Unity scene.
                    UnityPlayer.UnitySendMessage( "MaxSdkCallbacks", "ForwardEvent", str );
                }
            }
        } );
    }

    /**
     * Uses the same queue and target as forwardUnityEvent, but the payload is key=value lines from
     * propsStrFromDictionary rather than JSON.
     */
    private static void forwardUnityEventWithArgs(final Map<String, String> args)
    {
        sThreadPoolExecutor.execute( new Runnable()
        {
            @Override
            public void run()
            {
                UnityPlayer.UnitySendMessage( "MaxSdkCallbacks", "ForwardEvent", propsStrFromDictionary( args ) );
            }
        } );
    }

    /**
     * Only adUnitId and placement carry values, and waterfallInfo is an empty object. Unity
     * therefore gets a well-formed ad-info record with no network, creative or revenue data.
     */
    private JSONObject getAdInfo(final String adUnitId)
    {
        JSONObject adInfoObject = new JSONObject();
        JsonUtils.putString( adInfoObject, "adUnitId", adUnitId );
        JsonUtils.putString( adInfoObject, "adFormat", "" );
        JsonUtils.putString( adInfoObject, "networkName", "" );
        JsonUtils.putString( adInfoObject, "networkPlacement", "" );
        JsonUtils.putString( adInfoObject, "creativeId", "" );
        JsonUtils.putString( adInfoObject, "placement", "str");
        JsonUtils.putString( adInfoObject, "revenue", "" );
        JsonUtils.putString( adInfoObject, "revenuePrecision", "" );
        JsonUtils.putJSONObject( adInfoObject, "waterfallInfo", createAdWaterfallInfo() );
        JsonUtils.putString( adInfoObject, "dspName", "" );

        return adInfoObject;
    }

    /**
     * Every JSON event here is built this way except SDK initialization. Callers may add further
     * keys to the returned object before forwarding it.
     */
    private JSONObject getDefaultAdEventParameters(final String eventName, final String adUnitId)
    {
        JSONObject returnEventParams = getAdInfo( adUnitId );
        JsonUtils.putString( returnEventParams, "name", eventName );

        return returnEventParams;
    }

    /**
     * Writes one key=value line per entry, each ending in a newline, so {name=X} becomes
     * "name=X\n". Order follows the map's iteration order, which for a HashMap is not insertion
     * order, and '=' or newlines inside values are not escaped.
     */
    public static String propsStrFromDictionary(final Map<String, String> eventProps)
    {
        final StringBuilder sb = new StringBuilder( 64 );
        for ( final Map.Entry<String, String> entry : eventProps.entrySet() )
        {
            sb.append( entry.getKey() ).append( "=" ).append( entry.getValue() ).append( "\n" );
        }

        return sb.toString();
    }

    /**
     * Only logs the call and, 1500 ms later, reports OnBannerAdLoadedEvent. bannerConstraints is
     * ignored, and nothing becomes visible until showBanner.
     */
    public void createBanner(final String adUnitId, final String bannerConstraints)
    {

        MLog.info("createBanner", adUnitId );

        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, such as the main thread, or construction throws.
        Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                forwardUnityEvent( getDefaultAdEventParameters( "OnBannerAdLoadedEvent", adUnitId ));
            }
        }, 1500);


    }

    public void destroyBanner(final String adUnitId)
    {
        MLog.info("destroyBanner", adUnitId );

    }

    public void hideBanner(final String adUnitId)
    {
        MLog.info("hideBanner", adUnitId );

        // Hiding goes straight to GameApi, whatever the adUnitId.
        GameApi.hiddenBanner();
    }
    
    /**
     * Only logs the key; the listener is not invoked.
     */
    public void initializeSdkWithCompletionHandler(final String maxSdkKey, final Listener listener)
    {
        MLog.info(maxSdkKey, maxSdkKey );

    }

    /**
     * Ignores every argument and immediately queues OnSdkInitializedEvent with a fixed consent
     * state "0" and country code "zh_CN". The callback and the listener are not stored.
     */
    public void initializeSdkWithCompletionHandler(final String sdkKey,
                                                   final String userId,
                                                   final String mediationProvider,
                                                   final BackgroundCallback callback,
                                                   final Listener listener)
    {
        JSONObject eventParameters = new JSONObject();
        JsonUtils.putString( eventParameters, "name", "OnSdkInitializedEvent" );
        JsonUtils.putString( eventParameters, "consentDialogState", "0" );
        JsonUtils.putString( eventParameters, "countryCode", "zh_CN" );
        forwardUnityEvent(eventParameters);

    }

    /**
     * Reports ready for any ad unit without checking an ad source; the query is only logged.
     */
    public boolean isInterstitialReady(final String adUnitId)
    {

        MLog.impo("isInterstitialReady", adUnitId );

        return true;
    }

    public boolean isRewardedAdReady(final String adUnitId)
    {
        MLog.impo("isRewardedAdReady", adUnitId );


        return true;
    }

    /**
     * Reports the load as finished 1500 ms later through the calling thread's Looper. Each call
     * posts its own event, so two calls produce two loaded events.
     */
    public void loadAppOpenAd(final String adUnitId)
    {

        Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                forwardUnityEvent( getDefaultAdEventParameters( "OnAppOpenAdLoadedEvent", adUnitId ));
            }
        }, 1500);

    }

    /**
     * Same delayed success report as loadAppOpenAd, using the interstitial event name.
     */
    public void loadInterstitial(final String adUnitId)
    {
        Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                forwardUnityEvent( getDefaultAdEventParameters( "OnInterstitialLoadedEvent", adUnitId ));
            }
        }, 1500);

    }

    /**
     * Same delayed success report, using the rewarded event name. Whether a video is really
     * available is checked only later, in showRewardedAd.
     */
    public void loadRewardedAd(final String adUnitId)
    {
        Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                forwardUnityEvent( getDefaultAdEventParameters( "OnRewardedAdLoadedEvent", adUnitId ));
            }
        }, 1500);
    }


    public void loadVariables() {
    }

    /**
     * Emits displayed, reward and hidden in that order; the single executor thread keeps that
     * order on the Unity side.
     */
    public void onUserRewarded(final String adUnitId)
    {
        {
            final Map<String, String> properties = new HashMap<>( 2 );
            properties.put( "name", "OnRewardedAdDisplayedEvent" );
            properties.put( "adUnitId", adUnitId );
            forwardUnityEventWithArgs( properties );
        }

        {
            final Map<String, String> properties = new HashMap<>( 4 );
            properties.put( "name", "OnRewardedAdReceivedRewardEvent" );
            properties.put( "adUnitId", adUnitId );
            // rewardAmount is "0" here, while showRewardedAd sends "1".
            properties.put( "rewardLabel", "OK" );
            properties.put( "rewardAmount", "0" );
            forwardUnityEventWithArgs( properties );
        }

        {
            final Map<String, String> properties = new HashMap<>( 2 );
            properties.put( "name", "OnRewardedAdHiddenEvent" );
            properties.put( "adUnitId", adUnitId );
            forwardUnityEventWithArgs( properties );
        }
    }
    
    /**
     * The bundle is ignored; Unity learns only that an update happened.
     */
    public void onVariablesUpdate(final Bundle data)
    {

        final Map<String, String> properties = new HashMap<>( 1 );
        properties.put( "name", "OnVariablesUpdatedEvent" );

        forwardUnityEventWithArgs(properties);
    }

    /**
     * Accepted and discarded, as are the extra-parameter and placement setters below.
     */
    public void setBannerBackgroundColor(final String adUnitId, final String hexColorCode)
    {

    }

    public void setBannerExtraParameter(final String adUnitId, final String key, final String value)
    {

    }

    public void setBannerPlacement(final String adUnitId, final String placement)
    {

    }

    public void setInterstitialExtraParameter(final String adUnitId, final String key, final String value)
    {

    }

    public void setRewardedAdExtraParameter(final String adUnitId, final String key, final String value)
    {

    }
    
    /**
     * After 1200 ms emits displayed and then hidden back to back, so Unity sees an app-open ad
     * that opened and closed. placement and customData are unused.
     */
    public void showAppOpenAd(final String adUnitId, final String placement, final String customData)
    {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                forwardUnityEvent( getDefaultAdEventParameters( "OnAppOpenAdDisplayedEvent", adUnitId ));

                forwardUnityEvent( getDefaultAdEventParameters( "OnAppOpenAdHiddenEvent", adUnitId ));
            }
        }, 1200);


    }

    /**
     * Ignores adUnitId and defers to AdManager's "banner" position, showing it only when that
     * position exists and canShow() allows. No event is sent to Unity.
     */
    public void showBanner(final String adUnitId)
    {

        AdPositon adPositon = AdManager.instance().get("banner");

        if(adPositon!=null && adPositon.canShow()){

            AdManager.instance().showPosAds("banner","TimerTask");
        }

    }

    public void showInterstitial(final String adUnitId, final String placement)
    {
        // Uses the "intervalmainmenu" position and packs the Unity ids into a descriptive string.
        GameApi.postShowInter("intervalmainmenu", "var1:"+adUnitId + " var2:"+placement);
        // Displayed and hidden are queued right away, without waiting for any result from GameApi.
        forwardUnityEvent( getDefaultAdEventParameters( "OnInterstitialDisplayedEvent", adUnitId ));
        forwardUnityEvent( getDefaultAdEventParameters( "OnInterstitialHiddenEvent", adUnitId ));

    }

    /**
     * Unity always receives a hidden event, so it can resume the game on either path. The reward
     * event is sent only when the video callback reports rewarded.
     */
    public void showRewardedAd(final String adUnitId, final String rewardLabel)
    {
        MLog.info("showRewardedVideo ", "placementId: <s:"+adUnitId+" s2:"+rewardLabel+">" );

        // With no video ready, a tip is shown on MyMainActivity.sInstance, and displayed plus
        // hidden go out without a reward, so Unity treats the ad as closed unrewarded.
        if(!(GameApi.isVideoReady())){
            TipHelper tipHelper = new TipHelper(MyMainActivity.sInstance);
            tipHelper.showTip("暂无网络", "请稍后再试");
            forwardUnityEvent( getDefaultAdEventParameters( "OnRewardedAdDisplayedEvent", adUnitId ));

            forwardUnityEvent( getDefaultAdEventParameters( "OnRewardedAdHiddenEvent", adUnitId ));
            return;
        }


        forwardUnityEvent( getDefaultAdEventParameters( "OnRewardedAdDisplayedEvent", adUnitId ));
        GameApi.postShowVideo(new IRewardCall() {

            @Override
            public void onReward(boolean rewarded, String s) {
                // This Handler binds to the Looper of whichever thread calls onReward, so that
                // thread must have one. The 300 ms delay postpones both the reward and the hidden
                // event.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // The reward is queued before hidden on the single executor, so Unity
                        // grants the reward before it handles the close. When rewarded is false,
                        // only hidden is sent.
                        if(rewarded){
                            final JSONObject properties = getDefaultAdEventParameters( "OnRewardedAdReceivedRewardEvent", adUnitId );
                            JsonUtils.putString( properties, "rewardLabel", rewardLabel);
                            JsonUtils.putString( properties, "rewardAmount", "1" );
                            forwardUnityEvent(properties);
                        }


                        forwardUnityEvent( getDefaultAdEventParameters( "OnRewardedAdHiddenEvent", adUnitId ));


                    }
                }, 300);
            }
        }, adUnitId);

    }

    /**
     * Analytics events are dropped, and the encoded parameters are never parsed.
     */
    public void trackEvent(final String eventName, final String encodedEventParameters)
    {

    }

    /**
     * Receives each event as JSON text when forwardUnityEvent runs with background set to true.
     */
    public interface BackgroundCallback
    {
        void onEvent(final String event);
    }

    /**
     * Declared as the parameter type of both initialize overloads; neither overload calls it.
     */
    public interface Listener
    {
        void onSdkInitializationComplete(final AppLovinSdkConfiguration config);
    }

    private static class BannerSize
    {
        // In density-independent pixels.
        private final int mWidthDp;
        private final int mHeightDp;

        private BannerSize(final int widthDp, final int heightDp)
        {
            mWidthDp = widthDp;
            mHeightDp = heightDp;
        }
    }

    /**
     * Threads are daemons, so they do not keep the process alive. Any throwable that escapes a
     * thread is logged under TAG instead of going to the default handler.
     */
    private static class SdkThreadFactory
            implements ThreadFactory
    {
        @Override
        public Thread newThread(final Runnable r)
        {
            final Thread thread = new Thread( r, "AppLovinSdk:Max-Unity-Plugin:shared" );
            thread.setDaemon( true );
            thread.setPriority( Thread.MAX_PRIORITY );
            thread.setUncaughtExceptionHandler( new Thread.UncaughtExceptionHandler()
            {
                @Override
                public void uncaughtException(final Thread thread, final Throwable throwable)
                {
                    Log.e( TAG, "Caught unhandled exception", throwable );
                }
            } );

            return thread;
        }
    }
}
