/*
 * An EditText that paints a drawable behind each text range annotated as rounded, with its size
 * taken from the app-wide size setting and a Montserrat-Medium face. Construction reads the
 * padding and drawable attributes and builds the helper. Each draw paints the backgrounds first,
 * then the text.
 */
package org.lanbenia.android.view

import android.content.Context
import android.graphics.Canvas
import android.text.Spanned
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.graphics.withTranslation
import org.lanbenia.android.R
import org.lanbenia.android.data.model.SizeType
import org.lanbenia.android.extension.baseConfig

class RoundedBgEditText @JvmOverloads constructor(
    context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = android.R.attr.textViewStyle
)
: AppCompatEditText(context, attrs, defStyleAttr) {

    private val textRoundedBgHelper: TextRoundedBgHelper

    init {
        // Throws if no drawable is found in attrs or the fallback style, so construction fails
        // instead of a later draw.
        val attributeReader = TextRoundedBgAttributeReader(context, attrs)
        val typeFace = TypefaceProvider.getTypeFace(context, "Montserrat-Medium")
        val size = context.baseConfig.sizeTextApp
        // These sizes run 6ssp larger than EditTextCalculator's (22 to 34 instead of 16 to
        // 28) and are applied in pixels for the same reason.
        when {
            size == SizeType.Small.toString() -> {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen._22ssp))
            }
            size == SizeType.Normal.toString() -> {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen._26ssp))
            }
            size == SizeType.Large.toString() -> {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen._30ssp))
            }
            else -> {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen._34ssp))
            }
        }
        // Built once here and reused on every onDraw.
        textRoundedBgHelper = TextRoundedBgHelper(
            attributeReader.horizontalPadding,
            attributeReader.verticalPadding,
            attributeReader.drawable
        )
        typeface = typeFace
    }

    override fun onDraw(canvas: Canvas) {
        (text as? Spanned)?.let { spanned ->
            layout?.let { layout ->
                val offsetX = totalPaddingLeft.toFloat()
                val offsetY = totalPaddingTop.toFloat()
                // Layout coordinates start inside the padding, so shifting the canvas by the total
                // left and top padding lines the helper's bounds up with the laid-out text.
                canvas.withTranslation(x = offsetX, y = offsetY) {
                    textRoundedBgHelper.draw(this, spanned, layout)
                }
            }
        }
        // Called last so the text paints over the backgrounds. It also runs when text is not
        // Spanned or layout is still null.
        super.onDraw(canvas)
    }
}
