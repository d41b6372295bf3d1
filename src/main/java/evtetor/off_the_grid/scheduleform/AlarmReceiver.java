/*
 * Sets and handles one alarm per schedule, and each alarm starts a screen lock. createAlarm
 * registers a broadcast whose action is the schedule id and whose request code is the schedule's
 * hashCode. It uses an exact alarm when allowed and an inexact one otherwise. When the alarm
 * fires, onReceive loads the schedule. If today is an active day, it starts the locker, adds time
 * to a lock already running, or records a pending alarm. If today is not active, it registers the
 * alarm again for the next day. The pending-alarm state lives in static fields that other code
 * reads through the static getters and resets with cleanPendingAlarm.
 */
package evtetor.off_the_grid.scheduleform;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.util.Calendar;

import evtetor.off_the_grid.AfterPermissionsLockingScreenService;
import evtetor.off_the_grid.Injection;
import evtetor.off_the_grid.ScreenChangesService;
import evtetor.off_the_grid.billing.PurchasesLoader;
import evtetor.off_the_grid.data.Schedule;
import evtetor.off_the_grid.data.source.ScheduleDataSource;
import evtetor.off_the_grid.data.source.ScheduleRepository;
import evtetor.off_the_grid.data.source.SettingRepository;
import evtetor.off_the_grid.lockedscreen.LockedScreenService;
import evtetor.off_the_grid.util.ActivityUtils;
import evtetor.off_the_grid.util.PermissionsUtils;

public class AlarmReceiver extends BroadcastReceiver {

    private final static String TAG = "AlarmReceiver";

    /**
     * Static, so the state is shared process-wide and other classes read it without an instance of
     * the receiver. It is set when an alarm fires but the lock cannot start yet.
     */
    private static boolean pendingAlarm;
    /**
     * End of the pending lock in epoch milliseconds; cleanPendingAlarm sets it to 0.
     */
    private static long pendingAlarmEnds;
    private static String pendingAlarmName;

    static String getLogTag() {
        return TAG;
    }

    /**
     * Below Android S there is no exact-alarm permission to check, so the answer is true. From S
     * on, AlarmManager reports whether exact alarms are allowed.
     */
    private static boolean canScheduleExactAlarms(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            return alarmManager.canScheduleExactAlarms();
        }

        return true;
    }

    /**
     * After this, isPendingAlarm is false and getTimeForPendingAlarm returns 0, because the
     * current time is always past an end of 0.
     */
    public static void cleanPendingAlarm() {
        pendingAlarm = false;
        pendingAlarmEnds = 0;
        pendingAlarmName = null;
    }

    /**
     * Sets a one-shot RTC alarm for today's schedule start hour and minute, with seconds zeroed,
     * plus time milliseconds. Pass 0 for today's start or AlarmManager.INTERVAL_DAY for the same
     * time tomorrow. AlarmManager delivers a trigger time that is already past right away.
     */
    public static void createAlarm(Schedule schedule, Context context, long time) {

        // onReceive looks the schedule up by this action. The action and the request code together
        // identify the PendingIntent to replace or cancel.
        Intent i = new Intent(context, AlarmReceiver.class);
        i.setAction(schedule.getId());
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // FLAG_NO_CREATE only looks up an existing matching PendingIntent and returns null if
        // there is none. Any alarm already set for this schedule is therefore cancelled before the
        // new one is set.
        PendingIntent sender = PendingIntent.getBroadcast(context, schedule.hashCode(),
                i, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE);

        Log.i(TAG, schedule.hashCode() + " HASH FOR ALARM " + schedule.getId());
        if (sender != null) {
            am.cancel(sender);
            sender.cancel();
            Log.i(TAG, schedule.hashCode() + "CANCELED HASH FOR ALARM " + schedule.getId());
        }

        sender = PendingIntent.getBroadcast(context, schedule.hashCode(),
                i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

        Calendar dateToStartAlarm = Calendar.getInstance();

        Log.i(TAG, "Current time " + dateToStartAlarm.getTimeInMillis());

        dateToStartAlarm.setTimeInMillis(System.currentTimeMillis());

        dateToStartAlarm.set(Calendar.HOUR_OF_DAY, schedule.getStartTimeHour());
        dateToStartAlarm.set(Calendar.MINUTE, schedule.getStartTimeMinute());
        dateToStartAlarm.set(Calendar.SECOND, 0);
        dateToStartAlarm.set(Calendar.MILLISECOND, 0);

        // Example: the schedule starts at 22:30 and it is 10:00 on Monday. With time set to
        // INTERVAL_DAY (86,400,000 ms), the trigger is Tuesday 22:30.
        long futureTime = dateToStartAlarm.getTimeInMillis() + time;

        Log.i(TAG, "Future time " + futureTime);

        // failed stays true unless an exact alarm is set. Both a refused permission and a
        // SecurityException therefore reach the inexact set below.
        boolean failed = true;
        if (canScheduleExactAlarms(context)) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // From M on, setExactAndAllowWhileIdle lets the alarm fire during Doze. RTC
                    // does not wake a sleeping device.
                    am.setExactAndAllowWhileIdle(AlarmManager.RTC, futureTime, sender);
                } else {
                    am.setExact(AlarmManager.RTC, futureTime, sender);
                }
                failed = false;
            } catch (SecurityException exception) {
                Log.e(TAG, "Wasn't able to schedule exact alarm! Falling back to imprecise instead.");
            }
        } else {
            Log.e(TAG, "Wasn't able to schedule exact alarm! Falling back to imprecise instead.");
        }

        if (failed) {
            // Inexact fallback: the system may deliver the alarm after futureTime.
            am.set(AlarmManager.RTC, futureTime, sender);
        }

        Log.i(TAG, "Schedule " + i.getAction() + " added");
    }

    /**
     * Rebuilds the same action and request code that createAlarm uses, so the lookup matches the
     * alarm that was set. FLAG_UPDATE_CURRENT returns a PendingIntent even when none existed, and
     * that one is cancelled as well.
     */
    public static void deleteAlarm(Schedule schedule, Context context) {

        Intent i = new Intent(context, AlarmReceiver.class);
        i.setAction(schedule.getId());
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent sender = PendingIntent.getBroadcast(context, schedule.hashCode(),
                i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

        if (sender != null) {
            am.cancel(sender);
            sender.cancel();
            Log.i(TAG, "Schedule " + i.getAction() + " DELETED");
        }

    }

    public static String getPendingAlarmName() {
        return pendingAlarmName;
    }

    /**
     * Returns the milliseconds left until pendingAlarmEnds, or 0 once that time has passed.
     * Example: an end of 10:00:00 checked at 09:58:30 gives 90,000.
     */
    public static long getTimeForPendingAlarm() {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime > pendingAlarmEnds) {
            return 0;
        }
        return pendingAlarmEnds - currentTime;
    }

    public static boolean isPendingAlarm() {
        return pendingAlarm;
    }

    /**
     * An instance method that writes the static fields. A later call replaces any pending alarm
     * recorded earlier.
     */
    public void setPendingAlarm(long time, String name) {
        AlarmReceiver.pendingAlarm = true;
        AlarmReceiver.pendingAlarmEnds = time;
        AlarmReceiver.pendingAlarmName = name;
    }

    /**
     * The callback needs the schedule id from the action. If the schedule no longer exists, the
     * handler only logs and does not set the alarm again.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "Alarm started");
        Log.i(TAG, "Alarm name " + intent.getAction());

        ScheduleRepository scheduleRepository = Injection.provideSchedulesRepository(context.getApplicationContext());
        SettingRepository settingRepository = Injection.provideSettingRepository(context.getApplicationContext());

        scheduleRepository.getSchedule(intent.getAction(), new ScheduleDataSource.GetScheduleCallback() {
            @Override
            public void onDataNotAvailable() {
                Log.i(TAG, "Alarm doesn't exists");
            }

            @Override
            public void onScheduleLoaded(Schedule schedule) {
                Calendar calendar = Calendar.getInstance();
                Log.i(TAG, "Alarm found " + schedule.getId());
                // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so day indexes getDaysStatus
                // from 0 for Sunday to 6 for Saturday, and 1 marks an active day. The branch casts
                // the application context to PurchasesLoader, so the application object must
                // implement that type.
                int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
                Log.i(TAG, "Current day " + day);
                if (schedule.getDaysStatus()[day] == 1) {
                    ((PurchasesLoader) context.getApplicationContext()).loadSubs();
                    Log.i(TAG, "Preparing for alarm " + schedule.getId());
                    // The end is today's date with the schedule's end hour and minute, moved
                    // forward getEndTimeNextDate days, and it keeps the current seconds. Example:
                    // at Monday 22:30:15, an end of 06:00 with next date 1 gives Tuesday 06:00:15,
                    // a span of 7 h 30 min.
                    long currentTime = calendar.getTimeInMillis();
                    calendar.set(Calendar.HOUR_OF_DAY, schedule.getEndTimeHour());
                    calendar.set(Calendar.MINUTE, schedule.getEndTimeMinute());
                    calendar.add(Calendar.DAY_OF_WEEK, schedule.getEndTimeNextDate());
                    long newTime = calendar.getTimeInMillis();

                    // A new lock starts only when LockedScreenService is neither active nor
                    // sleeping and the end is still ahead. Otherwise the span is added to the
                    // running service.
                    if (!LockedScreenService.serviceIsActive()
                            && !LockedScreenService.serviceIsSleeping()
                            && newTime > currentTime) {
                        // When the screen is on and starting during use is turned off in settings,
                        // the lock waits. The ScreenChangesService listener is registered and the
                        // end time is stored as pending.
                        if (ActivityUtils.isScreenOn(context.getApplicationContext()) && !settingRepository.isEnabledStartWithoutScreenOff()) {
                            Log.i(TAG, "Screen is on and in config not allowed to start when using the phone, creating a new pending alarm");
                            ScreenChangesService.registerListener(context.getApplicationContext());
                            setPendingAlarm(newTime, schedule.getName());
                        } else if (!PermissionsUtils.canWeOverDraw(context.getApplicationContext())) {
                            Log.i(TAG, "Draw over other apps permission is not granted for schedule " + schedule.getId());
                            setPendingAlarm(newTime, schedule.getName());
                            PermissionsUtils.launchNotificationToAskForOverdrawPermission(context.getApplicationContext(), AfterPermissionsLockingScreenService.class);
                        } else {
                            // The lock length is the remaining span in milliseconds.
                            LockedScreenService.initLocker(context.getApplicationContext(), newTime - currentTime, schedule.getName());
                        }
                    } else {
                        ActivityUtils.addTimeToService(context.getApplicationContext(), (newTime - currentTime), schedule.getName());
                        Log.i(TAG, "Alarm should not sound it's already running an alarm");
                    }
                } else {
                    Log.i(TAG, "Alarm should not sound today " + schedule.getId());
                    // Not active today, so the alarm is registered again for the next day's start.
                    createAlarm(schedule, context.getApplicationContext(), AlarmManager.INTERVAL_DAY);
                }
            }
        });
    }
}
