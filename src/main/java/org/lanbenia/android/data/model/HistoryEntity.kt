/*
 * Holds one calculation record (input, result and java.util.Date), with id defaulting to 0.
 */
package org.lanbenia.android.data.model

import java.util.Date

data class HistoryEntity(
    var id: Long = 0,
    var valueCal: String? = null,
    var resultCal: String? = null,
    var dateCal: Date? = null
)
