/*
 * Draws one drawable across a span, taking its height from startLine and its width from the two
 * offsets.
 */
package org.lanbenia.android.view

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.text.Layout
import kotlin.math.max
import kotlin.math.min

class SingleLineRenderer(
    horizontalPadding: Int,
    verticalPadding: Int,
    val drawable: Drawable

)
    : TextRoundedBgRenderer(horizontalPadding, verticalPadding) {

    override fun draw(canvas: Canvas, layout: Layout, startLine: Int, endLine: Int, startOffset: Int, endOffset: Int) {
        val top = getLineTop(layout, startLine)
        val bottom = getLineBottom(layout, startLine)

        // Offsets can arrive reversed in right-to-left text; start 120 and end 40 still give
        // bounds 40 to 120.
        val left = min(startOffset, endOffset)
        val right = max(startOffset, endOffset)

        drawable.setBounds(left, top, right, bottom)
        drawable.draw(canvas)
    }

}
