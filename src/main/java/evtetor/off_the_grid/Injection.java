/*
 * Builds the app's repositories, data sources and Firebase clients from a Context, so callers ask
 * here instead of constructing them. The analytics, realtime database and functions clients are
 * kept in static fields and created on first request. Repositories are composed from those
 * clients, the local database's DAOs or open helper, the package manager and a scheduler provider.
 * The article and QA sources also get a path built from the user's language. The first analytics
 * request starts a background task that sets the analytics user id.
 */
package evtetor.off_the_grid;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.common.base.Preconditions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.functions.FirebaseFunctions;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import evtetor.off_the_grid.data.source.ArticlesRepository;
import evtetor.off_the_grid.data.source.FirebaseFunctionsRepository;
import evtetor.off_the_grid.data.source.InstalledAppsRepository;
import evtetor.off_the_grid.data.source.PhoneContactDataSource;
import evtetor.off_the_grid.data.source.PhoneContactRepository;
import evtetor.off_the_grid.data.source.ProductRepository;
import evtetor.off_the_grid.data.source.QARepository;
import evtetor.off_the_grid.data.source.ScheduleRepository;
import evtetor.off_the_grid.data.source.SettingRepository;
import evtetor.off_the_grid.data.source.TutorialRepository;
import evtetor.off_the_grid.data.source.WhitelistRepository;
import evtetor.off_the_grid.data.source.analytics.AnalyticsDataSource;
import evtetor.off_the_grid.data.source.analytics.AnalyticsRepository;
import evtetor.off_the_grid.data.source.device.InstalledAppsDeviceDataSource;
import evtetor.off_the_grid.data.source.local.InstalledAppsLocalDataSource;
import evtetor.off_the_grid.data.source.local.OTGDatabase;
import evtetor.off_the_grid.data.source.local.PhoneContactLocalDataSource;
import evtetor.off_the_grid.data.source.local.ProductsLocalDataSource;
import evtetor.off_the_grid.data.source.local.ScheduleLocalDataSource;
import evtetor.off_the_grid.data.source.local.SettingLocalDataSource;
import evtetor.off_the_grid.data.source.local.TutorialLocalDataSource;
import evtetor.off_the_grid.data.source.local.WhitelistLocalDataSource;
import evtetor.off_the_grid.data.source.local.dao.AppConfigDao;
import evtetor.off_the_grid.data.source.local.dao.AppDao;
import evtetor.off_the_grid.data.source.remote.ArticlesRemoteDataSource;
import evtetor.off_the_grid.data.source.remote.FirebaseFunctionsRemoteDataSource;
import evtetor.off_the_grid.data.source.remote.QARemoteDataSource;
import evtetor.off_the_grid.util.BaseSchedulerProvider;
import evtetor.off_the_grid.util.Constants;
import evtetor.off_the_grid.util.SchedulerProvider;

/**
 * Provides the repositories, data sources and Firebase instances used by the app.
 */
public class Injection {


    private static final String TAG = "Production-Injection";
    /**
     * Null until getAnalytics first runs; setAnalyticsUserIdOnBackground reads it from its worker
     * thread.
     */
    private static FirebaseAnalytics mAnalyticInstance;
    private static FirebaseDatabase mDatabaseInstance;
    private static FirebaseFunctions mFunctionsInstance;


    public static FirebaseAnalytics getAnalytics(Context context) {
        Preconditions.checkNotNull(context);
        if (mAnalyticInstance == null) {
            // Assigned before the background task starts, so that task's setUserId call sees this
            // instance.
            mAnalyticInstance = FirebaseAnalytics.getInstance(context);
            setAnalyticsUserIdOnBackground(context);
        }
        return mAnalyticInstance;
    }

    public static FirebaseDatabase getDatabase() {
        if (mDatabaseInstance == null) {
            mDatabaseInstance = FirebaseDatabase.getInstance();
            // Firebase accepts the persistence setting only before the database is first used,
            // which is why it is set right after the instance is obtained.
            mDatabaseInstance.setPersistenceEnabled(true);
        }
        return mDatabaseInstance;
    }

    public static AnalyticsDataSource provideAnalyticsRepository(Context context) {
        Preconditions.checkNotNull(context);
        // Each call pairs the shared analytics client with a newly created app events logger.
        return AnalyticsRepository.getInstance(getAnalytics(context), AppEventsLogger.newLogger(context));
    }

    public static AppConfigDao provideAppConfigDaoDatabase(Context context) {
        Preconditions.checkNotNull(context);
        return provideDataBase(context).appConfigDao();
    }

    public static AppDao provideAppDatabase(Context context) {
        Preconditions.checkNotNull(context);
        return provideDataBase(context).appDao();
    }

    public static ArticlesRepository provideArticlesRepository(Context context) {
        Preconditions.checkNotNull(context);
        // The path places the user's language between fixed words; for a language code "en" it is
        // "languageenarticles".
        String lang = "language" + Constants.getUserLanguage(context) + "articles";
        return ArticlesRepository.getInstance(ArticlesRemoteDataSource.getInstance(getDatabase(), lang));
    }

    public static OTGDatabase provideDataBase(Context context) {
        Preconditions.checkNotNull(context);
        return OTGDatabase.getInstance(context);
    }

    public static FirebaseFunctions provideFirebaseFunctions() {
        if (mFunctionsInstance == null) {
            mFunctionsInstance = FirebaseFunctions.getInstance();
        }
        return mFunctionsInstance;
    }

    public static FirebaseFunctionsRepository provideFirebaseFunctionsRepository(Context context) {
        return FirebaseFunctionsRepository.getInstance(FirebaseFunctionsRemoteDataSource.getInstance(provideFirebaseFunctions(),context));
    }

    public static InstalledAppsRepository provideInstalledAppsRepository(Context context) {
        Preconditions.checkNotNull(context);
        // The local source gets two DAOs from the same database, and the device source reads
        // installed apps through the package manager. The scheduler provider goes to the
        // repository itself.
        return InstalledAppsRepository.getInstance(InstalledAppsLocalDataSource.getInstance(
                provideAppDatabase(context),
                provideAppConfigDaoDatabase(context)),
                InstalledAppsDeviceDataSource.getInstance(
                        context.getPackageManager(),
                        context),
                provideSchedulerProvider());
    }

    private static PhoneContactDataSource providePhoneContactLocalDataSource(Context context) {
        // Above Android 8.0 contacts are not read; an empty data source is used instead
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            // None of these methods invokes its callback, so callers get neither data nor a
            // data-not-available signal.
            return new PhoneContactDataSource() {
                @Override
                public void getContacts(GetContactsCallback callback) {

                }

                @Override
                public void getContactDetails(String id, GetContactDetailsCallback callback) {

                }

                @Override
                public void getContactsDetails(String[] ids, GetContactDetailsCallback callback) {

                }
            };
        } else {
            return PhoneContactLocalDataSource.getInstance(context);
        }
    }

    public static PhoneContactRepository providePhoneContactRepository(Context context) {
        Preconditions.checkNotNull(context);
        return PhoneContactRepository.getInstance(providePhoneContactLocalDataSource(context));
    }

    public static ProductRepository provideProductRepository(Context context) {
        Preconditions.checkNotNull(context);
        // Products, schedules and the whitelist use the database's open helper rather than DAOs.
        return ProductRepository.getInstance(ProductsLocalDataSource.getInstance(provideDataBase(context).getOpenHelper()));
    }

    public static QARepository provideQARepository(Context context) {
        Preconditions.checkNotNull(context);
        // Same scheme as the articles path, with "qa" at the end.
        String lang = "language" + Constants.getUserLanguage(context) + "qa";
        return QARepository.getInstance(QARemoteDataSource.getInstance(getDatabase(), lang));
    }

    public static BaseSchedulerProvider provideSchedulerProvider() {
        return SchedulerProvider.getInstance();
    }

    public static ScheduleRepository provideSchedulesRepository(Context context) {
        Preconditions.checkNotNull(context);
        return ScheduleRepository.getInstance(ScheduleLocalDataSource.getInstance(provideDataBase(context).getOpenHelper()));
    }

    public static SettingRepository provideSettingRepository(Context context) {
        Preconditions.checkNotNull(context);
        return SettingRepository.getInstance(SettingLocalDataSource.getInstance(context));
    }

    public static TutorialRepository provideTutorialRepository(Context context) {
        Preconditions.checkNotNull(context);
        return TutorialRepository.getInstance(TutorialLocalDataSource.getInstance(context));
    }

    public static WhitelistRepository provideWhitelistRepository(Context context) {
        Preconditions.checkNotNull(context);
        // The whitelist source gets the phone contact repository, so on devices where contacts are
        // not read it receives the empty contact source.
        return WhitelistRepository.getInstance(WhitelistLocalDataSource.getInstance(provideDataBase(context).getOpenHelper(), Injection.providePhoneContactRepository(context)));
    }

    private static void setAnalyticsUserIdOnBackground(Context context) {
        // Each call starts a new single-thread executor to fetch the id off the main thread; it
        // shuts down once that task is done.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            String advId;
            try {
                // getAdvertisingIdInfo blocks and must not run on the main thread, so it runs
                // inside the executor task.
                advId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
            } catch (Exception e) {
                Log.e(TAG, "Error getting advertising id, setting android ID as fallback", e);
                // Any exception from the advertising id lookup falls back to the device's
                // ANDROID_ID.
                advId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            mAnalyticInstance.setUserId(advId);
        });
        // shutdown lets the queued task finish and then ends the thread; it does not wait for the
        // task.
        executor.shutdown();
    }
}
