/*
 * Drives PurchaseClient through setupBillingClient on a fresh activity and records every isPro
 * answer it gives. BillingClient.testPurchases decides what the store reports. Each test fills
 * testPurchases before asking, and unpay clears it after each test so purchases do not leak into
 * the next one.
 */
package org.lanbenia.android.ads

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.lanbenia.android.AppTestBase
import org.lanbenia.android.helper.PurchaseClient
import org.robolectric.Robolectric

/** PurchaseClient against the billing stand-in, which answers unpaid unless a test fills its purchases. */
class PurchaseClientTest : AppTestBase() {

    @After
    fun unpay() = BillingClient.testPurchases.clear()

    /**
     * Returns a list rather than one value, so a test also sees whether isPro was called zero
     * times or more than once. idle runs what the main looper has due before the answers are read.
     */
    private fun isProAnswers(): List<Boolean> {
        val answers = mutableListOf<Boolean>()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        PurchaseClient(activity, object : PurchaseClient.PurchaseClientListener {
            override fun isPro(state: Boolean) {
                answers += state
            }

            override fun loadingPurchase(listSku: List<SkuDetails>?) {}
        }).setupBillingClient()
        idle()
        return answers
    }

    @Test
    fun unpaidStoreReportsNotPro() {
        assertEquals(listOf(false), isProAnswers())
    }

    @Test
    fun onlyTheBoughtWeeklySubscriptionMakesPro() {
        BillingClient.testPurchases += Purchase("mothly", Purchase.PurchaseState.PURCHASED, "m")
        BillingClient.testPurchases += Purchase("removeads", Purchase.PurchaseState.PENDING, "p")
        // Neither a purchased "mothly" nor a pending "removeads" makes the user pro. Only the
        // purchased "removeads" added next turns the single answer to true.
        assertEquals(listOf(false), isProAnswers())
        BillingClient.testPurchases += Purchase("removeads", Purchase.PurchaseState.PURCHASED, "w")
        assertEquals(listOf(true), isProAnswers())
    }
}
