/*
 * Wraps the Play Billing subscription flow and reports whether the user is pro through
 * PurchaseClientListener. setupBillingClient must run first because it creates the client. Once
 * setup succeeds, it checks owned subscriptions. A purchased proPerWeek reports isPro(true); any
 * other outcome goes to loadAllSKUs, which reports false and fetches the product details for the
 * UI. makeProVersionPurchase starts the purchase screen, and its result returns through
 * onPurchasesUpdated. That method acknowledges completed purchases, reports the new state and logs
 * an analytics event. billingClient and skuDetails are the state shared across these calls.
 */
package org.lanbenia.android.helper

import android.app.Activity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClient.SkuType
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.google.firebase.analytics.FirebaseAnalytics
import org.lanbenia.android.extension.logger

class PurchaseClient(
    private val activity: Activity,
    private val purchaseClientListener: PurchaseClientListener
) : PurchasesUpdatedListener {

    /**
     * Only setupBillingClient assigns this, so any other method called first throws
     * UninitializedPropertyAccessException. makeProVersionPurchase ends the connection, so a later
     * purchase needs setup again.
     */
    private lateinit var billingClient: BillingClient
    /**
     * Holds the proPerWeek details saved by the last successful loadAllSKUs query and stays null
     * until then.
     */
    private var skuDetails: SkuDetails? = null
    val proPerWeek = "removeads"
    val proPerMonth = "mothly"

    /**
     * Details are requested for both ids, but only proPerWeek decides pro status and triggers
     * loadingPurchase.
     */
    private val skuList = listOf(proPerWeek, proPerMonth)

    fun setupBillingClient() {
        billingClient = BillingClient.newBuilder(activity)
            .enablePendingPurchases()
            .setListener(this)
            .build()
        billingClient.startConnection(object : BillingClientStateListener {

            override fun onBillingSetupFinished(billingResult: BillingResult) {
                val responseCode = billingResult.responseCode
                if (responseCode == BillingResponseCode.OK) {
                    logger(activity, "Setup Billing Done")
                    // Only subscriptions are checked here. A null result skips every later step,
                    // so the listener is never called.
                    val purchasesQueryList = billingClient.queryPurchases(SkuType.SUBS)
                    purchasesQueryList?.let { purcharesResult ->
                        val listPurChase = purcharesResult.purchasesList
                        listPurChase?.let {
                            // A purchased proPerWeek reports pro and skips the details query. An
                            // empty or null list, or one without that purchase, goes to
                            // loadAllSKUs.
                            if (it.isNotEmpty() && it.size > 0) {
                                if (checkPurChase(it)) {
                                    purchaseClientListener.isPro(true)
                                } else {
                                    loadAllSKUs()
                                }
                            } else {
                                loadAllSKUs()
                            }
                        } ?: run {
                            loadAllSKUs()
                        }
                    }
                }
            }

            override fun onBillingServiceDisconnected() {

            }

        })
    }

    /**
     * Returns true at the first entry whose sku equals proPerWeek and whose state is PURCHASED.
     * Pending entries and proPerMonth entries alone give false.
     */
    private fun checkPurChase(listPurChase: List<Purchase>): Boolean {

        listPurChase.forEach {
            if (it.sku == proPerWeek) {
                if (it.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Reports isPro(false) before the async details query starts. If the client is not ready, it
     * only prints a line and neither listener method is called.
     */
    private fun loadAllSKUs() = if (billingClient.isReady) {
        purchaseClientListener.isPro(false)
        val params = SkuDetailsParams.newBuilder()
            .setSkusList(skuList)
            .setType(SkuType.SUBS)
            .build()
        billingClient.querySkuDetailsAsync(params) { billingResult, skuDetailsList ->
            if (billingResult.responseCode == BillingResponseCode.OK) {
                if (skuDetailsList != null && skuDetailsList.isNotEmpty()) {
                    // For each returned entry with sku proPerWeek, this stores it and passes the
                    // whole list, including any proPerMonth entry, to the listener. If no such
                    // entry is returned, the listener is not called.
                    for (skuDetails in skuDetailsList) {
                        if (skuDetails.sku == proPerWeek) {
                            this.skuDetails = skuDetails
                            purchaseClientListener.loadingPurchase(skuDetailsList)
                        }
                    }
                }
            }
        }
    } else {
        println("Billing Client not ready")
    }

    private fun acknowledgePurchase(purchaseToken: String) {
        val params = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchaseToken)
            .build()
        // The acknowledgement result is only logged. A failure here does not change the pro state
        // already reported.
        billingClient.acknowledgePurchase(params) { billingResult ->
            val responseCode = billingResult.responseCode
            val debugMessage = billingResult.debugMessage
            logger(activity, debugMessage)
            logger(activity, responseCode)
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult?, purchases: MutableList<Purchase>?) {

        // Only PURCHASED entries count, and pending ones are neither acknowledged nor reported as
        // pro. For example, one purchased and one pending entry give one acknowledgement and
        // isPro(true).
        if (billingResult != null && billingResult.responseCode == BillingResponseCode.OK && purchases != null) {
            val completedPurchases = purchases.filter {
                it.purchaseState == Purchase.PurchaseState.PURCHASED
            }
            for (purchase in completedPurchases) {
                acknowledgePurchase(purchase.purchaseToken)
            }
            if (completedPurchases.isNotEmpty()) {
                purchaseClientListener.isPro(true)
                FirebaseAnalytics.getInstance(activity).logEvent("purchase_success", null)
            } else {
                purchaseClientListener.isPro(false)
            }
        } else if (billingResult != null && billingResult.responseCode == BillingResponseCode.USER_CANCELED) {
            logger(activity, "User Cancelled")
            logger(activity, billingResult.debugMessage.toString())
            purchaseClientListener.isPro(false)
            FirebaseAnalytics.getInstance(activity).logEvent("purchase_cancel", null)
        } else {
            logger(activity, billingResult?.debugMessage.toString())
            purchaseClientListener.isPro(false)
            FirebaseAnalytics.getInstance(activity).logEvent("purchase_cancel", null)
        }
    }

    fun makeProVersionPurchase(skuDetails: SkuDetails) {
        val billingFlowParams = BillingFlowParams.newBuilder()
            .setSkuDetails(skuDetails)
            .build()
        // This code only says whether the purchase screen started. The purchase outcome arrives
        // later in onPurchasesUpdated.
        val responseCode = billingClient.launchBillingFlow(activity, billingFlowParams).responseCode
        when (responseCode) {
            BillingResponseCode.OK -> {
                logger(activity, "makePurchase() successful!")

            }
            BillingResponseCode.ITEM_ALREADY_OWNED -> {

            }
            else -> {
                logger(activity, "Error")
            }
        }
        // Runs after every response code, right after the flow is launched.
        billingClient.endConnection()
    }

    /**
     * isPro can fire several times per session: after setup, from loadAllSKUs and on each purchase
     * update.
     */
    interface PurchaseClientListener {
        fun isPro(state: Boolean)
        fun loadingPurchase(listSku: List<SkuDetails>?)
    }
}
