/*
 * Visibility shortcuts, plus a click setter that wraps the lambda in OnSingleClickListener.
 */
package org.lanbenia.android.extension

import android.view.View
import org.lanbenia.android.helper.OnSingleClickListener

fun View.beGone() {
    visibility = View.GONE
}

fun View.beVisible() {
    visibility = View.VISIBLE
}

fun View.setOnSingleClickListener(listener: (View) -> Unit) {
    setOnClickListener(OnSingleClickListener(listener))
}
