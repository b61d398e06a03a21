package org.lanbenia.android.home

import android.app.Dialog
import android.os.Looper
import android.view.View
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import org.lanbenia.android.AppTestBase
import org.lanbenia.android.R
import org.lanbenia.android.ui.MainActivity
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Drives MainActivity's home screen, drawer and settings as a user does; the tall screen shows every row. */
@Config(qualifiers = "h1600dp")
abstract class HomeTestBase : AppTestBase() {
    lateinit var activity: MainActivity

    fun start(): MainActivity {
        activity = launchApp() as MainActivity
        return activity
    }

    val nav: NavController
        get() = (activity.supportFragmentManager.findFragmentById(R.id.main_nav_host) as NavHostFragment).navController

    /** The screen that the nav host shows. */
    fun screen(): Fragment = activity.supportFragmentManager.findFragmentById(R.id.main_nav_host)!!
        .childFragmentManager.primaryNavigationFragment!!

    fun <T : View> view(id: Int): T = screen().requireView().findViewById(id)

    fun click(id: Int) = tap(view(id))

    fun tap(v: View) {
        v.performClick()
        idle(1)
    }

    /** Taps row [pos] of the list [list] on the screen, or the row's view [button] when given. */
    fun row(list: Int, pos: Int, button: Int = 0) {
        val holder = view<RecyclerView>(list).findViewHolderForAdapterPosition(pos)!!.itemView
        tap(if (button == 0) holder else holder.findViewById(button))
    }

    fun back() {
        activity.onBackPressedDispatcher.onBackPressed()
        idle(1)
    }

    val dialog: Dialog get() = ShadowDialog.getLatestDialog()

    fun dialogClick(id: Int) = tap(dialog.findViewById(id))

    /** Lets the drawer's slide run to its end; Robolectric draws no frames, so its scroll is driven here. */
    fun settle(drawer: DrawerLayout) = repeat(40) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        drawer.computeScroll()
    }

    fun drawerOpen() = view<DrawerLayout>(R.id.main_drawer_layout).isDrawerOpen(GravityCompat.START)

    /** Opens the drawer's row [pos] from the home screen. */
    fun drawerRow(pos: Int) {
        val drawer = view<DrawerLayout>(R.id.main_drawer_layout)
        click(R.id.img_open_nav)
        settle(drawer)
        row(R.id.rv_nav, pos)
        settle(drawer)
    }
}
