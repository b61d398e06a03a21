/*
 * Banner placement settings: key, show_rate and time, all mutable.
 */
package org.lanbenia.android.data.admob

data class Banner(
    var key: String,
    var show_rate: Int,
    var time: Int
)
