/*
 * Sets a Montserrat typeface from the app-wide font setting when the view is built, and touches
 * neither text transformation nor size. The face is fixed per instance because the setting is read
 * only in initView. Apart from the class name, it matches CalTextViewChange line for line.
 */
package org.lanbenia.android.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import org.lanbenia.android.data.model.FontType
import org.lanbenia.android.extension.baseConfig

class CalTextViewMini : AppCompatTextView {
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
        // The setting is compared against FontType names as strings: Regular gives
        // Montserrat-Regular, Medium gives Montserrat-Medium, and everything else gives
        // Montserrat-Bold.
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
    }

    override fun isInEditMode(): Boolean {
        return true
    }
}
