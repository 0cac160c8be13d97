// Stand-in for the host framework's SPUtil: values in the application's SharedPreferences file of that name.
package com.vimedia.core.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.vimedia.core.kinetic.api.CoreManager;

public class SPUtil {
    private static SharedPreferences preferences(String file) {
        return CoreManager.getInstance().getApplication().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static int getInt(String file, String key, int defValue) {
        return preferences(file).getInt(key, defValue);
    }

    public static void putInt(String file, String key, int value) {
        preferences(file).edit().putInt(key, value).apply();
    }
}
