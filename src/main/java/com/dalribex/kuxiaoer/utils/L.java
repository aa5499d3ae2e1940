/*
 * Thin wrappers over android.util.Log: the one-argument forms log under the fixed tag, and the
 * two-argument d uses the caller's tag.
 */
package com.dalribex.kuxiaoer.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class L {
    private static final String TAG = "kuxiaoer";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
