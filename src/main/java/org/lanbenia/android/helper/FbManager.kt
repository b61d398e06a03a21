/*
 * Loads Facebook Audience Network interstitial ads for four slots (exit, equal, convert, go home),
 * each using a placement key read from `baseConfig`. Every create method builds a fresh
 * `InterstitialAd` and stores it in a companion field. It then logs a load event to Firebase
 * Analytics and attaches a listener that logs display, failure, loaded and impression events. That
 * listener passes loaded, failed and dismissed to `callbackAds`, and the method then starts
 * loading. Nothing here shows an ad, and the ads are shared by every `FbManager` instance.
 */
package org.lanbenia.android.helper

import android.content.Context
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.google.firebase.analytics.FirebaseAnalytics
import org.lanbenia.android.extension.baseConfig

/**
 * `callbackAds` receives one loaded, failed and close callback per slot, called from the ad
 * listeners rather than from the create methods.
 */
class FbManager(
    val context: Context,
    val callbackAds: AdManagerCallback
) {

    /**
     * Fetched once per manager; `getInstance` hands back the process-wide analytics instance, so
     * every manager logs to the same place.
     */
    private var firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

    /**
     * Each call replaces `adExit` with a new ad, so an earlier ad in that slot is simply dropped,
     * whether or not it loaded or was shown.
     */
    fun createFbExit() {
        adExit = InterstitialAd(context, context.baseConfig.keyFullBack)

        firebaseAnalytics.logEvent("ads_exit_load", null)

        val listener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad?) {
                firebaseAnalytics.logEvent("ads_exit_show", null)
            }

            override fun onInterstitialDismissed(ad: Ad?) {
                callbackAds.adsExitClose()
            }

            // Only the failure itself reaches the callback; the `AdError` details are neither
            // logged nor passed on.
            override fun onError(ad: Ad, adError: AdError) {
                firebaseAnalytics.logEvent("ads_exit_failed", null)
                callbackAds.adsExitFailed()
            }

            override fun onAdLoaded(ad: Ad) {
                firebaseAnalytics.logEvent("ads_exit_loaded", null)
                callbackAds.adsExitLoaded()
            }

            // Clicks are deliberately not logged or forwarded for any slot.
            override fun onAdClicked(ad: Ad) {
            }

            override fun onLoggingImpression(ad: Ad) {
                firebaseAnalytics.logEvent("ads_exit_impression_success", null)
            }

        }
        // The listener goes in through the load config built from this same ad, and `loadAd` runs
        // only after that, so every event of this load reaches the listener.
        val loadAdConfig = adExit!!.buildLoadAdConfig().withAdListener(listener).build()

        adExit!!.loadAd(loadAdConfig)
    }

    /**
     * Same flow as `createFbExit`, except that the load, show, failed and loaded events use the
     * `ADS_*_EQUAL` constants while the impression event uses a literal name.
     */
    fun createFbEqual() {
        adEqual = InterstitialAd(context, context.baseConfig.keyEqual)

        firebaseAnalytics.logEvent(ADS_LOAD_EQUAL, null)

        val listener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad?) {
                firebaseAnalytics.logEvent(ADS_SHOW_EQUAL, null)
            }

            override fun onInterstitialDismissed(ad: Ad?) {
                callbackAds.adsEqualClose()
            }

            override fun onError(ad: Ad, adError: AdError) {
                firebaseAnalytics.logEvent(ADS_FAILED_EQUAL, null)
                callbackAds.adsEqualFailed()
            }

            override fun onAdLoaded(ad: Ad) {
                firebaseAnalytics.logEvent(ADS_LOADED_EQUAL, null)
                callbackAds.adsEqualLoaded()
            }

            override fun onAdClicked(ad: Ad) {
            }

            override fun onLoggingImpression(ad: Ad) {
                firebaseAnalytics.logEvent("ads_equal_impression_success", null)
            }
        }
        val loadAdConfig = adEqual!!.buildLoadAdConfig().withAdListener(listener).build()
        adEqual!!.loadAd(loadAdConfig)
    }

    /**
     * Same flow for the convert slot, overwriting any previous `adConvert` and reporting to the
     * `adsConvert*` callbacks.
     */
    fun createFbConvert() {
        adConvert = InterstitialAd(context, context.baseConfig.keyConvert)

        firebaseAnalytics.logEvent(ADS_LOAD_CONVERT, null)

        val listener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad?) {
                firebaseAnalytics.logEvent(ADS_SHOW_CONVERT, null)
            }

            override fun onInterstitialDismissed(ad: Ad?) {
                callbackAds.adsConvertClose()
            }

            override fun onError(ad: Ad, adError: AdError) {
                firebaseAnalytics.logEvent(ADS_FAILED_CONVERT, null)
                callbackAds.adsConvertFailed()
            }

            override fun onAdLoaded(ad: Ad) {
                firebaseAnalytics.logEvent(ADS_LOADED_CONVERT, null)
                callbackAds.adsConvertLoaded()
            }

            override fun onAdClicked(ad: Ad) {
            }

            override fun onLoggingImpression(ad: Ad) {
                firebaseAnalytics.logEvent("ads_convert_impression_success", null)
            }

        }
        val loadAdConfig = adConvert!!.buildLoadAdConfig().withAdListener(listener).build()
        adConvert!!.loadAd(loadAdConfig)
    }

    /**
     * Same flow for the go-home slot, with literal event names and the `adsGoHome*` callbacks.
     */
    fun createFbGoHome() {
        adGoHome = InterstitialAd(context, context.baseConfig.keyGoHome)

        firebaseAnalytics.logEvent("ads_go_home_load", null)

        val listener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad?) {
                firebaseAnalytics.logEvent("ads_go_home_show", null)
            }

            override fun onInterstitialDismissed(ad: Ad?) {
                callbackAds.adsGoHomeClose()
            }

            override fun onError(ad: Ad, adError: AdError) {
                firebaseAnalytics.logEvent("ads_go_home_failed", null)
                callbackAds.adsGoHomeFailed()
            }

            override fun onAdLoaded(ad: Ad) {
                firebaseAnalytics.logEvent("ads_go_home_loaded", null)
                callbackAds.adsGoHomeLoaded()
            }

            override fun onAdClicked(ad: Ad) {
            }

            override fun onLoggingImpression(ad: Ad) {
                firebaseAnalytics.logEvent("ads_go_home_impression_success", null)
            }

        }
        val loadAdConfig = adGoHome!!.buildLoadAdConfig().withAdListener(listener).build()
        adGoHome!!.loadAd(loadAdConfig)
    }

    /**
     * These fields are static: they outlive any one manager, stay null until the matching create
     * method runs, and are overwritten by each later call.
     */
    companion object {
        var adExit: InterstitialAd? = null
        var adConvert: InterstitialAd? = null
        var adGoHome: InterstitialAd? = null
        var adEqual: InterstitialAd? = null
    }
}
