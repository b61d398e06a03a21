package org.lanbenia.android.ads

import android.content.Intent
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import com.syvovia.bgappads.BgMobileAds
import com.syvovia.bgappads.admob.AdmobSharePreferencesUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.stopKoin
import org.lanbenia.android.AppTestBase
import org.lanbenia.android.extension.baseConfig
import org.lanbenia.android.helper.ObjectBox
import org.lanbenia.android.ui.LoadingActivity
import org.lanbenia.android.ui.MainActivity
import org.lanbenia.android.ui.ThankYouActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The loading screen with each ads type: every ad fails, and it still moves on with the config stored. */
class LoadingAdsTest : AppTestBase() {

    private fun config(active: Int, key: String) = """{"active":$active,"banner":{"key":"$key-banner"},
        "go_home":{"key":"$key-home"},"exit":{"key":"$key-exit"},"convert":{"key":"$key-convert"},
        "equal":{"key":"$key-equal"},"is_open_beta_app":true,"open_beta_app":{"key":"$key-open"}}"""

    /** Starts LoadingActivity with [adsType], waits until [stored] holds (the last value stored), and checks it went on to MainActivity. */
    private fun load(adsType: String, stored: () -> Boolean) {
        app.baseConfig.adsType = adsType
        val loading = Robolectric.buildActivity(LoadingActivity::class.java).setup().get()
        // configResponse stores the configuration off the main thread.
        for (i in 0 until 200) {
            idle()
            if (stored()) break
            Thread.sleep(10)
        }
        assertTrue(stored())
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(loading.isFinishing)
    }

    @Test
    fun unityTypeStoresTheUnityKeyFromTheSettings() {
        load("unity") { app.baseConfig.unity == BgMobileAds.getInstance().unity }
        assertNotNull(BgMobileAds.getInstance().unity)
        assertEquals("unity", app.baseConfig.adsType)
    }

    @Test
    fun admobTypeFailsItsGoHomeAdAndStoresTheAdmobKeys() {
        AdmobSharePreferencesUtils.setInAppSetting(app, config(1, "a"))
        load("admob") { app.baseConfig.isAdsOpenApp }
        with(app.baseConfig) {
            assertEquals("a-home", keyGoHome)
            assertEquals("a-exit", keyFullBack)
            assertEquals("a-equal", keyEqual)
            assertEquals("a-convert", keyConvert)
            assertEquals("a-banner", keyBanner)
            assertEquals("admob", adsType)
        }
    }

    @Test
    fun fbTypeFailsItsGoHomeAdAndStoresTheFbKeys() {
        AdmobSharePreferencesUtils.setInAppSetting(app, config(0, "a"))
        AdmobSharePreferencesUtils.setFbInAppSetting(app, config(1, "f"))
        load("fb") { app.baseConfig.isAdsOpenApp }
        with(app.baseConfig) {
            assertEquals("f-home", keyGoHome)
            assertEquals("f-exit", keyFullBack)
            assertEquals("f-banner", keyBanner)
            assertEquals("fb", adsType)
        }
    }

    @Test
    fun openAppAdFailsAndTheAppStillReachesMain() {
        app.baseConfig.isAdsOpenApp = true
        // AppController reads the flag at its start: start it again with the flag set, after the
        // provider that tells the process lifecycle, as Android creates it first.
        stopKoin()
        ObjectBox.boxStore.close()
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        app.onCreate()
        // The ad fails after a screen that opened before the loading screen has closed.
        val other = Robolectric.buildActivity(ThankYouActivity::class.java).create().start()
        Robolectric.buildActivity(LoadingActivity::class.java).create().start()
        other.stop().destroy()
        idle()
        val started = generateSequence { shadowOf(app).nextStartedActivity }.toList()
        // LoadingActivity starts MainActivity; AppOpenManager, on its failed ad, starts it again as a new task.
        assertTrue(started.all { it.component!!.className == MainActivity::class.java.name })
        assertTrue(started.any { it.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0 })
    }
}
