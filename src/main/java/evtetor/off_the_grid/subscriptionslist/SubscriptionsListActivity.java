/*
 * Lists the subscription plans and starts purchases and plan changes through BillingProcessorV2.
 * onCreate starts three streams, all held in one CompositeDisposable: the product details build
 * the list with a free row first; the owned purchases are reported to the presenter; and live
 * purchase updates get acknowledged. Row taps and menu actions go to the presenter, which calls
 * back into purchaseItem or updateItem. Billing failures in these streams lead to
 * handlePaymentError. onDestroy disconnects billing and clears every stream.
 */
package evtetor.off_the_grid.subscriptionslist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import evtetor.off_the_grid.AppResources;
import evtetor.off_the_grid.BaseActivity;
import evtetor.off_the_grid.BaseDialog;
import evtetor.off_the_grid.DialogFragmentPresenter;
import evtetor.off_the_grid.Injection;
import evtetor.off_the_grid.billing.BillingProcessorV2;
import evtetor.off_the_grid.util.BillingItems;
import evtetor.off_the_grid.util.DialogUtils;

public class SubscriptionsListActivity extends BaseActivity
  implements SubscriptionsRecyclerViewAdapter.OnListInteractionListener, SubscriptionsListContract.View {
  private static final String TAG = SubscriptionsListActivity.class.getSimpleName();
  private static final String SUGGESTED_APPS = "SUGGESTED_APPS";
  /**
   * Id of the free row built in initializeSubscriptionsList. onListInteraction checks for it so
   * tapping that row starts no purchase.
   */
  private static final String FREE_ID = "-1";

  /**
   * Stays -1 unless the launching intent carries SUGGESTED_APPS. It is passed unchanged to the
   * adapter.
   */
  private int mSuggestedApps = -1;

  private BillingProcessorV2 mBillingProcessorV2;
  private SubscriptionsListContract.Presenter mPresenter;
  private DialogFragmentPresenter mDialogFragmentPresenter;
  private final CompositeDisposable disposables = new CompositeDisposable();

  @Override
  public void setPresenter(SubscriptionsListContract.Presenter presenter) {
    mPresenter = presenter;

  }

  public static Intent getIntent(Context context, int suggestedApps) {
    return new Intent(context, SubscriptionsListActivity.class).putExtra(SUGGESTED_APPS, suggestedApps);
  }

  @Override
  public void getBillingInfo() {

  }

  private String getItemPriceFormatted(List<ProductDetails.SubscriptionOfferDetails> offerDetails) {
    return getString(AppResources.string.subscription_item_price, getSubscriptionBasePrice(offerDetails));
  }

  /**
   * Takes the formatted price of the first pricing phase of the first offer. It returns "--" when
   * there are no offers or that offer has no phases. For example, offers [[phase "$1.99"]] gives
   * "$1.99".
   */
  private String getSubscriptionBasePrice(List<ProductDetails.SubscriptionOfferDetails> offerDetails) {
    if (offerDetails.isEmpty())
      return "--";
    List<ProductDetails.PricingPhase> pricingPhases = offerDetails.get(0).getPricingPhases().getPricingPhaseList();
    if (pricingPhases.isEmpty())
      return "--";
    return pricingPhases.get(0).getFormattedPrice();
  }

  private void initializeSubscriptionsList(List<ProductDetails> productDetailsList) {
    List<SubscriptionListItem> detailsList = new ArrayList<>();
    // The free row always comes first, with limit 1 and price "FREE", even when the product query
    // returns no products.
    detailsList.add(new SubscriptionListItem(FREE_ID, 1, getString(AppResources.string.subscription_free_item), "FREE"));

    // Products without subscription offer details are logged and left out. Each other product gets
    // its app limit from its id, a display text built by getItemPriceFormatted, and the raw base
    // price as its price.
    for (ProductDetails productDetails : productDetailsList) {
      if (productDetails.getSubscriptionOfferDetails() == null) {
        Log.e(TAG, "Loaded products don't contain subscription details.");
        continue;
      }

      detailsList.add(new SubscriptionListItem(productDetails.getProductId(), BillingItems.getAppsLimitFromSubscription(productDetails.getProductId()),
        getItemPriceFormatted(productDetails.getSubscriptionOfferDetails()), getSubscriptionBasePrice(productDetails.getSubscriptionOfferDetails())));
    }

    setupRecyclerView(detailsList);
  }

  /**
   * Turns the purchases into two id lists. Every product of every purchase goes into the owned
   * list, and the products of unacknowledged purchases also go into the second list. A null result
   * sends two empty lists. An id can appear twice if two purchases contain the same product.
   */
  private void onSubscriptionsRestored(List<Purchase> purchases) {
    List<String> unacknowledgedPurchasesIds = new ArrayList<>();
    List<String> subscriptionIds = new ArrayList<>();

    if (purchases != null) {
      for (Purchase purchase : purchases) {
        if (!purchase.isAcknowledged()) { // if not acknowledged yet
          unacknowledgedPurchasesIds.addAll(purchase.getProducts()); // add all subscription ids (SKUs) to a list
        }
        subscriptionIds.addAll(purchase.getProducts());
      }
    }

    mPresenter.onRestoredSubscriptions(subscriptionIds, unacknowledgedPurchasesIds);
  }

  private void setupRecyclerView(List<SubscriptionListItem> items) {
    RecyclerView recyclerView = findViewById(AppResources.id.list);

    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setAdapter(new SubscriptionsRecyclerViewAdapter(items, this, mSuggestedApps));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(AppResources.layout.activity_subscriptions_list);

    Toolbar toolbar = findViewById(AppResources.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayShowTitleEnabled(true);

    // create fragment presenter
    mDialogFragmentPresenter = new DialogFragmentPresenter(this);
    getLifecycle().addObserver(mDialogFragmentPresenter);

    // Read before the list is built, because setupRecyclerView hands this value to the adapter.
    if (getIntent() != null && getIntent().hasExtra(SUGGESTED_APPS)) {
      mSuggestedApps = getIntent().getIntExtra(SUGGESTED_APPS, -1);
    }

    // create presenter
    new SubscriptionsListPresenter(
      Injection.provideSchedulerProvider(),
      Injection.provideInstalledAppsRepository(getApplicationContext()),
      Injection.provideAnalyticsRepository(getApplicationContext()),
      this);

    // initialize billing billingProcessor
    mBillingProcessorV2 = new BillingProcessorV2(this);
    disposables.add(mBillingProcessorV2.querySubscriptionsDetails()
      .doOnSubscribe(disposable -> Log.d(TAG, "Querying subscription details..."))
      .subscribe(
        this::initializeSubscriptionsList,
        throwable -> {
          Log.e(TAG, "Error querying subscriptions: " + throwable.getMessage());

          mPresenter.handlePaymentError();
        }
      ));
    disposables.add(mBillingProcessorV2.querySubscriptionsPurchases()
      .subscribe(
        this::onSubscriptionsRestored,
        throwable -> {
          Log.e(TAG, "Error querying purchases: " + throwable.getMessage());

          mPresenter.handlePaymentError();
        }
      ));
    // Listens for purchase updates for the life of the activity. Only a PURCHASED update is
    // acknowledged with its token; updates in any other state are just logged and complete. After
    // an OK acknowledgement the purchases are queried again, so the presenter gets fresh owned and
    // unacknowledged lists before onItemPurchased. A non-OK response code calls handlePaymentError
    // instead.
    disposables.add(mBillingProcessorV2.getPurchaseUpdates()
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .flatMapCompletable(
        purchase -> {
          if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) { // if updated purchase is on a purchased state that means it's not acknowledged yet!
            Log.d(TAG, "Received an update. Purchase is in a purchased state!");

            return mBillingProcessorV2.acknowledgePurchase(purchase.getPurchaseToken())
              .doOnSuccess(billingResult -> {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                  Log.d(TAG, "Purchase acknowledged successfully.");

                  // This inner query is added to the same disposables, so onDestroy also disposes
                  // it if it is still running.
                  disposables.add(mBillingProcessorV2.querySubscriptionsPurchases()
                    .flatMapCompletable(purchases -> {
                      onSubscriptionsRestored(purchases);
                      mPresenter.onItemPurchased();

                      return Completable.complete();
                    })
                    .subscribe());
                } else {
                  Log.e(TAG, "Failed to acknowledge purchase with order id: " + purchase.getOrderId() + ", response code: " + billingResult.getResponseCode());

                  mPresenter.handlePaymentError();
                }
              })
              .ignoreElement();
          }
          Log.d(TAG, "Received an update. Purchase is in a " + purchase.getPurchaseState() + " state.");

          return Completable.complete();
        }
      )
      .subscribe(
        () -> {},
        throwable -> {
          Log.e(TAG, "Error caught during subscription updates listening, message: " + throwable.getMessage());

          mPresenter.handlePaymentError();
        }
      ));
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(AppResources.menu.menu_subscriptions, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  protected void onDestroy() {
    // Billing is disconnected before the streams are disposed. The null check covers an activity
    // destroyed before onCreate reached the billing setup.
    if (mBillingProcessorV2 != null)
      mBillingProcessorV2.disconnectFromBilling();
    disposables.clear();

    super.onDestroy();

    getLifecycle().removeObserver(mDialogFragmentPresenter);
  }

  @Override
  public void onListInteraction(SubscriptionListItem item) {
    // Taps on the free row are ignored; every other row passes its product id and price string to
    // the presenter.
    if (!item.id.equals(FREE_ID))
      mPresenter.onUpgradeClicked(item.id, item.price);
  }

  @SuppressLint("NonConstantResourceId")
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Both the toolbar home button and the cancel menu item go to the presenter. The method
    // returns true for every item, so no menu selection reaches the default handling.
    if (item.getItemId() == android.R.id.home || item.getItemId() == AppResources.id.action_cancel) {
      mPresenter.onCancelClicked();
    }

    return true;
  }

  @Override
  protected void onPause() {
    super.onPause();
    // The presenter's own subscriptions run only while the activity is resumed; onResume
    // subscribes again.
    mPresenter.unSubscribe();
  }

  @Override
  protected void onResume() {
    super.onResume();
    mPresenter.subscribe();
  }

  @Override
  public void purchaseItem(String itemId) {
    // Looks up the product, then starts the billing flow only if it has at least one subscription
    // offer; otherwise the chain fails and handlePaymentError runs. A successful billing result is
    // only logged here.
    disposables.add(mBillingProcessorV2.queryProductDetails(itemId, BillingClient.ProductType.SUBS)
      .flatMap(productDetails -> {
        List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetails = productDetails.getSubscriptionOfferDetails();
        if (subscriptionOfferDetails != null && !subscriptionOfferDetails.isEmpty()) {
          return mBillingProcessorV2.launchSubscriptionBillingFlow(SubscriptionsListActivity.this, productDetails);
        }

        return Single.error(new RuntimeException("Product details with name: " + productDetails.getName() + " don't contain any subscription offer details!"));
      })
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(
        billingResult -> Log.d(TAG, "Billing result: " + billingResult.getResponseCode() + ", message: " + billingResult.getDebugMessage()),
        throwable -> {
          Log.e(TAG, "Billing error: " + throwable.getMessage() + ", cause: " + throwable.getCause());

          mPresenter.handlePaymentError();
        }
      ));
  }

  @Override
  public void showBillingClientUnknownErrorDialog() {
    BaseDialog dialog = DialogUtils.with(this).getNeutralDialog(AppResources.string.billing_client_unknown_error_dialog_message, false);
    mDialogFragmentPresenter.show(dialog, null);
  }

  @Override
  public void showWhitelistAppView() {
    finish();
  }

  @Override
  public void updateItem(String activeId, String newId) {
    // Changes plans in two steps. It first finds the first owned purchase that contains activeId
    // and keeps its token, failing if none matches. It then loads newId's details and, if there
    // are offers, launches the update flow with the old token. Any failure along the way reaches
    // handlePaymentError.
    disposables.add(mBillingProcessorV2.querySubscriptionsPurchases()
      .flatMap(
        purchases -> {
          Purchase activePurchase = null;
          for (Purchase purchase : purchases) {
            if (purchase.getProducts().contains(activeId)) {
              activePurchase = purchase;
              break;
            }
          }

          if (activePurchase == null)
            return Single.error(new RuntimeException("Cannot find active sub with id: " + activeId));

          final String oldPurchaseToken = activePurchase.getPurchaseToken();
          return mBillingProcessorV2.queryProductDetails(newId, BillingClient.ProductType.SUBS)
            .map(productDetails -> new Pair<>(oldPurchaseToken, productDetails));
        })
      .flatMap(purchaseDetailsPair -> {
        List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetails = purchaseDetailsPair.second.getSubscriptionOfferDetails();
        if (subscriptionOfferDetails != null && !subscriptionOfferDetails.isEmpty()) {
          return mBillingProcessorV2.launchSubscriptionUpdateBillingFlow(SubscriptionsListActivity.this, purchaseDetailsPair.second, activeId, newId,
            purchaseDetailsPair.first);
        }

        return Single.error(new RuntimeException("Product details with name: " + purchaseDetailsPair.second.getName() + " don't contain any subscription offer details!"));
      })
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(
        billingResult -> Log.d(TAG, "Billing update result: " + billingResult.getResponseCode() + ", message: " + billingResult.getDebugMessage()),
        throwable -> {
          Log.e(TAG, "Billing update error: " + throwable.getMessage() + ", cause: " + throwable.getCause());

          mPresenter.handlePaymentError();
        }
      ));
  }

}
