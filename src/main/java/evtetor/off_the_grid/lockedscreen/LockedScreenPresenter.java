/*
 * Drives the locked screen. startTimer stores the end time and schedule name in SettingRepository,
 * builds a CountDown that reports the time left to the view and unlocks when it finishes, and
 * builds a clock thread that shows the current time once a second. start launches both, loads the
 * app list through RxJava, and loads the unlock price through the setting and product
 * repositories. addTime rebuilds the timers with a longer duration, and stop cancels them and
 * clears the stored lock state. unLockRequired chooses between a video ad and a purchase that uses
 * the loaded unlock key.
 */
package evtetor.off_the_grid.lockedscreen;

import android.os.CountDownTimer;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.common.base.Preconditions;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Date;
import java.util.List;

import evtetor.off_the_grid.data.App;
import evtetor.off_the_grid.data.ProductDescription;
import evtetor.off_the_grid.data.Setting;
import evtetor.off_the_grid.data.source.InstalledAppsRepository;
import evtetor.off_the_grid.data.source.ProductDataSource;
import evtetor.off_the_grid.data.source.ProductRepository;
import evtetor.off_the_grid.data.source.SettingDataSource;
import evtetor.off_the_grid.data.source.SettingRepository;
import evtetor.off_the_grid.data.source.analytics.AnalyticsDataSource;
import evtetor.off_the_grid.util.BaseSchedulerProvider;
import evtetor.off_the_grid.util.BillingItems;
import evtetor.off_the_grid.util.CountDown;

public class LockedScreenPresenter implements LockedScreenContract.Presenter {

    private static final String TAG = "LockedScreenPresenter";

    /**
     * May be null or empty; start shows it only when it is non-empty, wrapped in parentheses.
     */
    private final String mScheduleName;

    @NonNull
    private final BaseSchedulerProvider mSchedulerProvider;
    @NonNull
    private final LockedScreenContract.View mLockedScreenView;

    @NonNull
    private final SettingRepository mSettingRepository;

    @NonNull
    private final ProductRepository mProductRepository;

    private Thread mCurrentTimeThread;

    /**
     * Set false by stop, which also interrupts the clock thread's one-second sleep to end it.
     */
    private volatile boolean mShouldRun = false;

    @NonNull
    private final AnalyticsDataSource mAnalyticsRepository;

    @NonNull
    private final InstalledAppsRepository mApplicationRepository;

    /**
     * Product id of the unlock purchase, set when the price loads; while it is still null,
     * shouldShowAdVideo is true unless ads are turned off.
     */
    private String mUnlockKey = null;

    @NonNull
    private final CompositeDisposable mDisposable = new CompositeDisposable();

    /**
     * Lock duration in milliseconds, counted from the moment startTimer runs, not an absolute
     * time.
     */
    private long mTimeToUnlock;

    /**
     * The absolute end time that the last startTimer call stored.
     */
    private long mTimeUntil;

    /**
     * Replaced on every startTimer call; it runs only once start or addTime starts it.
     */
    private CountDownTimer mCountdown;

    public LockedScreenPresenter(long timeToUnlock, String scheduleName,
                                 @NonNull BaseSchedulerProvider schedulerProvider,
                                 @NonNull AnalyticsDataSource analyticsRepository,
                                 @NonNull SettingRepository settingRepository,
                                 @NonNull ProductRepository productRepository,
                                 @NonNull InstalledAppsRepository appRepository,
                                 @NonNull LockedScreenContract.View lockedScreenView) {

        mScheduleName = scheduleName;
        mSchedulerProvider = Preconditions.checkNotNull(schedulerProvider, "Scheduler cannot be null");
        mAnalyticsRepository = Preconditions.checkNotNull(analyticsRepository, "Analytics cannot be null");
        this.mTimeToUnlock = timeToUnlock;
        mSettingRepository = Preconditions.checkNotNull(settingRepository, "Repository cannot be null");
        mProductRepository = Preconditions.checkNotNull(productRepository, "Product Repository cannot be null");
        mApplicationRepository = Preconditions.checkNotNull(appRepository, "Application repo cannot be null");
        mLockedScreenView = Preconditions.checkNotNull(lockedScreenView, "taskDetailView cannot be null!");

        // The view receives this presenter before startTimer runs, but nothing ticks until start
        // is called.
        mLockedScreenView.setPresenter(this);

        startTimer();
    }


    private void displayCurrentTime() {

        Date currentTime = new Date();

        mLockedScreenView.showCurrentTime(currentTime.getTime());

    }

    private String formatScheduleName(String scheduleName) {
        return "(" + scheduleName + ")";
    }

    private void processApps(List<App> apps) {
        mLockedScreenView.showApplicationList(apps);
    }

    private boolean shouldShowAdVideo(){
        Log.i(TAG, "mSettingRepository.isUnlockViaAdVideo() " + mSettingRepository.isUnlockViaAdVideo() );
        // Example: with ads on and the unlock key not yet loaded, the result is true; once the key
        // loads, it stays true only if isUnlockViaAdVideo is true. With ads turned off, the result
        // is always false.
        return !mSettingRepository.isAdsTurnedOff() && (mUnlockKey == null || mSettingRepository.isUnlockViaAdVideo());
    }

    private void startTimer() {

        long currTime = System.currentTimeMillis();

        // Example: a 3,600,000 ms lock started at time T stores T + 3,600,000, which is the value
        // addTime compares against.
        mTimeUntil = currTime + mTimeToUnlock;
        mSettingRepository.setTimeOTGUntil(mTimeUntil);
        mSettingRepository.setScheduleName(mScheduleName);

        mCountdown = new CountDown(mTimeToUnlock, CountDown.DEFAULT_INTERVAL, new CountDown.OnTickChangedListener() {
            @Override
            public void onTick(long yearsTillFinished, long monthsTillFinished, long daysTillFinished,
                                long hoursTillFinished, long minutesTillFinished, long secondsTillFinished,
                                long timeTillFinished) {

                // Saves the remaining milliseconds on every tick along with the view update.
                mSettingRepository.setTimeLeftSleeping(timeTillFinished);
                mLockedScreenView.showTimeToUnlock(yearsTillFinished, monthsTillFinished,
                        daysTillFinished, hoursTillFinished, minutesTillFinished,
                        secondsTillFinished);

                mLockedScreenView.enforceLifeMonitoringRunning();
            }

            @Override
            public void onFinish() {
                Log.i("Who_unlocks", "LockedScreenPresenter onFinish, timeToUnlock: " + mTimeToUnlock);

                // Among the shown paths, only the countdown reaching its end sends
                // sendUnlockWithoutPayment.
                mLockedScreenView.unLockDevice(false);
                mAnalyticsRepository.sendUnlockWithoutPayment();

            }
        });

        Runnable currentTimeRunnable = (() -> {
            mShouldRun = true;

            try {

                // The loop ends when stop clears mShouldRun or interrupts the sleep; the catch
                // takes the InterruptedException and only logs it.
                while (mShouldRun) {
                    displayCurrentTime();
                    Thread.sleep(1000);
                }

            } catch (Exception e) {
                Log.i("ERROR", e.toString());
            }

        });

        // The thread is created but not started. A Thread can start only once, so each startTimer
        // call builds a new one for start or addTime to launch.
        mCurrentTimeThread = new Thread(currentTimeRunnable);


    }

    @Override
    public void addTime(long timeToUnlock, String scheduleName) {
        // Only extends: a duration shorter than the time left is ignored. The new duration counts
        // from now, so 90 minutes added 30 minutes into a lock ends 90 minutes later.
        if (System.currentTimeMillis() + timeToUnlock < mTimeUntil)
            return;

        // A null name keeps the current display, while an empty one is shown as "()". The stored
        // schedule name remains mScheduleName, because that field is final and startTimer writes
        // it.
        if(scheduleName != null)
            mLockedScreenView.showScheduleName(formatScheduleName(scheduleName));

        mTimeToUnlock = timeToUnlock;

        // Must cancel before startTimer replaces mCountdown and the clock thread, or the old ones
        // keep running unreachable.
        mCountdown.cancel();
        mCurrentTimeThread.interrupt();

        startTimer();

        mCountdown.start();
        mCurrentTimeThread.start();
    }

    @Override
    public void applicationRequired(App app) {
        mLockedScreenView.showApp(app);
    }

    @Override
    public void cameraRequired() {
        mLockedScreenView.showCamera();
    }

    @Override
    public void emergencyCall() {
        mLockedScreenView.showEmergency();
    }

    @Override
    public void handleNoIntent() {
        mLockedScreenView.showNoApplications();
    }

    @Override
    public void start() {
        // Drops earlier subscriptions, so repeated start calls do not leave older app-list loads
        // running.
        mDisposable.clear();

        Disposable disposable = mApplicationRepository
                .getApps(true)
                .subscribeOn(mSchedulerProvider.computation())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(
                        apps -> {
                            processApps(apps);
                        },
                        throwable -> {
                        },
                        () -> {
                        }
                );

        mDisposable.add(disposable);

        mLockedScreenView.showCallsText(mSettingRepository.isAllowedOutgoingCalls());

        if(mScheduleName != null && !mScheduleName.equals(""))
            mLockedScreenView.showScheduleName(formatScheduleName(mScheduleName));

        mSettingRepository.getSetting(new SettingDataSource.GetSettingCallback() {
            @Override
            public void onSettingLoaded(Setting setting) {
                // The unlock SKU depends on getTimesViolatedTroll and hardcore mode, so the price
                // can change as stop adjusts that count.
                mProductRepository.getProduct(BillingItems.buildUnlockSkuId(setting.getTimesViolatedTroll(), setting.isHardcoreModeEnabled())
                        , new ProductDataSource.GetProductDescriptionCallback() {
                            @Override
                            public void onProductDescriptionLoaded(ProductDescription description) {
                                mUnlockKey = description.getProductId();
                                mLockedScreenView.showTotalToUnlock(description.getFormattedPrice());
                            }

                            @Override
                            public void onDataNotAvailable() {
                                // On either failure the price shows as "--" and mUnlockKey stays
                                // null, which makes shouldShowAdVideo prefer the ad.
                                mLockedScreenView.showPriceNotAvailable("--");
                            }
                        });
            }

            @Override
            public void onDataNotAvailable() {
                mLockedScreenView.showPriceNotAvailable("--");
            }
        });

        mCountdown.start();
        // A second start finds the clock thread already started; it keeps running.
        if (mCurrentTimeThread.getState() == Thread.State.NEW)
            mCurrentTimeThread.start();

        // If the price callback has not run yet, mUnlockKey is still null at this point.
        if(shouldShowAdVideo()) mLockedScreenView.hideUnlockCost();
    }


    @Override
    public void stop(boolean fromTimeSkipped) {
        mDisposable.clear();
        mCountdown.cancel();
        mShouldRun = false;
        mCurrentTimeThread.interrupt();
        // Zeroes the stored end time, schedule name and time left, so the settings no longer
        // describe an active lock.
        mSettingRepository.setTimeOTGUntil(0);
        mSettingRepository.setScheduleName(null);
        mSettingRepository.setTimeLeftSleeping(0);

        // Example: two locks stopped with true raise the count twice, which changes the SKU that
        // the next start requests.
        if (fromTimeSkipped) mSettingRepository.increaseTimesViolatedTroll();
        else {
            mSettingRepository.decreaseTimesViolatedTroll();
        }
    }

    @Override
    public void unLockRequired() {
        mAnalyticsRepository.sendUnlockTapped();
        // When ads are not preferred and the price never loaded, showPurchase receives a null key.
        if(shouldShowAdVideo()) mLockedScreenView.showVideoAd();
        else mLockedScreenView.showPurchase(mUnlockKey);
    }

}
