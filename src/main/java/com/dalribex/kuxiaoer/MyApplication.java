/*
 * Application class whose only startup work is LitePal's own, via super.onCreate.
 */
package com.dalribex.kuxiaoer;

import org.litepal.LitePalApplication;

public class MyApplication extends LitePalApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
