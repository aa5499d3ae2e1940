/*
 * One page of a ViewPager: the constructor stores context and condition, then builds the root view
 * by calling the subclass's initView once; initData is an empty hook for loading.
 */
package com.dalribex.kuxiaoer.utils;

import android.app.Activity;
import android.view.View;

/**
 * ViewPager 的一页：构造时由子类的 initView() 建好根视图，initData() 加载数据
 */
public abstract class BasePager {
    public Activity context;
    public String condition;
    private final View rootView;

    public BasePager(Activity context) {
        this(context, null);
    }

    public BasePager(Activity context, String condition) {
        this.context = context;
        this.condition = condition;
        // Called from the constructor, so subclass field initializers have not run yet; initView
        // may rely only on context and condition.
        rootView = initView();
    }

    public abstract View initView();

    public void initData() {
    }

    public View getRootView() {
        return rootView;
    }
}
