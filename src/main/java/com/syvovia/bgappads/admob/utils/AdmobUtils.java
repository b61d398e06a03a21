package com.syvovia.bgappads.admob.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

public class AdmobUtils {
    /**
     * The id of the app's res/xml resource with the given name, or 0 when there is none.
     */
    public static int getXmlIdFromString(Context context, String name) {
        return context.getResources().getIdentifier(name, "xml", context.getPackageName());
    }

    /**
     * Shows a stored dialog setting, a JSON object with "title", "message" and the "url" that its
     * button opens. Nothing shows when nothing is stored.
     */
    public static void showSettingDialog(Context context, String json) {
        if (json.isEmpty()) {
            return;
        }
        try {
            JSONObject setting = new JSONObject(json);
            String url = setting.getString("url");
            new AlertDialog.Builder(context)
                    .setTitle(setting.optString("title"))
                    .setMessage(setting.optString("message"))
                    .setPositiveButton(android.R.string.ok, (dialog, which) ->
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } catch (JSONException e) {
            LogUtils.logE("showSettingDialog", e.toString());
        }
    }
}
