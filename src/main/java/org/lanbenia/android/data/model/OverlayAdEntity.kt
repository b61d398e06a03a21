package org.lanbenia.android.data.model

/**
 * The overlay ad's limits: at most maxInDay shows a day, numberInDay of them shown on date.
 */
data class OverlayAdEntity(
    var id: Long = 0,
    var time: Long = 0,
    var date: String? = null,
    var maxInDay: Int = 0,
    var numberInDay: Int = 0
)
