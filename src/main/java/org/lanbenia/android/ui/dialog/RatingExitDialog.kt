/*
 * Shows an exit dialog with five tappable stars and Rate and Cancel buttons as soon as it is
 * constructed. Tapping star n tints stars 1 to n in one colour and records n in count. Rate logs
 * the level to Firebase, then either opens the store page for 5 or hands off to ThankYouRating for
 * 1 to 4. Cancel notifies the caller directly. The shown AlertDialog is kept in mDialog, and every
 * button path closes it through that field.
 */
package org.lanbenia.android.ui.dialog

import android.app.Activity
import android.content.ActivityNotFoundException
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.google.firebase.analytics.FirebaseAnalytics
import org.lanbenia.android.R
import org.lanbenia.android.extension.baseConfig
import org.lanbenia.android.extension.launchViewIntent
import org.lanbenia.android.extension.storeUrl

class RatingExitDialog(
    val activity: Activity,
    val firebaseAnalytics: FirebaseAnalytics,
    val callback: () -> Unit
) {
    /**
     * This is the star level from 1 to 5. It starts at 5, so pressing Rate with no star tapped
     * takes the store path.
     */
    var count = 5
    private lateinit var imgStar1: ImageView
    private lateinit var imgStar2: ImageView
    private lateinit var imgStar3: ImageView
    private lateinit var imgStar4: ImageView
    private lateinit var imgStar5: ImageView
    private lateinit var btnRate: Button
    private lateinit var btnCancel: Button
    /**
     * This is assigned only at the end of init. The button listeners read it with !!, which relies
     * on no click being handled before that assignment.
     */
    var mDialog: AlertDialog? = null

    init {
        // With a null root, the layout's own root params are dropped and the dialog provides the
        // parent.
        val view = activity.layoutInflater.inflate(R.layout.dialog_rating_exit, null);
        imgStar1 = view.findViewById(R.id.img_star_1)
        imgStar2 = view.findViewById(R.id.img_star_2)
        imgStar3 = view.findViewById(R.id.img_star_3)
        imgStar4 = view.findViewById(R.id.img_star_4)
        imgStar5 = view.findViewById(R.id.img_star_5)
        btnRate = view.findViewById(R.id.btn_rate)
        btnCancel = view.findViewById(R.id.btn_cancel)

        // Each star listener repaints all five stars: stars 1 to n get that level's colour and the
        // rest get md_cyan_4, then count becomes n. For example, tapping star 3 paints stars 1 to
        // 3 md_blue and stars 4 and 5 cyan, and sets count to 3.
        imgStar1.setOnClickListener {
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
            count = 1
        }

        imgStar2.setOnClickListener {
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

        btnRate.setOnClickListener {
            // The event name includes the count, for example "rating_3_star", giving one event per
            // rating level.
            firebaseAnalytics.logEvent("rating_" + count + "_star", null)
            // Only a count of 5 passes this check. On that path, callback is never invoked.
            if (count > 4) {
                launchGooglePlay()
            } else {
                // For counts 1 to 4, the caller's callback is handed to ThankYouRating instead of
                // being run here, and this dialog closes at once.
                ThankYouRating(activity) {
                    callback.invoke()
                }
                mDialog!!.dismiss()
            }
        }

        // The caller is notified before the dialog closes.
        btnCancel.setOnClickListener {
            callback.invoke()
            mDialog!!.dismiss()
        }

        val builder = AlertDialog.Builder(activity)
        val dialog = builder.create()
        dialog.setView(view)
        // This must come before show(), since window features have to be requested before the
        // content is created.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A transparent window background leaves only the inflated layout's own drawing visible.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // An outside touch closes the dialog without any listener set here, so callback does not
        // run on that path.
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
        // This is stored only after show(). The listeners above dereference it, so the assignment
        // has to stay in init.
        this.mDialog = dialog
    }

    /**
     * Increments baseConfig.ratingCount before any launch is tried, so the count rises even if
     * both launches fail.
     */
    internal fun launchGooglePlay() {
        activity.baseConfig.apply {
            ratingCount += 1
        }
        // Each dismiss() follows its launch. If the fallback launch also throws, the exception
        // leaves the method and the dialog stays open.
        try {
            activity.launchViewIntent("market://details?id=com.classic.calculator")
            mDialog!!.dismiss()
        } catch (e: ActivityNotFoundException) {
            // No store app installed: fall back to the web store page
            activity.launchViewIntent(activity.storeUrl)
            mDialog!!.dismiss()
        }
    }
}
