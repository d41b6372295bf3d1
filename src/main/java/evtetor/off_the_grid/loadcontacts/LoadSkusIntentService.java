/*
 * Runs as a foreground service that copies available products and subscriptions into the SKU
 * repository and recalculates the app limit from purchased subscriptions. start launches it unless
 * a static flag shows a run in progress. onStartCommand records the mode and creates the
 * BillingProcessor, whose onReady hands the work to a background task running getSkus, unless only
 * subscriptions are wanted, then getSubs. The service stops itself from a billing callback, and
 * onDestroy clears the flag so a later start works again.
 */
package evtetor.off_the_grid.loadcontacts;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

import evtetor.off_the_grid.BaseService;
import evtetor.off_the_grid.Injection;
import evtetor.off_the_grid.data.AppConfig;
import evtetor.off_the_grid.data.source.InstalledAppsRepository;
import evtetor.off_the_grid.data.source.SkuRepository;
import evtetor.off_the_grid.util.BillingItems;
import evtetor.off_the_grid.util.BillingProcessor;
import evtetor.off_the_grid.util.ServiceUtils;

/**
 * Foreground service that loads the available SKUs and the purchased
 * subscriptions from the billing processor.
 */
public class LoadSkusIntentService extends BaseService implements BillingProcessor.BillingProcessorListener {

    /**
     * Extra key and the only value checked for it: when PARAM_TASKS holds ONLY_SUBS, the product
     * and subscription listings are skipped.
     */
    private static final String PARAM_TASKS = "PARAM_TASKS";
    private static final String ONLY_SUBS = "ONLY_SUBS";

    private static final String TAG = LoadSkusIntentService.class.getSimpleName();
    private String mTasks;
    private BillingProcessor mBillingProcessor;
    /**
     * Set by start and cleared only in onDestroy; while true, further start calls do nothing, so a
     * request made during a run is dropped rather than queued.
     */
    private static boolean mIsRunning = false;


    public static void start(Context context) {
        start(context, false);
    }

    public static void start(Context context, boolean onlySubs) {
        if (!mIsRunning) {
            mIsRunning = true;
            Intent intent = new Intent(context,LoadSkusIntentService.class);
            // Without the extra, mTasks stays null and the full load runs.
            if (onlySubs) {
                intent.putExtra(PARAM_TASKS, ONLY_SUBS);
            }
            ServiceUtils.startService(context, intent);
        }
    }

    private void startForeground() {

        // Android O and later need the channel registered before the notification is used, and the
        // service goes foreground from onCreate; on older versions it runs as a plain started
        // service.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "sku_service";
            String channelName = "SKU Background Service";
            NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_NONE);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(chan);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
            Notification notification = notificationBuilder.setContentTitle("service")
                    .setPriority(NotificationCompat.PRIORITY_MIN)
                    .build();
            startForeground(9999, notification);
        }
    }

    private void stop() {
        stopSelf();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startForeground();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mIsRunning = false;
        Log.i(TAG, "Service destroyed");
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }
    }

    /**
     * A lost billing connection stops the service without further loading.
     */
    @Override
    public void onDisconnect() {
        stop();
    }

    @Override
    public void onReady() {
        // The billing work runs off the main thread; the service passes itself so the callbacks
        // can stop it.
        new GetListingDetailsTask().execute(mBillingProcessor, getApplicationContext(), mTasks, this);
    }


    /**
     * Static, so it holds no implicit reference to the service, which arrives through params
     * instead, in the order processor, context, mode, service.
     */
    private static class GetListingDetailsTask extends AsyncTask<Object, Integer, Integer> {
        private String tasks;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Object... params) {
            int ret = 0;
            BillingProcessor _pro = (BillingProcessor) params[0];
            Context context = (Context) params[1];
            // Kept in a field because the getSubs callback, which runs later, reads it to decide
            // whether to stop the service.
            tasks = (String) params[2];
            LoadSkusIntentService service = (LoadSkusIntentService) params[3];
            // With no processor there is nothing to query, so neither loader runs.
            if (_pro == null) {
                return ret;
            }
            if (!ONLY_SUBS.equals(tasks)) {
                getSkus(_pro, context, service);
            }

            getSubs(_pro, context, service);


            return ret;
        }

        private void getSkus(BillingProcessor pro, Context context, LoadSkusIntentService service) {
            SkuRepository skuRepository = Injection.provideSkuRepository(context);
            Log.i("Get Skus..", "Get Skus..");
            pro.getAvailablePurchases((billingItems -> {
                if (billingItems != null) {
                    Log.i(TAG, "There are skus availables " + billingItems.size());
                    for (SkuDetails item : billingItems) {
                        skuRepository.addSku(item);
                    }
                } else {
                    Log.i(TAG, "There aren't products available");
                }

            }));
            // The stop call sits in this listing's callback, so in the full mode the service ends
            // when subscription details arrive, without waiting for the product listing or
            // getSubs.
            pro.getAvailableSubscriptions((billingItems -> {
                if (billingItems != null) {
                    Log.i(TAG, "There are subscriptions availables " + billingItems.size());
                    for (SkuDetails item : billingItems) {
                        Log.i(TAG, item.getType() + " is Subscription " + item.getTitle() + " Price " + item.getPrice());
                        skuRepository.addSku(item);
                    }
                } else {
                    Log.i(TAG, "There aren't subscriptions available");
                }
                service.stop();
            }));

        }

        private void getSubs(BillingProcessor pro, Context context, LoadSkusIntentService service) {
            InstalledAppsRepository repository = Injection.provideInstalledAppsRepository(context);
            // Blocks this background thread until the stored limit arrives; the first AppConfig is
            // used, so the repository must return at least one.
            List<AppConfig> configApps = (List<AppConfig>) repository.getLimit().blockingGet();
            int oldLimit = configApps.get(0).getLimit();

            Log.i(TAG, "This is the old limit of apps" + oldLimit);
            pro.getPurchasedSubscriptions(billingItems -> {

                Log.i(TAG, "These are the subscriptions purchased " + String.valueOf(billingItems));
                int newLimit = BillingItems.getAppLimitFromSubscriptions(billingItems);
                Log.i(TAG, "This is the limit of apps " + newLimit);

                repository.setLimit(new AppConfig(newLimit));
                repository.updateSelectedApps(newLimit);
                // Only a drop to 1 from another limit is reported: going from 5 to 1 sends 5,
                // while 1 to 1 or 5 to 3 sends nothing.
                if (oldLimit != 1 && newLimit == 1) {
                    //Free subscription fires cancelation
                    Log.e(TAG, oldLimit + " canceled");
                    Injection.provideAnalyticsRepository(context).sendSubscriptionCancel(oldLimit);
                }
                // Only the subscriptions-only mode closes the billing connection and stops here;
                // the full mode stops from the subscription listing in getSkus.
                if (ONLY_SUBS.equals(tasks)) {
                    pro.endConnection();
                    service.stop();
                }
            });
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

        }
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        Log.i(TAG, "Service Stared");
        if (intent != null) {
            Log.i(TAG, "Registering billing processor");
            if (intent.hasExtra(PARAM_TASKS)) {
                mTasks = intent.getStringExtra(PARAM_TASKS);
            }

        }
        // Each start command creates a new processor and replaces the earlier reference; its
        // onReady callback starts the loading task.
        mBillingProcessor = new BillingProcessor(this, this);

        return super.onStartCommand(intent, flags, startId);
    }
}
