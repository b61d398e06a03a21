/*
 * Checks the thank-you screen's countdown and the remove-ads dialog opened from drawer row 3. The
 * purchase tests fill BillingClient.testPurchases to stand for a paid user, and unpay empties the
 * list after every test. dialog is read after a click to see which dialog is current.
 */
package org.lanbenia.android.home

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.lanbenia.android.R
import org.lanbenia.android.ui.ThankYouActivity
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/** The thank-you screen and the remove-ads dialogs. */
class DialogsTest : HomeTestBase() {

    @Test
    fun thankYouCountsDownAndOnlyItsTimerEndsIt() {
        val screen = Robolectric.buildActivity(ThankYouActivity::class.java).setup().get()
        idle(1)
        // After one idle step the countdown shows 2 seconds.
        assertTrue(screen.findViewById<TextView>(R.id.tv_time_count).text.contains("2 seconds"))
        // Back only shows a toast. The screen finishes when the timer runs out, three idle steps
        // later.
        screen.onBackPressed()
        assertEquals("Please waiting app !!!", ShadowToast.getTextOfLatestToast())
        assertFalse(screen.isFinishing)
        idle(3)
        assertTrue(screen.isFinishing)
    }

    @After
    fun unpay() = BillingClient.testPurchases.clear()

    @Test
    fun calculatorProShowsBothPricesAndAnUnpaidBuyEndsCancelled() {
        start()
        drawerRow(3)
        val shown = { id: Int -> dialog.findViewById<TextView>(id).text.toString() }
        assertEquals("1.99 USD/wk", shown(R.id.tv_price_week))
        assertEquals("4.99 USD/month", shown(R.id.tv_price_month))
        assertEquals("1.99 USD per week or 4.99 USD per month", shown(R.id.tv_description))
        val background = { id: Int -> (dialog.findViewById<View>(id).background as ColorDrawable).color }
        // Choosing month colours its row selected and returns week to the default colour.
        dialogClick(R.id.rl_month)
        assertEquals(ContextCompat.getColor(activity, R.color.select_buy_selected), background(R.id.rl_month))
        assertEquals(ContextCompat.getColor(activity, R.color.select_buy_default), background(R.id.rl_week))
        // The reference is kept to check afterwards that no new dialog replaced it.
        val blockAds = dialog
        // The pause keeps the buy click from landing within 200 ms of the last one.
        Thread.sleep(210)
        dialogClick(R.id.btn_buy_now)
        // An unpaid buy closes the dialog, opens no other and logs User Cancelled under
        // MainActivity.
        assertFalse(blockAds.isShowing)
        assertTrue(dialog === blockAds)
        assertTrue(ShadowLog.getLogsForTag("MainActivity").any { it.msg == "User Cancelled" })
    }

    @Test
    fun calculatorProShowsSuccessToAPaidUser() {
        BillingClient.testPurchases += Purchase("removeads", Purchase.PurchaseState.PURCHASED, "w")
        start()
        drawerRow(3)
        // With removeads purchased, the same row opens a dialog that has no buy button.
        assertTrue(dialog.isShowing && dialog.findViewById<View>(R.id.btn_buy_now) == null)
    }
}
