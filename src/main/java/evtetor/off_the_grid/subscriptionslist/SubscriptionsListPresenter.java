/*
 * Coordinates the subscription screen by turning billing results from the view into a choice
 * between a fresh purchase and an upgrade, and by storing the app limit that the restored
 * subscriptions allow. onRestoredSubscriptions sets mSubscription and the limit, and
 * onUpgradeClicked reads mSubscription and records mPrice, which onItemPurchased later sends to
 * analytics. Background writes are collected in mDisposable so unSubscribe can cancel them.
 */
package evtetor.off_the_grid.subscriptionslist;

import com.google.common.base.Preconditions;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Completable;
import evtetor.off_the_grid.data.AppConfig;
import evtetor.off_the_grid.data.source.InstalledAppsRepository;
import evtetor.off_the_grid.data.source.analytics.AnalyticsDataSource;
import evtetor.off_the_grid.util.BaseSchedulerProvider;
import evtetor.off_the_grid.util.BillingItems;

/**
 * Listens to user actions from the UI ({@link SubscriptionsListActivity}), retrieves the data
 * and updates the UI
 */
public class SubscriptionsListPresenter implements SubscriptionsListContract.Presenter {

    private final CompositeDisposable mDisposable = new CompositeDisposable();
    private final InstalledAppsRepository mInstalledAppsRepository;
    private final SubscriptionsListContract.View mSubscriptionsListView;
    private final AnalyticsDataSource mAnalyticsRepository;
    private BaseSchedulerProvider mSchedulerProvider;
    /**
     * Replaced, not appended to, on each restore, so it holds only the latest cancelled list.
     */
    private List<String> mCancelledSubscriptions = new ArrayList<>();
    /**
     * The active SKU from the last restore; null until a restore reports one.
     */
    private String mSubscription;
    /**
     * Price of the last SKU the user picked, kept so onItemPurchased can report it.
     */
    private String mPrice;

    public SubscriptionsListPresenter(BaseSchedulerProvider schedulerProvider,
                               InstalledAppsRepository installedAppsRepository,
                               AnalyticsDataSource analyticsDataSource,
                               SubscriptionsListContract.View subscriptionsListView) {
        mSchedulerProvider = schedulerProvider;
        mInstalledAppsRepository = Preconditions.checkNotNull(installedAppsRepository, "schedulesRepository cannot be null");
        mSubscriptionsListView = Preconditions.checkNotNull(subscriptionsListView, "View cannot be null!");
        mAnalyticsRepository = analyticsDataSource;

        // Registers this presenter with the view so the view can forward user actions here.
        mSubscriptionsListView.setPresenter(this);
    }

    @Override
    public void handlePaymentError() {
        mSubscriptionsListView.showBillingClientUnknownErrorDialog();
    }

    ///Handle the user pressing the cancel button.
    @Override
    public void onCancelClicked() {
        mSubscriptionsListView.showWhitelistAppView();
    }

    @Override
    public void onItemPurchased() {
        //refresh the billing data from the play store
        mSubscriptionsListView.getBillingInfo();
        mSubscriptionsListView.showWhitelistAppView();
        mAnalyticsRepository.sendSubscription(mPrice);
    }

    @Override
    public void onRestoredSubscriptions(final List<String> restoredSubs, List<String> cancelledSubscriptions) {
        mCancelledSubscriptions = new ArrayList<>();
        mCancelledSubscriptions.addAll(cancelledSubscriptions);
        // This changes the caller's list, and a SKU that is both restored and cancelled is
        // dropped, e.g. restored [a, b] with cancelled [a] leaves [b].
        restoredSubs.removeAll(mCancelledSubscriptions);

        // With no active SKU left, mSubscription is null, so the next upgrade starts a fresh
        // purchase.
        mSubscription = restoredSubs.isEmpty() ? null : restoredSubs.get(0);

        // The limit write runs on the io scheduler, and its disposable is kept so unSubscribe can
        // cancel a write that is still pending.
        mDisposable.add(Completable.fromAction(() -> mInstalledAppsRepository
                .setLimit(new AppConfig(BillingItems.getAppLimitFromSubscriptions(restoredSubs))))
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe()
        );
    }

    @Override
    public void onUpgradeClicked(String sku, String price) {
        mPrice = price;

        // No active SKU means a new purchase; otherwise the current SKU is swapped for the chosen
        // one.
        if (mSubscription == null) {
            mSubscriptionsListView.purchaseItem(sku);
        } else {
            mSubscriptionsListView.updateItem(mSubscription, sku);
        }
    }

    @Override
    public void subscribe() {
        //Get the billing info from google
        mSubscriptionsListView.getBillingInfo();
    }

    @Override
    public void unSubscribe() {
        // Once disposed, the composite stays disposed and disposes anything added to it later.
        mDisposable.dispose();
    }
}
