/*
 * Constructing this shows a dialog listing converter entries, and a tapped row's position is
 * passed to callback. The init block inflates the layout, gives the RecyclerView a new
 * ConvertSelectAdapter fed with listConvert, and shows an untitled AlertDialog with a transparent
 * window. Each instance builds its own adapter, so the selection mark does not carry over to the
 * next instance.
 */
package org.lanbenia.android.ui.dialog

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.lanbenia.android.R
import org.lanbenia.android.data.model.ConverterEntity
import org.lanbenia.android.ui.adapter.ConvertSelectAdapter

class ConverterFirstDialog(
    activity: Activity,
    listConvert: MutableList<ConverterEntity>,
    private val callback: (position: Int) -> Unit
) {
    private var mRvConvert: RecyclerView? = null
    private lateinit var mConvertAdapter: ConvertSelectAdapter
    private lateinit var dialog: AlertDialog

    init {
        val view = activity.layoutInflater.inflate(R.layout.dialog_item_convert, null)
        mRvConvert = view?.findViewById(R.id.rv_convert)
        mConvertAdapter = ConvertSelectAdapter(
            activity
        ) { selectedItem(it) }
        mRvConvert?.apply {
            layoutManager = LinearLayoutManager(activity)
            setHasFixedSize(true)
            adapter = mConvertAdapter
        }
        mConvertAdapter.submitList(listConvert)
        val builder = AlertDialog.Builder(activity)
        dialog = builder.create()
        dialog.setView(view)
        // Window features must be requested before show() creates the content, so this step cannot
        // move after it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }

    /**
     * Runs callback, then dismiss(), then marks the row in the adapter, in that order.
     */
    private fun selectedItem(position: Int) {
        callback(position)
        dialog.dismiss()
        mConvertAdapter.setSelected(position)
    }
}
