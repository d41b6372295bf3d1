/*
 * Wraps a client from com.android.billingclient.api for subscriptions and one-time products. Each
 * constructor builds the client, passes this object to it and starts the connection, and this
 * object implements the setup, disconnect, purchase, product-details, consume and acknowledge
 * callbacks. Purchase requests send a one-ID request with this as listener. onSkuDetailsResponse
 * launches the flow on the first result, reading the shared fields mUpdateSubscription,
 * mOldSubscription and mNewSubscription to decide whether to attach a replacement token and mode.
 * On successful setup, owned in-app products are consumed and unacknowledged subscriptions
 * acknowledged. Results reach the app through BillingListener, BillingProcessorListener and the
 * small callback interfaces.
 */
package evtetor.off_the_grid.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.a_2;
import com.android.billingclient.api.b_2;
import com.android.billingclient.api.c_2;
import com.android.billingclient.api.e_2;
import com.android.billingclient.api.g_2;
import com.android.billingclient.api.h_2;
import com.android.billingclient.api.i_2;
import com.android.billingclient.api.j_2;
import com.android.billingclient.api.l;
import com.android.billingclient.api.m;
import com.android.billingclient.api.n;
import com.android.billingclient.api.o;
import com.google.android.gms.common.util.f_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements five listener interfaces so the same instance can be handed to the client wherever it
 * takes a listener.
 */
public class BillingProcessor implements l, e_2, o, i_2, b_2 {
    private final Context mContext;
    /**
     * Assigned once in each constructor; every request in this class goes through it.
     */
    private final c_2 mBillingProcessor;

    /**
     * True only from updateSubscription until the next subscribe or purchaseItem runs. A boxed
     * Boolean, but both constructors assign it, so unboxing in onSkuDetailsResponse never meets
     * null.
     */
    private Boolean mUpdateSubscription;
    /**
     * Hold the pair from the latest updateSubscription; a later call overwrites them, so any
     * pending response reads the newest pair.
     */
    private String mOldSubscription;
    private String mNewSubscription;

    /**
     * No-op default, so callbacks can be invoked without null checks before setBillingListener is
     * called; only onItemAlreadyOwned does anything, a log line.
     */
    private BillingListener mBillingListener = new BillingListener() {
        @Override
        public void onPurchasesUpdated(List<j_2> purchases) {
        }

        @Override
        public void onUserCanceled() {
        }

        @Override
        public void onItemAlreadyOwned() {
            Log.i("Already Owened", "Already owned test");
        }

        @Override
        public void onUnknownError() {
        }
    };
    /**
     * No-op default until a listener is supplied through the second constructor or
     * setBillingProcessorListener.
     */
    private BillingProcessorListener mProcessorListener = new BillingProcessorListener() {
        @Override
        public void onReady() {
        }

        @Override
        public void onDisconnect() {
        }
    };

    /**
     * Keeps the no-op processor listener, so onReady and onDisconnect reach nobody until
     * setBillingProcessorListener replaces it.
     */
    public BillingProcessor(Context context) {
        mContext = context;
        mUpdateSubscription = false;

        c_2.a_2 builder = c_2.g(mContext);
        builder.c(this);
        builder.b();
        mBillingProcessor = builder.a();
        mBillingProcessor.j(this);
    }

    /**
     * Sets the listener before the connection is started, so it is already in place for the setup
     * result.
     */
    public BillingProcessor(Context context, BillingProcessorListener processorListener) {
        mProcessorListener = processorListener;
        mContext = context;
        mUpdateSubscription = false;

        c_2.a_2 builder = c_2.g(mContext);
        builder.c(this);
        builder.b();
        mBillingProcessor = builder.a();
        mBillingProcessor.j(this);
    }

    /**
     * Asks for the IDs in BillingItems.SKU_SUBSCRIPTION_IDS; the callback fires only on code 0.
     */
    public void getAvailableSubscriptions(SkuDetailsCallback skuDetailsCallback) {
        getSkuDetails("subs", skuDetailsCallback);
    }

    /**
     * Asks for the BillingItems unlock IDs plus one extra ID; the callback fires only on code 0.
     */
    public void getAvailablePurchases(SkuDetailsCallback skuDetailsCallback) {
        getSkuDetails("inapp", skuDetailsCallback);
    }

    /**
     * Unlike subscribe, this skips executeServiceRequest and sends the request whatever the ready
     * state. The flag and both IDs are set first because onSkuDetailsResponse reads them when the
     * response comes back.
     */
    public void updateSubscription(String oldSubscription, String newSubscription) {
        mUpdateSubscription = true;

        mOldSubscription = oldSubscription;
        mNewSubscription = newSubscription;

        List<String> skuList = new ArrayList<>();
        skuList.add(newSubscription);
        n.a_2 builder = n.c();
        builder.b(skuList);
        builder.c("subs");
        n params = builder.a();
        mBillingProcessor.i(params, this);
    }

    /**
     * Clears the flag inside the runnable, so the response launches a plain purchase with no
     * replacement token.
     */
    public void subscribe(final String subscription) {

        executeServiceRequest(() -> {
            mUpdateSubscription = false;
            List<String> skuList = new ArrayList<>();
            skuList.add(subscription);
            n params = n.c()
                    .b(skuList)
                    .c("subs")
                    .a();
            mBillingProcessor.i(params, this);
        });
    }

    /**
     * Same path as subscribe but with type "inapp"; the flag is cleared so no replacement token is
     * fetched.
     */
    public void purchaseItem(final String oneTimePurchase) {

        executeServiceRequest(() -> {
            Log.i("Purchasing Item", "Purchasing Item");
            List<String> skuList = new ArrayList<>();
            skuList.add(oneTimePurchase);
            n params = n.c()
                    .b(skuList)
                    .c("inapp")
                    .a();
            mUpdateSubscription = false;
            mBillingProcessor.i(params, this);
        });
    }

    public void setBillingListener(BillingListener billingListener) {
        mBillingListener = billingListener;
    }

    public void setBillingProcessorListener(BillingProcessorListener billingProcessorListener) {
        mProcessorListener = billingProcessorListener;
    }

    /**
     * Null check on a field both constructors assign; calling c() twice is left to the client.
     */
    public void endConnection() {
        if (mBillingProcessor != null) {
            mBillingProcessor.c();
        }
    }

    /**
     * Reports the client's own state through e(); no cached flag is kept here.
     */
    public boolean isReady() {
        return mBillingProcessor != null && mBillingProcessor.e();
    }

    @Override
    public void onPurchasesUpdated(g_2 billingResult, List<j_2> purchases) {
        Log.e("Response Code", String.valueOf(billingResult.b()));
        // Code 0 with a null list is not 1 or 7 either, so it falls to the last branch and ends in
        // onUnknownError.
        if (billingResult.b() == 0 && purchases != null) {
            Log.i("OK Response", "OK Response");
            mBillingListener.onPurchasesUpdated(purchases);
        } else if (billingResult.b() == 1) {
            Log.i("CANCELED Response", "OK Response");
            mBillingListener.onUserCanceled();
        } else if (billingResult.b() == 7) {
            Log.i("Already Owned Response", "ITEM_ALREADY_OWNED");
            mBillingListener.onItemAlreadyOwned();
        } else {
            // Any code other than 0, 1 and 7 is logged and recorded with the class, method, code
            // and the debug text from a(), then reported as onUnknownError.
            Log.i("unknown Response", "OK Response");
            // Handle other error codes.
            com.google.firebase.crashlytics.b_2.a().c(String.format("Class: %s; Method: %s; errorMessage: error after payment, billing result code: %s, billing debug message: %s", BillingProcessor.class.getSimpleName(), "onPurchasesUpdated", billingResult.b(), billingResult.a()));
            mBillingListener.onUnknownError();
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Passes straight through; nothing here reconnects.
        mProcessorListener.onDisconnect();
    }

    @Override
    public void onBillingSetupFinished(g_2 billingResult) {
        // On code 0 the two cleanup queries are only started and onReady fires at once, without
        // waiting for their results. Any other code is reported as onDisconnect, the same as a
        // lost connection.
        if (billingResult.b() == 0) {
            acknowledgeInAppProducts();
            acknowledgeSubscriptions();
            mProcessorListener.onReady();
        } else {
            mProcessorListener.onDisconnect();
        }
    }

	/* Some functions for subscriptions and in app products */

    public void getPurchasedSubscriptions(PurchasedSubscriptionsCallback purchasedSubscriptionsCallback) {
        // The billing result is not checked; a null list yields an empty list, so the callback
        // still runs.
        mBillingProcessor.h(
                "subs",
                (billingResult, list) -> {
                    // Collects the product IDs of all subscription purchases of the user.
                    List<String> purchasedSubscriptions = new ArrayList<>();
                    if (list != null) {
                        for (j_2 purchase : list) {
                            purchasedSubscriptions.addAll(purchase.e());
                        }
                    }
                    purchasedSubscriptionsCallback.onPurchasedSubscriptionsLoaded(purchasedSubscriptions);
                }
        );
    }

    /**
     * Passes the list exactly as received, null included, whatever the billing result.
     */
    public void getPurchasedSubscriptionsDetails(PurchasedSubscriptionsDetailsCallback purchasedSubscriptionsDetailsCallback) {
        mBillingProcessor.h(
                "subs",
                (billingResult, list) -> {
                    mBillingProcessor.e();
                    // Passes all subscription purchases of the user to the callback.
                    purchasedSubscriptionsDetailsCallback.onPurchasedSubscriptionsDetailsLoaded(list);
                }
        );
    }

    /**
     * Logs the token, then reports the result code and the token given to this method rather than
     * the string the lambda receives. This result bypasses onConsumeResponse.
     */
    public void consumeProduct(String purchaseToken, ConsumeProductCallback consumeProductCallback) {
        Log.i("consumeProducthMethod", purchaseToken);
        h_2.a_2 params =
                h_2.b()
                        .b(purchaseToken);
        h_2 consumeParams = params.a();
        mBillingProcessor.b(consumeParams, (billingResult, s) -> consumeProductCallback.onConsumeResponse(billingResult.b(), purchaseToken));
    }

    /**
     * Requests are sent only for purchases whose f() is false. Each is built from the purchase's
     * c() value, the same value getSubscriptionPurchaseToken hands on as the token, with this as
     * listener.
     */
    private void acknowledgeSubscriptions() {
        mBillingProcessor.h("subs",
                (billingResult, list) -> {
                    if (!f_2.a(list)) {
                        for (j_2 purchase : list) {
                            if (!purchase.f()) {
                                // Acknowledge the purchase if it hasn't already been acknowledged.
                                a_2.a_3 ack_params =
                                        a_2.b()
                                                .b(purchase.c());
                                a_2 acknowledgePurchaseParams = ack_params.a();
                                mBillingProcessor.a(acknowledgePurchaseParams, this);
                            }
                        }
                    }
                });
    }

    /**
     * No f() check here: every owned in-app purchase gets a consume request with this as listener,
     * so none stays owned after a successful setup.
     */
    private void acknowledgeInAppProducts() {
        mBillingProcessor.h("inapp",
                (billingResult, list) -> {
                    if (!f_2.a(list)) {
                        for (j_2 purchase : list) {
                            // Consume every owned in-app product.
                            h_2.a_2 consume_params =
                                    h_2.b()
                                            .b(purchase.c());
                            h_2 consumeParams = consume_params.a();
                            mBillingProcessor.b(consumeParams, this);
                        }
                    }
                });
    }

    /**
     * If e() is false it calls j(this) again first. In both branches the runnable runs at once on
     * the calling thread.
     */
    private void executeServiceRequest(Runnable runnable) {
        if (mBillingProcessor.e()) {
            runnable.run();
        } else {
            mBillingProcessor.j(this);
            runnable.run();
        }
    }

    /**
     * Uses only the first purchase in the list. If the guard fails, the callback is never called,
     * so the replacement launch waiting in onSkuDetailsResponse does not happen.
     */
    private void getSubscriptionPurchaseToken(SubscriptionPurchaseTokenCallback subscriptionPurchaseTokenCallback) {
        mBillingProcessor.h("subs",
                (billingResult, list) -> {
                    if (!f_2.a(list)) {
                        String purchaseToken = list.get(0).c();
                        subscriptionPurchaseTokenCallback.onPurchaseTokenLoaded(purchaseToken);
                    }
                });
    }

    private void getSkuDetails(final String skuType, SkuDetailsCallback skuDetailsCallback) {
        Log.e("Sku Details", skuType);
        List<String> skuList;
        // The in-app list is a new ArrayList copy, so adding the extra ID leaves
        // BillingItems.UNLOCK_SKU_IDS unchanged. The subscription list is passed as is.
        if ("inapp".equals(skuType)) {
            skuList = new ArrayList<>(BillingItems.UNLOCK_SKU_IDS);
            skuList.add("unlock__hc__25");
        } else {
            skuList = BillingItems.SKU_SUBSCRIPTION_IDS;
        }

        n.a_2 builder = n.c();
        builder.c(skuType);
        builder.b(skuList);
        n params = builder.a();
        mBillingProcessor.i(params, (billingResult, productDetailsList) -> {
            Log.e("List Code", String.valueOf(billingResult.b()));
            // Non-zero codes are only logged; the caller's callback is never called, so it should
            // not wait on it.
            if (billingResult.b() == 0) {
                skuDetailsCallback.onLoaded(productDetailsList);
            }
        });
    }

    @Override
    public void onSkuDetailsResponse(g_2 billingResult, List<m> productDetailsList) {

        // A null or empty list counts as failure even with code 0. Only the first entry is used,
        // which matches the one-ID requests.
        if (billingResult.b() == 0 && productDetailsList != null && !productDetailsList.isEmpty()) {
            m productDetails = productDetailsList.get(0);
            com.android.billingclient.api.f_2.a_2 productDetailsParamsList = com.android.billingclient.api.f_2.b();
            productDetailsParamsList.b(productDetails);
            // For a replacement, the launch waits for the current token; otherwise it launches at
            // once.
            if (mUpdateSubscription) {
                getSubscriptionPurchaseToken(subscriptionPurchaseToken -> {
                    // Proration mode: 1 when moving to a smaller plan, 2 otherwise.
                    int mode;
                    String oldSubs = mOldSubscription;
                    String newSubs = mNewSubscription;
                    int oldSubsSize = BillingItems.getAppsLimitFromSubscription(oldSubs);
                    int newSubsSize = BillingItems.getAppsLimitFromSubscription(newSubs);
                    // Limits come from BillingItems. For example, old 10 and new 5 gives 10 > 5,
                    // so mode 1; equal limits such as 5 and 5 give mode 2.
                    if (oldSubsSize > newSubsSize) {
                        mode = 1;
                    } else {
                        mode = 2;
                    }
                    com.android.billingclient.api.f_2.b_2.a_2 params = com.android.billingclient.api.f_2.b_2.c();
                    params.c(mode);
                    params.b(subscriptionPurchaseToken);
                    productDetailsParamsList.c(params.a());

                    // Launches only when d("subscriptionsUpdate") reports code 0; otherwise it
                    // records the failure and reports onUnknownError.
                    if (mBillingProcessor.d("subscriptionsUpdate").b() == 0) {
                        Log.i("Launch Billing", "Launch Billing");
                        // mContext must be an Activity here, or the cast throws
                        // ClassCastException; the same holds for the plain launch below.
                        mBillingProcessor.f((Activity) mContext, productDetailsParamsList.a());
                    } else
                    {
                        com.google.firebase.crashlytics.b_2.a().c(String.format("Class: %s; Method: %s; errorMessage: error while getting sku details, subscriptions update is not supported, billing result code: %s, billing debug message: %s", BillingProcessor.class.getSimpleName(), "onSkuDetailsResponse", billingResult.b(), billingResult.a()));
                        mBillingListener.onUnknownError();
                    }
                });
            } else {
                // Plain purchase or subscription: no token and no mode are attached.
                mBillingProcessor.f((Activity) mContext, productDetailsParamsList.a());
            }
        } else
        {
            // Covers a non-zero code and an empty or null list alike; the recorded code can
            // therefore be 0.
            com.google.firebase.crashlytics.b_2.a().c(String.format("Class: %s; Method: %s; errorMessage: error while getting sku details, general billing result is not OK, billing result code: %s, billing debug message: %s", BillingProcessor.class.getSimpleName(), "onSkuDetailsResponse", billingResult.b(), billingResult.a()));
            mBillingListener.onUnknownError();
        }
    }

    @Override
    public void onConsumeResponse(g_2 billingResult, String outToken) {

        // Gets the results of the consume requests from acknowledgeInAppProducts; failures are
        // logged and recorded, with no retry.
        if (billingResult.b() == 0) {
            Log.i("In App consumed", "In App product successfully consumed, purchase token: "+ outToken);
        } else {
            Log.e("InApp acknowledge", "Error while acknowledging purchase, error code: " + billingResult.b());
            // Handle the error.
            com.google.firebase.crashlytics.b_2.a().c(String.format("Class: %s; Method: %s; errorMessage: error while acknowledging In App Product, billing result code: %s, billing debug message: %s", BillingProcessor.class.getSimpleName(), "onConsumeResponse", billingResult.b(), billingResult.a()));
        }
    }

    @Override
    public void onAcknowledgePurchaseResponse(g_2 billingResult) {

        // Gets the results of the acknowledge requests from acknowledgeSubscriptions; failures are
        // logged and recorded, with no retry.
        if (billingResult.b() == 0) {
            Log.i("subs acknowledge", "Subs was successfully acknowledge");
        } else {
            Log.e("Subs acknowledge", "Error while acknowledging purchase, error code: " + billingResult.b());
            // Handle the error.
            com.google.firebase.crashlytics.b_2.a().c(String.format("Class: %s; Method: %s; errorMessage: error while acknowledging Subscription, billing result code: %s, billing debug message: %s", BillingProcessor.class.getSimpleName(), "onAcknowledgePurchaseResponse", billingResult.b(), billingResult.a()));
        }
    }

    /**
     * Purchase outcomes from onPurchasesUpdated: exactly one method fires for each update.
     */
    public interface BillingListener {
        void onPurchasesUpdated(List<j_2> purchases);

        void onUserCanceled();

        void onItemAlreadyOwned();

        void onUnknownError();
    }

    /**
     * Connection state: onReady after a successful setup, onDisconnect after a failed setup or a
     * lost connection.
     */
    public interface BillingProcessorListener {
        void onReady();

        void onDisconnect();
    }

    /**
     * Receives the product list only when the query returned code 0.
     */
    public interface SkuDetailsCallback {
        void onLoaded(List<m> productDetailsList);
    }

    /**
     * Used only by the replacement path in onSkuDetailsResponse.
     */
    public interface SubscriptionPurchaseTokenCallback {
        void onPurchaseTokenLoaded(String purchaseToken);
    }

    /**
     * Receives the flattened list, possibly empty, never null.
     */
    public interface PurchasedSubscriptionsCallback {
        void onPurchasedSubscriptionsLoaded(List<String> purchasedSubscriptions);
    }

    /**
     * Receives the raw list, which may be null.
     */
    public interface PurchasedSubscriptionsDetailsCallback {
        void onPurchasedSubscriptionsDetailsLoaded(List<j_2> purchasedSubscriptionsDetails);
    }

    /**
     * Receives the result code and the token the caller passed to consumeProduct.
     */
    public interface ConsumeProductCallback {
        void onConsumeResponse(int responseCode, String purchaseToken);
    }

}
