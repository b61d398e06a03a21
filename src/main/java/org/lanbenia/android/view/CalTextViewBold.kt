/*
 * An AppCompatTextView that sets the Montserrat-Bold typeface from TypefaceProvider in each
 * constructor, so views inflated from XML and views built in code both get it. Through the cache,
 * every instance shares one Typeface.
 */
package org.lanbenia.android.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class CalTextViewBold : AppCompatTextView {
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
        typeface = TypefaceProvider.getTypeFace(context, "Montserrat-Bold")
    }
}
