/*
 * Lists MoneyEntity items in a title-less, transparent alert dialog that opens as soon as the
 * object is built. A tap on a row reaches selectedItem through the adapter's lambda. It passes the
 * position to the caller, closes the dialog and marks that row selected in the adapter. Each
 * instance has its own adapter.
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

class ConvertMoneySecondDialog(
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
        // The lambda fires only on a tap, by which time init has assigned `dialog`.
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
        // `!!` assumes the created dialog has a window for the transparent background.
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.setCanceledOnTouchOutside(true)
        alertDialog.show()
        dialog = alertDialog
    }

    private fun selectedItem(position: Int) {
        callback(position)
        // Dismissal comes after the callback, so the caller's code runs before the dialog closes.
        dialog.dismiss()
        mConvertAdapter.setSelected(position)
    }
}
