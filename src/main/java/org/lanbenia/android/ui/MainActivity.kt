/*
 * Hosts the app's navigation graph and ad wiring. The graph is installed once per creation path:
 * directly in onCreate on a fresh start, or from onRestoreInstanceState when the activity is
 * recreated. onCreate also resets three counters in baseConfig, loads a banner, and listens for
 * RxBus event 1003. It also registers a global IronSource interstitial listener. When an ad
 * closes, that listener reloads the next ad and reacts according to AppController.screenName. The
 * destination listener is attached only while the activity is resumed.
 */
package org.lanbenia.android.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import com.syvovia.bgappads.BgMobileAds
import com.syvovia.bgappads.admob.view.CrossDownloadInappCallback
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.InterstitialListener
import com.unity3d.services.banners.BannerErrorInfo
import com.unity3d.services.banners.BannerView
import io.reactivex.functions.Consumer
import org.lanbenia.android.AppController
import org.lanbenia.android.R
import org.lanbenia.android.extension.baseConfig
import org.lanbenia.android.helper.RxBus
import org.lanbenia.android.helper.loadAdBanner
import org.lanbenia.android.ui.base.BaseActivity
import org.lanbenia.android.ui.convert.ConvertFragment
import org.lanbenia.android.ui.home.HomeViewPagerFragment

class MainActivity : BaseActivity(), View.OnClickListener, CrossDownloadInappCallback,
    BannerView.IListener {
    override fun getLayoutResourceId(): Int = R.layout.activity_main

    private lateinit var navController: NavController
    private lateinit var navOptionFade: NavOptions

    /**
     * The when has no branches, so destination changes are observed but cause no action.
     */
    private val listener = NavController.OnDestinationChangedListener { _, destination, _ ->
        when (destination.id) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // onRestoreInstanceState only runs when there is saved state, so this split sets
        // navController and navOptionFade exactly once on either path. On the restore path these
        // lateinit fields stay unset until after onStart, and reading them earlier would throw.
        if (savedInstanceState == null) {
            setupNavController()
        }

        // These counters go back to 0 on every creation of this activity, including recreation
        // after a configuration change.
        baseConfig.convertClick = 0
        baseConfig.equalCount = 0
        baseConfig.convertCount = 0

        var layout: RelativeLayout = findViewById(R.id.rl_adView)
        loadAdBanner(this, layout, firebaseAnalytics, this)

        BgMobileAds.getInstance().showCrossDialog(this, this, false)
        BgMobileAds.getInstance().checkUpdate(this)

        // Event 1003: leave the app through the thank-you screen
        RxBus.subscribe(1003, this, Consumer {
            startActivity(Intent(this, ThankYouActivity::class.java))
            finish()
        })

        setInterstitialListener()
    }

    override fun initView() {
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        setupNavController()
    }

    /**
     * Return the NavController of the NavHostFragment hosted in the activity layout.
     */
    private fun getNavController(): NavController {
        // The safe cast turns both a missing fragment and a fragment of another type into null,
        // which then becomes an IllegalStateException. The layout must therefore host a
        // NavHostFragment under main_nav_host.
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.main_nav_host) as? NavHostFragment
                ?: throw IllegalStateException("Activity $this does not have a NavHostFragment")
        return navHostFragment.navController
    }

    private fun setupNavController() {
        navOptionFade = NavOptions.Builder().setEnterAnim(R.anim.fade_in)
            .setExitAnim(R.anim.fade_out)
            .setPopEnterAnim(R.anim.fade_in)
            .setPopExitAnim(R.anim.fade_out)
            .build()

        navController = getNavController()
        // Setting the graph also navigates to the graph's start destination.
        navController.setGraph(R.navigation.nav_graph)
    }

    override fun onResume() {
        super.onResume()
        // The controller is looked up through the host view rather than the lateinit field. Adding
        // here and removing in onPause keeps exactly one registration while the activity is
        // resumed.
        findNavController(R.id.main_nav_host).addOnDestinationChangedListener(listener)
    }

    override fun onPause() {
        super.onPause()
        findNavController(R.id.main_nav_host).removeOnDestinationChangedListener(listener)
    }

    private fun setInterstitialListener() {
        // The listener is registered with the SDK globally and captures this activity.
        IronSource.setInterstitialListener(object : InterstitialListener {
            override fun onInterstitialAdReady() {}
            override fun onInterstitialAdLoadFailed(error: IronSourceError?) {}
            override fun onInterstitialAdOpened() {}
            // The next interstitial is requested first, whatever screen was showing. The branch
            // then matches screenName against fragment class simple names. For example,
            // "ConvertFragment" requests another load and publishes event 1001. Any other name
            // does nothing more.
            override fun onInterstitialAdClosed() {
                IronSource.loadInterstitial()
                when ((application as AppController).screenName) {
                    HomeViewPagerFragment::class.java.simpleName -> {
                        startActivity(Intent(this@MainActivity, ThankYouActivity::class.java))
                        finish()
                    }

                    ConvertFragment::class.java.simpleName -> {
                        IronSource.loadInterstitial()
                        RxBus.publish(1001, "")
                    }

                }


            }

            override fun onInterstitialAdShowSucceeded() {}
            override fun onInterstitialAdShowFailed(error: IronSourceError?) {}
            override fun onInterstitialAdClicked() {}
        })

        // This first request lets an interstitial be ready before the first close callback ever
        // triggers a reload.
        IronSource.loadInterstitial()

    }

    override fun loadAdmobConfig() {

    }

    override fun loadFbConfig() {
    }

    override fun loadDataComplete() {
    }

    override fun loadUnity() {
    }

    override fun onClick(v: View?) {
    }

    override fun onBannerLoaded(bannerView: BannerView?) {
    }

    override fun onBannerFailedToLoad(bannerView: BannerView?, errorInfo: BannerErrorInfo?) {
    }

    override fun onBannerLeftApplication(bannerView: BannerView?) {
    }

    override fun onBannerClick(bannerView: BannerView?) {
    }
}
