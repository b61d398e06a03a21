/*
 * Feeds the three home pages to a ViewPager2: position 0 gives the calculator, 1 the converter and
 * 2 the history, and createFragment builds a fresh page each time the pager asks for one.
 */
package org.lanbenia.android.ui.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import org.lanbenia.android.ui.calculator.CalculatorFragment
import org.lanbenia.android.ui.convert.ConvertFragment
import org.lanbenia.android.ui.history.HistoryFragment

class HomePagerAdapter(fm: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fm, lifecycle) {

    override fun getItemCount(): Int {
        // Keep this equal to the cases in createFragment, because any other position falls back to
        // a calculator page.
        return 3
    }

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> CalculatorFragment.newInstance()
            1 -> ConvertFragment.newInstance()
            2 -> HistoryFragment.newInstance()
            else -> CalculatorFragment.newInstance()
        }
    }
}
