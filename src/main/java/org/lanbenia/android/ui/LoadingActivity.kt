/*
 * Runs a splash screen that fetches ad configuration, stores the chosen network's keys in
 * baseConfig, then tries to show a full-screen "go home" ad before opening MainActivity. initView
 * logs an open event and requests the config. configResponse parses three JSON payloads on a
 * background coroutine and picks admob, fb or unity, in that order, by each payload's active flag.
 * Ad-closed, ad-failed, Unity-finished, Unity-error and config-failure callbacks all end in
 * startMain. The Unity ready callback is guarded by showUnity.
 */
package org.lanbenia.android.ui

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import com.syvovia.bgappads.BgMobileAds
import com.syvovia.bgappads.admob.model.UnityEntity
import com.syvovia.bgappads.admob.view.AdsGoHomeCallBack
import com.syvovia.bgappads.admob.view.ConfigCallBack
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.gson.Gson
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.InterstitialListener
import com.unity3d.ads.IUnityAdsListener
import com.unity3d.ads.UnityAds
import com.unity3d.services.core.misc.Utilities
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.lanbenia.android.R
import org.lanbenia.android.data.admob.AdmobEntity
import org.lanbenia.android.extension.baseConfig
import org.lanbenia.android.helper.AdMobManager
import org.lanbenia.android.helper.OPEN_APP
import org.lanbenia.android.helper.RxBus
import org.lanbenia.android.ui.base.BaseActivity

class LoadingActivity :
    BaseActivity(),
    AdsGoHomeCallBack,
    ConfigCallBack,
    IUnityAdsListener {

    override fun getLayoutResourceId(): Int {
        return R.layout.activity_loading
    }

    var gameId: String = "YOUR_UNITY_GAME_ID"
    /**
     * Holds the Unity placement id last reported ready, which is then passed to UnityAds.show.
     */
    var interstitialUnityId: String = ""

    /**
     * Only creates the four AdMob ad objects through admobManager; nothing is shown here.
     */
    override fun loadAdmobConfig() {
        admobManager.createAdmobSplash()
        admobManager.createAdmobExit()
        admobManager.createAdmobConvert()
        admobManager.createAdmobEqual()
    }

    override fun loadFbConfig() {
        // This activity is both the context and the callback, so results come back through
        // adsGoHomeLoaded, adsGoHomeClose and adsGoHomeFailed.
        BgMobileAds.getInstance().initFullGoHome(this, this)
    }

    /**
     * The Unity path goes straight to MainActivity without showing an ad from this method.
     */
    override fun loadUnity() {
        startMain()
    }

    override fun initView() {
        firebaseAnalytics.logEvent(OPEN_APP, null)
        BgMobileAds.GO_HOME_TIMEOUT = 10
        // The responses come back to this activity through configResponse and loadAdsCompleted.
        BgMobileAds.getInstance().getConfig(this, this)
    }

    override fun adsGoHomeClose() {
        startMain()
    }

    override fun adsGoHomeLoaded() {
        // adsType is written by configResponse, so "fb" and "unity" both take the else branch and
        // show mInterstitialFb.
        if (baseConfig.adsType.equals("admob")) {
            val adGoHome = AdMobManager.adGoHome
            adGoHome?.show(this)
            // Dismissing the AdMob ad is what moves on to MainActivity in this branch.
            adGoHome?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    startMain()
                }

                override fun onAdShowedFullScreenContent() {
                }
            }
        } else {
            mInterstitialFb.show()
        }
    }

    override fun adsImpressionSuccess() {

    }

    override fun adsGoHomeFailed() {
        startMain()
    }

    /**
     * Only a false state opens MainActivity here. A true state leaves the move to the ad
     * callbacks.
     */
    override fun loadAdsCompleted(state: Boolean) {
        if (!state) {
            startMain()
        }
    }

    /**
     * Every exit path from the splash ends here. finish removes this activity so Back from
     * MainActivity does not return to it.
     */
    private fun startMain() {
        startActivity(
            Intent(
                this,
                MainActivity::class.java
            )
        )
        finish()
    }

    /**
     * Parsing runs on Dispatchers.Default and the baseConfig writes run on Dispatchers.IO. For
     * example, with admob active 0 and fb active 1, the fb keys are stored and adsType becomes
     * "fb". The fb JSON is read with the same AdmobEntity shape.
     */
    override fun configResponse(admobJson: String, fbJson: String, unityJson: String) {
        val gson = Gson()
        CoroutineScope(Dispatchers.Default).launch {
            val admobEntity = gson.fromJson(admobJson, AdmobEntity::class.java)
            val fbEntity = gson.fromJson(fbJson, AdmobEntity::class.java)
            val unityEntity = gson.fromJson(unityJson, UnityEntity::class.java)
            if (admobEntity.active == 1) {
                withContext(Dispatchers.IO) {
                    try {
                        admobEntity?.let {
                            // The keys are assigned one by one. If a later section such as exit is
                            // null, its !! throws into the empty catch. keyBanner and keyGoHome
                            // stay written, and adsType keeps its previous value.
                            baseConfig.keyBanner =
                                admobEntity.banner!!.key
                            baseConfig.keyGoHome =
                                admobEntity.go_home!!.key
                            baseConfig.keyFullBack =
                                admobEntity.exit!!.key
                            baseConfig.keyConvert =
                                admobEntity.convert!!.key
                            baseConfig.keyEqual =
                                admobEntity.equal!!.key
                            baseConfig.adsType = "admob"
                            baseConfig.isAdsOpenApp =
                                admobEntity.is_open_beta_app
                        }
                    } catch (e: Exception) {
                    }
                }
            } else if (fbEntity.active == 1) {
                withContext(Dispatchers.IO) {
                    try {
                        fbEntity?.let {
                            baseConfig.keyBanner =
                                fbEntity.banner!!.key
                            baseConfig.keyGoHome =
                                fbEntity.go_home!!.key
                            baseConfig.keyFullBack =
                                fbEntity.exit!!.key
                            baseConfig.keyConvert =
                                fbEntity.convert!!.key
                            baseConfig.keyEqual =
                                fbEntity.equal!!.key
                            baseConfig.adsType = "fb"
                            baseConfig.isAdsOpenApp =
                                fbEntity.is_open_beta_app
                        }
                    } catch (e: Exception) {
                    }
                }
            } else {
                // Only the Unity key and adsType change. The banner and other keys keep whatever
                // baseConfig already held.
                baseConfig.unity = unityEntity.key
                baseConfig.adsType = "unity"
            }
        }
    }

    override fun onUnityAdsReady(placementId: String) {
        // The work is posted to the UI thread before it acts on the placement.
        Utilities.runOnUiThread {
            when (placementId) {
                "go_home" -> {
                    interstitialUnityId = placementId
                    var activity = ""
                    try {
                        // Looks up this activity's own component name, so the class-name
                        // comparison below checks which activity is receiving the callback.
                        val activityInfo: ActivityInfo = packageManager.getActivityInfo(
                            componentName, 0
                        )
                        activity = activityInfo.name
                    } catch (e: PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                    }
                    // showUnity is cleared before showing, so the go_home ad is shown at most once
                    // per activity instance.
                    if (activity == "org.lanbenia.android.ui.LoadingActivity" && showUnity) {
                        showUnity = false
                        UnityAds.show(this, interstitialUnityId)
                    }
                }
                "change_themes" -> {
                }
                "convert" -> {
                }

                "exits" -> {

                }
            }
        }
    }

    override fun onUnityAdsStart(placementId: String) {

    }

    /**
     * For go_home, any finishState opens MainActivity. For exits, the code publishes event 1003
     * with an empty payload on RxBus.
     */
    override fun onUnityAdsFinish(placementId: String?, finishState: UnityAds.FinishState) {
        Utilities.runOnUiThread {
            when (placementId) {
                "go_home" -> {
                    startMain()
                }
                "exits" -> {
                    RxBus.publish(1003, "")
                }
                else -> {
                }
            }
        }
    }

    /**
     * Unlike the ready and finish callbacks, this one is not posted to the UI thread. An exits
     * error publishes 2004 instead of 1003.
     */
    override fun onUnityAdsError(error: UnityAds.UnityAdsError, placementId: String?) {
        when (placementId) {
            "go_home" -> {
                startMain()
            }
            "exits" -> {
                RxBus.publish(2004, "")
            }
        }

    }

    override fun onPause() {
        super.onPause()
        // Forwards the pause to IronSource after the activity's own onPause.
        IronSource.onPause(this)
    }

    /**
     * Registers the listener before loadInterstitial, so the ready callback can show the ad at
     * once. Load failure, show failure and close each open MainActivity.
     */
    private fun setInterstitialListener() {
        IronSource.setInterstitialListener(object : InterstitialListener {
            override fun onInterstitialAdReady() {
                IronSource.showInterstitial()
            }

            override fun onInterstitialAdLoadFailed(error: IronSourceError) {
                startMain()
            }

            override fun onInterstitialAdOpened() {
            }

            override fun onInterstitialAdClosed() {
                startMain()
            }

            override fun onInterstitialAdShowSucceeded() {
            }

            override fun onInterstitialAdShowFailed(error: IronSourceError) {
                startMain()
            }

            override fun onInterstitialAdClicked() {
            }
        })
        IronSource.loadInterstitial()
    }


    /**
     * Starts true and is set false after the first Unity go_home show.
     */
    private var showUnity: Boolean = true
}
