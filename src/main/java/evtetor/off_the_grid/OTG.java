/*
 * Application entry point that sets up app-wide services when the process starts, and loads
 * billing data into local repositories on request. onCreate installs the default font for inflated
 * views, schedules the initial periodic alarm, and creates the billing processor and the
 * installed-apps repository. It then reads the saved setting and resumes monitoring if an
 * off-the-grid period still ends in the future. The PurchasesLoader methods read those two fields,
 * so they must run only after onCreate. loadInapp copies product details into the product
 * repository, and loadSubs turns purchased subscriptions into an app limit and trims the selected
 * apps to fit it.
 */
package evtetor.off_the_grid;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.billingclient.api.ProductDetails;

import io.github.inflationx.viewpump.ViewPump;
import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;

import evtetor.off_the_grid.billing.BillingProcessorV2;
import evtetor.off_the_grid.billing.PurchasesLoadHelper;
import evtetor.off_the_grid.billing.PurchasesLoader;
import evtetor.off_the_grid.data.AppConfig;
import evtetor.off_the_grid.data.Setting;
import evtetor.off_the_grid.data.source.ArticlesRepository;
import evtetor.off_the_grid.data.source.InstalledAppsRepository;
import evtetor.off_the_grid.data.source.ProductRepository;
import evtetor.off_the_grid.data.source.QARepository;
import evtetor.off_the_grid.data.source.SettingDataSource;
import evtetor.off_the_grid.lockedscreen.keeprunning.KeepRunningService;
import evtetor.off_the_grid.util.BillingItems;
import evtetor.off_the_grid.util.InitialSchedulerAlarmManager;

public class OTG extends Application implements PurchasesLoader {
    private static final String TAG = OTG.class.getSimpleName();
    private BillingProcessorV2 mBillingProcessor;
    private InstalledAppsRepository mAppsRepository;

    /**
     * Any broadcast delivered to this receiver calls destroyInstance on both the articles
     * repository and the Q&A repository.
     */
    private BroadcastReceiver mLocalChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ArticlesRepository.destroyInstance();
            QARepository.destroyInstance();
        }
    };

    @Override
    public void loadAllPurchases() {
        // Delegates to PurchasesLoadHelper, passing this object as the PurchasesLoader.
        PurchasesLoadHelper.loadPurchases(this);
    }

    // QUERIES

    @Override
    public void loadInapp() {
        final ProductRepository productRepository = Injection.provideProductRepository(this);
        Log.i("Get Products..", "Get Products..");
        // The in-app query and the subscription query are two independent subscriptions, so their
        // products may reach the repository in either order. Each result list is handled on the io
        // scheduler, and a null list is only logged.
        mBillingProcessor.queryInappsDetails()
                .observeOn(Schedulers.io())
                .flatMapCompletable(inappProducts -> {
                    if (inappProducts != null) {

                        Log.i(TAG, "There are products available " + inappProducts.size());
                        for (ProductDetails product : inappProducts) {
                            productRepository.addProduct(product);
                        }
                    } else
                        Log.i(TAG, "There aren't products available");
                    return Completable.complete();
                })
                .subscribe();

        mBillingProcessor.querySubscriptionsDetails()
                .observeOn(Schedulers.io())
                .flatMapCompletable(subs -> {
                    if (subs != null) {
                        Log.i(TAG, "There are subscriptions available " + subs.size());
                        for (ProductDetails product : subs) {
                            Log.i(TAG, product.getProductType() + " is Subscription " + product.getTitle() + " Description " + product.getDescription());
                            productRepository.addProduct(product);
                        }
                    } else
                        Log.i(TAG, "There aren't subscriptions available");
                    return Completable.complete();
                })
                .subscribe();

    }



    @Override
    public void loadSubs() {

        // The old limit is read synchronously, blocking the calling thread, before the query
        // starts, because setLimit below overwrites it. The repository must hold at least one
        // entry, since the first one is read.
        int previousLimit = mAppsRepository.getLimit().blockingFirst().get(0).getLimit();

        mBillingProcessor.querySubscriptionsProducts()
                .observeOn(Schedulers.io())
                .flatMapCompletable(purchases -> {
                    Log.i(TAG, "These are the subscriptions purchased " + purchases);

                    int currentPurchaseLimit = BillingItems.getAppLimitFromSubscriptions(purchases);
                    Log.i(TAG, "This is the limit of apps " + currentPurchaseLimit);

                    mAppsRepository.setLimit(new AppConfig(currentPurchaseLimit));
                    // shrink the number of apps if required
                    mAppsRepository.updateSelectedApps(currentPurchaseLimit);

                    // Only a drop from another value to 1 counts as a cancellation. For example,
                    // previousLimit 5 and currentPurchaseLimit 1 send sendSubscriptionCancel(5),
                    // while 1 to 1 or 5 to 3 send nothing.
                    if (previousLimit != 1 && currentPurchaseLimit == 1) {
                        // analytics
                        Log.e(TAG, previousLimit + " canceled");
                        Injection.provideAnalyticsRepository(this)
                                .sendSubscriptionCancel(previousLimit);
                    }

                    return Completable.complete();
                }).subscribe();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Installs a ViewPump interceptor so that inflated text views use the regular font by
        // default. It is set up here, before any activity inflates its layout.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath(getString(R.string.font_regular))
                                .build()))
                .build());

        new InitialSchedulerAlarmManager(getApplicationContext()).manageInitialPeriodicAlarm();

        // Both fields are assigned here and read by loadInapp, loadSubs and onTerminate, so those
        // methods depend on onCreate having run.
        mBillingProcessor = new BillingProcessorV2(this);
        mAppsRepository = Injection.provideInstalledAppsRepository(this);
        // restart monitoring if an off-the-grid period is still running
        Injection.provideSettingRepository(getApplicationContext())
                .getSetting(new SettingDataSource.GetSettingCallback() {
                    @Override
                    public void onSettingLoaded(Setting setting) {
                        Log.d(TAG, "Fetched settings.");
                        // Monitoring restarts only when the saved end time is set and still ahead
                        // of the clock. An end time one minute from now starts KeepRunningService,
                        // while 0 or a past time does nothing.
                        if (setting != null && setting.getOTGUntil() > 0
                                && (setting.getOTGUntil() - System.currentTimeMillis()) > 0){
                            KeepRunningService.startMonitoring(OTG.this);
                        }
                    }

                    @Override
                    public void onDataNotAvailable() {
                        Log.e(TAG, "Wasn't able to fetch settings!");
                    }
                });
    }

    @Override
    public void onTerminate() {
        // Disconnects the billing processor that was created in onCreate.
        mBillingProcessor.disconnectFromBilling();
        super.onTerminate();
    }
}
