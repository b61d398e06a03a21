/*
 * Eight rounding precisions, from two to nine digits, in ascending order.
 */
package org.lanbenia.android.data.model

enum class RoundUpType {
    TwoDigit, ThreeDigit, FourDigit, FiveDigit, SixDigit, SevenDigit, EightDigit, NineDigit
}
