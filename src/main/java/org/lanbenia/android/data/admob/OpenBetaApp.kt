/*
 * Open-beta placement settings; the parent's is_open_beta_app flag sits beside it.
 */
package org.lanbenia.android.data.admob

data class OpenBetaApp(
    var key: String,
    var show_rate: Int,
    var time: Int
)
