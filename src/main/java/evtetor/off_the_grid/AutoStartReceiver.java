/*
 * Reacts to boot, package replacement, clock and time zone changes, and its own scheduler action
 * by restoring locking state and re-arming schedule alarms. On boot or package replacement it
 * registers the screen listener and loads the stored setting. From that setting it either resumes
 * an unfinished off-the-grid lock or looks for a schedule running now, then re-creates the
 * decrease alarm. On package replacement it also copies the old start-without-screen-off
 * preference into the current one. Every handled action ends by creating one alarm per stored
 * schedule, and schedules already over today are shifted a day ahead.
 */
package evtetor.off_the_grid;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;
import java.util.List;

import evtetor.off_the_grid.data.Schedule;
import evtetor.off_the_grid.data.Setting;
import evtetor.off_the_grid.data.source.ScheduleDataSource;
import evtetor.off_the_grid.data.source.ScheduleRepository;
import evtetor.off_the_grid.data.source.SettingDataSource;
import evtetor.off_the_grid.data.source.SettingRepository;
import evtetor.off_the_grid.lockedscreen.LockedScreenService;
import evtetor.off_the_grid.lockedscreen.keeprunning.KeepRunningService;
import evtetor.off_the_grid.scheduleform.AlarmReceiver;
import evtetor.off_the_grid.util.TimeUtils;

public class AutoStartReceiver extends BroadcastReceiver {

    private static final String TAG = AutoStartReceiver.class.getSimpleName();
    /**
     * Built from the class's full name, so it cannot clash with a platform action; receiving it
     * only logs and then rebuilds the alarms.
     */
    public static final String INTENT_ACTION = AutoStartReceiver.class.getName() + "_RECEIVER";

    /**
     * Only for ACTION_MY_PACKAGE_REPLACED, compared without case, is the value read through the
     * old accessor copied into the current preference; for boot actions this only logs.
     */
    private void checkOldPreference(String intent, SettingRepository settingsRepository) {
        Log.e("Old Value", settingsRepository.isEnabledStartWithoutScreenOffOld() + "");
        if (Intent.ACTION_MY_PACKAGE_REPLACED.equalsIgnoreCase(intent)) {
            settingsRepository.setEnabledStartWithoutScreenOff(settingsRepository.isEnabledStartWithoutScreenOffOld());
        }
    }

    /**
     * Zero means no decrease is pending, so only a non-zero value creates the alarm.
     */
    private void createAlarmDecrease(Setting setting, Context context) {
        if (setting.getNextDecrease() != 0) {
            DecreaseReceiver.createAlarm(context);
        }
    }

    private void loadLocker(Setting setting, final Context ctx) {
        Log.e("Load Locker", "Load Locker");
        Log.e("OTG Until", String.valueOf(setting.getOTGUntil()));
        // getOTGUntil is an absolute time in epoch milliseconds; zero or less means no session was
        // stored. E.g. until = now + 600,000 gives a 600,000 ms lock.
        if (setting.getOTGUntil() > 0) {
            final long offTheGridLeftTime = setting.getOTGUntil() - System.currentTimeMillis();
            if (offTheGridLeftTime > 0) {
                Log.i(TAG, "Still needed to be locker for " + offTheGridLeftTime + "ms");
                LockedScreenService.initLocker(ctx, offTheGridLeftTime, setting.getOTGName());
                // A live session wins: schedules are not checked when one is resumed.
                return;
            }
        }
        ScheduleRepository scheduleRepository = ScheduleRepository.getInstance(Injection.provideSchedulesRepository(ctx));
        Calendar c = Calendar.getInstance();
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one gives a 0 to 6
        // index into each schedule's day flags, Sunday first.
        final int dayOfWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
        // Day, hour and minute are read once and captured, so every schedule in the callback is
        // compared against the same moment, however long loading takes.
        final int hour = c.get(Calendar.HOUR_OF_DAY);
        final int minutes = c.get(Calendar.MINUTE);
        scheduleRepository.getSchedules(new ScheduleDataSource.LoadSchedulesCallback() {
            @Override
            public void onSchedulesLoaded(List<Schedule> schedules) {
                boolean foundRunningSchedule = false;
                for (Schedule schedule : schedules) {
                    boolean isCurrentTimeAfterInitialTime = TimeUtils.isInitialDateGreaterThanFinal(hour, minutes, schedule.getStartTimeHour(), schedule.getStartTimeMinute());
                    boolean isCurrentTimeAfterEndTime = TimeUtils.isInitialDateGreaterThanFinal(hour, minutes, schedule.getEndTimeHour(), schedule.getEndTimeMinute());
                    boolean isToday = schedule.getDaysStatus()[dayOfWeek] == 1;
                    Log.d(TAG, "Verifying schedule. isCurrentTimeAfterInitialTime: " +
                            isCurrentTimeAfterInitialTime + ", isCurrentTimeAfterEndTime: " +
                            isCurrentTimeAfterEndTime + ", isToday: " + isToday);
                    if (isToday) {
                        // With getEndTimeNextDate equal to 1 the end-time flag is ignored, so an
                        // overnight schedule counts as running from its start for the rest of
                        // today.
                        if (isCurrentTimeAfterInitialTime && (!isCurrentTimeAfterEndTime || schedule.getEndTimeNextDate() == 1)) {

                            // Lock length is the schedule end minus now; seconds and millis cancel
                            // out. E.g. now 14:10, end 16:00, next-date 0 gives 6,600,000 ms. An
                            // end of 01:00 with next-date 1 lands on tomorrow. The end is set on a
                            // copy, so every schedule counts from now.
                            long sinceTime = c.getTimeInMillis();
                            Calendar end = (Calendar) c.clone();
                            end.set(Calendar.HOUR_OF_DAY, schedule.getEndTimeHour());
                            end.set(Calendar.MINUTE, schedule.getEndTimeMinute());
                            end.add(Calendar.DATE, schedule.getEndTimeNextDate());

                            long untilTime = end.getTimeInMillis();

                            long timeLeft = untilTime - sinceTime;
                            Log.i(TAG, "Still needed to be locker for " + timeLeft + "ms");
                            // Every schedule matching now calls initLocker, not just the first one
                            // found.
                            LockedScreenService.initLocker(ctx, timeLeft, schedule.getName());
                            foundRunningSchedule = true;
                        } else if (TimeUtils.isTimeInHourOrLess(schedule.getStartTimeHour(), schedule.getStartTimeMinute())) {
                            Log.d(TAG, "Found schedule that starts in hour or less. Starting monitoring...");
                            KeepRunningService.startMonitoring(ctx.getApplicationContext());
                        }
                    }
                }
                // foundRunningSchedule only drives this log line.
                if (!foundRunningSchedule) {
                    Log.e("No Locked schedules", "No needed to be locked schedules");
                }
            }

            @Override
            public void onDataNotAvailable() {
                Log.i(TAG, "No needed to be locked");
            }
        });
    }

    /**
     * Loads the schedules separately from loadLocker and passes each one to
     * AlarmReceiver.createAlarm with an offset of zero or one day.
     */
    private void setAlarms(final Context context) {
        ScheduleRepository scheduleRepository = ScheduleRepository.getInstance(Injection.provideSchedulesRepository(context));
        Calendar c = Calendar.getInstance();
        final int dayOfWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
        final int hour = c.get(Calendar.HOUR_OF_DAY);
        final int minutes = c.get(Calendar.MINUTE);
        scheduleRepository.getSchedules(new ScheduleDataSource.LoadSchedulesCallback() {
            @Override
            public void onSchedulesLoaded(List<Schedule> schedules) {
                for (Schedule schedule : schedules) {
                    boolean isCurrentTimeAfterInitialTime = TimeUtils.isInitialDateGreaterThanFinal(hour, minutes, schedule.getStartTimeHour(), schedule.getStartTimeMinute());
                    boolean isCurrentTimeAfterEndTime = TimeUtils.isInitialDateGreaterThanFinal(hour, minutes, schedule.getEndTimeHour(), schedule.getEndTimeMinute());
                    boolean isToday = schedule.getDaysStatus()[dayOfWeek] == 1;
                    // A schedule that already ended today is set for the next day
                    long offset = isToday
                            && isCurrentTimeAfterInitialTime
                            && isCurrentTimeAfterEndTime ? AlarmManager.INTERVAL_DAY : 0;

                    // Every schedule gets an alarm whether or not it is set for today; the day
                    // check only decides the offset.
                    AlarmReceiver.createAlarm(schedule, context, offset);
                }
            }

            // With no schedules stored, no alarm is created.
            @Override
            public void onDataNotAvailable() {

            }
        });

    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        // A null action fails all three tests without throwing, because the constant or literal is
        // the object each comparison is called on.
        if ((Intent.ACTION_MY_PACKAGE_REPLACED.equalsIgnoreCase(intent.getAction()) ||
                (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())
                        || "android.intent.action.QUICKBOOT_POWERON".equals(intent.getAction())))) {
            Log.i("BOOT", "BOOTED " + intent.getAction());
            // The screen listener is registered before the setting loads, on every boot or update.
            ScreenChangesService.registerListener(context);
            final SettingRepository settingsRepository = Injection.provideSettingRepository(context);
            settingsRepository.getSetting(new SettingDataSource.GetSettingCallback() {
                @Override
                public void onSettingLoaded(Setting setting) {
                    Log.i("Settings", setting.toString());
                    loadLocker(setting, context);
                    createAlarmDecrease(setting, context);
                }

                @Override
                public void onDataNotAvailable() {
                    Log.i("No settings", "No settings");
                }
            });
            // Called after getSetting returns; it reads the repository directly and does not use
            // the loaded setting.
            checkOldPreference(intent.getAction(), settingsRepository);
        } else if (intent.getAction() != null &&
                (intent.getAction().equals(Intent.ACTION_TIME_CHANGED) ||
                        intent.getAction().equals(Intent.ACTION_TIMEZONE_CHANGED) ||
                        intent.getAction().equals(INTENT_ACTION))) {
            String logTag = "TIme";
            String logMessage = "TIMECHANGED";
            // Only the log label differs between the time actions and INTENT_ACTION; all three
            // fall through to setAlarms.
            if (intent.getAction().equals(INTENT_ACTION)) {
                logTag = TAG;
                logMessage = "Receiver started because of initial scheduler alarm";
            }
            Log.i(logTag, logMessage);
        } else {
            // Any other action leaves alarms and locks untouched.
            return;
        }
        setAlarms(context);
    }
}
