/*
 * Plain mutable holder pairing a title and selection flag with optional round-up, font and size
 * choices.
 */
package org.lanbenia.android.data.model

data class SettingEntity(
    var title: String? = null,
    var isSelected: Boolean = false,
    var typeRoundUp: RoundUpType? = null,
    var typeFont: FontType? = null,
    var typeSize: SizeType? = null
)
