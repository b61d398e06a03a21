/*
 * Shared base for activities: onCreate applies the light or dark theme from baseConfig and
 * inflates the subclass layout. It then creates analytics and both ad managers with the activity
 * as their callback, runs one ad loader chosen by baseConfig.adsType, and hands over to initView.
 * The ads* callbacks are empty defaults that subclasses override as needed.
 */
package org.lanbenia.android.ui.base

import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.firebase.analytics.FirebaseAnalytics

import org.lanbenia.android.R
import org.lanbenia.android.extension.baseConfig
import org.lanbenia.android.helper.AdManagerCallback
import org.lanbenia.android.helper.AdMobManager
import org.lanbenia.android.helper.FbManager

import com.facebook.ads.InterstitialAd as FbInter

abstract class BaseActivity : AppCompatActivity(), AdManagerCallback {

    lateinit var firebaseAnalytics: FirebaseAnalytics
    lateinit var admobManager: AdMobManager
    lateinit var fbManager: FbManager

    var mInterstitialAdmob: InterstitialAd? = null
    /**
     * Left unassigned here; reading it before a subclass sets it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mInterstitialFb: FbInter


    abstract fun getLayoutResourceId(): Int

    abstract fun loadFbConfig()

    abstract fun loadAdmobConfig()

    abstract fun loadUnity()

    abstract fun initView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme has to be set before setContentView, or the inflated views keep the manifest
        // theme's attributes.
        setAppThemes()
        setContentView(getLayoutResourceId())
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)

        admobManager = AdMobManager(this, this)
        fbManager = FbManager(this, this)

        // "admob" and "fb" pick their own loaders; null or any other string, such as "unity",
        // falls through to loadUnity.
        when (baseConfig.adsType) {
            "admob" -> loadAdmobConfig()
            "fb" -> loadFbConfig()
            else -> {
                loadUnity()
            }
        }
        initView()
    }

    private fun setAppThemes() {
        when (baseConfig.isDarkTheme) {
            true -> setTheme(R.style.AppTheme_Dark)
            false -> setTheme(R.style.AppTheme_Light)
        }
    }

    override fun adsGoHomeLoaded() {
    }

    override fun adsGoHomeFailed() {
    }

    override fun adsGoHomeClose() {
    }

    override fun adsConvertLoaded() {
    }

    override fun adsConvertFailed() {
    }

    override fun adsConvertClose() {
    }

    override fun adsExitLoaded() {
    }

    override fun adsExitFailed() {
    }

    override fun adsExitClose() {
        Log.d("ạds", "adsExitClose: ")
    }

    override fun adsEqualLoaded() {
    }

    override fun adsEqualFailed() {
    }

    override fun adsEqualClose() {
    }
}
