/*
 * Lists three font weights; their ordinals follow declaration order, with Regular at 0.
 */
package org.lanbenia.android.data.model

enum class FontType {
    Regular, Medium, Bold
}
