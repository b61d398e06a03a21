/*
 * Loads one interstitial and shows it the moment it loads; the caller learns the outcome through
 * AdsExitCallBack. A missing id, a failed load or a failed show each end in adsExitFailed, a
 * dismissed ad in adsExitClose. No timeout applies, so the caller waits as long as loading takes.
 */
package com.syvovia.bgappads.admob.usercase;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.syvovia.bgappads.BgMobileAds;
import com.syvovia.bgappads.admob.utils.LogUtils;
import com.syvovia.bgappads.admob.view.AdsExitCallBack;

/**
 * Loads the exit interstitial with the default id and shows it on the given activity as soon as
 * it loads.
 */
public class InterstitialExits {
    public static void initInterstitial(Context context, AdsExitCallBack callBack) {
        String adId = BgMobileAds.getInstance().getExitsDefaultId();
        // Nothing is requested without an id.
        if (adId == null || adId.isEmpty()) {
            callBack.adsExitFailed();
            return;
        }
        InterstitialAd.load(context, adId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // Set before show, so a show failure or a dismissal reaches callBack.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        callBack.adsExitFailed();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        callBack.adsExitClose();
                    }
                });
                // The context must be an Activity; any other Context fails this cast inside the
                // load callback.
                interstitialAd.show((Activity) context);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                LogUtils.logE("InterstitialExits", loadAdError.toString());
                callBack.adsExitFailed();
            }
        });
    }
}
