package com.syvovia.bgappads.admob.view;

/**
 * Called with the admob, fb and unity ad configurations as JSON.
 */
public interface ConfigCallBack {
    void configResponse(String admobJson, String fbJson, String unityJson);
}
