/*
 * Stand-in for Google Play Billing, which no registry here serves. It connects, but the store knows
 * no products and nothing is ever owned: queries answer OK with empty lists, a purchase flow
 * answers BILLING_UNAVAILABLE, consume and acknowledge answer ITEM_NOT_OWNED. Every answer is
 * posted to the main thread, as the real client delivers it there after the call returns.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

public class BillingClient {

    public @interface BillingResponseCode {
        int FEATURE_NOT_SUPPORTED = -2;
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface FeatureType {
        String SUBSCRIPTIONS_UPDATE = "subscriptionsUpdate";
    }

    private final Handler mMain = new Handler(Looper.getMainLooper());

    private final PurchasesUpdatedListener mListener;

    private volatile boolean mReady;

    private BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {

        private PurchasesUpdatedListener mListener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        /**
         * Builds with no checks, unlike Play Billing, whose build throws when no listener is set
         * or pending purchases are not enabled.
         */
        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    /**
     * Reports a ready connection without binding to any store service, and
     * onBillingServiceDisconnected is never called.
     */
    public void startConnection(BillingClientStateListener listener) {
        mReady = true;
        mMain.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    public boolean isReady() {
        return mReady;
    }

    public void endConnection() {
        mReady = false;
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        mMain.post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), Collections.emptyList()));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        mMain.post(() -> listener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), Collections.emptyList()));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        mMain.post(() -> listener.onConsumeResponse(result(BillingResponseCode.ITEM_NOT_OWNED, "not owned"), params.getPurchaseToken()));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        mMain.post(() -> listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.ITEM_NOT_OWNED, "not owned")));
    }

    public BillingResult isFeatureSupported(String feature) {
        // Always FEATURE_NOT_SUPPORTED for any feature. Play Billing answers according to the
        // installed store.
        return result(BillingResponseCode.FEATURE_NOT_SUPPORTED, feature + " is not supported");
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult unavailable = result(BillingResponseCode.BILLING_UNAVAILABLE, "billing is unavailable");
        if (mListener != null) {
            mMain.post(() -> mListener.onPurchasesUpdated(unavailable, null));
        }
        return unavailable;
    }
}
