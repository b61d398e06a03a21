/*
 * Passes kept ad settings and update decisions to the two listeners given at construction.
 * updateData sends the admob, fb and unity strings to ConfigCallBack, then signals ConfigData;
 * checkUpdate sends the result of comparing the kept version with the installed one.
 * convertOverJsonToObject replaces the ObjectBox overlay records with one parsed from the kept
 * JSON.
 */
package com.syvovia.bgappads.admob.usercase;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.syvovia.bgappads.admob.AdmobSharePreferencesUtils;
import com.syvovia.bgappads.admob.utils.AdmobUtils;
import com.syvovia.bgappads.admob.utils.LogUtils;
import com.syvovia.bgappads.admob.view.ConfigCallBack;

import org.json.JSONException;
import org.json.JSONObject;
import org.lanbenia.android.data.model.OverlayAdEntity;
import org.lanbenia.android.helper.ObjectBox;

import io.objectbox.Box;

/**
 * Hands on the ad configurations that AdmobSharePreferencesUtils keeps; no config server is asked.
 */
public class ConfigUseCase {
    public interface ConfigData {
        void checkPackageComplete(Context context, Boolean requestUpdate);

        void loadDataComplete(Context context);
    }

    private final ConfigData configData;
    private final Context context;
    private final ConfigCallBack callBack;

    public ConfigUseCase(ConfigData configData, Context context, ConfigCallBack callBack) {
        this.configData = configData;
        this.context = context;
        this.callBack = callBack;
    }

    /**
     * Hands over the admob, fb and unity configurations as JSON, in that order.
     */
    public void updateData() {
        callBack.configResponse(AdmobSharePreferencesUtils.getInAppSetting(context),
                AdmobSharePreferencesUtils.getFbInAppSetting(context),
                AdmobSharePreferencesUtils.getUnity(context));
        // Runs after configResponse, so the listener already holds the settings when told that
        // loading is done.
        configData.loadDataComplete(context);
    }

    /**
     * An update is requested when the kept update setting, {"version_code": n}, names a newer
     * version than the installed one.
     */
    public void checkUpdate(Context context) {
        // Example: a kept {"version_code": 12} against installed 10 gives 12 > 10, true; equal
        // versions give false. An unreadable setting reads as 0, which never exceeds a positive
        // versionCode.
        configData.checkPackageComplete(context, storedVersion(context) > installedVersion(context));
    }

    /**
     * Requests the update whenever an update setting is kept, whatever its version.
     */
    public void checkUpdateForDebugMode() {
        configData.checkPackageComplete(context, !AdmobSharePreferencesUtils.getUpdateView(context).isEmpty());
    }

    public void startCustomViewForDebug() {
        AdmobUtils.showSettingDialog(context, AdmobSharePreferencesUtils.getCustomViewSetting(context));
    }

    /**
     * Stores the kept overlay JSON as the one OverlayAdEntity.
     */
    public void convertOverJsonToObject() {
        String json = AdmobSharePreferencesUtils.getJsonSetting(context);
        // With no overlay JSON kept, the stored records stay as they are.
        if (json.isEmpty()) {
            return;
        }
        try {
            OverlayAdEntity overlay = new Gson().fromJson(json, OverlayAdEntity.class);
            Box<OverlayAdEntity> box = ObjectBox.INSTANCE.getBoxStore().boxFor(OverlayAdEntity.class);
            // Clearing before put keeps one record; setId(0) makes ObjectBox treat it as new and
            // assign an id.
            box.removeAll();
            overlay.setId(0);
            box.put(overlay);
        } catch (JsonParseException e) {
            LogUtils.logE("convertOverJsonToObject", e.toString());
        }
    }

    private static int storedVersion(Context context) {
        String update = AdmobSharePreferencesUtils.getUpdateView(context);
        if (update.isEmpty()) {
            return 0;
        }
        try {
            // optInt gives 0 when the key is missing or not numeric.
            return new JSONObject(update).optInt("version_code");
        } catch (JSONException e) {
            LogUtils.logE("checkUpdate", e.toString());
            return 0;
        }
    }

    private static int installedVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // An own package that cannot be found counts as the newest version, so checkUpdate
            // reports false.
            return Integer.MAX_VALUE;
        }
    }
}
