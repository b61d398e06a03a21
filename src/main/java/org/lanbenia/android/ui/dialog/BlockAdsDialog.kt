/*
 * Shows a two-plan purchase dialog as soon as the constructor runs. It fills the week and month
 * prices from the constructor strings and tracks which row the user tapped in selectPosition. The
 * buy button logs an analytics event for that plan, passes the same value to the callback, and
 * closes the dialog. Cancel or an outside touch just closes it, without calling the callback.
 */
package org.lanbenia.android.ui.dialog

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.google.firebase.analytics.FirebaseAnalytics
import org.lanbenia.android.R
import org.lanbenia.android.extension.setOnSingleClickListener

class BlockAdsDialog(
    val activity: Activity,
    val priceWeek: String,
    val priceMonth: String,
    val unit: String,
    val firebaseAnalytics: FirebaseAnalytics,
    val callback: (Int) -> Unit
) {

    private var mBuyNow: TextView
    private var mCancel: Button
    private var mTvPriceMonth: TextView
    private var mTvPriceWeek: TextView
    private var mCkWeek: ImageView
    private var mCkMonth: ImageView
    private var mTvDescription: TextView
    private var mRlWeek: RelativeLayout
    private var mRlMonth: RelativeLayout

    /**
     * Plan code handed to the callback: 1 for the weekly row, 0 for the monthly row. It starts as
     * weekly, so buying without tapping a row reports 1.
     */
    private var selectPosition = 1

    /**
     * Assigned only at the end of init, after show(). The click lambdas read it only when tapped,
     * by which point it is set.
     */
    private var dialog: AlertDialog

    init {
        val layoutView = activity.layoutInflater.inflate(R.layout.dialog_block_ads, null)

        mBuyNow = layoutView.findViewById(R.id.btn_buy_now)
        mCancel = layoutView.findViewById(R.id.btn_cancel)
        mTvPriceMonth = layoutView.findViewById(R.id.tv_price_month)
        mTvPriceWeek = layoutView.findViewById(R.id.tv_price_week)
        mCkWeek = layoutView.findViewById(R.id.ck_week)
        mCkMonth = layoutView.findViewById(R.id.ck_month)
        mTvDescription = layoutView.findViewById(R.id.tv_description)
        mRlWeek = layoutView.findViewById(R.id.rl_week)
        mRlMonth = layoutView.findViewById(R.id.rl_month)


        // Joins price, unit and a localized period. For example, priceWeek "2" and unit "USD" give
        // "2 USD/" followed by the week_tiny string.
        mTvPriceWeek.text = priceWeek + " " + unit + "/" + activity.getString(R.string.week_tiny)
        mTvPriceMonth.text = priceMonth + " " + unit + "/" + activity.getString(R.string.month)
        // Builds one sentence that offers both plans, using the same price and unit strings as the
        // two rows.
        mTvDescription.text = priceWeek + " " + unit +
                " " + activity.getString(R.string.per_week) +
                " " + activity.getString(R.string.or) + " " +
                priceMonth + " " + unit +
                " " + activity.getString(R.string.per_month)

        // A single-click listener, so rapid repeat taps should not start the purchase flow twice.
        mBuyNow.setOnSingleClickListener {
            buyProVersion()
        }

        mCancel.setOnSingleClickListener {
            dialog.dismiss()
        }

        // Tapping a row swaps both check icons and both backgrounds, so exactly one plan looks
        // selected. It also sets the code the buy button will report.
        mRlWeek.setOnClickListener {
            mCkWeek.setImageResource(R.drawable.ic_round_checked)
            mCkMonth.setImageResource(R.drawable.ic_round_unchecked)

            mRlWeek.setBackgroundColor(ContextCompat.getColor(activity, R.color.select_buy_selected))
            mRlMonth.setBackgroundColor(ContextCompat.getColor(activity, R.color.select_buy_default))

            selectPosition = 1
        }

        mRlMonth.setOnClickListener {
            mCkMonth.setImageResource(R.drawable.ic_round_checked)
            mCkWeek.setImageResource(R.drawable.ic_round_unchecked)

            mRlMonth.setBackgroundColor(ContextCompat.getColor(activity, R.color.select_buy_selected))
            mRlWeek.setBackgroundColor(ContextCompat.getColor(activity, R.color.select_buy_default))

            selectPosition = 0
        }

        val alertDialog = AlertDialog.Builder(activity)
            .create()

        alertDialog.setView(layoutView)
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.setCanceledOnTouchOutside(true)
        alertDialog.show()
        dialog = alertDialog
    }

    /**
     * Logs "purchase_monthly" only for code 0; any other value logs "purchase_weekly". The
     * callback runs before dismiss() and receives that same code.
     */
    private fun buyProVersion() {
        if (selectPosition == 0) {
            firebaseAnalytics.logEvent("purchase_monthly", null)
        } else {
            firebaseAnalytics.logEvent("purchase_weekly", null)
        }

        callback.invoke(selectPosition)
        dialog.dismiss()
    }
}
