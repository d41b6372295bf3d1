/*
 * Schedules a one-shot alarm twelve hours ahead and records that time in the settings. When the
 * alarm fires, it lowers the stored violation count if the recorded time has passed, then clears
 * that time to zero. createAlarm replaces any alarm it set earlier, so only the latest schedule
 * stays pending.
 */
package evtetor.off_the_grid;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;

import evtetor.off_the_grid.data.Setting;
import evtetor.off_the_grid.data.source.SettingDataSource;
import evtetor.off_the_grid.data.source.SettingRepository;

public class DecreaseReceiver extends BroadcastReceiver {

    private static final String TAG = DecreaseReceiver.class.getSimpleName();
    private static final int TIME_TYPE = Calendar.HOUR_OF_DAY;
    private static final int TIME_TO_DECREASE = 12;
    /**
     * Used both as the request code and, as text, as the intent action. Both must match for the
     * lookup below to find the earlier PendingIntent.
     */
    private static final int ALARM_TIME_TO_DECREASE_HASH = 12;

    public static void createAlarm(Context context) {
        SettingRepository settings = Injection.provideSettingRepository(context);
        Intent alarm = new Intent(context, DecreaseReceiver.class);
        alarm.setAction(String.valueOf(ALARM_TIME_TO_DECREASE_HASH));
        alarm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // FLAG_NO_CREATE only looks up an existing matching PendingIntent and returns null when
        // there is none.
        PendingIntent recurringDecrease = PendingIntent.getBroadcast(context, ALARM_TIME_TO_DECREASE_HASH, alarm, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE);
        Log.i(TAG, "12 HASH FOR ALARM DECREASE");
        // If the alarm has been set, cancel it.
        if (recurringDecrease != null) {
            am.cancel(recurringDecrease);
            // Cancelling the PendingIntent as well as the alarm keeps a later lookup from finding
            // the old one.
            recurringDecrease.cancel();
        }

        // Create a new PendingIntent and add it to the AlarmManager
        PendingIntent newPending = PendingIntent.getBroadcast(context, ALARM_TIME_TO_DECREASE_HASH, alarm, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        Calendar ca = Calendar.getInstance();
        Log.i(TAG, "Current time " + ca.getTimeInMillis());
        ca.setTimeInMillis(System.currentTimeMillis());
        // Adding to HOUR_OF_DAY carries into the date: 20:00 plus 12 hours is 08:00 the next day.
        ca.add(TIME_TYPE, TIME_TO_DECREASE);
        Log.i(TAG, "Future time " + ca.getTimeInMillis());
        // RTC does not wake the device, so the broadcast can arrive later than the recorded time.
        am.set(AlarmManager.RTC, ca.getTimeInMillis(), newPending);
        settings.setNextDecrease(ca.getTimeInMillis());
        Log.i(TAG, "Schedule " + alarm.getAction() + " added");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "Time Decrease");
        SettingRepository settings = Injection.provideSettingRepository(context);
        settings.getSetting(new SettingDataSource.GetSettingCallback() {
            @Override
            public void onSettingLoaded(Setting setting) {
                // The check is strictly greater than. A broadcast before or exactly at the stored
                // time does nothing, for example after createAlarm has moved that time forward. A
                // stored 0 lets any broadcast decrease.
                if (Calendar.getInstance().getTimeInMillis() > setting.getNextDecrease()) {
                    settings.decreaseTimesViolatedTroll();
                    // Zero marks the decrease as done for this schedule.
                    settings.setNextDecrease(0L);
                    Log.i(TAG, "Decreased");
                } else {
                    Log.i(TAG, "It's not time to Decrease");
                }
            }

            @Override
            public void onDataNotAvailable() {
                Log.i(TAG, "Error loading data from settings");
            }
        });
    }
}
