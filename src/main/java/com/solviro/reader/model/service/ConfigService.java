/*
 * Static helpers that read and write single typed values in the application's shared preferences,
 * with each call fetching the preferences anew from ReaderApplication. Writers either commit,
 * which blocks until the value is stored, or apply, which returns at once and writes in the
 * background. Readers return the caller's default, or a fixed one (empty string, 0 or false), when
 * the key has never been written.
 */
package com.solviro.reader.model.service;

import android.content.SharedPreferences;

import com.solviro.reader.application.ReaderApplication;

/**
 * 配置信息，保存在 SharedPreferences "config" 中
 */
public class ConfigService {

    private static SharedPreferences getPreferences() {
        return ReaderApplication.getInstance().getSharedPreference();
    }

    public static void saveValue(String key, boolean value) {
        // commit() writes synchronously on the calling thread, and its success flag is dropped, so
        // a failed write goes unnoticed here.
        getPreferences().edit().putBoolean(key, value).commit();
    }

    public static void saveValue(String key, int value) {
        getPreferences().edit().putInt(key, value).commit();
    }

    public static void saveValue(String key, long value) {
        getPreferences().edit().putLong(key, value).commit();
    }

    public static void saveValue(String key, String value) {
        getPreferences().edit().putString(key, value).commit();
    }

    /**
     * 异步保存，不等待写入完成
     */
    public static void saveValueAsync(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public static void saveValueAsync(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    /**
     * All keys go into one editor and one commit, so they are removed together; an empty array
     * still commits an empty edit.
     */
    public static void remove(String... keys) {
        SharedPreferences.Editor editor = getPreferences().edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.commit();
    }

    /**
     * 没有保存过时返回""
     */
    public static String getStringValue(String key) {
        return getStringValue(key, "");
    }

    public static String getStringValue(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static int getIntValue(String key) {
        return getIntValue(key, 0);
    }

    public static int getIntValue(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    public static long getLongValue(String key) {
        // Unlike the other readers, this one has no overload that takes a default, so an absent
        // key yields 0.
        return getPreferences().getLong(key, 0);
    }

    public static boolean getBooleanValue(String key) {
        return getBooleanValue(key, false);
    }

    public static boolean getBooleanValue(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }
}
