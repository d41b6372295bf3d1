/*
 * Stand-in for Google Play Billing, which no registry here serves: an owned product. The stand-in owns nothing,
 * so it never hands one out.
 */
package com.android.billingclient.api;

import java.util.List;

public class Purchase {

    public @interface PurchaseState {
        int PURCHASED = 1;
    }

    private final String mOrderId;

    private final List<String> mProducts;

    private final int mPurchaseState;

    private final String mPurchaseToken;

    private final boolean mAcknowledged;

    Purchase(String orderId, List<String> products, int purchaseState, String purchaseToken, boolean acknowledged) {
        mOrderId = orderId;
        mProducts = products;
        mPurchaseState = purchaseState;
        mPurchaseToken = purchaseToken;
        mAcknowledged = acknowledged;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public List<String> getProducts() {
        return mProducts;
    }

    public int getPurchaseState() {
        return mPurchaseState;
    }

    public String getPurchaseToken() {
        return mPurchaseToken;
    }

    public boolean isAcknowledged() {
        return mAcknowledged;
    }
}
