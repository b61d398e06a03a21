/*
 * Reads the kept cross download setting once, at construction, and shows it later only if built
 * enabled. The callback fires inside the constructor, so it runs before the caller holds the new
 * object.
 */
package com.syvovia.bgappads.admob.usercase;

import android.content.Context;

import com.syvovia.bgappads.admob.AdmobSharePreferencesUtils;
import com.syvovia.bgappads.admob.utils.AdmobUtils;
import com.syvovia.bgappads.admob.view.CrossDownloadInappCallback;

/**
 * The kept cross download setting, shown as a dialog only while enabled.
 */
public class CrossDownloadConfig {
    private final String setting;
    private final boolean isEnable;

    public CrossDownloadConfig(Context context, CrossDownloadInappCallback callback, boolean isEnable) {
        this.setting = AdmobSharePreferencesUtils.getCrossDownload(context);
        this.isEnable = isEnable;
        callback.loadDataComplete();
    }

    public void showDialog(Context context) {
        if (isEnable) {
            AdmobUtils.showSettingDialog(context, setting);
        }
    }
}
