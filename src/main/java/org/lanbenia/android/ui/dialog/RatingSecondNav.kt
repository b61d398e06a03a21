/*
 * Shows a five-star rating dialog as soon as the object is constructed. The init block inflates
 * the layout, wires each star and both buttons, then builds and shows the AlertDialog and keeps it
 * in mDialog. Tapping star N tints stars 1 to N, the label and the two bar views in one color,
 * tints the rest cyan, and stores N in count. Submit logs count to analytics, then either opens
 * the store page through launchGooglePlay or, below five stars, opens ThankYouRating and closes
 * this dialog. Every handler dismisses through mDialog, so it must be set before any click is
 * handled.
 */
package org.lanbenia.android.ui.dialog

import android.app.Activity
import android.content.ActivityNotFoundException
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.google.firebase.analytics.FirebaseAnalytics

import org.lanbenia.android.R
import org.lanbenia.android.extension.baseConfig
import org.lanbenia.android.extension.storeUrl
import org.lanbenia.android.extension.launchViewIntent

/**
 * Constructing the object is enough to display the dialog; there is no separate show method to
 * call.
 */
class RatingSecondNav(val activity: Activity, val firebaseAnalytics: FirebaseAnalytics, val callback: () -> Unit) {

    /**
     * Set only at the end of init, after show() has returned; each handler dereferences it with
     * !!, which holds because clicks are handled only once the dialog is on screen.
     */
    private var mDialog: AlertDialog? = null
    /**
     * Selected star count, from 1 to 5. It starts at 5, so pressing Submit before tapping any star
     * counts as a five-star rating and goes to the store.
     */
    private var count:Int = 5
    /**
     * Both bar views are recolored to the selected star's color together with the status label.
     */
    private var viewFirst:View
    private var viewSecond:View
    private var imgStar1:ImageView
    private var imgStar2:ImageView
    private var imgStar3:ImageView
    private var imgStar4:ImageView
    private var imgStar5:ImageView
    private var tvRatingStatus:TextView
    private var btnNotNow: Button
    private var btnSubmit:Button

    /**
     * The store visit is counted in the shared config before the launch is tried, so the counter
     * grows whichever launch succeeds. The market URI is tried first; if launching it throws
     * ActivityNotFoundException, the web store URL from storeUrl is opened instead. In both
     * branches the rating dialog is dismissed after the launch call returns.
     */
    private fun launchGooglePlay() {
        activity.baseConfig.ratingCount += 1
        try {
            activity.launchViewIntent("market://details?id=com.classic.calculator")
            mDialog!!.dismiss()
        } catch (e: ActivityNotFoundException) {
            // No store app installed: fall back to the web store page
            activity.launchViewIntent(activity.storeUrl)
            mDialog!!.dismiss()
        }
    }

    init {
        // Inflated with a null parent because the view is handed to the dialog through setView
        // below, which attaches it.
        val view = activity.layoutInflater.inflate(R.layout.dialog_rating_nav, null)
        imgStar1 = view.findViewById(R.id.img_star_1)
        imgStar2 = view.findViewById(R.id.img_star_2)
        imgStar3 = view.findViewById(R.id.img_star_3)
        imgStar4 = view.findViewById(R.id.img_star_4)
        imgStar5 = view.findViewById(R.id.img_star_5)
        tvRatingStatus = view.findViewById(R.id.tv_status_rate)
        btnNotNow = view.findViewById(R.id.btn_not_now)
        btnSubmit = view.findViewById(R.id.btn_submit)
        viewFirst = view.findViewById(R.id.view_first)
        viewSecond = view.findViewById(R.id.view_second)

        // Each star handler repaints the whole row, not just the tapped star, so an earlier
        // selection is fully overwritten; for example, tapping star 2 after star 4 turns stars 1
        // and 2 pink and resets stars 3 to 5 to cyan. SRC_ATOP keeps each icon's shape and
        // replaces its color.
        imgStar1.setOnClickListener {
            tvRatingStatus.text = activity.getString(R.string.very_bad)
            tvRatingStatus.setTextColor(ContextCompat.getColor(activity, R.color.md_red_2))
            viewFirst.setBackgroundColor(ContextCompat.getColor(activity, R.color.md_red_2))
            viewSecond.setBackgroundColor(ContextCompat.getColor(activity, R.color.md_red_2))
            imgStar1.setColorFilter(
                ContextCompat.getColor(activity, R.color.md_red_2),
                PorterDuff.Mode.SRC_ATOP
            )
            imgStar2.setColorFilter(
                ContextCompat.getColor(activity, R.color.md_cyan_4),
                PorterDuff.Mode.SRC_ATOP
            )
            imgStar3.setColorFilter(
                ContextCompat.getColor(activity, R.color.md_cyan_4),
                PorterDuff.Mode.SRC_ATOP
            )
            imgStar4.setColorFilter(
                ContextCompat.getColor(activity, R.color.md_cyan_4),
                PorterDuff.Mode.SRC_ATOP
            )
            imgStar5.setColorFilter(
                ContextCompat.getColor(activity, R.color.md_cyan_4),
                PorterDuff.Mode.SRC_ATOP
            )
            // count is written last in each handler; Submit reads it, so it always matches the
            // most recently tapped star.
            count = 1

        }
        imgStar2.setOnClickListener {
            tvRatingStatus.text = activity.getString(R.string.bad)
            tvRatingStatus.setTextColor(ContextCompat.getColor(activity, R.color.md_pink))
            viewFirst.setBackgroundColor(ContextCompat.getColor(activity, R.color.md_pink))
            viewSecond.setBackgroundColor(ContextCompat.getColor(activity, R.color.md_pink))
            imgStar1.setColorFilter(
                ContextCompat.getColor(activity, R.color.md_pink),
                PorterDuff.Mode.SRC_ATOP
            )
            imgStar2.setColorFilter(
                ContextCompat.getColor(activity, R.color.md_pink),
                PorterDuff.Mode.SRC_ATOP
            )
            imgStar3.setColorFilter(
                ContextCompat.getColor(activity, R.color.md_cyan_4),
                PorterDuff.Mode.SRC_ATOP
            )
            imgStar4.setColorFilter(
                ContextCompat.getColor(activity, R.color.md_cyan_4),
                PorterDuff.Mode.SRC_ATOP
            )
            imgStar5.setColorFilter(
                ContextCompat.getColor(activity, R.color.md_cyan_4),
                PorterDuff.Mode.SRC_ATOP
            )
            count = 2
        }
        imgStar3.setOnClickListener {
            tvRatingStatus.text = activity.getString(R.string.average)
            tvRatingStatus.setTextColor(ContextCompat.getColor(activity, R.color.md_blue))
            viewFirst.setBackgroundColor(ContextCompat.getColor(activity, R.color.md_blue))
            viewSecond.setBackgroundColor(ContextCompat.getColor(activity, R.color.md_blue))
            imgStar1.setColorFilter(
                ContextCompat.getColor(activity, R.color.md_blue),
                PorterDuff.Mode.SRC_ATOP
            )
            imgStar2.setColorFilter(
                ContextCompat.getColor(activity, R.color.md_blue),
                PorterDuff.Mode.SRC_ATOP
            )
            imgStar3.setColorFilter(
                ContextCompat.getColor(activity, R.color.md_blue),
                PorterDuff.Mode.SRC_ATOP
            )
            imgStar4.setColorFilter(
                ContextCompat.getColor(activity, R.color.md_cyan_4),
                PorterDuff.Mode.SRC_ATOP
            )
            imgStar5.setColorFilter(
                ContextCompat.getColor(activity, R.color.md_cyan_4),
                PorterDuff.Mode.SRC_ATOP
            )
            count = 3
        }
        imgStar4.setOnClickListener {
            tvRatingStatus.text = activity.getString(R.string.good)
            tvRatingStatus.setTextColor(ContextCompat.getColor(activity, R.color.md_orange_2))
            viewFirst.setBackgroundColor(ContextCompat.getColor(activity, R.color.md_orange_2))
            viewSecond.setBackgroundColor(ContextCompat.getColor(activity, R.color.md_orange_2))
            imgStar1.setColorFilter(
                ContextCompat.getColor(activity, R.color.md_orange_2),
                PorterDuff.Mode.SRC_ATOP
            )
            imgStar2.setColorFilter(
                ContextCompat.getColor(activity, R.color.md_orange_2),
                PorterDuff.Mode.SRC_ATOP
            )
            imgStar3.setColorFilter(
                ContextCompat.getColor(activity, R.color.md_orange_2),
                PorterDuff.Mode.SRC_ATOP
            )
            imgStar4.setColorFilter(
                ContextCompat.getColor(activity, R.color.md_orange_2),
                PorterDuff.Mode.SRC_ATOP
            )
            imgStar5.setColorFilter(
                ContextCompat.getColor(activity, R.color.md_cyan_4),
                PorterDuff.Mode.SRC_ATOP
            )
            count = 4
        }
        imgStar5.setOnClickListener {
            tvRatingStatus.text = activity.getString(R.string.very_good)
            tvRatingStatus.setTextColor(ContextCompat.getColor(activity, R.color.md_green))
            viewFirst.setBackgroundColor(ContextCompat.getColor(activity, R.color.md_green))
            viewSecond.setBackgroundColor(ContextCompat.getColor(activity, R.color.md_green))
            imgStar1.setColorFilter(
                ContextCompat.getColor(activity, R.color.md_green),
                PorterDuff.Mode.SRC_ATOP
            )
            imgStar2.setColorFilter(
                ContextCompat.getColor(activity, R.color.md_green),
                PorterDuff.Mode.SRC_ATOP
            )
            imgStar3.setColorFilter(
                ContextCompat.getColor(activity, R.color.md_green),
                PorterDuff.Mode.SRC_ATOP
            )
            imgStar4.setColorFilter(
                ContextCompat.getColor(activity, R.color.md_green),
                PorterDuff.Mode.SRC_ATOP
            )
            imgStar5.setColorFilter(
                ContextCompat.getColor(activity, R.color.md_green),
                PorterDuff.Mode.SRC_ATOP
            )
            count = 5
        }
        btnSubmit.setOnClickListener {
            // The event name holds the count, for example "rating_3_star" after the third star is
            // tapped.
            firebaseAnalytics.logEvent("rating_${count}_star", null)
            // Only five-star ratings are sent to the store
            if (count > 4) {
                launchGooglePlay()
            } else {
                // ThankYouRating shows itself from its constructor, so creating it is enough; the
                // empty lambda means its Not now button only closes that dialog.
                ThankYouRating(activity) {}
                // This dialog closes after the thank-you dialog has been opened, leaving the
                // thank-you dialog on screen.
                mDialog!!.dismiss()
            }
        }
        // Not now closes the dialog without logging an analytics event or changing ratingCount.
        btnNotNow.setOnClickListener {
            mDialog!!.dismiss()
        }

        val builder = AlertDialog.Builder(activity)

        // create() is used instead of the builder's show() so the view, the title flag and the
        // window background can all be set before the dialog is first shown.
        builder.create().apply {

            setView(view)
            // This works only because the dialog has not been shown yet; its window content is
            // built on first show.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window!!.apply {
                // A transparent window background leaves only the inflated layout's own background
                // visible, without the default dialog frame.
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }

            // Tapping outside dismisses the dialog just like Not now, with no event logged.
            setCanceledOnTouchOutside(true)
            show()
            // Stored after show(); the click handlers above rely on this being non-null.
            mDialog = this
        }
    }
}
