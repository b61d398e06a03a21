/*
 * Loads four interstitial ads with the Google Mobile Ads SDK, each into its own slot in the
 * companion object, and logs Firebase Analytics events for every load request and its outcome.
 * Each create method builds a fresh AdRequest, reads its ad unit id from the stored config and
 * logs a load event. When the SDK calls back, it logs success or failure and then either stores
 * the ad or clears the slot. Because the slots live in the companion, every instance sees and
 * replaces the same ads. Only the go-home load reports back through callbackAds.
 */
package org.lanbenia.android.helper

import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.firebase.analytics.FirebaseAnalytics
import org.lanbenia.android.extension.baseConfig

class AdMobManager(
    val context: Context,
    var callbackAds: AdManagerCallback
) {

    private var firebaseAnalytics: FirebaseAnalytics

    init {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
    }

    fun createAdmobSplash() {
        val adRequest: AdRequest = AdRequest.Builder().build()
        firebaseAnalytics.logEvent("ads_go_home_load", null)
        // Loading is asynchronous: this returns at once, and one of the two overrides below runs
        // later on the SDK's callback.
        InterstitialAd.load(context, context.baseConfig.keyGoHome, adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                firebaseAnalytics.logEvent("ads_go_home_failed", null)
                // Clearing the slot on failure means code that checks adGoHome for null finds no
                // ad, rather than one from an earlier load.
                adGoHome = null
                callbackAds.adsGoHomeFailed()
            }

            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                firebaseAnalytics.logEvent("ads_go_home_loaded", null)
                adGoHome = interstitialAd
                callbackAds.adsGoHomeLoaded()
            }
        })
    }

    fun createAdmobExit() {
        val adRequest: AdRequest = AdRequest.Builder().build()
        firebaseAnalytics.logEvent("ads_exit_load", null)
        InterstitialAd.load(context, context.baseConfig.keyFullBack, adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                firebaseAnalytics.logEvent("ads_exit_failed", null)
                adExit = null
            }

            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                firebaseAnalytics.logEvent("ads_exit_loaded", null)
                adExit = interstitialAd
            }
        })
    }


    fun createAdmobConvert() {
        val adRequest: AdRequest = AdRequest.Builder().build()
        firebaseAnalytics.logEvent(ADS_LOAD_CONVERT, null)
        InterstitialAd.load(context, context.baseConfig.keyConvert, adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                firebaseAnalytics.logEvent(ADS_FAILED_CONVERT, null)
                adConvert = null
            }

            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                firebaseAnalytics.logEvent(ADS_LOADED_CONVERT, null)
                adConvert = interstitialAd
            }
        })
    }

    fun createAdmobEqual() {
        val adRequest: AdRequest = AdRequest.Builder().build()
        firebaseAnalytics.logEvent(ADS_LOAD_EQUAL, null)
        InterstitialAd.load(context, context.baseConfig.keyEqual, adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                firebaseAnalytics.logEvent(ADS_FAILED_EQUAL, null)
                adEqual = null
            }

            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                firebaseAnalytics.logEvent(ADS_LOADED_EQUAL, null)
                adEqual = interstitialAd
            }
        })
    }

    /**
     * The slots are shared across all instances. A later successful load replaces the ad in its
     * slot, and a failed load for that slot sets it to null.
     */
    companion object {
        var adGoHome: InterstitialAd? = null
        var adExit: InterstitialAd? = null
        var adConvert: InterstitialAd? = null
        var adEqual: InterstitialAd? = null
    }


}
