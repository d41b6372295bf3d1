/*
 * Polls the foreground apps on a background thread while a lock is active, and calls
 * ActivityUtils.wakeLockedService when an app outside the allowed list comes to the front.
 * onStartCommand reads a comma-separated package list from an intent extra. While the static
 * isRunning flag is set, later starts return without creating a new thread. onDestroy clears that
 * flag and sets this instance's mDestroyed. The thread first waits while the app that was in front
 * at the start stays there, then checks roughly every 900 ms until either flag stops it.
 */
package evtetor.off_the_grid.lockedscreen;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import java.util.List;

import evtetor.off_the_grid.util.ActivityUtils;
import evtetor.off_the_grid.util.Constants;

public class LockedScreenMonitorService extends Service {

    private static final String TAG = "LockedScreenMonitorService";

    /**
     * Static and volatile so the polling thread and later service instances all see the same
     * value; the thread also clears it when it ends on an interrupt.
     */
    public static volatile boolean isRunning = false;

    /**
     * Set in onDestroy, so that this instance's polling thread stops even if a new instance has set
     * isRunning again.
     */
    private volatile boolean mDestroyed = false;

    public static final String EXTRA_LIST_APPS_HANDLE_INTENT = "EXTRA_LIST_APPS_HANDLE_INTENT";

    public String[] mAllowedApps;
    /**
     * Milliseconds between polls.
     */
    private final int SLEEP_TIME = 900;



    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isRunning = false;
        mDestroyed = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A start while polling is already running just returns START_NOT_STICKY and ignores its
        // intent's list, so the allowed apps stay those from the first start.
        if (!isRunning) {

            isRunning = true;

            String listOfApps = "";

            if(intent.getStringExtra(EXTRA_LIST_APPS_HANDLE_INTENT) != null){
                listOfApps = intent.getStringExtra(EXTRA_LIST_APPS_HANDLE_INTENT);
            }

            Log.i(TAG, listOfApps);
            // A missing extra leaves the empty string, which split turns into a one-element array
            // holding ""; an extra such as "a,b" gives {"a", "b"}.
            this.mAllowedApps = listOfApps.split(",");
            onStartHandler();

        }

        return START_NOT_STICKY;
    }




    private void onStartHandler() {

        new Thread(() -> {
            try {
                Thread.sleep(1000);
                List<String> frontApps = ActivityUtils.getForegroundApps(getApplicationContext());
                String appStartFrom = "";

                // Only the first listed app counts as the start app; if none is found,
                // appStartFrom stays empty and the waiting loop below is skipped.
                if (!frontApps.isEmpty())
                    appStartFrom = frontApps.get(0);

                // Wait while the app that was in front when the lock started is still in front.
                while (isRunning && !mDestroyed && !appStartFrom.isEmpty()) {
                    List<String> frontAppsInitialApp = ActivityUtils.getForegroundApps(getApplicationContext());
                    if (!frontAppsInitialApp.isEmpty() && frontAppsInitialApp.contains(appStartFrom)) {
                        Log.i(TAG, appStartFrom + " initial app  current thread " + Thread.currentThread().getId());
                        Thread.sleep(SLEEP_TIME);
                    } else {
                        break;
                    }
                }

                // Bring the lock screen back when an app that is not allowed comes to the front.
                while (isRunning && !mDestroyed) {

                        boolean shouldWake = false;

                        List<String> currentFrontApps = ActivityUtils.getForegroundApps(getApplicationContext());

                        if (!currentFrontApps.isEmpty()) {

                            for (String currApp : currentFrontApps) {
                                Log.i(TAG, currApp + " current process current thread " + Thread.currentThread().getId());
                                // Empty names are skipped, and a package whose name contains
                                // Constants.PHONE_CALL_APPS as a substring never triggers a wake,
                                // even if it is not allowed.
                                if (!currApp.isEmpty() && !ActivityUtils.stringArrayHasValue(mAllowedApps, currApp)) {
                                    if (!currApp.contains(Constants.PHONE_CALL_APPS)) {
                                        Log.i(TAG, currApp + " needs waking");
                                        shouldWake = true;
                                    }
                                }
                            }

                            // At most one wake per pass, however many disallowed apps are in
                            // front.
                            if (shouldWake)
                                ActivityUtils.wakeLockedService(getApplicationContext());

                        } else {
                            // With no foreground data, the loop sleeps and retries without waking.
                            Thread.sleep(SLEEP_TIME);
                            continue;
                        }


                        try {
                            Thread.sleep(SLEEP_TIME);
                        } catch (InterruptedException e) {
                            // An interrupt during this sleep is only logged and polling continues;
                            // interrupts in the other sleeps end the thread and clear isRunning.
                            e.printStackTrace();
                        }

                }

            } catch (
                    InterruptedException e) {
                Log.i(TAG, e.toString());
                isRunning = false;
            }
        }).

                start();
    }

}
