package org.litepal;

import android.app.Application;

/**
 * Stand-in for LitePal's application class: LitePal is not served on Maven Central. The app uses
 * no LitePal database, so this is only the Application that MyApplication extends.
 */
public class LitePalApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
