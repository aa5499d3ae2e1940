/*
 * Builds request URLs and error hints: getRequstuRL turns a map of field numbers to values into
 * query parameters on SERVER_URL, and getErrorHint maps a result code from field 39 to a message.
 */
package com.dalribex.kuxiaoer.utils;

import android.net.Uri;
import android.util.SparseArray;

/**
 * 服务器地址与请求、错误码工具
 */
public class Constant {

    /**
     * ERP 服务器地址。默认指向本机（stubs/ 中的替身服务器），可用系统属性 erp.server 改写。
     */
    public static String SERVER_URL = System.getProperty("erp.server", "http://127.0.0.1:8080/");

    /**
     * 每个字段一个查询参数，以字段号命名；值为 null 的字段不发送
     */
    public static String getRequstuRL(SparseArray<String> params) {
        StringBuilder url = new StringBuilder(SERVER_URL);
        // The first appended field gets '?' and every later one '&', so a skipped null never
        // leaves a stray separator; for example {0:"a", 3:null, 5:"b c"} gives ?0=a&5=b%20c.
        char separator = '?';
        for (int i = 0; i < params.size(); i++) {
            String value = params.valueAt(i);
            if (value != null) {
                url.append(separator).append(params.keyAt(i)).append('=').append(Uri.encode(value));
                separator = '&';
            }
        }
        return url.toString();
    }

    /**
     * 服务器返回码（39 字段）对应的提示
     */
    public static String getErrorHint(String code) {
        switch (code) {
            case "01":
                return "用户名或密码错误";
            case "02":
                return "不支持的请求类型";
            case "03":
                return "请求信息不完整或格式错误";
            default:
                // Unlisted codes are shown with the code itself so they can still be told apart.
                return "服务器处理失败（" + code + "）";
        }
    }
}
