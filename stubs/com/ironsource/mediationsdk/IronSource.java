// Stand-in for IronSource's mediation SDK: banners and interstitials fail to load as without network.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSource {
    public enum AD_UNIT { BANNER }

    private static InterstitialListener interstitialListener;

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static IronSourceError noFill() {
        return new IronSourceError(IronSourceError.ERROR_CODE_NO_ADS_TO_SHOW, "No ads to show");
    }

    /**
     * This does nothing here, while the real SDK starts up the listed ad units with the app key.
     */
    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
        post(() -> {
            if (banner.getBannerListener() != null) banner.getBannerListener().onBannerAdLoadFailed(noFill());
        });
    }

    public static void onPause(Activity activity) {
    }

    /** One listener for all interstitials; a new one replaces the last. */
    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        post(() -> {
            if (interstitialListener != null) interstitialListener.onInterstitialAdLoadFailed(noFill());
        });
    }

    /**
     * This is always false here, while the real SDK reports whether an interstitial has loaded.
     */
    public static boolean isInterstitialReady() {
        return false;
    }

    public static void showInterstitial() {
        post(() -> {
            if (interstitialListener != null) interstitialListener.onInterstitialAdShowFailed(noFill());
        });
    }
}
