/*
 * Shows an app-open ad whenever the app process comes to the foreground, then sends the user to
 * MainActivity. Construction registers the object for activity callbacks, which keep
 * currentActivity pointing at the latest started or resumed activity, and for process lifecycle
 * events. On ON_START, showAdIfAvailable either shows a held ad or calls fetchAd. The load
 * callback then calls showAdIfAvailable again, so a freshly loaded ad is shown at once. Dismissal,
 * a failed show or a failed load each start MainActivity and finish currentActivity.
 */
package org.lanbenia.android.helper

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import org.lanbenia.android.AppController
import org.lanbenia.android.ui.MainActivity

class AppOpenManager(private val appController: AppController) : Application.ActivityLifecycleCallbacks, LifecycleObserver {
    private var appOpenAd: AppOpenAd? = null
    private var loadCallback: AppOpenAd.AppOpenAdLoadCallback? = null
    private var currentActivity: Activity? = null

    /**
     * Registering here means tracking of activities and foreground events begins as soon as the
     * manager is constructed; activities started earlier are not seen.
     */
    init {
        appController.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    fun fetchAd() {
        // Returns early while an ad is held, so a fetch never replaces an ad that has not been
        // shown yet.
        if (isAdAvailable) {
            return
        }
        loadCallback = object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(ad: AppOpenAd) {
                appOpenAd = ad
                showAdIfAvailable()
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                Log.d(LOG_TAG, "error in loading")
                // FLAG_ACTIVITY_NEW_TASK is required because the start goes through the
                // application rather than an activity context.
                appController.startActivity(Intent(appController.baseContext, MainActivity::class.java)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                currentActivity?.finish()
            }
        }
        AppOpenAd.load(
                appController, AD_UNIT_ID, adRequest,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback!!)
    }


    fun showAdIfAvailable() {
        // isShowingAd blocks a second show while one ad is on screen; it becomes true only after
        // the SDK reports the ad as shown.
        if (!isShowingAd && isAdAvailable) {
            Log.d(LOG_TAG, "Will show ad.")
            val fullScreenContentCallback: FullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    // Clearing the ad makes isAdAvailable false, so the next foreground event
                    // triggers a new fetch.
                    appOpenAd = null
                    isShowingAd = false
                    appController.startActivity(Intent(appController.baseContext, MainActivity::class.java)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                    currentActivity?.finish()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    appOpenAd = null
                    appController.startActivity(Intent(appController.baseContext, MainActivity::class.java)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                    currentActivity?.finish()
                }

                override fun onAdShowedFullScreenContent() {
                    isShowingAd = true
                }
            }
            appOpenAd?.fullScreenContentCallback = fullScreenContentCallback
            appOpenAd?.show(currentActivity)
        } else {
            Log.d(LOG_TAG, "Can not show ad.")
            fetchAd()
        }
    }

    private val adRequest: AdRequest
        get() = AdRequest.Builder().build()

    val isAdAvailable: Boolean
        get() = appOpenAd != null

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityStopped(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {
        // Only the current activity's destruction clears the reference.
        if (currentActivity === activity) currentActivity = null
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        showAdIfAvailable()
        Log.d(LOG_TAG, "onStart")
    }

    /**
     * isShowingAd sits in the companion, so it is shared by every AppOpenManager instance.
     */
    companion object {
        private const val AD_UNIT_ID = ""
        private const val LOG_TAG = "AppOpenManager"
        private var isShowingAd = false
    }
}
