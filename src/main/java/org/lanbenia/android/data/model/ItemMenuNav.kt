/*
 * Menu entry state; imageSource defaults to 0 and selectedState to false, and both are nullable.
 */
package org.lanbenia.android.data.model

data class ItemMenuNav(
    var name: String? = null,
    var imageSource: Int? = 0,
    var selectedState: Boolean? = false
)
