/*
 * Application class that installs MultiDex when the base context is attached, before other app
 * code runs.
 */
package org.i2e.ppp.utils;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

public class PPPApplication extends MultiDexApplication {

    @Override
    protected void attachBaseContext( Context base ) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
