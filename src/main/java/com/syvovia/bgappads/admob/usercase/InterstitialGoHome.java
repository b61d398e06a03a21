/*
 * Follows the exit ad's load-and-show path, with a main-looper timer racing the load.
 * loadAdsCompleted first tells the caller whether a request is made; the shared one-element flag
 * then lets only the first of load, load failure or timeout act, and the others are ignored.
 */
package com.syvovia.bgappads.admob.usercase;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.syvovia.bgappads.BgMobileAds;
import com.syvovia.bgappads.admob.utils.LogUtils;
import com.syvovia.bgappads.admob.view.AdsGoHomeCallBack;

/**
 * Loads the go-home interstitial with the default id and shows it on the given activity. An ad
 * that has not loaded within BgMobileAds.GO_HOME_TIMEOUT seconds counts as failed.
 */
public class InterstitialGoHome {
    public static void initInterstitial(Context context, AdsGoHomeCallBack callBack) {
        String adId = BgMobileAds.getInstance().getHomeDefaultId();
        if (adId == null || adId.isEmpty()) {
            callBack.loadAdsCompleted(false);
            return;
        }
        // Sent before loading starts, so true only means a request is under way, not that an ad
        // exists.
        callBack.loadAdsCompleted(true);
        // Only the first of load, failure and timeout is reported.
        boolean[] reported = {false};
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable timeout = () -> {
            if (!reported[0]) {
                reported[0] = true;
                callBack.adsGoHomeFailed();
            }
        };
        // Example: a GO_HOME_TIMEOUT of 5 gives 5 * 1000L = 5000 ms; the long literal keeps the
        // product in long arithmetic.
        handler.postDelayed(timeout, BgMobileAds.GO_HOME_TIMEOUT * 1000L);
        InterstitialAd.load(context, adId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // An ad that loads after the timeout is dropped unshown, since failure was already
                // reported.
                if (reported[0]) {
                    return;
                }
                reported[0] = true;
                // Cancelling the timer keeps it from reporting failure while the ad is on screen.
                handler.removeCallbacks(timeout);
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        callBack.adsImpressionSuccess();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Show failures come after the flag is set and are reported here, not
                        // guarded by it.
                        callBack.adsGoHomeFailed();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        callBack.adsGoHomeClose();
                    }
                });
                interstitialAd.show((Activity) context);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                LogUtils.logE("InterstitialGoHome", loadAdError.toString());
                // A load failure after the timeout is only logged.
                if (!reported[0]) {
                    reported[0] = true;
                    handler.removeCallbacks(timeout);
                    callBack.adsGoHomeFailed();
                }
            }
        });
    }
}
