/*
 * Finds each Annotation span whose value is rounded and passes its line range and padded
 * horizontal offsets to one shared SingleLineRenderer. Only the value is compared.
 */
package org.lanbenia.android.view

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.text.Annotation
import android.text.Layout
import android.text.Spanned

class TextRoundedBgHelper(
    val horizontalPadding: Int,
    verticalPadding: Int,
    drawable: Drawable
) {

    /**
     * Created lazily, so text with no rounded annotation never builds a renderer.
     */
    private val singleLineRenderer: TextRoundedBgRenderer by lazy { SingleLineRenderer(horizontalPadding, verticalPadding, drawable) }

    fun draw(canvas: Canvas, text: Spanned, layout: Layout) {
        text.getSpans(0, text.length, Annotation::class.java).forEach { range ->
            if (range.value == "rounded") {
                val spanStart = text.getSpanStart(range)
                val spanEnd = text.getSpanEnd(range)
                val lineStart = layout.getLineForOffset(spanStart)
                val lineEnd = layout.getLineForOffset(spanEnd)

                // Paragraph direction is 1 or -1, so the padding widens the range outward. In
                // left-to-right text, start x 50 and end x 100 with padding 8 give 42 and 108;
                // right-to-left text flips both signs.
                val leftOffset = (layout.getPrimaryHorizontal(spanStart) + (layout.getParagraphDirection(lineStart) * -1 * horizontalPadding)).toInt()
                val rightOffset = (layout.getPrimaryHorizontal(spanEnd) + (layout.getParagraphDirection(lineEnd) * horizontalPadding)).toInt()
                singleLineRenderer.draw(canvas, layout, lineStart, lineEnd, leftOffset, rightOffset)
            }
        }
    }
}
