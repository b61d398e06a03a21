/*
 * Context shortcuts that read app resources and preferences or start simple UI actions; none keeps
 * state of its own.
 */
package org.lanbenia.android.extension

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.util.TypedValue
import android.widget.Toast
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import org.lanbenia.android.R
import org.lanbenia.android.helper.BaseConfig
import org.lanbenia.android.helper.PREFS_KEY

/**
 * Calls BaseConfig.newInstance on every read of the property.
 */
val Context.baseConfig: BaseConfig get() = BaseConfig.newInstance(this)

val Context.storeUrl: String get() = getString(R.string.store_url)

/**
 * Every caller shares the one private preferences file named by PREFS_KEY.
 */
fun Context.getSharedPrefs(): SharedPreferences = getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE)

/**
 * Truncates toward zero: 3 dp at density 1.5 gives 4.5, returned as 4.
 */
fun Context.dpInt(dp: Int): Int = (dp * resources.displayMetrics.density).toInt()

@ColorInt
fun Context.getColorFromAttr(@AttrRes attr: Int): Int {
    val typedValue = TypedValue()
    // true follows references, so data holds the resolved value.
    theme.resolveAttribute(attr, typedValue, true)
    return typedValue.data
}

fun Context.getPolicyUrl(): String = getString(R.string.policy_url)

/**
 * Throws ActivityNotFoundException when nothing handles the address; callers catch it.
 */
fun Context.launchViewIntent(url: String) {
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}

fun Context.toast(message: String) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}
