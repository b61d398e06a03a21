// Stand-in for Play Billing 3.x's SkuDetails: one product on sale.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;

    public SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
