/*
 * Checks rules that hold while a lock period runs: time added to a running period, the monitoring
 * check that brings back a lock whose stored end time is still ahead, silence mode and the volumes
 * it must restore, cancelling the countdown, restarting the presenter, and the charging display.
 * Each test builds its own app state through TestApp and drives the main looper by hand, so posted
 * work runs only when a test idles the looper. The singletons are cleared after every test so that
 * no period or service state leaks into the next one.
 */
package evtetor.off_the_grid.lockedscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import evtetor.off_the_grid.Injection;
import evtetor.off_the_grid.OTG;
import evtetor.off_the_grid.R;
import evtetor.off_the_grid.TestApp;
import evtetor.off_the_grid.countdown.CountdownActivity;
import evtetor.off_the_grid.homepage.HomePageActivity;
import evtetor.off_the_grid.lockedscreen.keeprunning.KeepRunningService;
import evtetor.off_the_grid.util.ActivityUtils;

@RunWith(RobolectricTestRunner.class)
public class LockedPeriodRulesTest {

    /**
     * One minute in milliseconds, the unit these tests use for every duration.
     */
    private static final long MINUTE = 60_000L;

    @After
    public void tearDown() throws Exception {
        // Runs after each test so the next one starts without the singletons this one left behind.
        TestApp.clearSingletons();
    }

    @Test
    public void addedTimeReplacesARunningPeriodOnlyWhenLonger() {
        OTG app = TestApp.grantEverything();
        TestApp.startPeriod(app, 10 * MINUTE);

        // Adds 5 minutes to a period that still has 10 minutes left.
        ActivityUtils.addTimeToService(app, 5 * MINUTE, null);
        shadowOf(Looper.getMainLooper()).idle();
        long until = TestApp.setting(app).getOTGUntil();
        // A shorter addition must leave the end where it was. If the 5 minutes had replaced the
        // period, the end would be at most 5 minutes away instead of more than 9.
        assertTrue(until - System.currentTimeMillis() > 9 * MINUTE);

        // 40 minutes is longer than the 10 left, so this time it must replace the period.
        ActivityUtils.addTimeToService(app, 40 * MINUTE, "Evening");
        shadowOf(Looper.getMainLooper()).idle();
        // More than 39 minutes left shows the new, longer end took over from the old one of about
        // 10 minutes.
        assertTrue(TestApp.setting(app).getOTGUntil() - System.currentTimeMillis() > 39 * MINUTE);
    }

    @Test
    public void aStoredEndTimeAheadBringsTheLockBack() {
        OTG app = TestApp.grantEverything();
        // Only the stored end time is set, 20 minutes ahead, with no lock service started; the
        // check has to notice this on its own.
        Injection.provideSettingRepository(app).setTimeOTGUntil(System.currentTimeMillis() + 20 * MINUTE);
        KeepRunningService.startMonitoring(app);
        KeepRunningService service = Robolectric.buildService(KeepRunningService.class).create().get();

        // The check waits ten seconds before it schedules the next one; interrupted, it goes on at once.
        Thread.currentThread().interrupt();
        // Runs one monitoring pass directly on the test thread with an empty intent. The interrupt
        // flag set just above must still be pending when that pass reaches its wait.
        ReflectionHelpers.callInstanceMethod(service, "onHandleWork", ReflectionHelpers.ClassParameter.from(Intent.class, new Intent()));

        Intent lock = TestApp.nextStartedService(app, LockedScreenService.class);
        assertNotNull(lock);
        long locked = lock.getLongExtra(LockedScreenService.PARAMETER_TIME_LOCKED, 0);
        // The lock's length is measured when the check runs, so it is a little under the stored 20
        // minutes and never above them. The range 19 to 20 minutes allows for that drift.
        assertTrue(locked > 19 * MINUTE && locked <= 20 * MINUTE);
    }

    @Test
    public void silenceModeMutesThePhoneAndRestoresItsVolumesAtTheEnd() {
        OTG app = TestApp.grantEverything();
        AudioManager audio = app.getSystemService(AudioManager.class);
        // Non-default volumes are set before the period starts, so restoring them can be told
        // apart from simply resetting them.
        audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);

        ServiceController<LockedScreenService> service = TestApp.startPeriod(app, 10 * MINUTE);
        // Silence mode is expected as soon as the period has started.
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());

        ActivityUtils.destroyLockedService(app);
        // One second of looper time lets the work posted by destroyLockedService run before the
        // service itself is destroyed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        service.destroy();
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        // Both stream volumes must come back as the 5 and 7 set before the period.
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_RING));
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void cancellingTheCountdownGoesHomeWithoutALock() {
        OTG app = TestApp.grantEverything();
        Intent countdown = new Intent(app, CountdownActivity.class)
                .putExtras(LockedScreenService.getInitLockerIntent(app, 10 * MINUTE));
        CountdownActivity activity =
                Robolectric.buildActivity(CountdownActivity.class, countdown).create().start().postCreate(null).resume().get();
        activity.findViewById(evtetor.off_the_grid.R.id.screen_countdown_cancel_button).performClick();
        // Ten seconds is longer than the 6 seconds after which the countdown test in
        // OffTheGridTest finds a lock started, so an ignored cancel would show up here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertTrue(activity.isFinishing());
        assertEquals(HomePageActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // No LockedScreenService start may be queued after a cancel.
        assertEquals(null, TestApp.nextStartedService(app, LockedScreenService.class));
    }

    @Test
    public void theLockedScreenStartsAgainWithItsClockRunning() {
        OTG app = TestApp.grantEverything();
        LockedScreenService service = TestApp.startPeriod(app, 10 * MINUTE).get();
        // Reads the presenter out of the running service's private field so that start can be
        // called a second time.
        LockedScreenContract.Presenter presenter = ReflectionHelpers.getField(service, "mPresenter");

        presenter.start();
        shadowOf(Looper.getMainLooper()).idle();
        // The service must still report itself active after the presenter starts again.
        assertTrue(LockedScreenService.serviceIsActive());
    }

    @Test
    public void pluggingTheChargerInShowsChargingAndKeepsTheBatteryLevel() {
        OTG app = TestApp.grantEverything();
        TestApp.startPeriod(app, 10 * MINUTE);
        // The battery view stays hidden until a charger is connected.
        assertEquals(View.GONE, TestApp.overlay(app).findViewById(R.id.battery_view).getVisibility());

        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, TestApp.overlay(app).findViewById(R.id.battery_view).getVisibility());
        // The charging label must show level 80, formatted through the app's own string resource.
        assertEquals(app.getString(R.string.battery_level_label, 80),
                ((TextView) TestApp.overlay(app).findViewById(R.id.charging_level)).getText().toString());
    }
}
