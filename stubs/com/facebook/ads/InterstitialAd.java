// Stand-in for Facebook Audience Network's InterstitialAd: every load fails as without network.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final String placementId;
    private boolean adLoaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public LoadConfig buildLoadAdConfig() {
        return new LoadConfig();
    }

    public void loadAd(LoadConfig config) {
        adLoaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (config.listener != null)
                config.listener.onError(this, new AdError(AdError.NETWORK_ERROR_CODE, "Network Error"));
        });
    }

    public boolean isAdLoaded() {
        return adLoaded;
    }

    /** Shows only a loaded ad; answers whether it showed. */
    public boolean show() {
        return adLoaded;
    }

    /** Both the builder and the built configuration of one load. */
    public static class LoadConfig {
        private InterstitialAdListener listener;

        public LoadConfig withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadConfig build() {
            return this;
        }
    }
}
