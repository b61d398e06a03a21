/*
 * Funnels error logs through one switch, so all of them can be silenced together.
 */
package com.syvovia.bgappads.admob.utils;

import android.util.Log;

import com.syvovia.bgappads.BgMobileAds;

public class LogUtils {
    /**
     * Silent unless BgMobileAds.SHOWLOG is set.
     */
    public static void logE(String tag, String message) {
        if (BgMobileAds.SHOWLOG) {
            Log.e(tag, message);
        }
    }
}
