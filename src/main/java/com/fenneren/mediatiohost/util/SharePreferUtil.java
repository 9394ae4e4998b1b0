/*
 * Stores and reads simple values in one private SharedPreferences file, which is looked up through
 * the application instance on every call.
 */
package com.fenneren.mediatiohost.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenneren.mediatiohost.MyApplication;

/**
 * 本地数据保存，通过MyApplication.getInstance()取得Context，所以只能在Application创建之后使用
 */
public class SharePreferUtil {
    private static final String FILE_NAME = "mediatiohost";

    private static SharedPreferences getSp() {
        return MyApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following getString already sees the new value.
        getSp().edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return getSp().getString(key, defValue);
    }

    public static void putInt(String key, int value) {
        getSp().edit().putInt(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return getSp().getInt(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        getSp().edit().putBoolean(key, value).apply();
    }

    /**
     * 清除全部保存的数据
     */
    public static void clearAll() {
        // Removes every key in this one file only, not in other preference files.
        getSp().edit().clear().apply();
    }
}
