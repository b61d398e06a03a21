/*
 * Drives the home activity as a user does. Toolbar items switch the ViewPager2 pages, and each
 * page shows its own set of items. The drawer opens and closes, and its rows lead to about,
 * policy, rating and settings. Back returns to the first page, and on that page it asks for a
 * rating unless ratingCount is 2. The pager and toolbar getters look their views up again on each
 * use.
 */
package org.lanbenia.android.home

import android.widget.ImageButton
import android.widget.TextView
import androidx.core.view.children
import androidx.viewpager2.widget.ViewPager2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.lanbenia.android.R
import org.lanbenia.android.extension.baseConfig
import org.lanbenia.android.extension.getPolicyUrl
import org.lanbenia.android.view.CenteredTitleToolbar
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The home screen's pages, drawer and Back. */
class HomeScreenTest : HomeTestBase() {

    private val pager get() = view<ViewPager2>(R.id.vp_home)
    private val toolbar get() = view<CenteredTitleToolbar>(R.id.toolbar)

    /** Taps the toolbar's menu item [id] as the action bar hands it on. */
    private fun menu(id: Int) {
        // performIdentifierAction dispatches the item as a tap would, and idle lets the page
        // change settle.
        toolbar.menu.performIdentifierAction(id, 0)
        idle(1)
    }

    private fun shown(id: Int) = toolbar.menu.findItem(id).isVisible

    @Test
    fun toolbarItemsSwitchPagesAndEachPageShowsItsOwnMenu() {
        start()
        // Page 0 shows keyboard and convert but not delete.
        assertTrue(shown(R.id.menu_keyboard) && shown(R.id.menu_convert))
        assertFalse(shown(R.id.menu_delete))

        menu(R.id.menu_convert)
        assertEquals(1, pager.currentItem)
        assertFalse(shown(R.id.menu_keyboard) || shown(R.id.menu_delete))
        assertTrue(shown(R.id.menu_calculator) && shown(R.id.menu_history))

        menu(R.id.menu_history)
        assertEquals(2, pager.currentItem)
        // Page 2 is titled History, hides the drawer button and leaves delete as its only item.
        assertEquals(activity.getString(R.string.history), toolbar.title)
        assertFalse(view<android.view.View>(R.id.img_open_nav).isShown)
        assertFalse(shown(R.id.menu_calculator) || shown(R.id.menu_convert) || shown(R.id.menu_history))
        assertTrue(shown(R.id.menu_delete))

        // The back arrow of page 2 leads to page 1, which takes the drawer button back.
        tap(toolbar.children.filterIsInstance<ImageButton>().single())
        assertEquals(1, pager.currentItem)
        // Page 1 clears the title and the navigation icon.
        assertEquals("", toolbar.title)
        assertNull(toolbar.navigationIcon)
        assertTrue(view<android.view.View>(R.id.img_open_nav).isShown)

        menu(R.id.menu_calculator)
        assertEquals(0, pager.currentItem)
        assertTrue(shown(R.id.menu_keyboard))
    }

    @Test
    fun drawerOpensClosesAndLeadsToAboutPolicyRatingAndSetting() {
        start()
        click(R.id.img_open_nav)
        // The drawer is settled before each check, so the check reads its final state.
        settle(view(R.id.main_drawer_layout))
        assertTrue(drawerOpen())
        click(R.id.img_open_nav)
        settle(view(R.id.main_drawer_layout))
        assertFalse(drawerOpen())

        // Row 4 closes the drawer and opens a dialog showing the package's version name.
        drawerRow(4)
        assertFalse(drawerOpen())
        val version = activity.packageManager.getPackageInfo(activity.packageName, 0).versionName
        assertEquals(version, dialog.findViewById<TextView>(R.id.tv_version).text.toString())
        dialog.dismiss()

        drawerRow(5)
        // Row 5 starts an activity on the policy URL.
        assertEquals(activity.getPolicyUrl(), shadowOf(app).nextStartedActivity.dataString)

        // Fewer than five stars thank the user and leave the rating count.
        drawerRow(2)
        // Three stars read as average. Submitting below five swaps in a mail view and leaves the
        // count at 0.
        dialogClick(R.id.img_star_3)
        assertEquals(activity.getString(R.string.average), dialog.findViewById<TextView>(R.id.tv_status_rate).text)
        dialogClick(R.id.btn_submit)
        assertTrue(dialog.isShowing && dialog.findViewById<android.view.View>(R.id.btn_send_mail) != null)
        assertEquals(0, app.baseConfig.ratingCount)
        dialog.dismiss()

        // Five stars, the default, open the store's page and count the rating.
        drawerRow(2)
        // Five stars close the dialog, open the store page and raise the count to 1.
        dialogClick(R.id.btn_submit)
        assertFalse(dialog.isShowing)
        assertEquals("market://details?id=com.classic.calculator", shadowOf(app).nextStartedActivity.dataString)
        assertEquals(1, app.baseConfig.ratingCount)

        // Row 1 navigates to settings.
        drawerRow(1)
        assertEquals(R.id.settingFragment, nav.currentDestination!!.id)
    }

    @Test
    fun backOnAnotherPageReturnsToFirstThenRatingDialogCancelFinishes() {
        start()
        pager.setCurrentItem(1, false)
        idle(1)
        // From page 1, Back goes to page 0, finishes nothing and shows no dialog.
        back()
        assertEquals(0, pager.currentItem)
        assertFalse(activity.isFinishing)
        assertNull(ShadowDialog.getLatestDialog())

        // On page 0 with a count of 0, Back opens the rating dialog, and its cancel finishes the
        // activity.
        back()
        assertFalse(activity.isFinishing)
        dialogClick(R.id.btn_cancel)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backOnFirstPageFinishesAtOnceOnceRatedTwice() {
        // At a count of 2, Back on page 0 finishes at once without a dialog.
        app.baseConfig.ratingCount = 2
        start()
        back()
        assertTrue(activity.isFinishing)
        assertNull(ShadowDialog.getLatestDialog())
    }
}
