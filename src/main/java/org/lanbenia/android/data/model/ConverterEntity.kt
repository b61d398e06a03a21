/*
 * Mutable converter row whose fields are all nullable; value starts as an empty string rather than
 * null.
 */
package org.lanbenia.android.data.model

data class ConverterEntity(
    var fullName: String? = null,
    var title: String? = null,
    var selectedState: Boolean? = false,
    var value: String? = ""
)
