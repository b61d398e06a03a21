/*
 * Base for span-background renderers, holding the paddings and the vertical-bounds helpers that
 * subclasses use.
 */
package org.lanbenia.android.view

import android.graphics.Canvas
import android.text.Layout
import org.lanbenia.android.extension.getLineBottomWithoutPadding
import org.lanbenia.android.extension.getLineTopWithoutPadding

abstract class TextRoundedBgRenderer(
    val horizontalPadding: Int,
    val verticalPadding: Int
) {
    /**
     * Padding extends the line outward: a line top of 30 with verticalPadding 4 gives 26, and a
     * bottom of 60 gives 64.
     */
    protected fun getLineTop(layout: Layout, line: Int): Int = layout.getLineTopWithoutPadding(line) - verticalPadding
    protected fun getLineBottom(layout: Layout, line: Int): Int = layout.getLineBottomWithoutPadding(line) + verticalPadding

    abstract fun draw(canvas: Canvas, layout: Layout, startLine: Int, endLine: Int, startOffset: Int, endOffset: Int)
}
