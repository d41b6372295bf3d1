package evtetor.off_the_grid.billing;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import c4.m_2;
import c4.s_2;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import q0.i_2;

import y4.b_2;
import y4.c_2;

import evtetor.off_the_grid.util.BillingItems;

/**
 * Wraps one BillingClient so that callers share a single connection attempt. Every operation below
 * first waits on ensureConnection.
 */
public class BillingProcessorV2 {

    private final static String CLASS_NAME = BillingProcessorV2.class.getSimpleName();
    private final static int CONNECTION_RETRY_ATTEMPTS = 3;
    private final static int CONNECTION_TIMEOUT_SECONDS = 5;
    private final static int id = 0;
    private static String TAG = BillingProcessorV2.class.getSimpleName();
    private final b_2 mPurchaseUpdates = b_2.r();
    private final BillingClient mClient;
    private final List<DisconnectionListener> mDisconnectionListeners = new CopyOnWriteArrayList<>();
    private final AtomicBoolean connectionInProgress = new AtomicBoolean(false);
    private final ReentrantLock connectionLock = new ReentrantLock();
    private s_2 connectionSingle;

    public BillingProcessorV2(Context context) {
        // TAG is static, so each new instance rewrites it. With id fixed at 0 it always becomes
        // "BillingProcessorV2_0".
        TAG = String.format(Locale.getDefault(), "%s_%d", CLASS_NAME, id);
        var pendingPurchasesParams = PendingPurchasesParams.newBuilder().b().a();

        mClient = BillingClient.newBuilder(context)
                .enablePendingPurchases(pendingPurchasesParams)
                .setListener((billingResult, purchases) -> {
                    // Purchases are forwarded one at a time, and only when the result code is OK
                    // and the list is non-null. Any other update is dropped without notice.
                    if (billingResult.b() == BillingClient.BillingResponseCode.OK
                            && purchases != null) {
                        for (var purchase : purchases) {
                            mPurchaseUpdates.e(purchase);
                        }
                    }
                })
                .a();

        // Every throwable passed here goes to Crashlytics with TAG, its class and its message.
        // Only g4.f_2 instances are also logged as a warning.
        w4.a_2.A(throwable -> {
            if (throwable instanceof g4.f_2) {
                Log.w(TAG, "Undeliverable exception received, is app being destroyed?", throwable);
            }
            FirebaseCrashlytics.getInstance().c(String.format("%s: Caught a global error: %s with message: %s", TAG, throwable.getClass(), throwable.getMessage()));
        });
    }

    private s_2 connectToBilling() {
        var resultSubject = c_2.B();
        mClient.startConnection(new q0.c_2() {
            @Override
            public void onBillingServiceDisconnected() {
                // Listeners are told first, before the shared state below is cleared.
                // CopyOnWriteArrayList lets them add or remove listeners during this loop without
                // a ConcurrentModificationException.
                for (var listener : mDisconnectionListeners) {
                    listener.onBillingDisconnected();
                }
                // Clearing connectionSingle under the lock makes the next ensureConnection start a
                // fresh attempt instead of reusing one that has dropped.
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
                // Any code other than OK fails with both the code and the message, so callers
                // waiting on the connection see the reason.
                if (result.b() == BillingResponseCode.OK) {
                    Log.d(TAG, "Successfully connected to billing.");
                    resultSubject.d(result);
                } else {
                    Log.d(TAG, "Failed to connect to billing! Result code: " + result.b());
                    resultSubject.a(
                            new RuntimeException(
                                    "Failed to connect to billing. " +
                                            "Result code: " + result.b() +
                                            ", result message: " + result.a()
                            )
                    );
                }
            }
        });
        return resultSubject;
    }

    public s_2 acknowledgePurchase(String purchaseToken) {
        return ensureConnection()
                .b(
                        s_2.g(() -> {
                            var resultSubject = c_2.B();
                            var ackParams = q0.a_2.b().b(purchaseToken).a();
                            // On failure the token goes into the log and the Crashlytics message,
                            // so a failed acknowledgement can be matched to its purchase.
                            mClient.acknowledgePurchase(ackParams, billingResult -> {
                                if (billingResult.b() == BillingResponseCode.OK) {
                                    resultSubject.d(billingResult);
                                } else {
                                    resultSubject.a(
                                            new RuntimeException(
                                                    "Failed to acknowledge purchase! " +
                                                            "Billing result: " + billingResult.b()
                                            )
                                    );
                                    var message = String.format(Locale.getDefault(),
                                            "%s: Failed to acknowledge purchase with token: %s with billing result: %d, message: %s",
                                            TAG, ackParams.a(), billingResult.b(), billingResult.a());
                                    Log.e(TAG, message);
                                    FirebaseCrashlytics.getInstance().c(message);
                                }
                            });
                            return resultSubject;
                        })
                )
                .v(x4.a_2.c())
                .r(e4.a_2.a());
    }

    public void addDisconnectionListener(DisconnectionListener listener) {
        // Null and already registered listeners are refused with a warning, so each listener runs
        // at most once per disconnection.
        if (listener != null && !mDisconnectionListeners.contains(listener)) {
            mDisconnectionListeners.add(listener);
        } else {
            Log.w(TAG, "Tried adding inappropriate listener: " + listener);
        }
    }

    public m_2 getPurchaseUpdates() {
        return mPurchaseUpdates;
    }

    public s_2 launchSubscriptionBillingFlow(Activity activity, ProductDetails spd) {
        return ensureConnection()
                .b(
                        s_2.g(() -> {
                            var resultSubject = c_2.B();
                            final var productParamsList = Collections.singletonList(
                                    buildProductDetailsParams(spd)
                            );
                            var purchaseFlowParams = BillingFlowParams.newBuilder()
                                    .setProductDetailsParamsList(productParamsList)
                                    .build();
                            // An OK code here only means the flow was launched. The purchase
                            // itself arrives through the listener set in the constructor.
                            var result = mClient.launchBillingFlow(activity, purchaseFlowParams);
                            if (result.b() == BillingResponseCode.OK) {
                                resultSubject.d(result);
                            } else {
                                resultSubject.a(
                                        new RuntimeException(
                                                "Failed to launch billing flow! " +
                                                        "Billing result: " + result.b()
                                        )
                                );
                            }
                            return resultSubject;
                        })
                )
                .v(x4.a_2.c())
                .r(e4.a_2.a());
    }

    public s_2 launchSubscriptionUpdateBillingFlow(
            Activity activity, ProductDetails spd, String currentSubId,
            String newSubId, String clientSubPurchaseToken
    ) {
        return ensureConnection()
                .b(
                        s_2.g(() -> {
                            var resultSubject = c_2.B();
                            final var productParamsList = Collections.singletonList(
                                    buildProductDetailsParams(spd)
                            );
                            // Only the order of the two limits matters. Equal limits take the same
                            // mode as a move to a larger limit.
                            var oldAppsNumber = BillingItems.getAppsLimitFromSubscription(currentSubId);
                            int mode;
                            if (oldAppsNumber > BillingItems.getAppsLimitFromSubscription(newSubId)) {
                                // moving to a smaller apps limit
                                mode = 6;
                            } else {
                                // moving to the same or a larger apps limit
                                mode = 2;
                            }
                            var updateParams = BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                                    .d(mode)
                                    .b(clientSubPurchaseToken)
                                    .build();
                            var purchaseFlowParams = BillingFlowParams.newBuilder()
                                    .setProductDetailsParamsList(productParamsList)
                                    .setSubscriptionUpdateParams(updateParams)
                                    .build();
                            var result = mClient.launchBillingFlow(activity, purchaseFlowParams);
                            if (result.b() == BillingResponseCode.OK) {
                                resultSubject.d(result);
                            } else {
                                resultSubject.a(
                                        new RuntimeException(
                                                "Failed to launch billing flow! " +
                                                        "Billing result: " + result.b() +
                                                        ", message: " + result.a()
                                        )
                                );
                            }
                            return resultSubject;
                        })
                )
                .v(x4.a_2.c())
                .r(e4.a_2.a());
    }

    public s_2 queryInappsDetails() {
        return ensureConnection()
                .b(s_2.g(() -> queryProductsDetails(BillingClient.ProductType.INAPP)))
                .v(x4.a_2.c())
                .r(e4.a_2.a());
    }

    public s_2 queryProductDetails(String productId, String productType) {
        return ensureConnection()
                .b(s_2.g(() -> {
                    var resultSubject = c_2.B();
                    var query = QueryProductDetailsParams.Product.newBuilder()
                            .b(productId)
                            .c(productType)
                            .build();
                    var params = QueryProductDetailsParams.newBuilder()
                            .setProductList(Collections.singletonList(query))
                            .build();
                    mClient.queryProductDetailsAsync(params, (billingResult, productDetailsList) -> {
                        // An OK result with an empty list still counts as a failure. When several
                        // details come back, only the first is returned.
                        if (
                                billingResult.b() == BillingResponseCode.OK &&
                                        !productDetailsList.isEmpty()
                        ) {
                            var singleProduct = productDetailsList.get(0);
                            resultSubject.d(singleProduct);
                        } else {
                            resultSubject.a(
                                    new RuntimeException(
                                            "Failed to query productDetails! " +
                                                    "Billing result: " + billingResult.b()
                                    )
                            );
                        }
                    });
                    return resultSubject;
                }))
                .v(x4.a_2.c())
                .r(e4.a_2.a());
    }

    public s_2 querySubscriptionsDetails() {
        return ensureConnection()
                .b(s_2.g(() -> queryProductsDetails(BillingClient.ProductType.SUBS)))
                .v(x4.a_2.c())
                .r(e4.a_2.a());
    }

    public s_2 querySubscriptionsProducts() {
        return ensureConnection()
                .b(s_2.g(this::querySubscriptionsPurchases))
                .m(
                        purchases -> {
                            final List<String> products = new ArrayList<>();
                            // The cast is unchecked and relies on querySubscriptionsPurchases
                            // yielding a List<Purchase>. Repeated entries across purchases are
                            // kept, and no purchases gives an empty list.
                            for (var p : (List<Purchase>) purchases) {
                                products.addAll(p.c());
                            }
                            return s_2.p(products);
                        }
                )
                .v(x4.a_2.c())
                .r(e4.a_2.a());
    }

    public s_2 querySubscriptionsPurchases() {
        return ensureConnection()
                .b(
                        s_2.g(() -> {
                            var resultSubject = c_2.B();
                            var billingParams = i_2.a()
                                    .b(BillingClient.ProductType.SUBS)
                                    .a();
                            mClient.i(billingParams, (billingResult, purchasesList) -> {
                                if (billingResult.b() == BillingResponseCode.OK) {
                                    resultSubject.d(purchasesList);
                                } else {
                                    resultSubject.a(
                                            new RuntimeException(
                                                    "Failed to query purchases! " +
                                                            "Billing result: " + billingResult.b() +
                                                            ", message: " + billingResult.a()
                                            )
                                    );
                                }
                            });
                            return resultSubject;
                        })
                )
                .v(x4.a_2.c())
                .r(e4.a_2.a());
    }

    private s_2 queryProductsDetails(@BillingClient.ProductType String productType) {
        return ensureConnection()
                .b(
                        s_2.g(() -> {
                            var resultSubject = c_2.B();
                            var products = getProducts(productType);
                            var params = QueryProductDetailsParams.newBuilder()
                                    .setProductList(products)
                                    .build();
                            mClient.queryProductDetailsAsync(params, (billingResult, productsDetailsList) -> {
                                if (billingResult.b() == BillingResponseCode.OK) {
                                    resultSubject.d(productsDetailsList);
                                } else {
                                    resultSubject.a(
                                            new RuntimeException(
                                                    "Failed to query productDetails! " +
                                                            "Billing result: " + billingResult.b()
                                            )
                                    );
                                }
                            });
                            return resultSubject;
                        })
                )
                .v(x4.a_2.c())
                .r(e4.a_2.a());
    }

    public c4.b_2 ensureConnection() {
        // The first check runs without the lock so that a ready client skips locking. The check is
        // repeated inside because another thread may have connected while this one waited.
        if (mClient.e()) {
            return c4.b_2.c();
        }
        connectionLock.lock();
        try {
            if (mClient.e()) {
                return c4.b_2.c();
            }
            // Concurrent callers share the attempt already in flight rather than each calling
            // startConnection.
            if (connectionInProgress.get() && connectionSingle != null) {
                return connectionSingle.o();
            }
            connectionInProgress.set(true);
            // The attempt is built with CONNECTION_TIMEOUT_SECONDS (5) and
            // CONNECTION_RETRY_ATTEMPTS (3). connectionInProgress is set before this so that a
            // caller arriving later reuses it.
            connectionSingle = connectToBilling()
                    .q(r -> mClient)
                    .w(CONNECTION_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .s(CONNECTION_RETRY_ATTEMPTS)
                    .h(() -> {
                        // Because the lock is reentrant, it can be taken here even if this runs on
                        // the thread that already holds it. connectionSingle is kept only while
                        // mClient.e() is true; otherwise it is cleared so the next call starts
                        // over.
                        connectionLock.lock();
                        try {
                            connectionInProgress.set(false);
                            if (!mClient.e()) {
                                connectionSingle = null;
                            }
                        } finally {
                            connectionLock.unlock();
                        }
                    })
                    .f();
            return connectionSingle.o();
        } finally {
            connectionLock.unlock();
        }
    }

    private BillingFlowParams.ProductDetailsParams buildProductDetailsParams(ProductDetails spd) {
        BillingFlowParams.ProductDetailsParams.Builder builder;
        // Subscriptions carry the token of their first offer. Other product types are built
        // without an offer token.
        if (spd.e().equals(BillingClient.ProductType.SUBS)) {
            var offers = spd.f();
            // A null or empty offer list is reported to Crashlytics and the log before the offer
            // lookup below.
            if (offers == null || offers.isEmpty()) {
                var message = String.format("Class: %s; " +
                                "Method: %s; " +
                                "errorMessage: error while getting product details, " +
                                "subscription offer details aren't provided",
                        this.getClass().getSimpleName(), "buildProductDetailsParams");
                FirebaseCrashlytics.getInstance().c(message);
                Log.e(TAG, message);
            }
            builder = BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setOfferToken(spd.f().get(0).a());
        } else {
            builder = BillingFlowParams.ProductDetailsParams.newBuilder();
        }
        return builder
                .setProductDetails(spd)
                .build();
    }

    private List<QueryProductDetailsParams.Product> getProducts(@BillingClient.ProductType String productType) {
        List<String> productsList;
        if (BillingClient.ProductType.INAPP.equals(productType)) {
            // The list is copied so that adding the extra id leaves the shared BillingItems list
            // unchanged. With three unlock ids, the query would list four products.
            productsList = new ArrayList<>(BillingItems.UNLOCK_SKU_IDS);
            productsList.add("unlock__hc__25");
        } else {
            // Any type other than INAPP gets the subscription ids. This list is only read here.
            productsList = BillingItems.SKU_SUBSCRIPTION_IDS;
        }
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (int i = 0; i < productsList.size(); i++) {
            String productId = productsList.get(i);
            products.add(
                    QueryProductDetailsParams.Product.newBuilder()
                            .c(productType)
                            .b(productId)
                            .build());
        }
        return products;
    }

    public void disconnectFromBilling() {
        // Held under the lock so it cannot interleave with ensureConnection. The cleared state
        // makes the next ensureConnection connect anew.
        connectionLock.lock();
        try {
            mClient.c();
            connectionSingle = null;
            connectionInProgress.set(false);
        } finally {
            connectionLock.unlock();
        }
    }

    public boolean removeDisconnectionListener(DisconnectionListener listener) {
        // Returns false when the listener was never registered.
        return mDisconnectionListeners.remove(listener);
    }

    public interface DisconnectionListener {

        void onBillingDisconnected();
    }
}
