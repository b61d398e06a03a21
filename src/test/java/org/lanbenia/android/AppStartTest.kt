/*
 * Launches the app as Android would and checks that it ends on MainActivity at the home
 * destination, with the calculator and number pages resumed and the equals key visible. It prints
 * the landing activity and every shown text before asserting, so that output appears even when an
 * assertion fails.
 */
package org.lanbenia.android

import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.lanbenia.android.ui.MainActivity
import org.lanbenia.android.ui.calculator.CalculatorFragment
import org.lanbenia.android.ui.calculator.NumberTransitionFragment

/** The app's start; the README's start command runs this test and reads what it prints. */
class AppStartTest : AppTestBase() {

    @Test
    fun startLandsOnHomeScreenWithCalculatorAndKeypad() {
        val activity = launchApp()
        println("Landed on: ${activity.javaClass.name}")
        shownTexts(activity).forEach { println("  shows: $it") }

        assertEquals(MainActivity::class.java, activity.javaClass)
        val host = (activity as FragmentActivity).supportFragmentManager
            .findFragmentById(R.id.main_nav_host) as NavHostFragment
        assertEquals(R.id.homeViewPagerFragment, host.navController.currentDestination!!.id)
        // Gathers the host's fragments and two further levels of child fragments, which is where
        // the calculator fragments are looked for.
        val fragments = host.childFragmentManager.fragments.flatMap { f ->
            listOf(f) + f.childFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
        }
        // isResumed requires the page to be active, not merely created.
        assertTrue(fragments.any { it is CalculatorFragment && it.isResumed })
        assertTrue(fragments.any { it is NumberTransitionFragment && it.isResumed })
        assertTrue(activity.findViewById<android.view.View>(R.id.btn_equal).isShown)
    }
}
