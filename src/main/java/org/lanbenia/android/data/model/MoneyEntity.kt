/*
 * Currency row holding the rate as text; value is non-null and starts empty.
 */
package org.lanbenia.android.data.model

data class MoneyEntity(
    var id: Long = 0,
    var currency: String? = null,
    var rate: String? = null,
    var selectedState: Boolean? = false,
    var value: String = ""
)
