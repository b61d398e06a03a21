/*
 * Shows a fixed, untitled success layout as soon as it is constructed. The dialog lives only in a
 * local variable, so nothing in this class can dismiss it later.
 */
package org.lanbenia.android.ui.dialog

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import org.lanbenia.android.R

class PurchaseSuccessDialog(val activity: Activity) {
    init {
        val view = activity.layoutInflater.inflate(R.layout.dialog_purchase_success, null)
        val builder = AlertDialog.Builder(activity)
        val mDialog = builder.create()
        mDialog.setView(view)
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mDialog.setCanceledOnTouchOutside(true)
        mDialog.show()
    }
}
