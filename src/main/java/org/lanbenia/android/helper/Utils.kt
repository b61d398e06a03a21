/*
 * Loads a banner ad into a given layout and provides small random-number and date-formatting
 * helpers. loadAdBanner picks an ad network by comparing baseConfig.adsType with string resources:
 * AdMob, Facebook, or otherwise Unity together with IronSource in the same layout. The AdMob and
 * Facebook listeners show or hide the container and log analytics events. Unity reports to the
 * caller's listener, and an IronSource failure clears the layout. Both date helpers format as
 * dd-MM-yyyy.
 */
package org.lanbenia.android.helper

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.firebase.analytics.FirebaseAnalytics
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.IronSourceBannerLayout
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.BannerListener
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.UnityBannerSize
import com.unity3d.services.core.misc.Utilities
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Random
import java.util.TimeZone
import org.lanbenia.android.R
import org.lanbenia.android.extension.baseConfig

fun loadAdBanner(
    context: Context,
    rlLayout: RelativeLayout,
    firebaseAnalytics: FirebaseAnalytics,
    banner: BannerView.IListener
) {
    // Only these two string matches pick a single network. Every other value, including an unset
    // one, falls to the Unity and IronSource branch.
    if (context.baseConfig.adsType == context.getString(R.string.admob)) {
        val adView = AdView(context)
        adView.setAdSize(AdSize.BANNER)
        adView.adUnitId = context.baseConfig.keyBanner
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
        adView.setAdListener(object : com.google.android.gms.ads.AdListener() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
                // Hides the whole container rather than just the ad view, and shows it again only
                // once an ad loads.
                rlLayout.visibility = View.GONE
                firebaseAnalytics.logEvent(ADS_FAILED_BANNER, null)
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                rlLayout.visibility = View.VISIBLE
                firebaseAnalytics.logEvent(ADS_SHOW_BANNER, null)
            }
        })

        rlLayout.addView(adView)
    } else if (context.baseConfig.adsType == context.getString(R.string.fb)) {
        val adView = com.facebook.ads.AdView(
            context,
            context.baseConfig.keyBanner,
            com.facebook.ads.AdSize.BANNER_HEIGHT_50
        )
        val adListener = object : com.facebook.ads.AdListener {
            override fun onError(ad: Ad?, adError: AdError?) {
                rlLayout.visibility = View.GONE
                firebaseAnalytics.logEvent(ADS_FAILED_BANNER, null)
            }

            override fun onAdLoaded(ad: Ad?) {
                rlLayout.visibility = View.VISIBLE
                firebaseAnalytics.logEvent(ADS_SHOW_BANNER, null)
            }

            override fun onAdClicked(ad: Ad?) {

            }

            override fun onLoggingImpression(ad: Ad?) {

            }
        }
        val loadAdConfig = adView.buildLoadAdConfig()
            .withAdListener(adListener)
            .build()
        adView.loadAd(loadAdConfig)

        // Add the ad view to your activity layout
        rlLayout.addView(adView)
    } else {
        // Casts context to Activity, so a non-Activity context throws ClassCastException here.
        // Unity load events go to the caller's banner listener, not to analytics.
        val bannerCompose =
            BannerView(context as Activity, "banner_in_pp", UnityBannerSize(320, 50))
        bannerCompose.listener = banner
        bannerCompose.load()
        rlLayout.addView(bannerCompose)
        // keyBanner is passed where IronSource takes its app key, and this runs on every call to
        // loadAdBanner.
        IronSource.init(
            context,
            context.baseConfig.keyBanner,
            IronSource.AD_UNIT.BANNER
        )
        val bannerIs: IronSourceBannerLayout? = IronSource.createBanner(
            context,
            ISBannerSize.BANNER
        )
        rlLayout.addView(bannerIs)
        bannerIs?.bannerListener = object : BannerListener {
            override fun onBannerAdLoaded() {
                Log.e("onBannerAdLoaded", "onBannerAdLoaded")
            }

            override fun onBannerAdLoadFailed(error: IronSourceError?) {
                // The callback may arrive off the main thread, so the view change is posted to the
                // UI thread. It removes every child of the layout, including the Unity banner
                // added above.
                Utilities.runOnUiThread {
                    rlLayout.removeAllViews()
                }
            }

            override fun onBannerAdClicked() {

            }

            override fun onBannerAdScreenPresented() {
                // Called after a banner ad has been presented to the screen
            }

            override fun onBannerAdScreenDismissed() {
                // Called after a banner has been dismissed
            }

            override fun onBannerAdLeftApplication() {
                // Called when a user would be taken out of the application context
            }

        }
        IronSource.loadBanner(bannerIs)
    }
}

/**
 * Returns a value from min up to max minus one. For example, min 3 and max 7 give 3 to 6. If max
 * is not greater than min, nextInt throws IllegalArgumentException.
 */
fun getRandomInt(min: Int, max: Int): Int {
    val random = Random()
    return random.nextInt(max - min) + min
}

fun getCurrentTime(): String {
    val pattern = "dd-MM-yyyy"
    // Uses the device's default time zone and locale, so the same instant can print a different
    // day on another device.
    return SimpleDateFormat(pattern, Locale.getDefault()).format(Date())
}

/**
 * Formats epoch milliseconds in UTC whatever the device zone, so 0 gives "01-01-1970". No locale
 * is given, so the default one applies.
 */
fun getCurrentTime(time: Long): String {
    val date = Date(time)
    val simpleDateFormat = SimpleDateFormat("dd-MM-yyyy")
    simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
    return simpleDateFormat.format(date)
}
