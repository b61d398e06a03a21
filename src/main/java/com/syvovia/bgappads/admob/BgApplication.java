package com.syvovia.bgappads.admob;

import android.app.Application;

import com.syvovia.bgappads.BgMobileAds;

/**
 * Reads the default ad settings before any screen asks for them.
 */
public class BgApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        BgMobileAds.getInstance().initData(this);
    }
}
