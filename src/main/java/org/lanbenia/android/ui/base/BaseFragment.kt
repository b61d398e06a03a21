/*
 * Shared base for fragments, following the activity's setup across the fragment lifecycle.
 * onCreate creates analytics and the ad managers with the fragment as callback, then loads the ad
 * config named by baseConfig. onCreateView delegates inflation to setLayout, onViewCreated calls
 * initView once the views exist, and onDestroyView strips the view tree. Subclasses must also
 * supply onClick for View.OnClickListener.
 */
package org.lanbenia.android.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView

import androidx.fragment.app.Fragment

import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.firebase.analytics.FirebaseAnalytics

import org.lanbenia.android.extension.baseConfig
import org.lanbenia.android.helper.AdManagerCallback
import org.lanbenia.android.helper.AdMobManager
import org.lanbenia.android.helper.FbManager

import com.facebook.ads.InterstitialAd as FbInter

abstract class BaseFragment : Fragment(), View.OnClickListener, AdManagerCallback {

    lateinit var firebaseAnalytics: FirebaseAnalytics
    lateinit var admobManager: AdMobManager
    lateinit var fbManager: FbManager

    var adsType: String = "facebook"
    var mInterstitialAdmob: InterstitialAd? = null
    lateinit var mInterstitialFb: FbInter

    abstract fun setLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View

    abstract fun loadFbConfig()

    abstract fun loadAdmobConfig()

    abstract fun initView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets subclasses add items to the host's options menu.
        setHasOptionsMenu(true)
        // A context is available from onCreate on, since the fragment is attached by then.
        firebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())

        admobManager = AdMobManager(requireContext(), this)
        fbManager = FbManager(requireContext(), this)

        // A null adsType falls back to "unity", as in the activity. This replaces the "facebook"
        // default before any ad config is loaded.
        adsType = requireContext().baseConfig.adsType ?: "unity"
        // Only "admob" and "fb" load anything; any other value loads no ad config.
        when (adsType) {
            "admob" -> loadAdmobConfig()
            "fb" -> loadFbConfig()
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return setLayout(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after setLayout has returned the root, so subclasses can look up their views here.
        initView()
    }

    override fun adsConvertLoaded() {
    }

    override fun adsConvertFailed() {
    }

    override fun adsConvertClose() {
    }

    override fun adsEqualLoaded() {
    }

    override fun adsEqualFailed() {
    }

    override fun adsEqualClose() {
    }

    override fun adsExitLoaded() {
    }

    override fun adsExitFailed() {
    }

    override fun adsExitClose() {
    }

    override fun adsGoHomeLoaded() {
    }

    override fun adsGoHomeFailed() {
    }

    override fun adsGoHomeClose() {
    }

    // Detaches drawable callbacks and removes child views so the view tree can be collected
    private fun unbindDrawables(view: View) {
        if (view.background != null) {
            view.background!!.callback = null
        }
        // AdapterView is skipped because its removeAllViews throws UnsupportedOperationException;
        // its own background is still cleared, but its children are not walked. For a LinearLayout
        // holding a ListView, the ListView is visited and then removed by the LinearLayout's
        // removeAllViews.
        if (view is ViewGroup && view !is AdapterView<*>) {
            // Every child is visited before removeAllViews, so childCount and the indices stay
            // fixed during the loop.
            for (i in 0 until view.childCount) {
                unbindDrawables(view.getChildAt(i))
            }
            view.removeAllViews()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unbindDrawables(requireView())
    }

}
