/*
 * Reads the rounded-background attributes once, in init, into three read-only fields.
 */
package org.lanbenia.android.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.core.content.res.getDrawableOrThrow
import org.lanbenia.android.R

class TextRoundedBgAttributeReader(context: Context, attrs: AttributeSet?) {
    val horizontalPadding: Int
    val verticalPadding: Int
    val drawable: Drawable

    init {
        // Values missing from attrs come from the RoundedBgTextView style. Paddings default to 0,
        // but a missing drawable makes getDrawableOrThrow throw.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextRoundedBgHelper, 0, R.style.RoundedBgTextView)

        horizontalPadding = typedArray.getDimensionPixelSize(R.styleable.TextRoundedBgHelper_horizontalPadding, 0)
        verticalPadding = typedArray.getDimensionPixelSize(R.styleable.TextRoundedBgHelper_verticalPadding, 0)
        drawable = typedArray.getDrawableOrThrow(R.styleable.TextRoundedBgHelper_drawable)

        // This comes after all three reads, since the array must not be used once recycled.
        typedArray.recycle()
    }
}
