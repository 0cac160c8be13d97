package com.cyretro.unity;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Puts values into the JSON events sent to Unity; a failed put is only logged.
 */
public class JsonUtils
{
    private static final String TAG = "MaxUnityAdManager";

    public static void putString(final JSONObject object, final String key, final String value)
    {
        try
        {
            object.put( key, value );
        }
        catch ( JSONException e )
        {
            Log.e( TAG, "Failed to put " + key, e );
        }
    }

    public static void putJSONObject(final JSONObject object, final String key, final JSONObject value)
    {
        try
        {
            object.put( key, value );
        }
        catch ( JSONException e )
        {
            Log.e( TAG, "Failed to put " + key, e );
        }
    }
}
