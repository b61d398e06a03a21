/*
 * Sets the button's typeface from the app-wide font setting and turns off text transformation. All
 * three constructors run initView, so the choice is made once per instance.
 */
package org.lanbenia.android.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import org.lanbenia.android.data.model.FontType
import org.lanbenia.android.extension.baseConfig

class CalButton : AppCompatButton {
    constructor(context: Context) : super(context) {
        initView(context)
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initView(context)
    }

    private fun initView(context: Context) {
        val font = context.baseConfig.fontTextApp
        // Regular and Medium map to their own face; any other value, even one naming no FontType,
        // gets Bold.
        val typeface: Typeface? = when {
            font == FontType.Regular.toString() -> {
                TypefaceProvider.getTypeFace(
                    context,
                    "Montserrat-Regular"
                )
            }
            font == FontType.Medium.toString() -> {
                TypefaceProvider.getTypeFace(
                    context,
                    "Montserrat-Medium"
                )
            }
            else -> {
                TypefaceProvider.getTypeFace(
                    context,
                    "Montserrat-Bold"
                )
            }
        }
        setTypeface(typeface)
        // Null removes a transformation set by the style, such as all-caps, so labels show as
        // written.
        transformationMethod = null
    }
}
