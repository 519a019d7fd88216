/*
 * Reads and writes strings and ints in one private SharedPreferences file through the application
 * context holder. If getting the preferences fails, for example with a null context, getPrefs
 * returns null. Each accessor then catches the resulting exception and returns the default or does
 * nothing. Writes use apply, so the new value is visible in memory at once while the disk write
 * happens later.
 */
package com.milenor.custombox.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.milenor.custombox.AppContextHolder;

public class PrefsUtil {
    private static final String SP_NAME = "default";
    private static SharedPreferences getPrefs() {
        try {
            Context context = AppContextHolder.context;
            return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Missing keys and unavailable preferences both give "".
     */
    public static String getString(String key) {
        try {
            return getPrefs().getString(key, "");
        } catch (NullPointerException e) {
            LogUtil.logException(e, "");
            return "";
        }
    }

    /**
     * An empty stored string counts as absent, so "" is never read back; the default is returned
     * instead.
     */
    public static String getStringOrDefault(String key, String defaultValue) {
        String result = getString(key);
        if (TextUtils.isEmpty(result)) {
            result = defaultValue;
        }
        return result;
    }

    public static void putString(String key, String value) {
        try {
            getPrefs().edit().putString(key, value).apply();
        } catch (NullPointerException e) {
            LogUtil.logException(e, "");
        }
    }

    public static int getInt(String key, int defaultValue) {
        try {
            return getPrefs().getInt(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public static void putInt(String key, int value) {
        try {
            getPrefs().edit().putInt(key, value).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 清除本地sp中存储的所有数据
    public static void clearAll() {
        try {
            // This also drops the login and payment lists that AccountUtil keeps in this file.
            getPrefs().edit().clear().apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
