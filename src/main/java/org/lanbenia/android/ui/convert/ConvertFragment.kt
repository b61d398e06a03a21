/*
 * Shows a two-column grid of nine conversion tools and routes each tap to its screen, with an
 * interstitial ad possibly shown before the first tap's navigation. BMI, currency and age taps go
 * to their own screens by action id. Every other type goes to a shared detail screen that is given
 * the type. The click handlers store the target in intAction or navAction, and navigation runs
 * either at once or later from the ad callbacks, adsConvertClose or the RxBus event 1001. All
 * those deferred paths read the same two fields, where a nonzero intAction takes precedence.
 */
package org.lanbenia.android.ui.convert

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import io.reactivex.functions.Consumer
import org.lanbenia.android.AppController
import org.lanbenia.android.R
import org.lanbenia.android.data.model.ConvertItem
import org.lanbenia.android.data.model.TypeConvert
import org.lanbenia.android.extension.baseConfig
import org.lanbenia.android.helper.AdMobManager
import org.lanbenia.android.helper.CLICK_CONVERT_AGE
import org.lanbenia.android.helper.CLICK_CONVERT_BMI
import org.lanbenia.android.helper.CLICK_CONVERT_MONEY
import org.lanbenia.android.helper.CLICK_CONVERT_SAME_VALUE
import org.lanbenia.android.helper.FbManager
import org.lanbenia.android.helper.RxBus
import org.lanbenia.android.ui.adapter.ConvertAdapter
import org.lanbenia.android.ui.base.BaseFragment
import org.lanbenia.android.ui.home.HomeViewModel
import org.lanbenia.android.ui.home.HomeViewPagerFragmentDirections
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class ConvertFragment :
    BaseFragment() {

    /**
     * Created in initView, so nothing may touch it before the view is set up.
     */
    private lateinit var convertAdapter: ConvertAdapter

    /**
     * Target for the dedicated screens; 0 means no action id is pending, which makes the deferred
     * paths fall back to navAction.
     */
    private var intAction: Int = 0
    /**
     * Target for the detail screen; the deferred paths force-unwrap it when intAction is 0, so one
     * of the two must be set first.
     */
    private var navAction: NavDirections? = null
    private lateinit var navOptionSlide: NavOptions

    /**
     * Shared with the host activity, which lets the back press be reported to the home screen
     * rather than handled here.
     */
    private val homeViewModel by sharedViewModel<HomeViewModel>()

    override fun setLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_convert, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this fragment as owner, so it is only active while the fragment is at
        // least started; it replaces the default back behaviour with a call to the shared view
        // model.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            homeViewModel.setOnFragmentBack(1)
        }
    }

    override fun onResume() {
        super.onResume()
        // Navigates to the pending target when event 1001 arrives. Subscribing here and
        // unregistering in onPause limits this to when the fragment is resumed, so
        // findNavController is not called on a paused fragment.
        RxBus.subscribe(1001, this, Consumer {
            if (intAction != 0) {
                findNavController().navigate(intAction)
            } else {
                findNavController().navigate(navAction!!)
            }
        })
    }

    override fun onPause() {
        super.onPause()
        RxBus.unregister(this)
    }

    override fun initView() {
        (requireContext().applicationContext as AppController).screenName = ConvertFragment::class.java.simpleName

        navOptionSlide = NavOptions.Builder()
            .setEnterAnim(R.anim.fade_in)
            .setExitAnim(R.anim.fade_out)
            .build()

        // Dispatches on the tapped item's type. Each branch sets the pending target first, then
        // logs its analytics event.
        convertAdapter = ConvertAdapter(requireContext()) {
            when (it.type) {
                TypeConvert.Bmi -> {
                    navigationAction(R.id.action_homeViewPagerFragment_to_bmiFragment)
                    firebaseAnalytics.logEvent(
                        CLICK_CONVERT_BMI,
                        null
                    )
                }

                TypeConvert.Money -> {
                    navigationAction(R.id.action_homeViewPagerFragment_to_moneyFragment)
                    firebaseAnalytics.logEvent(
                        CLICK_CONVERT_MONEY,
                        null
                    )
                }

                TypeConvert.Age -> {
                    navigationAction(R.id.action_homeViewPagerFragment_to_ageFragment)
                    firebaseAnalytics.logEvent(
                        CLICK_CONVERT_AGE,
                        null
                    )
                }

                else -> {
                    navigateToDetail(it.type)
                    firebaseAnalytics.logEvent(
                        CLICK_CONVERT_SAME_VALUE,
                        null
                    )
                }
            }
        }

        // Two fixed columns, so the nine items fill four full rows plus one.
        view!!.findViewById<RecyclerView>(R.id.rv_convert).apply {
            layoutManager = GridLayoutManager(requireContext(), 2)
            setHasFixedSize(true)
            adapter = convertAdapter
        }

        // The list is rebuilt on every initView call from string resources, so labels follow the
        // current locale.
        convertAdapter.submitList(listConvert())
    }

    override fun loadAdmobConfig() {
        admobManager.createAdmobConvert()
    }

    override fun adsConvertLoaded() {
        // Force-unwraps the shared loaded ad, so this callback must only run after the manager has
        // filled AdMobManager.adConvert.
        mInterstitialAdmob = AdMobManager.adConvert!!
        mInterstitialAdmob?.fullScreenContentCallback = object : FullScreenContentCallback() {
            // On dismissal or failure the next ad is requested first, then the navigation held
            // back by the ad is completed.
            override fun onAdDismissedFullScreenContent() {
                admobManager.createAdmobConvert()
                if (intAction != 0) {
                    findNavController().navigate(intAction)
                } else {
                    findNavController().navigate(navAction!!)
                }
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                admobManager.createAdmobConvert()
                if (intAction != 0) {
                    findNavController().navigate(intAction)
                } else {
                    findNavController().navigate(navAction!!)
                }
            }

            override fun onAdShowedFullScreenContent() {
                // Cleared once shown, so later clicks take the direct navigate path rather than
                // showing the same ad again.
                mInterstitialAdmob = null
            }
        }
    }

    override fun loadFbConfig() {
        fbManager.createFbConvert()
        // Takes the Facebook interstitial right after requesting it; navigateToDetail checks
        // isAdLoaded before showing it.
        mInterstitialFb = FbManager.adConvert!!
    }

    /**
     * The ad is shown instead of navigating. Navigation then happens in the ad callbacks through
     * intAction. Only the "admob" type can show an ad here; any other type navigates at once.
     */
    private fun navigationAction(action: Int) {
        intAction = action
        // The interstitial is only offered on the first convert click
        if (requireContext().baseConfig.convertClick == 0) {
            if (adsType == "admob") {
                if (mInterstitialAdmob != null) {
                    mInterstitialAdmob?.show(requireActivity())
                } else {
                    findNavController().navigate(action)
                }
            } else {
                findNavController().navigate(action)
            }
        } else {
            findNavController().navigate(action)
        }
        // Incremented on every click, whether or not an ad was shown. For example, after the first
        // tap the counter is 1, so every later tap skips the ad check.
        requireContext().baseConfig.convertClick++
    }

    /**
     * Same flow as navigationAction but stores a NavDirections carrying the type, and also handles
     * the "fb" type. A Facebook ad is shown only if it has finished loading.
     */
    private fun navigateToDetail(convertType: TypeConvert) {
        val action = HomeViewPagerFragmentDirections.actionHomeViewPagerFragmentToConvertDetailFragment(
            convertType
        )
        navAction = action
        if (requireContext().baseConfig.convertClick == 0) {
            if (adsType == "admob") {
                if (mInterstitialAdmob != null) {
                    mInterstitialAdmob?.show(requireActivity())
                } else {
                    findNavController().navigate(action)
                }
            } else if (adsType == "fb") {
                if (mInterstitialFb.isAdLoaded) {
                    mInterstitialFb.show()
                } else {
                    findNavController().navigate(action)
                }
            } else {
                findNavController().navigate(action)
            }
        } else {
            findNavController().navigate(action)
        }
        requireContext().baseConfig.convertClick++
    }

    override fun onClick(v: View?) {
        // Only the back image is handled. onBackPressed goes through the dispatcher, so it reaches
        // the callback registered in onCreate.
        when (v!!.id) {
            R.id.img_back -> {
                requireActivity().onBackPressed()
            }
        }
    }

    /**
     * The list order is the grid order. Of the nine entries, only Bmi, Money and Age have their
     * own branches in the click handler; the other six open the detail screen.
     */
    private fun listConvert(): List<ConvertItem> {
        val list = mutableListOf<ConvertItem>()
        list.add(
            ConvertItem(
                getString(R.string.area), R.drawable.ic_convert_area,
                type = TypeConvert.Area
            )
        )
        list.add(
            ConvertItem(
                getString(R.string.volume), R.drawable.ic_convert_volume,
                type = TypeConvert.Volume
            )
        )
        list.add(
            ConvertItem(
                getString(R.string.weight),
                R.drawable.ic_convert_weight, type = TypeConvert.Weight
            )
        )
        list.add(
            ConvertItem(
                getString(R.string.data),
                R.drawable.ic_convert_data, type = TypeConvert.Data
            )
        )
        list.add(
            ConvertItem(
                getString(R.string.length),
                R.drawable.ic_convert_length, type = TypeConvert.Length
            )
        )
        list.add(
            ConvertItem(
                getString(R.string.temperature),
                R.drawable.ic_convert_temp, type = TypeConvert.Temperature
            )
        )
        list.add(
            ConvertItem(
                getString(R.string.bmi),
                R.drawable.ic_convert_bmi, type = TypeConvert.Bmi
            )
        )
        list.add(
            ConvertItem(
                getString(R.string.currency),
                R.drawable.ic_convert_money, type = TypeConvert.Money
            )
        )
        list.add(
            ConvertItem(
                getString(R.string.age),
                R.drawable.ic_convert_age, type = TypeConvert.Age
            )
        )
        return list
    }

    /**
     * Requests a new AdMob convert ad, then completes the pending navigation using the same
     * intAction-first rule as the other deferred paths.
     */
    override fun adsConvertClose() {
        admobManager.createAdmobConvert()
        if (intAction != 0) {
            findNavController().navigate(intAction)
        } else {
            findNavController().navigate(navAction!!)
        }
    }

    companion object {
        fun newInstance() = ConvertFragment()
    }
}
