/*
 * Describes one conversion choice: a display name, an integer image id and its TypeConvert.
 */
package org.lanbenia.android.data.model

data class ConvertItem(
    val name: String,
    val sourceImage: Int,
    val type: TypeConvert
)
