package org.lanbenia.android.convert

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import org.lanbenia.android.AppTestBase
import org.lanbenia.android.R
import org.lanbenia.android.ui.MainActivity
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Drives the converters from page 1 of the home screen, as a user does; the tall screen shows every row. */
@Config(qualifiers = "h1600dp")
abstract class ConvertTestBase : AppTestBase() {
    lateinit var activity: MainActivity

    /** Starts the app, swipes to the converter grid and taps the converter named [name]. */
    fun open(name: Int) {
        activity = launchApp() as MainActivity
        activity.findViewById<ViewPager2>(R.id.vp_home).setCurrentItem(1, false)
        idle(1)
        tap(name)
    }

    /** Taps the converter named [name] on the grid that shows. */
    fun tap(name: Int) {
        val grid = activity.findViewById<RecyclerView>(R.id.rv_convert)
        val card = (0 until grid.childCount).map { grid.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_name).text == activity.getString(name) }
        click(card.findViewById(R.id.card_convert))
    }

    /** The single-click listeners drop a click within 200 ms of the last one. */
    fun click(v: View) {
        Thread.sleep(210)
        v.performClick()
        idle(1)
    }

    fun screen(): Fragment = (activity.supportFragmentManager.findFragmentById(R.id.main_nav_host) as NavHostFragment)
        .childFragmentManager.fragments.last()

    fun <T : View> view(id: Int): T = screen().requireView().findViewById(id)

    fun text(id: Int) = view<TextView>(id).text.toString()

    /** Taps the value button [field] and types [keys] on the keypad (C is AC, / is ÷). */
    fun type(field: Int, keys: String) {
        click(view(field))
        val pad = (screen().childFragmentManager.findFragmentByTag("bottomSheetFragment") as DialogFragment).requireView()
        for (k in keys) {
            val id = when (k) {
                '.' -> R.id.btn_dot
                'C' -> R.id.btn_ac
                '/' -> R.id.btn_devide
                else -> R.id::class.java.getField("btn_$k").getInt(null)
            }
            pad.findViewById<View>(id).performClick()
            idle()
        }
    }

    /** Taps the unit button [button] and picks row [row] in the dialog it opens. */
    fun pick(button: Int, row: Int) {
        click(view(button))
        val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_convert)
        click(list.findViewHolderForAdapterPosition(row)!!.itemView)
    }

    /** The rows of the list [id]: name to value. */
    fun rows(id: Int): Map<String, String> {
        val list = view<RecyclerView>(id)
        return (0 until list.childCount).map { list.getChildAt(it) }.associate {
            it.findViewById<TextView>(R.id.tv_full_name).text.toString() to it.findViewById<TextView>(R.id.tv_value).text.toString()
        }
    }

    /** Waits while the currency screen loads its rates on the IO thread. */
    fun waitRates() {
        repeat(200) {
            if (view<View>(R.id.pb_money).visibility == View.VISIBLE) {
                Thread.sleep(25)
                idle()
            }
        }
        idle()
    }
}
