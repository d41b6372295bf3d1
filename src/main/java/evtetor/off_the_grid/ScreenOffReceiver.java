/*
 * Handles a screen-off broadcast by turning a pending alarm into a locked screen. If AlarmReceiver
 * reports a pending alarm and drawing over other apps is allowed, the remaining time and the alarm
 * name go to LockedScreenService and the pending alarm is cleared. Without that permission, a
 * notification asks for it and the alarm stays pending. In every screen-off case, the listening
 * ScreenChangesService is stopped afterwards.
 */
package evtetor.off_the_grid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import evtetor.off_the_grid.lockedscreen.LockedScreenService;
import evtetor.off_the_grid.scheduleform.AlarmReceiver;
import evtetor.off_the_grid.util.PermissionsUtils;

public class ScreenOffReceiver extends BroadcastReceiver {

    public static final String TAG = ScreenOffReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.e(TAG, "OnReceived action " + intent.getAction());

        // Any other action is ignored and leaves the listening service running.
        if (intent.getAction().equalsIgnoreCase(Intent.ACTION_SCREEN_OFF)) {
            Log.i(TAG, "Device Screen is off");

            if (AlarmReceiver.isPendingAlarm()) {
                Log.i(TAG, "There is a pending alarm");
                if (!PermissionsUtils.canWeOverDraw(context)) {
                    Log.e(TAG, "Can't override, redirecting to permissions activity");
                    // notify the user to grant the overdraw permission
                    PermissionsUtils.launchNotificationToAskForOverdrawPermission(context,
                            AfterPermissionsLockingScreenService.class);

                } else {

                    long alarmTimeLeft = AlarmReceiver.getTimeForPendingAlarm();

                    Log.i(TAG, "Pending alarm left time is " + alarmTimeLeft);

                    // A remaining time of zero or less does not lock the screen, but the alarm is
                    // still cleared below.
                    if (alarmTimeLeft > 0) {
                        Log.i(TAG, "Locking screen " + alarmTimeLeft);

                        LockedScreenService.initLocker(context,
                                alarmTimeLeft,
                                AlarmReceiver.getPendingAlarmName());
                    }

                    AlarmReceiver.cleanPendingAlarm();
                }
            } else {
                Log.i(TAG, "There is not pending alarm");
            }

            // end the listening service
            context.stopService(new Intent(context, ScreenChangesService.class));
        }
    }
}
