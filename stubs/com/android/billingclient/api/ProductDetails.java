/*
 * Stand-in for Google Play Billing, which no registry here serves: a product of the store. The stand-in's store
 * knows none, so it never hands one out.
 */
package com.android.billingclient.api;

import java.util.List;

public final class ProductDetails {

    private final String mProductId;

    private final String mProductType;

    private final String mTitle;

    private final String mName;

    private final String mDescription;

    private final OneTimePurchaseOfferDetails mOneTimePurchaseOfferDetails;

    private final List<SubscriptionOfferDetails> mSubscriptionOfferDetails;

    /**
     * Built here from separate values, while the Play Billing class is built from the store's JSON
     * reply and parses these fields from it.
     */
    ProductDetails(String productId, String productType, String title, String name, String description,
                   OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails, List<SubscriptionOfferDetails> subscriptionOfferDetails) {
        mProductId = productId;
        mProductType = productType;
        mTitle = title;
        mName = name;
        mDescription = description;
        mOneTimePurchaseOfferDetails = oneTimePurchaseOfferDetails;
        mSubscriptionOfferDetails = subscriptionOfferDetails;
    }

    public String getProductId() {
        return mProductId;
    }

    public String getProductType() {
        return mProductType;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getName() {
        return mName;
    }

    public String getDescription() {
        return mDescription;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return mOneTimePurchaseOfferDetails;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return mSubscriptionOfferDetails;
    }

    public static final class OneTimePurchaseOfferDetails {

        private final String mFormattedPrice;

        OneTimePurchaseOfferDetails(String formattedPrice) {
            mFormattedPrice = formattedPrice;
        }

        public String getFormattedPrice() {
            return mFormattedPrice;
        }
    }

    public static final class SubscriptionOfferDetails {

        private final String mOfferToken;

        private final PricingPhases mPricingPhases;

        SubscriptionOfferDetails(String offerToken, PricingPhases pricingPhases) {
            mOfferToken = offerToken;
            mPricingPhases = pricingPhases;
        }

        public String getOfferToken() {
            return mOfferToken;
        }

        public PricingPhases getPricingPhases() {
            return mPricingPhases;
        }
    }

    public static final class PricingPhases {

        private final List<PricingPhase> mPricingPhaseList;

        PricingPhases(List<PricingPhase> pricingPhaseList) {
            mPricingPhaseList = pricingPhaseList;
        }

        public List<PricingPhase> getPricingPhaseList() {
            return mPricingPhaseList;
        }
    }

    /**
     * Holds only a formatted price. The Play Billing class also gives the amount in micros, the
     * currency code, the billing period and the recurrence.
     */
    public static final class PricingPhase {

        private final String mFormattedPrice;

        PricingPhase(String formattedPrice) {
            mFormattedPrice = formattedPrice;
        }

        public String getFormattedPrice() {
            return mFormattedPrice;
        }
    }
}
