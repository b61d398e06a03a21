// Stand-in for Play Billing 3.x's BillingClient: connects and answers unpaid (no purchases). It lists
// the subscriptions of its own catalog with their prices, and a billing flow that it starts ends
// cancelled, as nobody can pay here.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BillingClient {
    /** The purchases the store holds: empty, unless a test puts some in to stand for a paid user. */
    public static final List<Purchase> testPurchases = new ArrayList<>();

    /** The subscriptions on sale: the weekly and the monthly plan. */
    private static final List<SkuDetails> SUBSCRIPTIONS = Arrays.asList(
            new SkuDetails("removeads", "1.99", "USD"), new SkuDetails("mothly", "4.99", "USD"));

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
    }

    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.SERVICE_UNAVAILABLE, "Not connected"), null);
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK, ""), new ArrayList<>(testPurchases));
    }

    /** The subscriptions asked for that the catalog holds. */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails details : SUBSCRIPTIONS) {
            if (SkuType.SUBS.equals(params.getSkuType()) && params.getSkusList().contains(details.getSku())) found.add(details);
        }
        post(() -> responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found));
    }

    /** The flow starts, and the user, who cannot pay here, leaves it: it ends cancelled. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED,
                "Not paid: " + params.getSkuDetails().getSku()), null));
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        for (Purchase purchase : testPurchases) {
            if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) code = BillingResponseCode.OK;
        }
        int responseCode = code;
        post(() -> responseListener.onAcknowledgePurchaseResponse(new BillingResult(responseCode, "")));
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
