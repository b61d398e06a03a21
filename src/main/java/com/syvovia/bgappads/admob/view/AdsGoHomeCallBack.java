package com.syvovia.bgappads.admob.view;

/**
 * Told how the go-home interstitial goes. loadAdsCompleted(false) means that no ad will follow;
 * after loadAdsCompleted(true) a failed or closed call ends the wait.
 */
public interface AdsGoHomeCallBack {
    void adsGoHomeLoaded();

    void adsGoHomeFailed();

    void adsGoHomeClose();

    void adsImpressionSuccess();

    void loadAdsCompleted(boolean state);
}
