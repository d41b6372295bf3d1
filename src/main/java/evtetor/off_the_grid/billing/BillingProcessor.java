/*
 * Wraps a Play Billing client that connects when constructed and, after a successful setup,
 * consumes each in-app purchase the store returns and acknowledges each unacknowledged
 * subscription. The purchase entry points purchaseInappItem, subscribe and updateSubscription
 * query product details with this object as the listener. onProductDetailsResponse then builds the
 * flow parameters and launches the billing flow on the context cast to an Activity, and the flow's
 * outcome returns through onPurchasesUpdated to the BillingListener. The update flag and the old
 * and new subscription ids carry state from a request to its asynchronous details response, so
 * they must be set before the query starts. A disconnect notifies the BillingProcessorListener and
 * schedules reconnections with growing delays, while the remaining public methods hand query
 * results to small callback interfaces.
 */
package evtetor.off_the_grid.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingFlowParams.ProductDetailsParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.common.util.CollectionUtils;

import evtetor.off_the_grid.util.BillingItems;

/**
 * BillingProcessor class that handles processor setup and development of base functions
 */

@Deprecated
public class BillingProcessor implements PurchasesUpdatedListener, BillingClientStateListener, ProductDetailsResponseListener, ConsumeResponseListener, AcknowledgePurchaseResponseListener {

    /**
     * Not final: each constructor reassigns it to the class name plus the current value of the
     * instance counter, and all instances share the one static value.
     */
    private static String TAG = BillingProcessor.class.getSimpleName();

    /**
     * Connection-state events: onReady fires after a setup that returned OK, and onDisconnect
     * fires on a service disconnect or on a setup that returned any other code.
     */
    public interface BillingProcessorListener {
        void onDisconnect();

        void onReady();
    }


    /**
     * retryConnection stops scheduling reconnections once retryCount reaches this cap, and only
     * onBillingSetupFinished with an OK result resets the count to zero.
     */
    private static final int MAX_RETRY_ATTEMPTS = 5;
    private int retryCount = 0;


    private final BillingClient mBillingProcessor;
    private final Context mContext;
    /**
     * Static counter incremented by both constructors and used only to give TAG a numeric suffix,
     * for example BillingProcessor_2 for the second instance.
     */
    private static int id = 0;


    /**
     * Boxed flag set to false in both constructors, before it is unboxed in
     * onProductDetailsResponse. Only updateSubscription sets it true, and purchaseInappItem and
     * subscribe reset it, so it decides whether the next details response launches a plain
     * purchase or a subscription replacement.
     */
    private Boolean mUpdateSubscription;
    /**
     * Old and new subscription ids are stored by updateSubscription and read later, in the token
     * callback inside onProductDetailsResponse, to compare their app limits.
     */
    private String mOldSubscription;
    private String mNewSubscription;


    /**
     * BillingListener variable
     */
    private BillingProcessor.BillingListener mBillingListener = new BillingProcessor.BillingListener() {
        // Default no-op listener, so flow results that arrive before setBillingListener is called
        // are dropped, apart from a debug log on the already-owned case.
        @Override
        public void onPurchasesUpdated(List<Purchase> purchases) {

        }

        @Override
        public void onUserCanceled() {

        }

        @Override
        public void onItemAlreadyOwned() {
            Log.d(TAG, "Already owned test");
        }

        @Override
        public void onUnknownError() {

        }
    };


    /**
     * BillingProcessorListener variable
     */
    private BillingProcessorListener mProcessorListener = new BillingProcessorListener() {
        // Default no-op listener used by the single-argument constructor, so its first onReady or
        // onDisconnect goes nowhere unless setBillingProcessorListener is called before setup
        // finishes.
        @Override
        public void onReady() {

        }

        @Override
        public void onDisconnect() {

        }
    };


    /**
     * constructor
     *
     * @param context Context
     */
    public BillingProcessor(Context context) {
        // The counter is incremented before TAG is built, so the first instance gets suffix 1.
        id++;
        mContext = context;
        TAG = BillingProcessor.class.getSimpleName() + "_" + id;

        mUpdateSubscription = false;

        // Registers this object as the PurchasesUpdatedListener, so results of every launched
        // billing flow arrive in onPurchasesUpdated.
        mBillingProcessor = BillingClient.newBuilder(context)
                .setListener(this)
                .enablePendingPurchases()
                .build();

        Log.d(TAG, "Starting connection...");
        // The connection is asynchronous; its result comes back to this object through
        // onBillingSetupFinished or onBillingServiceDisconnected.
        mBillingProcessor.startConnection(this);
    }


    /**
     * constructor
     *
     * @param context  Context
     * @param listener BillingProcessorListener
     */
    public BillingProcessor(Context context, BillingProcessorListener listener) {
        id++;
        // The listener is stored before startConnection runs, so the setup result of the first
        // connection already reaches the caller.
        mProcessorListener = listener;
        mContext = context;

        TAG = BillingProcessor.class.getSimpleName() + "_" + id;

        mUpdateSubscription = false;

        mBillingProcessor = BillingClient.newBuilder(context)
                .setListener(this)
                .enablePendingPurchases()
                .build();

        Log.d(TAG, "Starting connection...");
        mBillingProcessor.startConnection(this);
    }


    /**
     * Method that consumes all In App purchases
     */
    private void acknowledgeInAppProducts() {
        // Despite its name, this method consumes in-app purchases rather than acknowledging them;
        // it runs after every successful setup.
        QueryPurchasesParams purchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build();

        // The callback runs asynchronously; a null or empty purchase list is skipped, and each
        // purchase returned gets its own consume request.
        mBillingProcessor.queryPurchasesAsync(purchasesParams, (billingResult, purchaseList) -> {
            if (!CollectionUtils.isEmpty(purchaseList)) {
                for (Purchase purchase : purchaseList) {
                    ConsumeParams consumeParams = ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
                    // Each consume result is reported separately to onConsumeResponse on this
                    // object.
                    mBillingProcessor.consumeAsync(consumeParams, this);
                }
            }
        });
    }

    /**
     * Method that acknowledges Subscriptions purchases, when they are not acknowledged yet
     */
    private void acknowledgeSubscriptions() {
        QueryPurchasesParams purchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build();

        mBillingProcessor.queryPurchasesAsync(purchasesParams, (billingResult, purchaseList) -> {
            if (!CollectionUtils.isEmpty(purchaseList)) {
                for (Purchase purchase : purchaseList) {
                    // Purchases that are already acknowledged are left alone, so repeated setups
                    // do not acknowledge them again.
                    if (!purchase.isAcknowledged()) {
                        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                        // Each acknowledgement result goes to onAcknowledgePurchaseResponse on
                        // this object.
                        mBillingProcessor.acknowledgePurchase(params, this);
                    }
                }
            }
        });
    }


    /**
     * Method, that builds Product Details based on Billing Result and Product Details object.
     * <p>
     * Used for building product details object
     * <p>
     * For subscriptions the offer token of the first subscription offer is used.
     *
     * @param billingResult {@link com.android.billingclient} billing result object
     * @param productDetails {@link com.android.billingclient} product details object
     * @return {@link com.android.billingclient} product details parameters, or null if a subscription has no offer details
     */
    private ProductDetailsParams buildProductDetailsParams(BillingResult billingResult, ProductDetails productDetails) {
        ProductDetailsParams.Builder productDetailsParamsBuilder;

        // Subscriptions need an offer token in their flow params, while in-app products are built
        // without one.
        if (productDetails.getProductType().equals(BillingClient.ProductType.SUBS)) {
            List<ProductDetails.SubscriptionOfferDetails> offerDetails = productDetails.getSubscriptionOfferDetails();
            // With no offers there is no token to use: the method records the failure to
            // Crashlytics, reports an unknown error, and returns null so the caller stops before
            // launching.
            if (offerDetails == null || offerDetails.isEmpty()) {
                FirebaseCrashlytics.getInstance().log(String.format("Class: %s; Method: %s; errorMessage: error while getting product details," +
                                " subscription offer details aren't provided," +
                                " billing result code: %s, billing debug message: %s",
                        getClass().getSimpleName(),
                        "buildProductDetailsParams",
                        billingResult.getResponseCode(),
                        billingResult.getDebugMessage()));
                mBillingListener.onUnknownError();
                return null;
            }
            // Takes the token at index 0, so a product with several offers always launches with
            // the first one listed.
            String offerToken = productDetails.getSubscriptionOfferDetails().get(0).getOfferToken();
            productDetailsParamsBuilder = ProductDetailsParams.newBuilder().setOfferToken(offerToken);
        } else {
            productDetailsParamsBuilder = ProductDetailsParams.newBuilder();
        }

        productDetailsParamsBuilder.setProductDetails(productDetails);
        return productDetailsParamsBuilder.build();
    }


    /**
     * Requests a connection if the billing processor is not ready,
     * then runs the request in either case
     *
     * @param request Runnable object
     */
    private void executeServiceRequest(Runnable request) {
        // startConnection does not block here: the request runs at once, and the connection result
        // arrives later in onBillingSetupFinished.
        if (mBillingProcessor.isReady()) {
            Log.d(TAG, "Billing processor ready.");
        } else {
            Log.d(TAG, "Billing processor not ready. Requesting connection.");
            mBillingProcessor.startConnection(this);
        }
        request.run();
    }


    /**
     * Queries subscription purchases and passes the token of the first one to the callback; when
     * the list is null or empty the callback is never invoked.
     */
    private void getSubscriptionPurchaseToken(SubscriptionPurchaseTokenCallback callback) {
        QueryPurchasesParams purchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build();

        mBillingProcessor.queryPurchasesAsync(purchasesParams, (billingResult, purchaseList) -> {
            if (!CollectionUtils.isEmpty(purchaseList)) {
                callback.onPurchaseTokenLoaded(purchaseList.get(0).getPurchaseToken());
            }
        });
    }


    /**
     * Method that handles InApp product consume request
     *
     * @param purchaseToken string, that represents unique purchase token
     */
    public void consumeProduct(String purchaseToken, ConsumeProductCallback callback) {
        // The callback receives the raw response code together with the token it was given,
        // whether the consume succeeded or not; this path does not go through onConsumeResponse.
        Log.d(TAG, "Consuming product with token: " + purchaseToken);
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build();
        mBillingProcessor.consumeAsync(consumeParams, (billingResult, s) -> callback.onConsumeResponse(billingResult.getResponseCode(), purchaseToken));
    }


    /**
     * Ends connection to billing processor
     */
    public void endConnection() {
        // Guards the call with a null check on the client field.
        if (mBillingProcessor != null) {
            mBillingProcessor.endConnection();
        }
    }


    /**
     * Gets store available purchases to process for sale
     *
     * @param callback Callback for code completion
     */
    public void getAvailablePurchases(ProductDetailsCallback callback) {
        getProductDetails(BillingClient.ProductType.INAPP, callback);
    }


    /**
     * Gets store available subscriptions to process for sale
     *
     * @param callback Callback for code completion
     */
    public void getAvailableSubscriptions(ProductDetailsCallback callback) {
        getProductDetails(BillingClient.ProductType.SUBS, callback);
    }


    /**
     * Gets store product details list based on type for sale
     *
     * @param productType product type
     * @param callback    Callback for code completion
     */
    public void getProductDetails(String productType, ProductDetailsCallback callback) {
        Log.d(TAG, "Product Details type: " + productType);
        List<String> skuList;
        // For in-app products, the shared UNLOCK_SKU_IDS list is copied before one extra product
        // id is appended, so the shared list itself stays unchanged.
        if (BillingClient.ProductType.INAPP.equals(productType)) {
            skuList = new ArrayList<>(BillingItems.UNLOCK_SKU_IDS);
            skuList.add("unlock__hc__25");
        } else {
            // Every other product type, not just subscriptions, uses the shared subscription id
            // list as it is.
            skuList = BillingItems.SKU_SUBSCRIPTION_IDS;
        }

        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        // Each id becomes one Product of the requested type; for example, two subscription ids
        // yield two Product entries in one query.
        for (int i = 0; i < skuList.size(); i++) {
            String sku = skuList.get(i);
            products.add(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductType(productType)
                            .setProductId(sku)
                            .build()
            );
        }

        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(products)
                .build();

        mBillingProcessor.queryProductDetailsAsync(params, (billingResult, productDetailsList) -> {
            Log.d(TAG, "List Code "+billingResult.getResponseCode());
            // The list is passed on only when the code is OK; any other code calls
            // onDataNotAvailable with no details.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                callback.onLoaded(productDetailsList);
            } else {
                callback.onDataNotAvailable();
            }
        });
    }


    /**
     * Gets all purchased subscriptions
     *
     * @param callback Callback for code completion
     */
    public void getPurchasedSubscriptions(PurchasedSubscriptionsCallback callback) {
        QueryPurchasesParams purchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build();

        mBillingProcessor.queryPurchasesAsync(purchasesParams, (billingResult, purchaseList) -> {
            // Flattens the product ids of every purchase into one list, since a single purchase
            // can carry more than one product id.
            List<String> purchases = new ArrayList<>();
            for (Purchase purchase : purchaseList) {
                purchases.addAll(purchase.getProducts());
            }
            callback.onPurchasedSubscriptionsLoaded(purchases);
        });
    }


    /**
     * Gets purchased subscriptions details
     *
     * @param callback Callback for code completion
     */
    public void getPurchasedSubscriptionsDetails(PurchasedSubscriptionsDetailsCallback callback) {
        QueryPurchasesParams purchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build();

        // Passes the purchase list through unchanged, without checking the response code.
        mBillingProcessor.queryPurchasesAsync(purchasesParams, (billingResult, purchaseList) -> {
            mBillingProcessor.isReady();
            callback.onPurchasedSubscriptionsDetailsLoaded(purchaseList);
        });
    }


    /**
     * Checks if the billing processor is connected and ready to process requests
     *
     * @return true if processor is ready or false otherwise
     */
    public boolean isReady() {
        return mBillingProcessor != null && mBillingProcessor.isReady();
    }


    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        // A failure is logged locally and to Crashlytics, but no listener is told about it.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Log.e(TAG, "Subs acknowledge: Error while acknowledging purchase," +
                    " error code: " + billingResult.getResponseCode());
            FirebaseCrashlytics.getInstance().log(String.format("Class: %s; Method: %s; errorMessage: error while acknowledging Subscription," +
                            " billing result code: %s, billing debug message: %s",
                    getClass().getSimpleName(),
                    "onAcknowledgePurchaseResponse",
                    billingResult.getResponseCode(),
                    billingResult.getDebugMessage()));
        } else {
            Log.i("subs acknowledge", "Subs was successfully acknowledge");
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        // The listener is notified first, then a delayed reconnection is scheduled if the retry
        // cap allows it.
        mProcessorListener.onDisconnect();
        retryConnection();
    }


    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        Log.d(TAG, "Connection established. Billing setup finished.");
        // On OK, the consume and acknowledge sweeps are started before onReady, although they
        // finish asynchronously. Any other code only reports onDisconnect and schedules no retry.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            acknowledgeInAppProducts();
            acknowledgeSubscriptions();
            mProcessorListener.onReady();
            retryCount = 0; // Reset retryCount upon successful connection
        } else {
            mProcessorListener.onDisconnect();
        }
    }


    @Override
    public void onConsumeResponse(BillingResult billingResult, String productToken) {
        // Handles consume results from the post-setup sweep only; consumeProduct reports through
        // its own callback instead.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Log.e(TAG, "InApp acknowledge: Error while acknowledging purchase," +
                    " error code: " + billingResult.getResponseCode());
            FirebaseCrashlytics.getInstance().log(String.format("Class: %s; Method: %s; errorMessage: error while acknowledging In App Product," +
                            " billing result code: %s, billing debug message: %s",
                    getClass().getSimpleName(),
                    "onConsumeResponse",
                    billingResult.getResponseCode(),
                    billingResult.getDebugMessage()));
        } else {
            Log.i("In App consumed", "In App product successfully consumed, purchase token: " + productToken);
        }
    }


    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
        // Each purchase entry point queries exactly one product, so only the first detail is used.
        // A non-OK code or an empty list goes to the else branch and reports an unknown error.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !list.isEmpty()) {
            ProductDetails productDetails = list.get(0);
            try {
                ProductDetailsParams productDetailsParams = buildProductDetailsParams(billingResult, productDetails);
                // A null value means buildProductDetailsParams has already logged the error and
                // reported it to the listener.
                if (productDetailsParams == null) {
                    return;
                }
                List<ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
                productDetailsParamsList.add(productDetailsParams);

                BillingFlowParams.Builder flowParamsBuilder = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParamsList);

                // A replacement needs the current subscription's purchase token, which is loaded
                // asynchronously, so the flow is launched inside that callback rather than here.
                if (mUpdateSubscription) {
                    getSubscriptionPurchaseToken(purchaseToken -> {
                        // Both limits come from BillingItems for the ids stored by
                        // updateSubscription.
                        int applicationsLimitOldSubscription = BillingItems.getAppsLimitFromSubscription(mOldSubscription);
                        int applicationsLimitNewSubscription = BillingItems.getAppsLimitFromSubscription(mNewSubscription);

                        // Replacement mode depends on whether the new subscription allows fewer apps than the old one
                        int replacementMode;
                        // For example, an old limit of 10 and a new limit of 5 selects mode 6.
                        // Equal limits, or a higher new limit, select mode 2.
                        if (applicationsLimitOldSubscription > applicationsLimitNewSubscription) {
                            replacementMode = 6;
                        } else {
                            replacementMode = 2;
                        }

                        flowParamsBuilder.setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                                .setSubscriptionReplacementMode(replacementMode)
                                .setOldPurchaseToken(purchaseToken)
                                .build());

                        // Feature support is checked before launching. If it is not OK, the code
                        // records the failure to Crashlytics with the earlier details result and
                        // reports an unknown error.
                        BillingResult subscriptionUpdateIsSupported = mBillingProcessor.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS_UPDATE);
                        if (subscriptionUpdateIsSupported.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            Log.d(TAG, "Launching billing flow for product: " + productDetails.getName());
                            // mContext must be an Activity here, because launchBillingFlow
                            // requires one.
                            mBillingProcessor.launchBillingFlow((Activity) mContext, flowParamsBuilder.build());
                        } else {
                            Log.e(TAG, "Cannot launch billing flow for product: " + productDetails.getName() + ". Subscriptions update isn't supported.");
                            FirebaseCrashlytics.getInstance().log(String.format("Class: %s; Method: %s; errorMessage: error while getting product details," +
                                            " subscriptions update is not supported," +
                                            " billing result code: %s, billing debug message: %s",
                                    getClass().getSimpleName(),
                                    "onProductDetailsResponse",
                                    billingResult.getResponseCode(),
                                    billingResult.getDebugMessage()));
                            mBillingListener.onUnknownError();
                        }
                    });
                } else {
                    Log.d(TAG, "Launching billing flow for product: " + productDetails.getName());
                    // A plain purchase or new subscription launches at once, without any
                    // old-purchase token.
                    mBillingProcessor.launchBillingFlow((Activity) mContext, flowParamsBuilder.build());
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().log(String.format("Class: %s; Method: %s; errorMessage: error while getting product details," +
                                " caught an exception," +
                                " message: %s",
                        getClass().getSimpleName(),
                        "onProductDetailsResponse",
                        e.getMessage()));
                mBillingListener.onUnknownError();
            }
        } else {
            FirebaseCrashlytics.getInstance().log(String.format("Class: %s; Method: %s; errorMessage: error while getting product details," +
                            " general billing result is not OK," +
                            " billing result code: %s, billing debug message: %s",
                    getClass().getSimpleName(),
                    "onProductDetailsResponse",
                    billingResult.getResponseCode(),
                    billingResult.getDebugMessage()));
            mBillingListener.onUnknownError();
        }
    }


    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        Log.d(TAG, "Purchases updated. Response Code: " + billingResult.getResponseCode());
        // An OK result with a null list does not match any of the specific branches, so it falls
        // through to the unknown-error branch.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            Log.d(TAG, "OK Response");
            mBillingListener.onPurchasesUpdated(list);
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Log.d(TAG, "Cancelled response: OK Response");
            mBillingListener.onUserCanceled();
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            Log.d(TAG, "Already owned response: ITEM_ALREADY_OWNED");
            mBillingListener.onItemAlreadyOwned();
        } else {
            Log.d(TAG, "Unknown response: OK Response");
            FirebaseCrashlytics.getInstance().log(String.format("Class: %s; Method: %s; errorMessage: error after payment," +
                            " billing result code: %s, billing debug message: %s",
                    getClass().getSimpleName(),
                    "onPurchasesUpdated",
                    billingResult.getResponseCode(),
                    billingResult.getDebugMessage()));
            mBillingListener.onUnknownError();
        }
    }


    /**
     * Processes InApp Item purchase
     *
     * @param productId product identification string
     */
    public void purchaseInappItem(String productId) {
        // The query runs even if the client is still connecting, because executeServiceRequest
        // does not wait for the connection.
        executeServiceRequest(() -> {
            Log.d(TAG, "Purchasing Item");
            List<QueryProductDetailsParams.Product> product = new ArrayList<>();

            product.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build());
            QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                    .setProductList(product)
                    .build();
            // The update flag is cleared before the query, so the details response launches a
            // plain purchase even if an earlier updateSubscription call left it set.
            mUpdateSubscription = false;
            mBillingProcessor.queryProductDetailsAsync(params, this);
        });
    }


    /**
     * Sets interface for billing transactions events
     *
     * @param listener Instance of billing listener
     */
    public void setBillingListener(BillingProcessor.BillingListener listener) {
        mBillingListener = listener;
    }

    /**
     * Sets interface for events of activities called by billing processor object
     *
     * @param listener Instance of billing processor listener
     */
    public void setBillingProcessorListener(BillingProcessor.BillingProcessorListener listener) {
        mProcessorListener = listener;
    }


    /**
     * Subscribe for subscription
     *
     * @param productId product identification string
     */
    public void subscribe(String productId) {
        executeServiceRequest(() -> {
            // The update flag is cleared for the same reason as in purchaseInappItem: so this
            // request does not inherit a pending replacement.
            mUpdateSubscription = false;
            QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build();

            List<QueryProductDetailsParams.Product> products = new ArrayList<>();
            products.add(product);

            QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                    .setProductList(products)
                    .build();

            mBillingProcessor.queryProductDetailsAsync(params, this);
        });
    }


    /**
     * Processes subscription update
     *
     * @param oldSubscriptionId identification string of the current subscription
     * @param productId         product identification string of the new subscription
     */
    public void updateSubscription(final String oldSubscriptionId, String productId) {
        // The flag and both ids must be set before the query, because onProductDetailsResponse
        // reads them. Unlike subscribe, this method queries directly, without passing through
        // executeServiceRequest.
        mUpdateSubscription = true;
        mOldSubscription = oldSubscriptionId;
        mNewSubscription = productId;
        QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(BillingClient.ProductType.SUBS)
                .build();

        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        products.add(product);

        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(products)
                .build();

        mBillingProcessor.queryProductDetailsAsync(params, this);
    }


    /**
     * Schedules a reconnection to the billing processor
     * unless MAX_RETRY_ATTEMPTS is reached.
     * <p>
     * Before every retry adds additional delay between requests as follows:
     * 2 seconds, 4 seconds, 8 seconds, 16 seconds and 32 seconds.
     */
    private void retryConnection() {
        Log.d(TAG, "Lost connection! Trying to reconnect.");
        // After five scheduled attempts nothing more is posted, until a successful setup resets
        // the counter.
        if (retryCount < MAX_RETRY_ATTEMPTS) {
            retryCount++;
            Log.d(TAG, "Attempt: " + retryCount);
            // The delay doubles with each attempt: attempt 1 waits 2000 ms and attempt 5 waits
            // 32000 ms.
            int delayMillis = (int) Math.pow(2, retryCount) * 1000;
            new Handler().postDelayed(
                    () -> mBillingProcessor.startConnection(this),
                    delayMillis);
        }
    }


    //Interfaces

    /**
     * Interface for subscription details callback
     */
    public interface PurchasedSubscriptionsDetailsCallback {
        /**
         * Receives the raw subscription purchase list passed through by
         * getPurchasedSubscriptionsDetails.
         */
        void onPurchasedSubscriptionsDetailsLoaded(List<Purchase> subscriptions);
    }

    /**
     * Interface for product details callback
     */
    public interface ProductDetailsCallback {
        /**
         * onLoaded receives the details list from an OK query, and onDataNotAvailable signals any
         * other response code.
         */
        void onLoaded(List<ProductDetails> productDetails);

        void onDataNotAvailable();
    }


    /**
     * Interface for purchased subscriptions callback
     */
    public interface PurchasedSubscriptionsCallback {
        /**
         * Receives the flattened product ids of all subscription purchases.
         */
        void onPurchasedSubscriptionsLoaded(List<String> purchases);
    }


    /**
     * Interface for general BillingListener
     */
    public interface BillingListener {
        /**
         * Receives the outcome of launched billing flows as dispatched by onPurchasesUpdated, and
         * also the errors raised while preparing a flow.
         */
        void onPurchasesUpdated(List<Purchase> productDetails);

        void onUserCanceled();

        void onItemAlreadyOwned();

        void onUnknownError();
    }

    public interface ConsumeProductCallback {
        /**
         * Receives the response code of a consume request together with the token passed to
         * consumeProduct.
         */
        void onConsumeResponse(int consumeResponseCode, String productToken);
    }

    public interface SubscriptionPurchaseTokenCallback {
        /**
         * Invoked only when at least one subscription purchase exists, and then with the first
         * purchase's token.
         */
        void onPurchaseTokenLoaded(String purchaseToken);
    }
}
