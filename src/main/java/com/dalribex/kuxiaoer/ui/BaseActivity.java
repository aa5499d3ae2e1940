/*
 * Base for secondary screens: onCreate points context at the activity itself and registers it with
 * ActivityManager, so subclasses must call super.onCreate before using either.
 */
package com.dalribex.kuxiaoer.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.dalribex.kuxiaoer.ActivityManager;

/**
 * 二级页面的基类：context 指向页面自身，并登记到 ActivityManager 以便退出时一起关闭
 */
public class BaseActivity extends Activity {

    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        ActivityManager.getInstance().add(this);
    }
}
