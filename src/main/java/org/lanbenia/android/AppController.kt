/*
 * Application subclass that sets up process-wide services once per process, before any activity
 * runs. It stores Resources in a static field, then starts Koin dependency injection, Firebase,
 * ObjectBox, Joda time, and the AdMob and Audience Network ad SDKs. It then registers test devices
 * for both ad SDKs. When the config flag allows it, it creates the open-app ad manager. Steps run
 * in this order inside onCreate, after super.onCreate.
 */
package org.lanbenia.android

import android.content.res.Resources
import com.syvovia.bgappads.admob.BgApplication
import com.facebook.ads.AdSettings
import com.facebook.ads.AudienceNetworkAds
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.firebase.analytics.FirebaseAnalytics
import net.danlew.android.joda.JodaTimeAndroid
import org.lanbenia.android.di.appModules
import org.lanbenia.android.extension.baseConfig
import org.lanbenia.android.helper.AppOpenManager
import org.lanbenia.android.helper.ObjectBox
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level

class AppController : BgApplication() {
    companion object {
        /**
         * Lateinit and set only in onCreate, so any read before the Application is created throws
         * UninitializedPropertyAccessException.
         */
        lateinit var res: Resources
        val WORK_TAG = " notification_going_app"
    }
    var screenName = ""

    /**
     * Stays null unless baseConfig.isAdsOpenApp was true at creation; the field keeps the manager
     * referenced for the process lifetime.
     */
    private var appOpenManager: AppOpenManager? = null

    override fun onCreate() {
        super.onCreate()
        res = this.resources

        // Koin can start only once per process; a second startKoin throws, so it stays here.
        // Koin 2.2.3 times module loading at INFO with a kotlin.time API that newer stdlibs changed.
        startKoin {
            androidLogger(Level.ERROR)
            androidContext(this@AppController)
            modules(appModules)
        }

        FirebaseAnalytics.getInstance(this)
        ObjectBox.init(this)

        JodaTimeAndroid.init(this)

        InitFirebase(this)

        // Khởi tạo SDK AdMob
        MobileAds.initialize(this) {}

        // Khởi tạo FAN
        AudienceNetworkAds.initialize(this)


        addTestDevice()

        // Checked only once at start, so a later change to the flag neither creates nor drops the
        // manager in this process.
        if (baseConfig.isAdsOpenApp)
            appOpenManager = AppOpenManager(this)
    }

    /**
     * Marks the listed devices as test devices in both AdMob and Audience Network; it runs after
     * both SDKs are initialized.
     */
    private fun addTestDevice() {
        val testDeviceIds = listOf("84F214C3665D9542AF16FAD6AFCB5623")
        val configuration = RequestConfiguration.Builder()
            .setTestDeviceIds(testDeviceIds)
            .build()
        MobileAds.setRequestConfiguration(configuration)
        AdSettings.addTestDevice("21cb25c0-9d47-4363-b4f6-9b07e0961457")
    }
}
