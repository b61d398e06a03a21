/*
 * Hosts the home screen as a three-page ViewPager2 with a toolbar, a side drawer listing six menu
 * entries, and an options menu that switches pages and drives the shared HomeViewModel. The
 * page-change callback records the current page in pagerSelected, which onPrepareOptionsMenu reads
 * to choose icons and visibility. Back events come from the view model's mOnFragmentBack: pages 1
 * and 2 go back to page 0, and page 0 finishes the activity, after a rating dialog when fewer than
 * two ratings are counted. The exit interstitial is prepared through the base class hooks, and its
 * dismissal opens the thank-you activity.
 */
package org.lanbenia.android.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.android.billingclient.api.SkuDetails
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.ironsource.mediationsdk.IronSource

import org.lanbenia.android.AppController
import org.lanbenia.android.R
import org.lanbenia.android.data.model.ItemMenuNav
import org.lanbenia.android.extension.beGone
import org.lanbenia.android.extension.beVisible
import org.lanbenia.android.extension.baseConfig
import org.lanbenia.android.extension.getPolicyUrl
import org.lanbenia.android.extension.launchViewIntent
import org.lanbenia.android.helper.AdMobManager
import org.lanbenia.android.helper.FbManager
import org.lanbenia.android.helper.PurchaseClient
import org.lanbenia.android.ui.adapter.MenuNavAdapter
import org.lanbenia.android.ui.base.BaseFragment
import org.lanbenia.android.ui.dialog.AboutUsDialog
import org.lanbenia.android.ui.dialog.BlockAdsDialog
import org.lanbenia.android.ui.dialog.PurchaseSuccessDialog
import org.lanbenia.android.ui.dialog.RatingExitDialog
import org.lanbenia.android.ui.dialog.RatingSecondNav
import org.lanbenia.android.view.CenteredTitleToolbar
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Every view lookup goes through requireView(), so these members may only run while the fragment
 * has a view.
 */
class HomeViewPagerFragment : BaseFragment() {
    private lateinit var mItemMenuAdapter: MenuNavAdapter
    private var mPagerAdapter: HomePagerAdapter? = null
    private val viewModel: HomeViewModel by sharedViewModel()
    /**
     * Only read as the argument to setExpandKeyboard; the keyboard icon state is tracked
     * separately by keyboardHide.
     */
    private var isExpand: Boolean = true
    private var keyboardHide: Boolean = false
    /**
     * Index of the visible pager page (0, 1 or 2), written by onPageSelected and read by
     * onPrepareOptionsMenu.
     */
    private var pagerSelected: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing this fragment as the owner keeps the callback active only while the fragment is
        // at least started, and removes it when the fragment is destroyed.
        this.requireActivity().onBackPressedDispatcher.addCallback(this) {
            this@HomeViewPagerFragment.requireActivity().onBackPressed()
        }
    }

    /**
     * attachToRoot is false because the fragment framework adds the returned view to the container
     * itself.
     */
    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_home_view_pager, container, false)
    }

    override fun initView() {
        (requireContext().applicationContext as AppController).screenName = HomeViewPagerFragment::class.java.simpleName
        (requireActivity() as AppCompatActivity).setSupportActionBar(requireView().findViewById<CenteredTitleToolbar>(R.id.toolbar))
        (requireActivity() as AppCompatActivity).supportActionBar!!.setDisplayShowTitleEnabled(false)
        // With the title display turned off and both texts cleared, the toolbar shows no text
        // until onPageSelected sets the history title.
        requireView().findViewById<CenteredTitleToolbar>(R.id.toolbar).title = ""
        requireView().findViewById<CenteredTitleToolbar>(R.id.toolbar).subtitle = ""
        // The drawer button toggles the drawer: it opens when the drawer is closed and closes when
        // it is open.
        requireView().findViewById<CenteredTitleToolbar>(R.id.toolbar).findViewById<ImageView>(R.id.img_open_nav).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!requireView().findViewById<DrawerLayout>(R.id.main_drawer_layout).isDrawerOpen(GravityCompat.START)) {
                    requireView().findViewById<DrawerLayout>(R.id.main_drawer_layout).openDrawer(GravityCompat.START)
                } else {
                    requireView().findViewById<DrawerLayout>(R.id.main_drawer_layout).closeDrawer(GravityCompat.START)
                }
            }
        })
        // The drawer list is filled before the pager gets its adapter and callback, so menu clicks
        // work as soon as the view is shown.
        initAdapter()

        // Built on childFragmentManager, so the page fragments belong to this fragment and not to
        // the activity.
        mPagerAdapter = HomePagerAdapter(childFragmentManager, lifecycle)
        requireView().findViewById<ViewPager2>(R.id.vp_home).adapter = mPagerAdapter

        requireView().findViewById<ViewPager2>(R.id.vp_home).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                pagerSelected = position
                // On page 2 the drawer button is hidden and the title becomes the history string.
                // A left arrow appears as the navigation icon, and tapping it moves the pager to
                // page 1.
                if (position == 2) {
                    requireView().findViewById<CenteredTitleToolbar>(R.id.toolbar).findViewById<ImageView>(R.id.img_open_nav).beGone()
                    requireView().findViewById<CenteredTitleToolbar>(R.id.toolbar).title = getString(R.string.history)
                    requireView().findViewById<CenteredTitleToolbar>(R.id.toolbar).setNavigationIcon(requireContext().getDrawable(R.drawable.ic_keyboard_arrow_left))
                    requireView().findViewById<CenteredTitleToolbar>(R.id.toolbar).setNavigationOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            requireView().findViewById<ViewPager2>(R.id.vp_home).currentItem = 1
                        }
                    })
                } else {
                    requireView().findViewById<CenteredTitleToolbar>(R.id.toolbar).findViewById<ImageView>(R.id.img_open_nav).beVisible()
                    requireView().findViewById<CenteredTitleToolbar>(R.id.toolbar).title = ""
                    // Clearing the icon removes the arrow for pages 0 and 1, and the drawer button
                    // is shown again.
                    requireView().findViewById<CenteredTitleToolbar>(R.id.toolbar).navigationIcon = null
                }

            }
        })
    }

    override fun onClick(v: View?) {

    }

    override fun loadAdmobConfig() {
        admobManager.createAdmobExit()
    }

    override fun loadFbConfig() {
        fbManager.createFbExit()
        // The !! throws a NullPointerException if createFbExit has not set FbManager.adExit.
        mInterstitialFb = FbManager.adExit!!
    }

    private fun initAdapter() {
        // The adapter reports the tapped position, and initClickNav maps it to an action.
        mItemMenuAdapter = MenuNavAdapter(requireContext()) {
            initClickNav(it)
        }
        val linearLayoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rv_nav).layoutManager = linearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.rv_nav).adapter = mItemMenuAdapter
        // The drawer list always has the six entries from getListItemNav, so its size never
        // changes.
        requireView().findViewById<RecyclerView>(R.id.rv_nav).setHasFixedSize(true)
        mItemMenuAdapter.submitList(getListItemNav())
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observing with viewLifecycleOwner stops the observer when the view is destroyed, so
        // requireView() inside it has a view. Example: on page 2 a back event moves to page 0; on
        // page 0 with ratingCount 1 the rating dialog opens and finishes the activity through its
        // callback; with ratingCount 2 the activity finishes at once.
        viewModel.mOnFragmentBack.observe(viewLifecycleOwner, Observer {
            if (requireView().findViewById<ViewPager2>(R.id.vp_home).currentItem == 0) {
                if (requireContext().baseConfig.ratingCount < 2) {
                    RatingExitDialog(requireActivity(), firebaseAnalytics) {
                        requireActivity().finish()
                    }
                } else {
                    requireActivity().finish()
                }
            } else {
                requireView().findViewById<ViewPager2>(R.id.vp_home).currentItem = 0
            }
        })
    }

    /**
     * Uses the AdMob interstitial when adsType is "admob" and IronSource otherwise. If neither has
     * an ad ready, the activity finishes right away.
     */
    fun ads() {
        if (requireContext().baseConfig.adsType == "admob") {
            if (mInterstitialAdmob != null) {
                mInterstitialAdmob!!.show(requireActivity())
            } else {
                requireActivity().finish()
            }
        } else {
            if (IronSource.isInterstitialReady()) {
                IronSource.showInterstitial()
            } else {
                requireActivity().finish()
            }
        }
    }

    /**
     * Positions follow the order of getListItemNav: 0 navigation, 1 setting, 2 rating, 3 pro
     * purchase, 4 about us, 5 policy. Every entry first becomes the selected row in the adapter.
     */
    private fun initClickNav(pos: Int) {
        mItemMenuAdapter.setSelected(pos)
        when (pos) {
            // The navigation entry stands for the current screen, so it only closes the drawer.
            0 -> {
                requireView().findViewById<DrawerLayout>(R.id.main_drawer_layout).closeDrawer(GravityCompat.START)
            }
            1 -> {
                requireView().findViewById<DrawerLayout>(R.id.main_drawer_layout).closeDrawer(GravityCompat.START)
                requireView().findNavController().navigate(R.id.action_homeViewPagerFragment_to_settingFragment)
            }
            2 -> {
                // The rating dialog is opened with an empty callback, so nothing happens here
                // after it closes.
                RatingSecondNav(requireActivity(), firebaseAnalytics) {

                }
                requireView().findViewById<DrawerLayout>(R.id.main_drawer_layout).closeDrawer(GravityCompat.START)
            }
            3 -> {
                requireView().findViewById<DrawerLayout>(R.id.main_drawer_layout).closeDrawer(GravityCompat.START)
                // Declared lateinit before it is assigned so that the listener object can refer to
                // purchaseClient for the plan ids and the purchase call.
                lateinit var purchaseClient: PurchaseClient
                purchaseClient = PurchaseClient(requireActivity(), object : PurchaseClient.PurchaseClientListener {
                    override fun isPro(state: Boolean) {
                        if (state) PurchaseSuccessDialog(requireActivity())
                    }

                    // BlockAdsDialog hands on 1 for the weekly plan and 0 for the monthly one.
                    override fun loadingPurchase(listSku: List<SkuDetails>?) {
                        // listSku!! throws if the list is null, and first throws
                        // NoSuchElementException when no entry has the weekly or monthly id.
                        val week = listSku!!.first { it.sku == purchaseClient.proPerWeek }
                        val month = listSku.first { it.sku == purchaseClient.proPerMonth }
                        BlockAdsDialog(requireActivity(), week.price, month.price, week.priceCurrencyCode, firebaseAnalytics) {
                            purchaseClient.makeProVersionPurchase(if (it == 1) week else month)
                        }
                    }
                })
                // The listener is attached in the constructor, so it is in place before billing
                // setup starts.
                purchaseClient.setupBillingClient()
            }
            4 -> {
                requireView().findViewById<DrawerLayout>(R.id.main_drawer_layout).closeDrawer(GravityCompat.START)
                AboutUsDialog(requireActivity())
            }
            5 -> {
                requireView().findViewById<DrawerLayout>(R.id.main_drawer_layout).closeDrawer(GravityCompat.START)
                // The policy address from getPolicyUrl is opened through a view intent.
                requireActivity().launchViewIntent(requireActivity().getPolicyUrl())
            }
        }
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.calculator_menu, menu)
    }

    /**
     * Handled items return true; any other id is passed to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_calculator -> {
                requireView().findViewById<ViewPager2>(R.id.vp_home).currentItem = 0
            }
            R.id.menu_convert -> {
                requireView().findViewById<ViewPager2>(R.id.vp_home).currentItem = 1
            }
            R.id.menu_history -> {
                requireView().findViewById<ViewPager2>(R.id.vp_home).currentItem = 2
            }
            R.id.menu_delete -> {
                viewModel.setDeleteHistory(true)
            }
            R.id.menu_keyboard -> {
                // Each tap sends isExpand to the view model and flips keyboardHide. Example: the
                // first tap sets keyboardHide to true and shows the up arrow, and the second sets
                // it to false and restores the download icon.
                viewModel.setExpandKeyboard(isExpand)
                keyboardHide = !keyboardHide
                if (keyboardHide) {
                    item.setIcon(R.drawable.ic_up_arrow)
                } else {
                    item.setIcon(R.drawable.ic_dowload)
                }
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * The item states follow pagerSelected. Page 0 marks calculator as selected and hides delete.
     * Page 1 marks convert as selected and hides keyboard and delete. Page 2 hides keyboard,
     * calculator, convert and history and leaves delete as it is.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        when (pagerSelected) {
            0 -> {
                val keyboard = menu.findItem(R.id.menu_keyboard)
                keyboard.setIcon(requireContext().getDrawable(R.drawable.ic_dowload))

                val calculator = menu.findItem(R.id.menu_calculator)
                calculator.setIcon(requireContext().getDrawable(R.drawable.ic_calculator_selected))

                val convert = menu.findItem(R.id.menu_convert)
                convert.setIcon(requireContext().getDrawable(R.drawable.ic_convert))

                val history = menu.findItem(R.id.menu_history)
                history.setIcon(requireContext().getDrawable(R.drawable.ic_clock))

                val delete = menu.findItem(R.id.menu_delete)
                delete.setVisible(false)
            }
            1 -> {
                val keyboard = menu.findItem(R.id.menu_keyboard)
                keyboard.setVisible(false)

                val calculator = menu.findItem(R.id.menu_calculator)
                calculator.setIcon(requireContext().getDrawable(R.drawable.ic_calculator))

                val convert = menu.findItem(R.id.menu_convert)
                convert.setIcon(requireContext().getDrawable(R.drawable.ic_convert_selected))

                val history = menu.findItem(R.id.menu_history)
                history.setIcon(requireContext().getDrawable(R.drawable.ic_clock))

                val delete = menu.findItem(R.id.menu_delete)
                delete.setVisible(false)
            }
            2 -> {
                val keyboard = menu.findItem(R.id.menu_keyboard)
                keyboard.setVisible(false)

                val calculator = menu.findItem(R.id.menu_calculator)
                calculator.setVisible(false)

                val convert = menu.findItem(R.id.menu_convert)
                convert.setVisible(false)

                val history = menu.findItem(R.id.menu_history)
                history.setVisible(false)
            }
        }
    }

    /**
     * Only the first entry starts selected. initClickNav relies on this order, so adding or moving
     * an entry also means changing its positions.
     */
    private fun getListItemNav(): MutableList<ItemMenuNav> {
        return mutableListOf<ItemMenuNav>().apply {
            add(ItemMenuNav(getString(R.string.navigation), R.drawable.ic_menu, true))
            add(ItemMenuNav(getString(R.string.setting), R.drawable.ic_settings, false))
            add(ItemMenuNav(getString(R.string.rating), R.drawable.ic_star_rating, false))
            add(ItemMenuNav(getString(R.string.calc_pro), R.drawable.ic_calc_pro, false))
            add(ItemMenuNav(getString(R.string.about_us), R.drawable.ic_about_us, false))
            add(ItemMenuNav(getString(R.string.policy), R.drawable.ic_policy, false))
        }
    }

    /**
     * After the base handling, this opens the thank-you activity and then finishes the current
     * one.
     */
    override fun adsExitClose() {
        super.adsExitClose()
        findNavController().navigate(R.id.action_homeViewPagerFragment_to_thankYouActivity)
        requireActivity().finish()
    }

    override fun adsEqualLoaded() {
        super.adsEqualLoaded()
        // Takes the exit ad that AdMobManager loaded. When it is null no callback is set, and
        // ads() then finishes the activity without an ad.
        mInterstitialAdmob = AdMobManager.adExit
        if (mInterstitialAdmob != null) {
            mInterstitialAdmob?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    // Closing the ad leads to the same exit as adsExitClose: the thank-you
                    // activity opens, then this activity finishes.
                    findNavController().navigate(R.id.action_homeViewPagerFragment_to_thankYouActivity)
                    requireActivity().finish()
                }

                // An ad that cannot show leaves at once, as ads() does with no ad.
                override fun onAdFailedToShowFullScreenContent(adError: AdError?) {
                    requireActivity().finish()
                }

                override fun onAdShowedFullScreenContent() {
                    // Clearing the reference once the ad is on screen means a later ads() call
                    // finishes the activity instead of showing the same ad again.
                    mInterstitialAdmob = null
                }
            }
        }
    }

}
