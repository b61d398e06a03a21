/*
 * Small string and array helpers, plus getters that return the `listCal...` collections.
 */
package org.lanbenia.android.helper

/**
 * True only when the trimmed text parses as an `Int`, so "2.5" or a number beyond `Int` range
 * gives false.
 */
fun String.isNum(): Boolean {
    return trim().toIntOrNull() != null
}

/**
 * Returns a new array with `element` inserted at `position`, shifting later items right;
 * `position` must be 0..`arr.size`, or `add` throws `IndexOutOfBoundsException`.
 */
fun append(arr: Array<String>, element: String, position: Int): Array<String> {
    var list = arr.toMutableList()
    list.add(position, element)
    return list.toTypedArray()
}

fun getListCalArea() = listCalArea
fun getListCalMass() = listCalMass
fun getListCalVolume() = listCalVolume
fun getListCalData() = listCalData
fun getListCalTemperature() = listCalTemperature
fun getListCalLength() = listCalLength
