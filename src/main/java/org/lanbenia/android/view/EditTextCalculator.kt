/*
 * Configures the calculator's input field with a fixed Montserrat-Regular face and a text size
 * picked from the app-wide size setting, then clears the transformation method. Unlike the
 * font-driven views, the typeface here ignores the font setting.
 */
package org.lanbenia.android.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatEditText
import org.lanbenia.android.R
import org.lanbenia.android.data.model.SizeType
import org.lanbenia.android.extension.baseConfig

class EditTextCalculator : AppCompatEditText {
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
        val typeFace = TypefaceProvider.getTypeFace(context, "Montserrat-Regular")
        val size = context.baseConfig.sizeTextApp
        // getDimension already returns pixels with the ssp scaling applied, so COMPLEX_UNIT_PX
        // stops setTextSize from scaling the value again as sp. Small gives 16, Normal 20, Large
        // 24 and anything else 28.
        when {
            size == SizeType.Small.toString() -> {
                this.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen._16ssp))
            }
            size == SizeType.Normal.toString() -> {
                this.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen._20ssp))
            }
            size == SizeType.Large.toString() -> {
                this.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen._24ssp))
            }
            else -> {
                this.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen._28ssp))
            }
        }
        typeface = typeFace
        // Null drops any transformation from XML or the style, so typed text is shown unchanged.
        transformationMethod = null
    }
}
