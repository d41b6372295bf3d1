/*
 * Runs a self-repeating background check that reopens the locker while a stored off-the-grid
 * deadline is still in the future. startMonitoring clears a stop flag, marks the service running
 * and enqueues the first job. Each onHandleWork run does the check, sleeps about ten seconds on
 * the worker thread, then enqueues itself again. stopMonitoring sets the stop flag, so the next
 * run returns before rescheduling and the chain ends. The flags live in a preferences file shared
 * by all static and instance calls. Settings arrive asynchronously in onCreate, and until they do
 * the check is skipped.
 */
package evtetor.off_the_grid.lockedscreen.keeprunning;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;

import evtetor.off_the_grid.Injection;
import evtetor.off_the_grid.data.Setting;
import evtetor.off_the_grid.data.source.SettingDataSource;
import evtetor.off_the_grid.lockedscreen.LockedScreenService;
import androidx.core.app.JobIntentService;

public class KeepRunningService extends JobIntentService {

    private static final String TAG = "KeepRunningService";

    /**
     * Milliseconds onHandleWork sleeps before re-enqueueing, so the checks run about 10 s apart.
     */
    private static final int RESCHEDULING_DELAY = 10000;
    /**
     * The same id is passed to every enqueueWork call for this class, which JobIntentService
     * expects for one service.
     */
    private static final int JOB_ID = 1000;

    /**
     * Resolves to "KeepRunningService_status", the one preferences file that holds both flags.
     */
    private static final String PREFS_NAME = KeepRunningService.class.getSimpleName() + "_status";
    private static final String PREFS_KEY_SHOULD_STOP = "shouldStop";
    private static final String PREFS_KEY_IS_RUNNING = "isRunning";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
    }

    /**
     * Reads the stored flag, which is false if it was never written; it does not query the job
     * queue.
     */
    public static boolean isRunning(Context context) {
        return getPrefs(context).getBoolean(PREFS_KEY_IS_RUNNING, false);
    }

    private static void scheduleSelf(Context context) {
        Log.d(TAG, "Scheduling new check.");
        // The intent carries no data; onHandleWork never reads it.
        enqueueWork(context, KeepRunningService.class, JOB_ID, new Intent());
    }

    private static void setIsRunning(Context context, boolean isRunning) {
        // apply() updates the in-memory value at once and writes to disk asynchronously.
        getPrefs(context).edit().putBoolean(PREFS_KEY_IS_RUNNING, isRunning).apply();
    }

    private static void setShouldStop(Context context, boolean shouldStop) {
        getPrefs(context).edit().putBoolean(PREFS_KEY_SHOULD_STOP, shouldStop).apply();
    }

    private boolean shouldStop(Context context) {
        return getPrefs(context).getBoolean(PREFS_KEY_SHOULD_STOP, false);
    }

    /**
     * shouldStop is cleared before enqueuing, so the first job cannot pick up a stale true and
     * exit at once.
     */
    public static void startMonitoring(Context context) {
        Log.d(TAG, "Starting monitoring.");

        setShouldStop(context, false);
        setIsRunning(context, true);
        scheduleSelf(context);
    }

    /**
     * Nothing queued is cancelled. A job that is already sleeping still reschedules once, and the
     * run after that sees the flag and stops.
     */
    public static void stopMonitoring(Context context) {
        Log.d(TAG, "Stopping monitoring.");

        setShouldStop(context, true);
        setIsRunning(context, false);
    }

    /**
     * Stays null until the repository callback fires, and stays null if loading fails.
     */
    private Setting setting;

    @Override
    public void onCreate() {
        super.onCreate();

        // If the callback arrives after the first onHandleWork, that run skips the relaunch
        // because setting is still null.
        Injection.provideSettingRepository(getApplicationContext()).getSetting(new SettingDataSource.GetSettingCallback() {
            @Override
            public void onSettingLoaded(Setting setting) {
                Log.d(TAG, "Fetched settings.");
                KeepRunningService.this.setting = setting;
            }

            @Override
            public void onDataNotAvailable() {
                Log.e(TAG, "Wasn't able to fetch settings!");
            }
        });

        Log.d(TAG, "Created");
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "Destroyed");
        // Runs whenever this service instance is destroyed, independent of the stop flag.
        setIsRunning(getApplicationContext(), false);
        super.onDestroy();
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // Returning here skips both the sleep and scheduleSelf, which is the only way the repeat
        // loop ends.
        if (shouldStop(getApplicationContext())) {
            Log.d(TAG, "Stopping");
            return;
        }

        // getOTGUntil is treated as an epoch-millisecond deadline, and a value of 0 or less skips
        // the check.
        if (!LockedScreenService.serviceIsActive() && setting != null && setting.getOTGUntil() > 0) {
            // Example: with a deadline 90000 ms from now, remainingOTG is 90000 and the locker is
            // started for that long.
            long remainingOTG = setting.getOTGUntil() - System.currentTimeMillis();
            // If the deadline has already passed, remainingOTG is 0 or negative and nothing is
            // launched.
            if (remainingOTG > 0) {
                Log.i(TAG, "Still needed to be locker for " + remainingOTG + "ms");
                LockedScreenService.initLocker(getApplicationContext(), remainingOTG, setting.getOTGName());
            }
        }

        Log.d(TAG, "Lock check finished");

        try {
            Thread.sleep(RESCHEDULING_DELAY);
        } catch (InterruptedException e) {
            // An interrupt only shortens the wait, and rescheduling still follows.
            Log.d(TAG, "Execution was interrupted!");
        }

        try {
            // If this throws, the failure is only logged and no further check is queued until
            // startMonitoring is called again.
            scheduleSelf(getApplicationContext());
        } catch (Exception e) {
            Log.d(TAG, "Got an exception when tried rescheduling!");
        }
    }

}
