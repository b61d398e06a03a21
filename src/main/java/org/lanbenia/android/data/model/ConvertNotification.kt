/*
 * A plain class, not a data class, so two instances with equal fields still compare unequal.
 */
package org.lanbenia.android.data.model

class ConvertNotification(
    var name: String,
    var sourceImage: Int,
    var isChecked: Boolean? = false
)
