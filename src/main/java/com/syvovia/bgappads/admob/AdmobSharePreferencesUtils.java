/*
 * Stores the ad library's persistent state in the app's private SharedPreferences file named after
 * the package: cached JSON settings, a rating flag, a first-run timestamp and the latest overlay
 * time. Every getter reads the same file through getPref and returns a fixed default when the key
 * is absent: an empty string, 0 or false. Every setter writes through a fresh editor with apply,
 * so later getters see the new value at once while the disk write happens in the background. The
 * first-run and overlay times use 0 as the never-set marker that setFirstRunApp and
 * initLatestOverlay test.
 */
package com.syvovia.bgappads.admob;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvovia.bgappads.admob.utils.LogUtils;

public class AdmobSharePreferencesUtils {
    private static final String TAG_OVER_JSON = "OVER_JSON";
    private static final String TAG_INAPP_JSON = "INAPP_JSON";
    private static final String TAG_FB_INAPP_JSON = "FB_INAPP_JSON";
    private static final String TAG_UNITY = "unity";
    private static final String TAG_IS_SET = "is_set";
    private static final String TAG_OVERLAY_LATEST = "PREF_OVERLAY_LATEST";
    private static final String TAG_RATE = "rate";
    private static final String TAG_APP_FIRST_RUN = "APP_FIRST_RUN";
    private static final String TAG_OVER_CHANGE_TIME = "over_change_time";
    private static final String TAG_CUSTOM_VIEW = "custom_view";
    private static final String TAG_UPDATE_DATA = "update_view";
    private static final String TAG_CROSS_DOWNLOAD = "cross_download_setting";

    private static final String TAG_FULL_ID = "full_id";
    private static final String TAG_NUMBER_ADS = "max_number_ads";
    /**
     * Looks the file up by package name on each call instead of caching it, so every method needs
     * a Context. Within one process the platform returns the same instance for the same name.
     */
    private static SharedPreferences getPref(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }
    /**
     * Stamps the current time in milliseconds. After this call, initLatestOverlay sees a nonzero
     * value and no longer writes.
     */
    public static void setLatestOverlay(Context context) {
        SharedPreferences.Editor editor = getPref(context).edit();
        editor.putLong(TAG_OVERLAY_LATEST, System.currentTimeMillis());
        editor.apply();
    }
    /**
     * Returns 0 until setFirstRunApp has stored the first-launch time.
     */
    public static long getFirstRun(Context context) {
        return getPref(context).getLong(TAG_APP_FIRST_RUN, 0);
    }
    public static boolean getRate(Context context) {
        return getPref(context).getBoolean(TAG_RATE, false);
    }
    /**
     * Only ever stores true; no method in this class sets the flag back to false.
     */
    public static void setRate(Context context) {
        SharedPreferences.Editor editor = getPref(context).edit();
        editor.putBoolean(TAG_RATE, true);
        editor.apply();
    }
    /**
     * Marks that the first-run time has been recorded; setFirstRunApp checks this flag rather than
     * the timestamp itself.
     */
    public static void setFirst(Context context) {
        SharedPreferences.Editor editor = getPref(context).edit();
        editor.putBoolean(TAG_IS_SET, true);
        editor.apply();
    }

    public static boolean getFirst(Context context) {
        return getPref(context).getBoolean(TAG_IS_SET, false);
    }
    /**
     * The Integer is boxed from getInt, so it is never null; 0 means no value was stored.
     */
    public static Integer getChangeTime(Context context) {
        return getPref(context).getInt(TAG_OVER_CHANGE_TIME, 0);
    }
    /**
     * Passing null throws NullPointerException when the Integer is unboxed for putInt.
     */
    public static void setChangeTime(Context context, Integer time) {
        SharedPreferences.Editor editor = getPref(context).edit();
        editor.putInt(TAG_OVER_CHANGE_TIME, time);
        editor.apply();
    }
    /**
     * Holds the raw JSON text as given, with no parsing or validation here; an empty string means
     * nothing is cached.
     */
    public static String getJsonSetting(Context context) {
        return getPref(context).getString(TAG_OVER_JSON,"");
    }
    public static void setJsonSetting(Context context,String  json) {
        SharedPreferences.Editor editor = getPref(context).edit();
        editor.putString(TAG_OVER_JSON,json);
        editor.apply();
    }
    public static String getInAppSetting(Context context) {
        return getPref(context).getString(TAG_INAPP_JSON,"");
    }
    public static void setInAppSetting(Context context,String  json) {
        SharedPreferences.Editor editor = getPref(context).edit();
        editor.putString(TAG_INAPP_JSON,json);
        editor.apply();
    }
    public static String getFbInAppSetting(Context context) {
        return getPref(context).getString(TAG_FB_INAPP_JSON,"");
    }
    public static void setFbInAppSetting(Context context,String  json) {
        SharedPreferences.Editor editor = getPref(context).edit();
        editor.putString(TAG_FB_INAPP_JSON,json);
        editor.apply();
    }
    public static String getUnity(Context context) {
        return getPref(context).getString(TAG_UNITY,"");
    }
    /**
     * Writes the same unity key that getUnity reads.
     */
    public static void setTagUnity(Context context,String string) {
        SharedPreferences.Editor editor = getPref(context).edit();
        editor.putString(TAG_UNITY,string);
        editor.apply();
    }
    public static String getCustomViewSetting(Context context) {
        return getPref(context).getString(TAG_CUSTOM_VIEW,"");
    }
    public static void setCustomViewSetting(Context context,String string) {
        SharedPreferences.Editor editor = getPref(context).edit();
        editor.putString(TAG_CUSTOM_VIEW,string);
        editor.apply();
    }
    public static String getUpdateView(Context context) {
        return getPref(context).getString(TAG_UPDATE_DATA,"");
    }
    public static void setUpdateView(Context context,String string) {
        SharedPreferences.Editor editor = getPref(context).edit();
        editor.putString(TAG_UPDATE_DATA,string);
        editor.apply();
    }

    /**
     * Records the first launch time once. The first call sets both the flag and the timestamp, and
     * later calls find the flag set and do nothing.
     */
    public static void setFirstRunApp(Context context){
        if (!getFirst(context)) {
            setFirst(context);
            // The flag and the timestamp go through two separate editors, so they are two apply
            // commits rather than one combined write.
            SharedPreferences.Editor editor = getPref(context).edit();
            editor.putLong(TAG_APP_FIRST_RUN, System.currentTimeMillis());
            LogUtils.logE("setFirstRunApp"," "+System.currentTimeMillis());
            editor.apply();
        }
    }
    /**
     * Returns 0 when no overlay time has been stored.
     */
    public static long getLatestOverlay(Context context) {
        return getPref(context).getLong(TAG_OVERLAY_LATEST, 0);
    }

    // Sets the first overlay time the given number of hours ahead, only if none was stored yet
    public static void initLatestOverlay(Context context, int hours) {
        long timeFirst = AdmobSharePreferencesUtils.getLatestOverlay(context);
        // A stored 0 counts as unset, so a call after setLatestOverlay or an earlier
        // initLatestOverlay leaves the value alone. Calling with hours = 0 stores the current
        // time.
        if (timeFirst==0) {
            SharedPreferences.Editor editor = getPref(context).edit();
            // hours * 3600000 is computed as int before widening to long, so values above 596 or
            // below -596 overflow. For example, hours = 2 adds 7,200,000 ms, and a negative value
            // stores a time in the past.
            editor.putLong(TAG_OVERLAY_LATEST, System.currentTimeMillis() + (hours * 3600000));
            editor.apply();
        }
    }

    /**
     * Returns an empty string when no cross-download setting has been saved.
     */
    public static String getCrossDownload(Context context) {
        return getPref(context).getString(TAG_CROSS_DOWNLOAD,"");
    }
    public static void setCrossDownload(Context context,String string) {
        SharedPreferences.Editor editor = getPref(context).edit();
        editor.putString(TAG_CROSS_DOWNLOAD,string);
        editor.apply();
    }

}
