/*
 * Runs a service that listens for the screen turning off and stops once that happens.
 * registerListener starts it through ServiceUtils unless the static isRunning flag says it already
 * runs. onCreate promotes it to the foreground on Android O and newer, and onStartCommand
 * registers a fresh ScreenOffReceiver and sets the flag. onDestroy clears the flag and unregisters
 * the receiver, and the receiver stops this service after it handles a screen-off event.
 */
package evtetor.off_the_grid;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import evtetor.off_the_grid.util.ServiceUtils;

/**
 * Foreground service that keeps a {@link ScreenOffReceiver} registered while it runs,
 * so a pending alarm can lock the device once the screen turns off.
 */
public class ScreenChangesService extends Service {

    private static final String TAG = ScreenChangesService.class.getSimpleName();

    private static final int NOTIFICATION_ID = 9993;
    /**
     * The flag is static so registerListener can check it without an instance. It is set in
     * onStartCommand and cleared in onDestroy, so a second start requested before the first
     * onStartCommand has run is not blocked.
     */
    private static boolean isRunning = false;
    private BroadcastReceiver mReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only ever started.
        return null;
    }

    public static void registerListener(Context context){

        if (!isRunning) {
            Log.i(TAG, "Starting service");
            Intent serviceIntent = new Intent(context, ScreenChangesService.class);
            ServiceUtils.startService(context, serviceIntent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startForeground();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "service STOPPED");
        isRunning = false;

        if (mReceiver != null)
            unregisterReceiver(mReceiver);

        // Removes the foreground notification on the versions where startForeground was called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            stopForeground(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "Service started");

        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        // A repeated start command replaces the receiver, so the earlier one is unregistered.
        if (mReceiver != null)
            unregisterReceiver(mReceiver);
        mReceiver = new ScreenOffReceiver();
        isRunning = true;

        registerReceiver(mReceiver, filter);

        // START_STICKY asks the system to recreate the service after it is killed, and the new
        // onStartCommand registers the receiver again.
        return START_STICKY;
    }

    private void startForeground() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String notificationChannelId = "screen_service";

            // The channel uses IMPORTANCE_NONE and the notification uses minimum priority, so the
            // notification that foreground status requires is kept as low-key as possible.
            NotificationChannel notificationChannel = new NotificationChannel(
                    notificationChannelId, "Screen Background Service",
                    NotificationManager.IMPORTANCE_NONE);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE))
                    .createNotificationChannel(notificationChannel);

            Notification notification = new NotificationCompat.Builder(this, notificationChannelId)
                    .setCategory(NotificationCompat.CATEGORY_SERVICE)
                    .setPriority(NotificationCompat.PRIORITY_MIN)
                    .build();

            // If startForeground throws, the error is logged to Crashlytics and swallowed, and the
            // service keeps running without foreground status.
            try {
                startForeground(NOTIFICATION_ID, notification);
            }
            catch (Exception e) {
                Log.w(TAG, "Failed to start foreground!");
                FirebaseCrashlytics.getInstance()
                        .log(String.format("Tried starting %s foreground but " +
                                "failed with message: %s, and cause: %s",
                                TAG, e.getMessage(), e.getCause()));
            }
        }
    }
}
