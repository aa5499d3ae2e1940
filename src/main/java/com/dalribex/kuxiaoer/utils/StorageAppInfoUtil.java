/*
 * Reads and writes string values in one private SharedPreferences file named appInfo.
 */
package com.dalribex.kuxiaoer.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存在 SharedPreferences 中的应用信息（用户名、身份、所选门店等）
 */
public class StorageAppInfoUtil {
    private static final String NAME = "appInfo";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * 没有保存过时返回空字符串
     */
    public static String getInfo(String key, Context context) {
        return preferences(context).getString(key, "");
    }

    public static void putInfo(Context context, String key, String value) {
        // apply writes to disk in the background, but the new value can be read at once through
        // getInfo.
        preferences(context).edit().putString(key, value).apply();
    }
}
