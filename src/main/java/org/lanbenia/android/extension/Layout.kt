package org.lanbenia.android.extension

import android.text.Layout

// topPadding is zero or negative (extra room above the first line), bottomPadding zero or positive.
fun Layout.getLineTopWithoutPadding(line: Int): Int {
    val lineTop = getLineTop(line)
    return if (line == 0) lineTop - topPadding else lineTop
}

fun Layout.getLineBottomWithoutPadding(line: Int): Int {
    val lineBottom = getLineBottom(line)
    return if (line == lineCount - 1) lineBottom - bottomPadding else lineBottom
}
