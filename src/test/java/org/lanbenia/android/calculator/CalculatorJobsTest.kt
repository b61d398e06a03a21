/*
 * Exercises the calculator on the launched home screen by clicking keys, popup keys and menu
 * items, then reading the formula and result fields, toasts, the history box and the history
 * lists. start resets the static memoryValue and isDegrees before each launch, because those
 * values outlive an activity and would carry state between tests. Every helper idles the main
 * looper after its click, so each assertion sees what the click posted. History is checked both in
 * ObjectBox directly and through rows, which waits for the query results that reach the main
 * thread.
 */
package org.lanbenia.android.calculator

import android.app.Activity
import android.view.View
import android.view.WindowManagerGlobal
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.lanbenia.android.AppTestBase
import org.lanbenia.android.R
import org.lanbenia.android.data.model.HistoryEntity
import org.lanbenia.android.helper.ObjectBox
import org.lanbenia.android.ui.calculator.CalculatorFragment
import org.lanbenia.android.ui.history.HistoryFragment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.Date

/** The calculator page's jobs, driven through MainActivity's home screen. */
class CalculatorJobsTest : AppTestBase() {

    private lateinit var activity: Activity

    @Before
    fun start() {
        CalculatorFragment.memoryValue = "0"
        CalculatorFragment.isDegrees = true
        activity = launchApp()
    }

    private fun press(vararg ids: Int) = ids.forEach {
        activity.findViewById<View>(it).performClick()
        idle()
    }

    /** A key of the popup that is showing. */
    private fun pressPopup(id: Int) {
        // Popups live in their own windows outside the activity's view tree, so every window that
        // WindowManagerGlobal knows is searched. firstNotNullOf fails the test if no window holds
        // the key.
        WindowManagerGlobal.getInstance().windowViews.firstNotNullOf { it.findViewById<View>(id) }.performClick()
        idle()
    }

    private val formula get() = activity.findViewById<EditText>(R.id.ed_formula).text.toString()
    private val result get() = activity.findViewById<EditText>(R.id.tv_equal).text.toString()
    private val historyBox get() = ObjectBox.boxStore.boxFor(HistoryEntity::class.java)

    /** The rows the list shows once ObjectBox has handed its data to the main thread. */
    private fun rows(list: RecyclerView): List<String> {
        // Five rounds of sleeping and idling give the ObjectBox observer time to post its results.
        // The wait is timed, not signalled.
        repeat(5) { Thread.sleep(50); idle() }
        // Measuring and laying out by hand makes the RecyclerView create its child rows. Rows
        // below the 2000-pixel height would not be counted.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_value_cal).text.toString() }
    }

    private fun menu(id: Int) {
        // idle(1) also runs whatever the menu action posts to fall due within a second.
        shadowOf(activity).clickMenuItem(id)
        idle(1)
    }

    @Test
    fun typingBuildsFormulaAndLiveResult() {
        // An operator pressed on an empty formula is ignored.
        press(R.id.btn_plus)
        assertEquals("", formula)
        press(R.id.btn_1, R.id.btn_2, R.id.btn_plus, R.id.btn_3)
        assertEquals("12+3", formula)
        assertEquals("15", result)
        press(R.id.btn_ac)
        // Sixteen presses go past the limit. The formula stops at fifteen digits, grouped as
        // 111,111,111,111,111, and the max_length_number toast shows.
        repeat(16) { press(R.id.btn_1) }
        assertEquals("111,111,111,111,111", formula)
        assertEquals(activity.getString(R.string.max_length_number), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun equalStoresHistoryThatRestoresAndDeletes() {
        // Equals replaces the formula with the result and stores exactly one history entry.
        press(R.id.btn_1, R.id.btn_2, R.id.btn_plus, R.id.btn_3, R.id.btn_equal)
        assertEquals("15", formula)
        val entry = historyBox.all.single()
        assertEquals("12+3" to "15", entry.valueCal to entry.resultCal)
        val list = activity.findViewById<RecyclerView>(R.id.rv_history)
        assertEquals(listOf("12+3"), rows(list))
        // Tapping a row puts both its expression and its result back into the fields.
        list.getChildAt(0).performClick()
        idle()
        assertEquals("12+3" to "15", formula to result)
        list.getChildAt(0).findViewById<View>(R.id.img_delete_history).performClick()
        idle()
        assertEquals(0, historyBox.count())
        assertEquals(emptyList<String>(), rows(list))
    }

    @Test
    fun scientificKeysInDegreesAndRadians() {
        press(R.id.btn_switch)
        assertTrue(activity.findViewById<View>(R.id.btn_sin).isShown)
        // In degrees, sin(30 gives 0.5 without a closing bracket.
        press(R.id.btn_sin, R.id.btn_3, R.id.btn_0)
        assertEquals("sin(30" to "0.5", formula to result)
        // Switching to radians relabels the mode to RAD and recomputes the same formula at once.
        // Sin of 30 radians shows as -0.988032.
        press(R.id.btn_degree)
        assertEquals("RAD", activity.findViewById<TextView>(R.id.tv_switch_degree).text.toString())
        assertEquals("-0.988032", result)
        press(R.id.btn_ac, R.id.btn_5, R.id.btn_fn)
        pressPopup(R.id.btn_factorial)
        assertEquals("5!" to "120", formula to result)
        // 2 plus π, times 2, is shown to six decimals as 10.283185.
        press(R.id.btn_ac, R.id.btn_bracket, R.id.btn_2, R.id.btn_plus, R.id.btn_pi, R.id.btn_bracket, R.id.btn_multiply, R.id.btn_2)
        assertEquals("(2+π)x2" to "10.283185", formula to result)
        press(R.id.btn_ac, R.id.btn_square_root)
        assertEquals("sqrt(", formula)
        // Delete removes the whole sqrt( token, not one character.
        press(R.id.btn_delete)
        assertEquals("", formula)
        press(R.id.btn_9, R.id.btn_ac)
        assertEquals("" to "", formula to result)
        press(R.id.btn_2, R.id.btn_multiply, R.id.btn_fn)
        pressPopup(R.id.btn_absolute_value)
        // After the absolute-value token is deleted, the live result ignores the trailing
        // operator, so 2x shows 2.
        press(R.id.btn_delete)
        assertEquals("2x" to "2", formula to result)
        // ln(10 shows 2.302585.
        press(R.id.btn_ac, R.id.btn_ln, R.id.btn_1, R.id.btn_0)
        assertEquals("2.302585", result)
    }

    @Test
    fun mathErrorShowsNoResultAndEqualKeepsTheFormula() {
        // Division by zero shows the Math error toast and leaves the result empty. Equals then
        // keeps the formula and saves no history.
        press(R.id.btn_5, R.id.btn_devide, R.id.btn_0)
        assertEquals("5÷0" to "", formula to result)
        assertEquals("Math error", ShadowToast.getTextOfLatestToast())
        press(R.id.btn_equal)
        assertEquals("5÷0", formula)
        assertEquals(0, historyBox.count())
    }

    @Test
    fun degreeLabelTellsTheModeWhenTheAppOpensAgain() {
        // isDegrees is not reset before the second launch, so the new screen must start in radians
        // and label it RAD.
        press(R.id.btn_switch, R.id.btn_degree)
        activity = launchApp()
        press(R.id.btn_switch)
        assertEquals("RAD", activity.findViewById<TextView>(R.id.tv_switch_degree).text.toString())
    }

    @Test
    fun memoryAddsSubtractsRecallsAndClears() {
        press(R.id.btn_1, R.id.btn_2, R.id.btn_plus, R.id.btn_3)
        // 12+3 is 15. M+ twice makes the memory 30, and M- once brings it back to 15, which the
        // toast reports.
        press(R.id.btn_m)
        pressPopup(R.id.btn_memory_plus)
        press(R.id.btn_m)
        pressPopup(R.id.btn_memory_plus)
        press(R.id.btn_m)
        pressPopup(R.id.btn_memory_sub)
        assertEquals("Value memory : 15", ShadowToast.getTextOfLatestToast())
        press(R.id.btn_ac, R.id.btn_m)
        // Recall writes the memory into the formula, so both fields read 15.
        pressPopup(R.id.btn_memory_result)
        assertEquals("15" to "15", formula to result)
        press(R.id.btn_m)
        pressPopup(R.id.btn_memory_clean)
        assertEquals("0", CalculatorFragment.memoryValue)
    }

    @Test
    fun keyboardItemCollapsesKeypadAndSwitchChangesIt() {
        val guide = activity.findViewById<View>(R.id.guide_change)
        // The keyboard item toggles the keypad. One tap moves the guideline to 0.9 and hides the
        // digits, and a second tap restores 0.35.
        menu(R.id.menu_keyboard)
        assertEquals(0.9f, (guide.layoutParams as ConstraintLayout.LayoutParams).guidePercent)
        assertFalse(activity.findViewById<View>(R.id.btn_7).isShown)
        menu(R.id.menu_keyboard)
        assertEquals(0.35f, (guide.layoutParams as ConstraintLayout.LayoutParams).guidePercent)
        assertTrue(activity.findViewById<View>(R.id.btn_7).isShown)
        assertFalse(activity.findViewById<View>(R.id.btn_log).isShown)
        press(R.id.btn_switch)
        assertTrue(activity.findViewById<View>(R.id.btn_log).isShown)
        press(R.id.btn_switch)
        assertFalse(activity.findViewById<View>(R.id.btn_log).isShown)
        // In scientific mode, btn_switch_degree shows asin instead of sin, and collapsing and
        // reopening the keypad keeps it that way.
        press(R.id.btn_switch, R.id.btn_switch_degree)
        menu(R.id.menu_keyboard)
        assertFalse(activity.findViewById<View>(R.id.btn_asin).isShown)
        menu(R.id.menu_keyboard)
        assertTrue(activity.findViewById<View>(R.id.btn_asin).isShown && !activity.findViewById<View>(R.id.btn_sin).isShown)
    }

    @Test
    fun historyPageListsNewestFirstAndDeleteEmptiesIt() {
        press(R.id.btn_1, R.id.btn_plus, R.id.btn_1, R.id.btn_equal)
        idle(1)
        // The second sum is saved last and must be listed first.
        press(R.id.btn_ac, R.id.btn_2, R.id.btn_plus, R.id.btn_2, R.id.btn_equal)
        // HistoryFragment is on page 2 of vp_home and is found by walking every nested fragment
        // manager.
        activity.findViewById<ViewPager2>(R.id.vp_home).currentItem = 2
        idle(1)
        fun all(f: List<Fragment>): List<Fragment> = f + f.flatMap { all(it.childFragmentManager.fragments) }
        val page = all((activity as FragmentActivity).supportFragmentManager.fragments).single { it is HistoryFragment }
        val list = page.requireView().findViewById<RecyclerView>(R.id.rv_history)
        assertEquals(listOf("2+2", "1+1"), rows(list))
        menu(R.id.menu_delete)
        assertEquals(0, historyBox.count())
        assertEquals(emptyList<String>(), rows(list))
        // Once the home screen's views are gone, neither list takes the history any more.
        val lists = listOf(list.adapter!!, page.parentFragment!!.childFragmentManager.fragments
            .single { it is CalculatorFragment }.requireView().findViewById<RecyclerView>(R.id.rv_history).adapter!!)
        Navigation.findNavController(activity, R.id.main_nav_host).navigate(R.id.action_homeViewPagerFragment_to_settingFragment)
        idle(1)
        // The entry goes straight into the box, which would reach any list still observing it.
        // Both adapters must stay at zero rows.
        historyBox.put(HistoryEntity(valueCal = "3+3", resultCal = "6", dateCal = Date()))
        repeat(5) { Thread.sleep(50); idle() }
        assertEquals(listOf(0, 0), lists.map { it.itemCount })
    }
}
