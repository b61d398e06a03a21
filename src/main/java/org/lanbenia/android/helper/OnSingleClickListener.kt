/*
 * Wraps a click listener and drops clicks that arrive within 200 ms of the last accepted click,
 * across all instances.
 */
package org.lanbenia.android.helper

import android.view.View

class OnSingleClickListener : View.OnClickListener {
    private val onClickListener: View.OnClickListener

    companion object {
        private const val DELAY_MILLIS = 200L
        // Shared by all instances, so a click anywhere blocks clicks elsewhere for DELAY_MILLIS
        private var previousClickTimeMillis: Long = 0L
    }

    constructor(listener: View.OnClickListener) {
        onClickListener = listener
    }

    constructor(listener: (View) -> Unit) {
        onClickListener = View.OnClickListener { listener(it) }
    }

    /**
     * For example, a click accepted at t=1000 blocks one at 1150, while one at 1200 passes;
     * ignored clicks never move the timer forward.
     */
    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()

        if (currentTimeMillis >= previousClickTimeMillis + DELAY_MILLIS) {
            previousClickTimeMillis = currentTimeMillis
            onClickListener.onClick(v)
        }
    }
}
