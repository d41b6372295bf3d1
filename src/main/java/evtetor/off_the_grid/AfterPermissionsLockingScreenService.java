/*
 * Runs as a foreground service that, once started, checks whether AlarmReceiver reports a pending
 * alarm. If that alarm still has time left, it starts LockedScreenService's locker for that
 * remaining time under the alarm's name. onCreate puts the service in the foreground before any
 * onStartCommand runs, and onDestroy removes that notification again. The pending alarm is cleared
 * on every start that finds one, whether or not a locker was started.
 */
package evtetor.off_the_grid;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import evtetor.off_the_grid.lockedscreen.LockedScreenService;
import evtetor.off_the_grid.scheduleform.AlarmReceiver;

public class AfterPermissionsLockingScreenService extends Service {

    private static final int NOTIFICATION_ID = 9991;
    public static final String TAG = AfterPermissionsLockingScreenService.class.getSimpleName();


    /**
     * Only Android O and later get a channel and a foreground notification; on older versions this
     * method does nothing. The channel id given to the builder must match the channel just
     * created, and the channel and notification use the lowest importance and priority.
     */
    private void startForeground() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("screen_service_after_permissions", "Permissions screen service", NotificationManager.IMPORTANCE_NONE);
            NotificationManager service = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            service.createNotificationChannel(channel);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "screen_service_after_permissions").setCategory(NotificationCompat.CATEGORY_SERVICE).setPriority(NotificationCompat.PRIORITY_MIN);
            Notification notification = notificationBuilder.build();
            startForeground(NOTIFICATION_ID, notification);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startForeground();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("ServiceAPLSSS", "STOPPED");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Passing true also removes the foreground notification posted in onCreate.
            stopForeground(true);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Log.i(TAG, "Trying to lock the screen after asking for permissions");
        if (AlarmReceiver.isPendingAlarm()) {
            Log.i(TAG, "There is a pending alarm");
            long time = AlarmReceiver.getTimeForPendingAlarm();
            // A zero or negative time means the alarm's window has already passed, so no locker
            // starts, but the alarm is still cleared below.
            if (time > 0) {
                Log.i(TAG, "Pending alarm left time is " + time);
                LockedScreenService.initLocker(this, time, AlarmReceiver.getPendingAlarmName());
            }
            AlarmReceiver.cleanPendingAlarm();
        } else {
            Log.i(TAG, "There is not pending alarm");
        }
        // START_STICKY asks the system to recreate the service if it is killed; onStartCommand may
        // then get a null intent, which this method never reads.
        return Service.START_STICKY;
    }
}
