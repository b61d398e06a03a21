/*
 * Shows a title-less alert dialog with a transparent background that lists MoneyEntity items and
 * reports the tapped position to the caller. Building the object is enough to show it. The
 * adapter's click lambda goes to selectedItem, which runs the callback, dismisses the dialog and
 * marks the row as selected in the adapter.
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
import org.lanbenia.android.data.model.MoneyEntity
import org.lanbenia.android.ui.adapter.ConvertMoneySelectAdapter

class ConvertMoneyFirstDialog(
    activity: Activity,
    listConvert: List<MoneyEntity>,
    private val callback: (position: Int) -> Unit
) {
    private var mRvConvert: RecyclerView? = null
    private lateinit var mConvertAdapter: ConvertMoneySelectAdapter
    private lateinit var dialog: AlertDialog

    init {
        val layoutInflater = activity.layoutInflater
        val view = layoutInflater.inflate(R.layout.dialog_item_convert, null)

        mRvConvert = view.findViewById(R.id.rv_convert)
        // The lambda runs only on a tap, after init has finished and `dialog` is assigned.
        mConvertAdapter = ConvertMoneySelectAdapter(activity) {
            selectedItem(it)
        }
        mRvConvert?.apply {
            layoutManager = LinearLayoutManager(activity)
            setHasFixedSize(true)
            adapter = mConvertAdapter
        }
        mConvertAdapter.submitList(listConvert)

        val alertDialog = AlertDialog.Builder(activity).create()
        alertDialog.setView(view)
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // `!!` assumes the created dialog has a window, which is needed to set the transparent
        // background.
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.setCanceledOnTouchOutside(true)
        alertDialog.show()
        dialog = alertDialog
    }

    private fun selectedItem(position: Int) {
        callback(position)
        // The callback runs first, so the caller handles the position while the dialog is still
        // showing.
        dialog.dismiss()
        mConvertAdapter.setSelected(position)
    }
}
