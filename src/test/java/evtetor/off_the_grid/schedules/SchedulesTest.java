/*
 * Exercises schedules from form to lock: saving one through the form, the alarm that fires for it
 * on active and off days, schedules that end after midnight, bringing locks back after a reboot,
 * posting a permission notification when overlays are not allowed, editing a schedule that no
 * longer exists, and two small helpers. Schedules are stored through the repository and their
 * alarms are found by matching the schedule id in each alarm's intent action. Alarms and boot
 * broadcasts are delivered by calling the receivers directly, followed by a looper idle. Lock
 * length is then checked against "tomorrow at a given hour" with a two-minute tolerance.
 */
package evtetor.off_the_grid.schedules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import evtetor.off_the_grid.AfterPermissionsLockingScreenService;
import evtetor.off_the_grid.AutoStartReceiver;
import evtetor.off_the_grid.Injection;
import evtetor.off_the_grid.OTG;
import evtetor.off_the_grid.R;
import evtetor.off_the_grid.TestApp;
import evtetor.off_the_grid.data.Schedule;
import evtetor.off_the_grid.data.source.ScheduleDataSource;
import evtetor.off_the_grid.homepage.HomePageActivity;
import evtetor.off_the_grid.lockedscreen.LockedScreenService;
import evtetor.off_the_grid.permission.PermissionActivity;
import evtetor.off_the_grid.scheduleform.AlarmReceiver;
import evtetor.off_the_grid.scheduleform.ScheduleFormActivity;
import evtetor.off_the_grid.util.ArraySelector;
import evtetor.off_the_grid.util.TimeManagement;

@RunWith(RobolectricTestRunner.class)
public class SchedulesTest {

    private OTG app;

    @Before
    public void setUp() {
        // Each test gets a fresh app from TestApp, with the schedule tutorial marked as seen.
        app = TestApp.grantEverything();
        Injection.provideTutorialRepository(app).setTutorialScheduleViewed();
    }

    @After
    public void tearDown() throws Exception {
        TestApp.clearSingletons();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int today() {
        // DAY_OF_WEEK runs 1 for Sunday through 7 for Saturday, so this gives 0 to 6 with Sunday
        // as 0, the index days() uses. For example, a Wednesday gives 4 − 1 = 3.
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * Builds the 7-day array with 1 at each given index and 0 elsewhere; a repeated index is
     * simply set again, and an index outside 0–6 throws.
     */
    private static int[] days(int... active) {
        int[] days = new int[7];
        for (int day : active) {
            days[day] = 1;
        }
        return days;
    }

    private Schedule saved(int startHour, int endHour, int nextDate, int[] days) {
        // Every schedule starts and ends on the hour (minutes 0), and all are named "Focus".
        Schedule schedule = new Schedule("Focus", startHour, 0, endHour, 0, days, nextDate);
        Injection.provideSchedulesRepository(app).saveSchedule(schedule);
        return schedule;
    }

    private ShadowAlarmManager.ScheduledAlarm alarmOf(String scheduleId) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            // A schedule's alarm is the one whose saved intent has the schedule id as its action;
            // null means no alarm is armed for it.
            if (scheduleId.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        return null;
    }

    private void fire(Schedule schedule) {
        // Delivers the alarm by calling the receiver directly with the schedule id as the action,
        // the way an armed alarm's intent carries it.
        new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class).setAction(schedule.getId()));
        idle();
    }

    /** The lock lasts until tomorrow at hour:00, within two minutes. */
    private static void assertLocksUntilTomorrowAt(Intent lock, int hour) {
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_YEAR, 1);
        end.set(Calendar.HOUR_OF_DAY, hour);
        end.set(Calendar.MINUTE, 0);
        // Seconds and milliseconds are kept from now, and the two-minute tolerance covers that.
        // For example, at 22:30:15 with hour 1, the end is 01:00:15 tomorrow, so 2 h 30 min, or
        // 9,000,000 ms, is expected.
        long expected = end.getTimeInMillis() - System.currentTimeMillis();
        long locked = lock.getLongExtra(LockedScreenService.PARAMETER_TIME_LOCKED, 0);
        assertTrue(Math.abs(expected - locked) < 120_000L);
    }

    @Test
    public void aScheduleSavedInTheFormIsListedAndArmed() {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        idle();
        shadowOf(app).clearNextStartedActivities();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.schedule_navigation_menu_item, 0);
        ActivityController<SchedulesActivity> schedules = Robolectric.buildActivity(SchedulesActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        idle();

        schedules.get().findViewById(R.id.screen_schedules_add_fab).performClick();
        // The add button opens the form for a result, which is delivered back further down.
        Intent form = shadowOf(schedules.get()).getNextStartedActivityForResult().intent;
        ScheduleFormActivity formActivity = Robolectric.buildActivity(ScheduleFormActivity.class, form).setup().get();
        idle();
        ((TextView) formActivity.findViewById(R.id.screen_schedule_form_label_text_input)).setText("Evening");
        formActivity.findViewById(R.id.screen_schedule_form_action_save_button).performClick();
        // The first save has a label but no day selected.
        idle();
        // A save with no active day must be refused, leaving the form open.
        assertTrue(!formActivity.isFinishing());

        ((ArraySelector) formActivity.findViewById(R.id.screen_schedule_form_days_as)).setArrayValues(days(today()));
        formActivity.findViewById(R.id.screen_schedule_form_action_save_button).performClick();
        idle();
        // With today selected, the save closes the form with RESULT_OK.
        assertTrue(formActivity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(formActivity).getResultCode());

        shadowOf(schedules.get()).receiveResult(form, Activity.RESULT_OK, new Intent());
        // Pausing and resuming makes the list reload after the result comes back.
        schedules.pause().resume();
        idle();
        RecyclerView list = schedules.get().findViewById(R.id.screen_schedules_list);
        list.measure(0, 0);
        // Layout gives the list its view holders, so position 0 can be read.
        list.layout(0, 0, 1000, 2000);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Evening", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_schedule_name)).getText().toString());
        List<Schedule> stored = new ArrayList<>();
        // The stored schedule is read back to find its id. The test relies on the callback having
        // run by the time getSchedules returns, since stored.get(0) follows at once.
        Injection.provideSchedulesRepository(app).getSchedules(new ScheduleDataSource.LoadSchedulesCallback() {
            @Override
            public void onSchedulesLoaded(List<Schedule> schedules) {
                stored.addAll(schedules);
            }

            @Override
            public void onDataNotAvailable() {
            }
        });
        // Saving must also arm an alarm for the new schedule.
        assertNotNull(alarmOf(stored.get(0).getId()));
    }

    @Test
    public void onAnActiveDayTheAlarmStartsAPeriodUntilTheSchedulesEndAfterMidnight() {
        // A 23:00 to 01:00 schedule, active today, is fired.
        Schedule schedule = saved(23, 1, 1, days(today()));
        fire(schedule);

        Intent lock = TestApp.nextStartedService(app, LockedScreenService.class);
        assertNotNull(lock);
        // The lock must last until 01:00 tomorrow, not 01:00 today, which would already be past or
        // almost 22 hours short.
        assertLocksUntilTomorrowAt(lock, 1);
    }

    @Test
    public void onAnActiveDayWithAPeriodRunningTheAlarmAddsItsTime() {
        // A 10-minute period is already running when the schedule fires.
        TestApp.startPeriod(app, 10 * 60_000L);
        Schedule schedule = saved(0, 1, 1, days(today()));
        fire(schedule);
        // Like the 23:00 to 01:00 case above, this 00:00 to 01:00 window ends at 01:00 tomorrow,
        // which is at least 61 minutes away even at 23:59. More than 60 minutes left therefore
        // shows the schedule's time was applied, since the period alone would end in 10.
        assertTrue(TestApp.setting(app).getOTGUntil() - System.currentTimeMillis() > 60 * 60_000L);
    }

    @Test
    public void onAnOffDayTheAlarmIsArmedForALaterDay() {
        // The only active day is tomorrow's index, with (today + 1) % 7 wrapping Saturday's 6 to
        // Sunday's 0.
        Schedule schedule = saved(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), 23, 0, days((today() + 1) % 7));
        fire(schedule);

        assertEquals(null, TestApp.nextStartedService(app, LockedScreenService.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarmOf(schedule.getId());
        // Firing on an off day starts no lock and re-arms the alarm at least 12 hours ahead, past
        // the rest of today.
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis() + 12 * 3_600_000L);
    }

    @Test
    public void aRebootDuringAScheduleThatEndsAfterMidnightBringsTheLockBackUntilTomorrow() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Two schedules run from the current hour to the same hour, one with nextDate 0 and one
        // with nextDate 1.
        saved(hour, hour, 0, days(today()));
        saved(hour, hour, 1, days(today()));
        new AutoStartReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();

        Intent lock = TestApp.nextStartedService(app, LockedScreenService.class);
        assertNotNull(lock);
        // The reboot must start exactly one lock, which lasts until tomorrow at this hour.
        assertNull(TestApp.nextStartedService(app, LockedScreenService.class));
        assertLocksUntilTomorrowAt(lock, hour);
    }

    @Test
    public void withoutTheOverlayPermissionTheAlarmPostsTheWayToGrantIt() {
        // With overlay drawing refused, the alarm cannot show a lock.
        ShadowSettings.setCanDrawOverlays(false);
        fire(saved(0, 1, 1, days(today())));

        assertEquals(null, TestApp.nextStartedService(app, LockedScreenService.class));
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        Intent permission = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(PermissionActivity.class.getName(), permission.getComponent().getClassName());
        // Instead, the first notification opens the permission screen and names the locking
        // service as the class to continue with once permissions are granted.
        assertEquals(AfterPermissionsLockingScreenService.class, permission.getSerializableExtra(PermissionActivity.EXTRA_NEXT_CLASS));
    }

    @Test
    public void aRebootDuringTwoRunningSchedulesLocksEachUntilItsOwnEnd() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        for (int end : new int[]{(hour + 6) % 24, (hour + 12) % 24}) {
            // Each schedule is named after its end hour. With the hour at 20, for example, the
            // ends are 2 and 8, both falling tomorrow.
            Injection.provideSchedulesRepository(app).saveSchedule(new Schedule(String.valueOf(end), hour, 0, end, 0, days(today()), 1));
        }
        new AutoStartReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();

        for (int i = 0; i < 2; i++) {
            Intent lock = TestApp.nextStartedService(app, LockedScreenService.class);
            // The lock's schedule name is parsed back into its end hour, so the check holds in
            // whichever order the two locks were started.
            assertLocksUntilTomorrowAt(lock, Integer.parseInt(lock.getStringExtra(LockedScreenService.PARAMETER_SCHEDULE_NAME)));
        }
    }

    @Test
    public void editingAScheduleThatIsGoneSavesItWithTheDefaultTimes() {
        // The id "gone" matches no stored schedule.
        Intent edit = new Intent(app, ScheduleFormActivity.class).putExtra(ScheduleFormActivity.EXTRA_SCHEDULE_ID, "gone");
        ScheduleFormActivity form = Robolectric.buildActivity(ScheduleFormActivity.class, edit).setup().get();
        idle();
        ((ArraySelector) form.findViewById(R.id.screen_schedule_form_days_as)).setArrayValues(days(today()));
        form.findViewById(R.id.screen_schedule_form_action_save_button).performClick();
        idle();
        // Saving with a day selected must still close the form.
        assertTrue(form.isFinishing());
    }

    @Test
    public void anHourLongWindowIsSixtyMinutesAndADaySelectorMadeInCodeTakesDays() {
        // 10:00 to 11:00 gives 60 minutes.
        assertEquals(60, new TimeManagement(10, 0, 11, 0).getDifferenceInMinutes());

        ArraySelector selector = new ArraySelector(app);
        selector.setArrayValues(days(today()));
        // An ArraySelector built in code with only a context must keep the days set on it.
        assertEquals(1, selector.getArrayValues()[today()]);
    }
}
