/*
 * Shows a dialog as soon as the constructor runs. It inflates the about layout, puts the app's
 * version name into the version view, and opens it untitled over a transparent window background,
 * closable by touching outside.
 */
package org.lanbenia.android.ui.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.TextView
import org.lanbenia.android.R

class AboutUsDialog(val activity: Activity) {

    private var tvVersion: TextView

    init {
        val layoutView = activity.layoutInflater.inflate(R.layout.dialog_about_us, null)

        tvVersion = layoutView.findViewById(R.id.tv_version)

        try {
            val pInfo =
                    activity.packageManager.getPackageInfo(activity.packageName, 0)

            tvVersion.text = pInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            // When the package lookup fails, the trace is printed and the version view keeps the
            // layout's own text.
            e.printStackTrace()
        }

        val dialog = AlertDialog.Builder(activity).create()

        dialog.setView(layoutView)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()

    }

}
