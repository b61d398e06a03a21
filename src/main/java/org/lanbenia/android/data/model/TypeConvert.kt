/*
 * Nine conversion kinds; reordering constants changes their ordinal values.
 */
package org.lanbenia.android.data.model

enum class TypeConvert {
    Area, Data, Weight, Volume, Temperature, Length, Bmi, Age,Money
}
