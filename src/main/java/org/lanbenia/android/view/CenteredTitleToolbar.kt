package org.lanbenia.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.Toolbar
import org.lanbenia.android.R
import org.lanbenia.android.extension.getColorFromAttr

/**
 * A Toolbar whose title sits in the middle of the bar instead of after the navigation icon.
 */
class CenteredTitleToolbar : Toolbar {
    // No initializer: Toolbar's constructor may already set a title, which creates the view.
    private lateinit var titleView: CalTextViewMedium

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    private fun centeredTitle(): CalTextViewMedium {
        if (!::titleView.isInitialized) {
            titleView = CalTextViewMedium(context).apply {
                setTextColor(context.getColorFromAttr(R.attr.textColorApp))
                setTextSize(18f)
                maxLines = 1
            }
            addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
        return titleView
    }

    override fun setTitle(title: CharSequence?) {
        centeredTitle().text = title
    }

    override fun getTitle(): CharSequence? = centeredTitle().text
}
