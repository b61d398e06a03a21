package com.syvovia.bgappads.admob.usercase;

import android.content.Context;

import com.google.gson.Gson;
import com.syvovia.bgappads.BgMobileAds;
import com.syvovia.bgappads.admob.AdmobSharePreferencesUtils;
import com.syvovia.bgappads.admob.model.UnityEntity;

/**
 * Seeds the kept ad configurations on the app's first run: admob and fb inactive, unity with the
 * key from the settings XML.
 */
public class BaseDataUserCase {
    private static final String INACTIVE = "{\"active\":0}";

    public BaseDataUserCase(Context context) {
        if (AdmobSharePreferencesUtils.getFirst(context)) {
            return;
        }
        AdmobSharePreferencesUtils.setInAppSetting(context, INACTIVE);
        AdmobSharePreferencesUtils.setFbInAppSetting(context, INACTIVE);
        AdmobSharePreferencesUtils.setTagUnity(context,
                new Gson().toJson(new UnityEntity(BgMobileAds.getInstance().getUnity())));
        AdmobSharePreferencesUtils.setFirstRunApp(context);
    }
}
