/*
 * Gives each image button a square ConstraintLayout.LayoutParams sized by dpInt(40) at
 * construction; attrs reach initView but are not read.
 */
package org.lanbenia.android.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import org.lanbenia.android.extension.dpInt

class CalImageButton : AppCompatImageButton {
    constructor(context: Context) : super(context) {
        initView(context, null)
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context, attrs)
    }
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        // These params last only until they are replaced; inflating inside a parent passes the
        // parent's own params, which override them.
        layoutParams = ConstraintLayout.LayoutParams(context.dpInt(40), context.dpInt(40))
    }
}
