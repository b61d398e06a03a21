/*
 * Four size levels; ordinal values follow declaration order, Small lowest.
 */
package org.lanbenia.android.data.model

enum class SizeType {
    Small,
    Normal,
    Large,
    Huge
}
