/*
 * Sets up, at most once per stored preference flag, a daily repeating alarm that broadcasts
 * AutoStartReceiver.INTENT_ACTION to AutoStartReceiver just after local midnight.
 */
package evtetor.off_the_grid.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.preference.PreferenceManager;

import java.util.Calendar;

import evtetor.off_the_grid.AutoStartReceiver;

public class InitialSchedulerAlarmManager {

    private static final String TAG = InitialSchedulerAlarmManager.class.getSimpleName();

    /**
     * A fixed request code with the same intent makes a repeat call reuse the same PendingIntent,
     * and AlarmManager replaces an alarm set with an equal PendingIntent instead of adding
     * another.
     */
    private static final int PENDING_INTENT_REQUEST_CODE = 1;
    private static final int ALARM_HOUR = 0;
    private static final int ALARM_MINUTE = 0;
    private static final int ALARM_SECOND = 1;
    private static final int ALARM_MILLISECOND = 0;

    private final Context ctx;

    public InitialSchedulerAlarmManager(final Context context) {
        ctx = context;
    }

    private void createPeriodicSchedulerAlarm() {
        Log.i(TAG, "Creating periodic alarm to run every day and schedule alarms ");

        final Intent startIntent = new Intent(ctx, AutoStartReceiver.class);
        startIntent.setAction(AutoStartReceiver.INTENT_ACTION);
        final PendingIntent pendingStartIntent = PendingIntent.getBroadcast(ctx, PENDING_INTENT_REQUEST_CODE, startIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

        // Today's date at 00:00:01 local time, which has normally already passed, so AlarmManager
        // fires once right away and then every day after.
        final Calendar startActivityCal = Calendar.getInstance();
        startActivityCal.setTimeInMillis(System.currentTimeMillis());
        startActivityCal.set(Calendar.HOUR_OF_DAY, ALARM_HOUR);
        startActivityCal.set(Calendar.MINUTE, ALARM_MINUTE);
        startActivityCal.set(Calendar.SECOND, ALARM_SECOND);
        startActivityCal.set(Calendar.MILLISECOND, ALARM_MILLISECOND);

        final AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        // RTC uses wall-clock time and does not wake a sleeping device.
        am.setRepeating(AlarmManager.RTC, startActivityCal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingStartIntent);

        Log.i(TAG, "Periodic alarm to schedule alarms defined by the user was created successfully");
    }

    public void manageInitialPeriodicAlarm() {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);

        // The flag defaults to false, so the first call creates the alarm. apply writes the flag
        // asynchronously, and later calls skip creation while the flag is stored.
        if (!sharedPreferences.getBoolean(Preferences.IS_SCHEDULER_ALARM_CREATED, false)) {
            createPeriodicSchedulerAlarm();
            final SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(Preferences.IS_SCHEDULER_ALARM_CREATED, true);
            editor.apply();
        }
    }
}
