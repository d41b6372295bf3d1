/*
 * Wraps the Play Billing client in RxJava so callers can connect, query products and subscription
 * purchases, launch new or replacement purchase flows, and acknowledge purchases. Each query,
 * launch and acknowledge method first goes through ensureConnection(), which shares one cached
 * connection attempt among concurrent callers under connectionLock. That cached attempt is cleared
 * when setup ends without a ready client, on a service disconnect, or on disconnectFromBilling().
 * Results come back as Singles subscribed on the io scheduler and observed on the Android main
 * thread, with non-OK billing codes turned into RuntimeException errors. Purchases completed after
 * a launched flow arrive separately through getPurchaseUpdates(), and service disconnects are
 * announced to registered DisconnectionListeners.
 */
package evtetor.off_the_grid.billing;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.SingleSubject;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import evtetor.off_the_grid.util.BillingItems;

public class BillingProcessorV2 {

    private final static String CLASS_NAME = BillingProcessorV2.class.getSimpleName();
    private final static int CONNECTION_RETRY_ATTEMPTS = 3;
    private final static int CONNECTION_TIMEOUT_SECONDS = 5;
    private final static int id = 0;
    /**
     * Static, so every instance shares one tag; each constructor rewrites it, which also changes
     * the tag used by instances built earlier.
     */
    private static String TAG = BillingProcessorV2.class.getSimpleName();
    /**
     * Hot stream fed by the client's purchases listener; a subscriber receives only purchases
     * delivered after it subscribes, since nothing is replayed.
     */
    private final PublishSubject<Purchase> mPurchaseUpdates = PublishSubject.create();
    private final BillingClient mClient;
    /**
     * A copy-on-write list lets the disconnect callback iterate while listeners are added or
     * removed from other threads.
     */
    private final List<DisconnectionListener> mDisconnectionListeners = new CopyOnWriteArrayList<>();
    /**
     * connectionInProgress and connectionSingle are written together under connectionLock, so a
     * caller never sees one updated without the other.
     */
    private final AtomicBoolean connectionInProgress = new AtomicBoolean(false);
    private final ReentrantLock connectionLock = new ReentrantLock();
    /**
     * Holds the cached connection chain, whose value is the BillingClient, while an attempt is
     * pending or the client is ready; null means the next ensureConnection() builds a new one.
     */
    private Single connectionSingle;

    /**
     * Builds the client but does not connect; the first ensureConnection() call starts the
     * connection.
     */
    public BillingProcessorV2(Context context) {
        // With id fixed at 0, the tag becomes "BillingProcessorV2_0".
        TAG = String.format(Locale.getDefault(), "%s_%d", CLASS_NAME, id);
        var pendingPurchasesParams = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();

        mClient = BillingClient.newBuilder(context)
                .enablePendingPurchases(pendingPurchasesParams)
                .setListener((billingResult, purchases) -> {
                    // Only an OK result with a non-null list is forwarded; any other response code
                    // emits nothing, so getPurchaseUpdates() subscribers never see failed or
                    // cancelled flows.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                            && purchases != null) {
                        for (var purchase : purchases) {
                            mPurchaseUpdates.onNext(purchase);
                        }
                    }
                })
                .build();

        // Every throwable passed here goes to Crashlytics with TAG, its class and its message.
        // Only UndeliverableException instances are also logged as a warning.
        RxJavaPlugins.setErrorHandler(throwable -> {
            // RxJavaPlugins keeps a single global handler, so each constructed instance replaces
            // it for the whole process.
            if (throwable instanceof UndeliverableException) {
                Log.w(TAG, "Undeliverable exception received, is app being destroyed?", throwable);
            }
            FirebaseCrashlytics.getInstance().log(String.format("%s: Caught a global error: %s with message: %s", TAG, throwable.getClass(), throwable.getMessage()));
        });
    }

    /**
     * Calls startConnection() as soon as it runs, not when the returned Single is subscribed, and
     * bridges the listener callbacks into a SingleSubject. Only ensureConnection() calls it, while
     * holding connectionLock.
     */
    private Single<BillingResult> connectToBilling() {
        SingleSubject<BillingResult> resultSubject = SingleSubject.create();
        mClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                // Listeners are notified first; the cached attempt and in-progress flag are then
                // cleared under the lock so the next ensureConnection() starts a fresh connection.
                for (var listener : mDisconnectionListeners) {
                    listener.onBillingDisconnected();
                }
                connectionLock.lock();
                try {
                    connectionSingle = null;
                    connectionInProgress.set(false);
                } finally {
                    connectionLock.unlock();
                }
            }

            @Override
            public void onBillingSetupFinished(BillingResult result) {
                // A non-OK setup becomes an error carrying the code and debug message; because the
                // client is then not ready, the doFinally in ensureConnection() also drops the
                // cached attempt.
                if (result.getResponseCode() == BillingResponseCode.OK) {
                    Log.d(TAG, "Successfully connected to billing.");
                    resultSubject.onSuccess(result);
                } else {
                    Log.d(TAG, "Failed to connect to billing! Result code: " + result.getResponseCode());
                    resultSubject.onError(
                            new RuntimeException(
                                    "Failed to connect to billing. " +
                                            "Result code: " + result.getResponseCode() +
                                            ", result message: " + result.getDebugMessage()
                            )
                    );
                }
            }
        });
        return resultSubject;
    }

    /**
     * Acknowledges the purchase identified by purchaseToken once connected. A non-OK result errors
     * the Single and also logs the token, code and debug message to logcat and Crashlytics.
     */
    public Single<BillingResult> acknowledgePurchase(String purchaseToken) {
        return ensureConnection()
                .andThen(
                        Single.defer(() -> {
                            SingleSubject<BillingResult> resultSubject = SingleSubject.create();
                            var ackParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();
                            mClient.acknowledgePurchase(ackParams, billingResult -> {
                                if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                                    resultSubject.onSuccess(billingResult);
                                } else {
                                    resultSubject.onError(
                                            new RuntimeException(
                                                    "Failed to acknowledge purchase! " +
                                                            "Billing result: " + billingResult.getResponseCode()
                                            )
                                    );
                                    var message = String.format(Locale.getDefault(),
                                            "%s: Failed to acknowledge purchase with token: %s with billing result: %d, message: %s",
                                            TAG, ackParams.getPurchaseToken(), billingResult.getResponseCode(), billingResult.getDebugMessage());
                                    Log.e(TAG, message);
                                    FirebaseCrashlytics.getInstance().log(message);
                                }
                            });
                            return resultSubject;
                        })
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A null or already registered listener is rejected with a warning, so each listener is
     * notified once per disconnect.
     */
    public void addDisconnectionListener(DisconnectionListener listener) {
        if (listener != null && !mDisconnectionListeners.contains(listener)) {
            mDisconnectionListeners.add(listener);
        } else {
            Log.w(TAG, "Tried adding inappropriate listener: " + listener);
        }
    }

    /**
     * Subscribe before launching a flow, because purchases that arrive earlier are not replayed.
     */
    public Observable<Purchase> getPurchaseUpdates() {
        return mPurchaseUpdates;
    }

    /**
     * An OK result only means the purchase screen was launched; the purchase itself arrives later
     * through getPurchaseUpdates(). Non-subscription ProductDetails also work, because
     * buildProductDetailsParams() sets no offer token for them.
     */
    public Single<BillingResult> launchSubscriptionBillingFlow(Activity activity, ProductDetails spd) {
        return ensureConnection()
                .andThen(
                        Single.defer(() -> {
                            SingleSubject<BillingResult> resultSubject = SingleSubject.create();
                            final var productParamsList = Collections.singletonList(
                                    buildProductDetailsParams(spd)
                            );
                            var purchaseFlowParams = BillingFlowParams.newBuilder()
                                    .setProductDetailsParamsList(productParamsList)
                                    .build();
                            // launchBillingFlow returns synchronously, so the subject is already
                            // terminated when returned and replays that result to its subscriber.
                            var result = mClient.launchBillingFlow(activity, purchaseFlowParams);
                            if (result.getResponseCode() == BillingResponseCode.OK) {
                                resultSubject.onSuccess(result);
                            } else {
                                resultSubject.onError(
                                        new RuntimeException(
                                                "Failed to launch billing flow! " +
                                                        "Billing result: " + result.getResponseCode()
                                        )
                                );
                            }
                            return resultSubject;
                        })
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Replaces the subscription bought with clientSubPurchaseToken by the product in spd. The
     * replacement mode comes only from the apps limits of currentSubId and newSubId, not from spd.
     */
    public Single<BillingResult> launchSubscriptionUpdateBillingFlow(
            Activity activity, ProductDetails spd, String currentSubId,
            String newSubId, String clientSubPurchaseToken
    ) {
        return ensureConnection()
                .andThen(
                        Single.defer(() -> {
                            SingleSubject<BillingResult> resultSubject = SingleSubject.create();
                            final var productParamsList = Collections.singletonList(
                                    buildProductDetailsParams(spd)
                            );
                            var oldAppsNumber = BillingItems.getAppsLimitFromSubscription(currentSubId);
                            int mode;
                            // For example, moving from a subscription whose limit is 10 to one
                            // whose limit is 5 picks 6, while 5 to 10 or equal limits pick 2.
                            if (oldAppsNumber > BillingItems.getAppsLimitFromSubscription(newSubId)) {
                                // moving to a smaller apps limit
                                mode = 6;
                            } else {
                                // moving to the same or a larger apps limit
                                mode = 2;
                            }
                            var updateParams = BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                                    .setSubscriptionReplacementMode(mode)
                                    .setOldPurchaseToken(clientSubPurchaseToken)
                                    .build();
                            var purchaseFlowParams = BillingFlowParams.newBuilder()
                                    .setProductDetailsParamsList(productParamsList)
                                    .setSubscriptionUpdateParams(updateParams)
                                    .build();
                            var result = mClient.launchBillingFlow(activity, purchaseFlowParams);
                            if (result.getResponseCode() == BillingResponseCode.OK) {
                                resultSubject.onSuccess(result);
                            } else {
                                resultSubject.onError(
                                        new RuntimeException(
                                                "Failed to launch billing flow! " +
                                                        "Billing result: " + result.getResponseCode() +
                                                        ", message: " + result.getDebugMessage()
                                        )
                                );
                            }
                            return resultSubject;
                        })
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Queries the in-app IDs built by getProducts(INAPP), which are the unlock IDs plus one extra
     * ID.
     */
    public Single<List<ProductDetails>> queryInappsDetails() {
        return ensureConnection()
                .andThen(Single.defer(() -> queryProductsDetails(BillingClient.ProductType.INAPP)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Succeeds only when the code is OK and the list is non-empty, and returns its first element.
     * An OK but empty response still errors, with the OK code in the message.
     */
    public Single<ProductDetails> queryProductDetails(String productId, String productType) {
        return ensureConnection()
                .andThen(Single.defer(() -> {
                    SingleSubject<ProductDetails> resultSubject = SingleSubject.create();
                    var query = QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(productId)
                            .setProductType(productType)
                            .build();
                    var params = QueryProductDetailsParams.newBuilder()
                            .setProductList(Collections.singletonList(query))
                            .build();
                    mClient.queryProductDetailsAsync(params, (billingResult, productDetailsList) -> {
                        if (
                                billingResult.getResponseCode() == BillingResponseCode.OK &&
                                        !productDetailsList.isEmpty()
                        ) {
                            var singleProduct = productDetailsList.get(0);
                            resultSubject.onSuccess(singleProduct);
                        } else {
                            resultSubject.onError(
                                    new RuntimeException(
                                            "Failed to query productDetails! " +
                                                    "Billing result: " + billingResult.getResponseCode()
                                    )
                            );
                        }
                    });
                    return resultSubject;
                }))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Queries the subscription IDs from BillingItems.SKU_SUBSCRIPTION_IDS.
     */
    public Single<List<ProductDetails>> querySubscriptionsDetails() {
        return ensureConnection()
                .andThen(Single.defer(() -> queryProductsDetails(BillingClient.ProductType.SUBS)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Resolves to the product IDs of the current subscription purchases, flattened into one list.
     */
    public Single<List<String>> querySubscriptionsProducts() {
        return ensureConnection()
                .andThen(Single.defer(this::querySubscriptionsPurchases))
                .flatMap(
                        purchases -> {
                            // Every product ID of every purchase is added in order, duplicates are
                            // kept, and no purchases give an empty list; for example, purchases
                            // with products [a] and [b, c] give [a, b, c].
                            final List<String> products = new ArrayList<>();
                            for (var p : (List<Purchase>) purchases) {
                                products.addAll(p.getProducts());
                            }
                            return Single.just(products);
                        }
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * An OK result passes the list from queryPurchasesAsync unchanged, possibly empty; any other
     * code errors with the code and debug message.
     */
    public Single<List<Purchase>> querySubscriptionsPurchases() {
        return ensureConnection()
                .andThen(
                        Single.defer(() -> {
                            SingleSubject<List<Purchase>> resultSubject = SingleSubject.create();
                            var billingParams = QueryPurchasesParams.newBuilder()
                                    .setProductType(BillingClient.ProductType.SUBS)
                                    .build();
                            mClient.queryPurchasesAsync(billingParams, (billingResult, purchasesList) -> {
                                if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                                    resultSubject.onSuccess(purchasesList);
                                } else {
                                    resultSubject.onError(
                                            new RuntimeException(
                                                    "Failed to query purchases! " +
                                                            "Billing result: " + billingResult.getResponseCode() +
                                                            ", message: " + billingResult.getDebugMessage()
                                            )
                                    );
                                }
                            });
                            return resultSubject;
                        })
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Shared by the two public list queries. Its own ensureConnection() call completes at once
     * when the client is ready, or joins the cached attempt. An OK result returns the list
     * unfiltered, so IDs the store does not know are simply absent rather than errors.
     */
    private Single<List<ProductDetails>> queryProductsDetails(@BillingClient.ProductType String productType) {
        return ensureConnection()
                .andThen(
                        Single.defer(() -> {
                            SingleSubject<List<ProductDetails>> resultSubject = SingleSubject.create();
                            var products = getProducts(productType);
                            var params = QueryProductDetailsParams.newBuilder()
                                    .setProductList(products)
                                    .build();
                            mClient.queryProductDetailsAsync(params, (billingResult, productsDetailsList) -> {
                                if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                                    resultSubject.onSuccess(productsDetailsList);
                                } else {
                                    resultSubject.onError(
                                            new RuntimeException(
                                                    "Failed to query productDetails! " +
                                                            "Billing result: " + billingResult.getResponseCode()
                                            )
                                    );
                                }
                            });
                            return resultSubject;
                        })
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Completes when the client is ready. The unlocked isReady() check is a fast path; under
     * connectionLock readiness is checked again, then a pending attempt is reused, and only
     * otherwise is a new one built. connectToBilling() runs while the chain is built here, so the
     * connection starts when this method is called, not when its result is subscribed.
     */
    public Completable ensureConnection() {
        if (mClient.isReady()) {
            return Completable.complete();
        }
        connectionLock.lock();
        try {
            if (mClient.isReady()) {
                return Completable.complete();
            }
            // Reusing the pending attempt keeps concurrent callers from each calling
            // startConnection().
            if (connectionInProgress.get() && connectionSingle != null) {
                return connectionSingle.ignoreElement();
            }
            connectionInProgress.set(true);
            // The timeout fails the wait with a TimeoutException if setup has not finished within
            // CONNECTION_TIMEOUT_SECONDS, and retry() then resubscribes up to
            // CONNECTION_RETRY_ATTEMPTS times before the error reaches callers. cache() makes
            // every subscriber share this one chain's outcome instead of starting more work.
            connectionSingle = connectToBilling()
                    .map(r -> mClient)
                    .timeout(CONNECTION_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .retry(CONNECTION_RETRY_ATTEMPTS)
                    .doFinally(() -> {
                        // Because the lock is reentrant, it can be taken here even if this runs on
                        // the thread that already holds it. connectionSingle is kept only while
                        // mClient.isReady() is true; otherwise it is cleared so the next call starts
                        // over.
                        connectionLock.lock();
                        try {
                            // The flag is reset on success and failure alike, so a later call
                            // either takes the ready fast path or builds a new attempt.
                            connectionInProgress.set(false);
                            if (!mClient.isReady()) {
                                connectionSingle = null;
                            }
                        } finally {
                            connectionLock.unlock();
                        }
                    })
                    .cache();
            // ignoreElement drops the BillingClient value, leaving callers only completion or the
            // connection error.
            return connectionSingle.ignoreElement();
        } finally {
            connectionLock.unlock();
        }
    }

    /**
     * Subscriptions get the offer token of the first offer only, and any other offers are ignored;
     * other product types get no offer token.
     */
    private BillingFlowParams.ProductDetailsParams buildProductDetailsParams(ProductDetails spd) {
        BillingFlowParams.ProductDetailsParams.Builder builder;
        if (spd.getProductType().equals(BillingClient.ProductType.SUBS)) {
            var offers = spd.getSubscriptionOfferDetails();
            if (offers == null || offers.isEmpty()) {
                // Missing or empty offer details are logged to Crashlytics and logcat with this
                // class and method name.
                var message = String.format("Class: %s; " +
                                "Method: %s; " +
                                "errorMessage: error while getting product details, " +
                                "subscription offer details aren't provided",
                        this.getClass().getSimpleName(), "buildProductDetailsParams");
                FirebaseCrashlytics.getInstance().log(message);
                Log.e(TAG, message);
            }
            builder = BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setOfferToken(spd.getSubscriptionOfferDetails().get(0).getOfferToken());
        } else {
            builder = BillingFlowParams.ProductDetailsParams.newBuilder();
        }
        return builder
                .setProductDetails(spd)
                .build();
    }

    /**
     * Maps a product type to query entries. INAPP gets the unlock IDs plus one extra ID, and any
     * other type gets the subscription IDs, each tagged with the given type.
     */
    private List<QueryProductDetailsParams.Product> getProducts(@BillingClient.ProductType String productType) {
        List<String> productsList;
        if (BillingClient.ProductType.INAPP.equals(productType)) {
            // Copying keeps the shared BillingItems list from being changed by the add below.
            productsList = new ArrayList<>(BillingItems.UNLOCK_SKU_IDS);
            productsList.add("unlock__hc__25");
        } else {
            productsList = BillingItems.SKU_SUBSCRIPTION_IDS;
        }
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (int i = 0; i < productsList.size(); i++) {
            String productId = productsList.get(i);
            products.add(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductType(productType)
                            .setProductId(productId)
                            .build());
        }
        return products;
    }

    /**
     * Ends the connection and forgets any cached attempt under the lock, so the next
     * ensureConnection() calls startConnection() again.
     */
    public void disconnectFromBilling() {
        connectionLock.lock();
        try {
            mClient.endConnection();
            connectionSingle = null;
            connectionInProgress.set(false);
        } finally {
            connectionLock.unlock();
        }
    }

    /**
     * Returns false when the listener was not registered.
     */
    public boolean removeDisconnectionListener(DisconnectionListener listener) {
        return mDisconnectionListeners.remove(listener);
    }

    /**
     * Notified from onBillingServiceDisconnected, before the cached connection state is cleared.
     */
    public interface DisconnectionListener {

        void onBillingDisconnected();
    }
}
