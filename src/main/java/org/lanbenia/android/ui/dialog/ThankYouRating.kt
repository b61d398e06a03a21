/*
 * Shows a thank-you dialog from its constructor that offers to send feedback by email or to close.
 * Not now runs the caller's callback and then dismisses. Send mail opens a mail app and dismisses
 * only if the activity starts. Both handlers reach the dialog through the dialog field, which is
 * set right after show().
 */
package org.lanbenia.android.ui.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.Window
import android.widget.Button

import org.lanbenia.android.R

class ThankYouRating(val activity: Activity, val callback: () -> Unit) {
    /**
     * Public and nullable; it is set at the end of init, and the !! in both dismiss calls depends
     * on that.
     */
    var dialog: AlertDialog? = null
        private var btnNotNow: Button
        private var btnSendMail:Button

        init {
            val view = activity.layoutInflater.inflate(R.layout.dialog_thankyou_rating, null)
            btnNotNow  = view.findViewById(R.id.btn_not_now)
            btnSendMail = view.findViewById(R.id.btn_send_mail)

            btnNotNow.setOnClickListener {
                // The callback runs before dismiss, so the caller's code runs while the dialog is
                // still on screen.
                callback()
                dialog!!.dismiss()
            }
            btnSendMail.setOnClickListener {
                openEmail()
            }
            val builder = AlertDialog.Builder(activity)

            builder.create().apply {

                setView(view)
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                window!!.apply {
                    setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                }

                setCanceledOnTouchOutside(true)
                show()
                dialog = this
            }
        }

        private fun openEmail() {
            // ACTION_SENDTO with a mailto URI limits the matching apps to those that handle email
            // addresses.
            val i = Intent(Intent.ACTION_SENDTO)
            i.setData(Uri.parse("mailto:" + "feedback@mail.example"))
            try {
                activity.startActivity(i)
                dialog!!.dismiss()
            } catch (e: ActivityNotFoundException) {
                // No mail app installed; the dialog stays open
            }
        }
    }
