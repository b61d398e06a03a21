package com.syvovia.bgappads.admob.view;

/**
 * Told how the exit interstitial goes: either call ends the wait for it.
 */
public interface AdsExitCallBack {
    void adsExitFailed();

    void adsExitClose();
}
