/*
 * An AppCompatEditText that, in each of its three constructors, reads the app-wide font and text
 * size choices from baseConfig and applies them once. Typefaces come from TypefaceProvider's
 * cache. Changing the settings later does not touch a field that has already been built.
 */
package org.lanbenia.android.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatEditText
import org.lanbenia.android.R
import org.lanbenia.android.data.model.FontType
import org.lanbenia.android.data.model.SizeType
import org.lanbenia.android.extension.baseConfig

/**
 * A number field in the saved font and text size, like EditTextCalculator.
 */
class CalEditText : AppCompatEditText {
    constructor(context: Context) : super(context) {
        initView()
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initView()
    }

    private fun initView() {
        // Only Regular and Medium are matched. Any other stored value, including an unknown one,
        // gives Montserrat-Bold.
        val font = when (context.baseConfig.fontTextApp) {
            FontType.Regular.toString() -> "Montserrat-Regular"
            FontType.Medium.toString() -> "Montserrat-Medium"
            else -> "Montserrat-Bold"
        }
        // Small, Normal and Large map to _14ssp, _16ssp and _18ssp. Any other value falls to
        // _20ssp.
        val size = when (context.baseConfig.sizeTextApp) {
            SizeType.Small.toString() -> R.dimen._14ssp
            SizeType.Normal.toString() -> R.dimen._16ssp
            SizeType.Large.toString() -> R.dimen._18ssp
            else -> R.dimen._20ssp
        }
        // getDimension already returns pixels.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(size))
        typeface = TypefaceProvider.getTypeFace(context, font)
    }
}
