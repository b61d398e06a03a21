/*
 * Each test starts MainActivity, opens settings from the drawer, changes one group of settings
 * through the screen's own views, and then checks the value stored in app.baseConfig and its
 * effect elsewhere: the calculator's output, the activity's theme or the posted notification. Taps
 * go through HomeTestBase, which idles the main looper after each one, so navigation and list
 * updates finish before the next assertion. Sub-screens are left with back() or their apply view,
 * and the tests read nav.currentDestination to see where that led.
 */
package org.lanbenia.android.home

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.text.Annotation
import android.text.Spanned
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.checkbox.MaterialCheckBox
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.lanbenia.android.R
import org.lanbenia.android.extension.baseConfig
import org.lanbenia.android.ui.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The settings screens, reached from the drawer, and what they change. */
class SettingsTest : HomeTestBase() {

    /**
     * Drawer row 1 leads to the settings screen; the later checks expect settingFragment once a
     * sub-screen is left.
     */
    private fun openSettings() {
        start()
        drawerRow(1)
    }

    /**
     * Looks each id up in the whole activity, not only in the nav host's screen, so it also
     * reaches the calculator keypad; the ids are tapped in the given order, so 1, 0, 0, 0, plus, 1
     * types 1000+1.
     */
    private fun press(vararg ids: Int) = ids.forEach { tap(activity.findViewById(it)) }

    /**
     * Returns the Editable itself, so callers can read its spans as well as call toString.
     */
    private fun text(id: Int) = activity.findViewById<EditText>(id).text

    /**
     * Gives the positions whose check box is ticked, for example [1] when only the second row is
     * ticked; a row with no bound view holder would fail on !!, which is why every row must be
     * laid out.
     */
    private fun checked(list: Int) = (0 until view<RecyclerView>(list).adapter!!.itemCount).filter {
        view<RecyclerView>(list).findViewHolderForAdapterPosition(it)!!.itemView
            .findViewById<MaterialCheckBox>(R.id.ck_state).isChecked
    }

    @Test
    fun switchesStoreTheirValuesAndTheCalculatorFollowsThem() {
        openSettings()
        // One tap on each switch must leave all four false, so the test expects each of them to
        // start on.
        listOf(R.id.swc_thousand_separator, R.id.swc_highlight_result, R.id.swc_keyboard_grid, R.id.swc_animation_result)
            .forEach { click(it) }
        with(app.baseConfig) {
            assertFalse(thousandSeparator || highlightResult || keyboardGrid || animationState)
        }

        back()
        assertEquals(R.id.homeViewPagerFragment, nav.currentDestination!!.id)
        press(R.id.btn_1, R.id.btn_0, R.id.btn_0, R.id.btn_0, R.id.btn_plus, R.id.btn_1)
        // With the separator off there is no grouping in 1000+1; with highlighting off the result
        // 1001 carries no Annotation span over its four characters; with the grid off view_grid_1
        // is not shown.
        assertEquals("1000+1", text(R.id.ed_formula).toString())
        assertEquals("1001", text(R.id.tv_equal).toString())
        assertEquals(0, text(R.id.tv_equal).getSpans(0, 4, Annotation::class.java).size)
        assertFalse(activity.findViewById<View>(R.id.view_grid_1).isShown)
    }

    @Test
    fun themeSwitchRestartsMainActivityInTheDarkTheme() {
        openSettings()
        click(R.id.swc_switch_theme)
        assertTrue(app.baseConfig.isDarkTheme)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)

        // Robolectric only records the started intent, so the new activity is built from it here;
        // resolving textColorApp in its theme shows that the dark colours apply.
        val dark = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val color = TypedValue().also { dark.theme.resolveAttribute(R.attr.textColorApp, it, true) }.data
        assertEquals(ContextCompat.getColor(dark, R.color.text_dark), color)
    }

    @Test
    fun fontSizeAndRoundUpKeepTheChoiceOnlyOnApply() {
        openSettings()
        click(R.id.tv_set_font)
        // Font row 1 starts ticked, and it is stored as Medium.
        assertEquals(listOf(1), checked(R.id.rv_font))
        val title = { pos: Int ->
            view<RecyclerView>(R.id.rv_font).findViewHolderForAdapterPosition(pos)!!.itemView.findViewById<TextView>(R.id.tv_title)
        }
        // Each row's title is drawn in its own font, so rows 0 and 2 differ.
        assertNotEquals(title(0).typeface, title(2).typeface)
        row(R.id.rv_font, 2, R.id.btn_setting)
        assertEquals(listOf(2), checked(R.id.rv_font))
        // Leaving with Back discards the new tick: the screen returns to settings and Medium stays
        // stored.
        back()
        assertEquals(R.id.settingFragment, nav.currentDestination!!.id)
        assertEquals("Medium", app.baseConfig.fontTextApp)

        click(R.id.tv_set_font)
        row(R.id.rv_font, 2, R.id.btn_setting)
        // Apply stores the ticked row, here row 2 as Bold, and then returns to settings.
        click(R.id.tv_apply)
        assertEquals(R.id.settingFragment, nav.currentDestination!!.id)
        assertEquals("Bold", app.baseConfig.fontTextApp)

        click(R.id.tv_number_size)
        assertEquals(activity.getString(R.string.number_size), view<TextView>(R.id.tv_toolbar_name).text)
        assertEquals(listOf(1), checked(R.id.rv_size))
        row(R.id.rv_size, 3, R.id.btn_setting)
        click(R.id.tv_apply)
        assertEquals("Huge", app.baseConfig.sizeTextApp)

        click(R.id.tv_round_up)
        assertEquals(listOf(4), checked(R.id.rv_round_up))
        row(R.id.rv_round_up, 0, R.id.btn_setting)
        click(R.id.tv_apply)
        assertEquals("TwoDigit", app.baseConfig.roundUp)

        back()
        // 1 ÷ 3 with TwoDigit rounding gives 0.33, and equals moves the result into the formula
        // field.
        press(R.id.btn_1, R.id.btn_devide, R.id.btn_3, R.id.btn_equal)
        assertEquals("0.33", text(R.id.ed_formula).toString())
    }

    @Test
    fun notificationBarPostsTheFourChosenItemsRefusesAnotherCountAndOffRemovesIt() {
        openSettings()
        click(R.id.tv_notification_bar)
        // Turning the switch on starts with four items in the added list.
        click(R.id.swc_notification)
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Taking one item off leaves three: Back only warns.
        row(R.id.rv_notification_added, 0)
        assertEquals(3, view<RecyclerView>(R.id.rv_notification_added).adapter!!.itemCount)
        back()
        // With three items, Back shows this toast, stays on the screen and posts nothing.
        assertEquals("Please add 4 item to show notification", ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.notificationFragment, nav.currentDestination!!.id)
        assertEquals(0, shadowOf(manager).allNotifications.size)

        // The calculator, put back at the end of the other list, makes four again.
        row(R.id.rv_notification, 6)
        back()
        assertEquals(R.id.settingFragment, nav.currentDestination!!.id)
        assertTrue(app.baseConfig.notificationState)
        // single() also checks that exactly one notification was posted.
        val notification = shadowOf(manager).allNotifications.single()
        assertTrue(notification.flags and android.app.Notification.FLAG_ONGOING_EVENT != 0)
        // The notification's RemoteViews are inflated into a real view so that its icons can be
        // read.
        val shown = notification.contentView.apply(app, FrameLayout(app))
        val icons = listOf(R.drawable.ic_vector_area, R.drawable.ic_vector_volume, R.drawable.ic_vector_weight,
            R.drawable.ic_vector_calculator)
        // The expected order ends with the calculator because it was added back last; bitmaps are
        // compared by content, since the drawable objects differ.
        listOf(R.id.img_icon_1, R.id.img_icon_2, R.id.img_icon_3, R.id.img_icon_4).forEachIndexed { i, id ->
            val bitmap = (shown.findViewById<ImageView>(id).drawable as BitmapDrawable).bitmap
            assertTrue((ContextCompat.getDrawable(activity, icons[i]) as BitmapDrawable).bitmap.sameAs(bitmap))
        }

        // Switched off, Back removes it.
        click(R.id.tv_notification_bar)
        click(R.id.swc_notification)
        back()
        assertFalse(app.baseConfig.notificationState)
        assertEquals(0, shadowOf(manager).allNotifications.size)
    }
}
