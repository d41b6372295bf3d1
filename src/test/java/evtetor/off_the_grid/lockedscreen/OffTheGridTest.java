/*
 * Walks the main user journeys end to end: picking a duration on the home screen, the countdown,
 * the lock overlay and its end, the first-use tutorial detour, an allowed app that lets the user
 * out until another app comes to the front, and a picker that survives the screen being recreated.
 * The tests drive real activities and services through Robolectric controllers. They read what the
 * app started from the shadow application's queue of started activities and services, and read
 * what it shows from the overlay view that TestApp returns.
 */
package evtetor.off_the_grid.lockedscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.time.Duration;
import java.util.Collections;

import evtetor.off_the_grid.Injection;
import evtetor.off_the_grid.OTG;
import evtetor.off_the_grid.R;
import evtetor.off_the_grid.TestApp;
import evtetor.off_the_grid.countdown.CountdownActivity;
import evtetor.off_the_grid.data.App;
import evtetor.off_the_grid.homepage.HomePageActivity;
import evtetor.off_the_grid.tutorial.TutorialActivity;
import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class OffTheGridTest {

    @After
    public void tearDown() throws Exception {
        // Clears shared singletons so repositories and service flags start fresh in the next test.
        TestApp.clearSingletons();
    }

    /** Taps the home button and picks the given minutes in the duration picker. */
    private static void pick(HomePageActivity home, int minutes) {
        // Opens the duration dialog; idling the looper lets it show before it is fetched.
        home.findViewById(R.id.screen_homepage_).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Relies on the duration picker being the most recently shown dialog.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.dialog_duration_np_hours)).setValue(0);
        ((NumberPicker) picker.findViewById(R.id.dialog_duration_np_minutes)).setValue(minutes);
        // Confirms the dialog; the idle after it lets the resulting activity start be queued.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPickedDurationCountsDownThenLocksTheScreenUntilItEnds() {
        OTG app = TestApp.grantEverything();
        // Marking the timer tutorial as seen sends the pick straight to the countdown; the
        // tutorial test below leaves this unset and gets the tutorial first.
        Injection.provideTutorialRepository(app).setTutorialHomeTimerViewed();
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Drops the starts queued during setup so the next started activity is the one the pick
        // causes.
        shadowOf(app).clearNextStartedActivities();

        pick(home, 30);

        Intent countdown = shadowOf(app).getNextStartedActivity();
        assertEquals(CountdownActivity.class.getName(), countdown.getComponent().getClassName());
        Robolectric.buildActivity(CountdownActivity.class, countdown).setup();
        // Six seconds of looper time lets the countdown run to its end and request the lock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        Intent lock = TestApp.nextStartedService(app, LockedScreenService.class);
        assertNotNull(lock);
        // Starts the lock service with the exact intent the countdown queued, so it gets the
        // chosen length.
        ServiceController<LockedScreenService> service = Robolectric.buildService(LockedScreenService.class, lock).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        View overlay = TestApp.overlay(app);
        assertNotNull(overlay);
        String left = ((TextView) overlay.findViewById(R.id.view_locked_time_left_value)).getText().toString();
        // Thirty minutes were picked and seconds have already passed in the countdown and idling,
        // so the minutes left should read 29.
        assertTrue(left, left.contains("29"));
        assertTrue(TestApp.setting(app).getOTGUntil() > System.currentTimeMillis());

        // Moving the clock 30 minutes passes the end of the period, which must stop the service by
        // itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        assertNull(TestApp.overlay(app));
        // After the end the stored end time is reset to 0 and the overlay is gone, while an alarm
        // must still be scheduled.
        assertEquals(0, TestApp.setting(app).getOTGUntil());
        assertNotNull(shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm());
    }

    @Test
    public void onFirstUseTheTimerTutorialLocksForThePickedTimeOnceClosed() {
        OTG app = TestApp.grantEverything();
        // Only the home tutorial is marked as seen, so this pick goes through the timer tutorial
        // first.
        Injection.provideTutorialRepository(app).setTutorialHomeViewed();
        ActivityController<HomePageActivity> home = Robolectric.buildActivity(HomePageActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).clearNextStartedActivities();

        pick(home.get(), 45);
        assertEquals(TutorialActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Pausing and resuming the home screen plays the user's return from the tutorial, which is
        // when the countdown must start.
        home.pause().resume();

        Intent countdown = shadowOf(app).getNextStartedActivity();
        assertEquals(CountdownActivity.class.getName(), countdown.getComponent().getClassName());
        // The countdown carries the picked time less 3000 ms: 45 × 60,000 − 3000 = 2,697,000 ms.
        assertEquals(45 * 60_000L - 3000L, countdown.getLongExtra(LockedScreenService.PARAMETER_TIME_LOCKED, 0));
    }

    @Test
    public void anAllowedAppLetsTheUserOutUntilAnotherAppComesToTheFront() {
        OTG app = TestApp.grantEverything();
        TestApp.installLauncherApp(app, "com.example.alpha");
        // Stores alpha as an active allowed app on the io scheduler and blocks until the write is
        // done, so the list already holds it when the period starts.
        Completable.fromAction(() -> Injection.provideInstalledAppsRepository(app).setActiveInstalledApps(
                Collections.singletonList(new App("com.example.alpha", true, "alpha"))))
                .subscribeOn(Schedulers.io()).blockingAwait();
        // Starts a 10-minute period, 600,000 ms.
        TestApp.startPeriod(app, 600_000L);
        RecyclerView row = TestApp.overlay(app).findViewById(R.id.view_locked_application_list);
        // The overlay's app list fills asynchronously, so the test waits until it holds exactly
        // one row.
        TestApp.await(() -> row.getAdapter().getItemCount() == 1);
        row.measure(0, 0);
        // Measuring and laying out the list makes it create its child views; without this,
        // getChildAt(0) would find no row to click.
        row.layout(0, 0, 1000, 200);

        // Tapping the allowed app puts the lock to sleep and hides the overlay.
        row.getChildAt(0).findViewById(R.id.item_app_picture).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(LockedScreenService.serviceIsSleeping());
        assertEquals(View.INVISIBLE, TestApp.overlay(app).getVisibility());

        ShadowUsageStatsManager usage = shadowOf(app.getSystemService(UsageStatsManager.class));
        // A resume event for alpha, a second in the past, is recorded before the monitor service
        // starts.
        usage.addEvent("com.example.alpha", System.currentTimeMillis() - 1000, UsageEvents.Event.ACTIVITY_RESUMED);
        // Starts the monitor with the intent the lock service queued for it.
        Robolectric.buildService(LockedScreenMonitorService.class, TestApp.nextStartedService(app, LockedScreenMonitorService.class)).create().startCommand(0, 1);
        // Beta's resume is stamped 1.5 s ahead of now, so it is the latest event and comes after
        // alpha's.
        usage.addEvent("com.example.beta", System.currentTimeMillis() + 1500, UsageEvents.Event.ACTIVITY_RESUMED);

        // Another app in front must wake the lock, so the test waits until the service no longer
        // sleeps and then expects the overlay visible again.
        TestApp.await(() -> !LockedScreenService.serviceIsSleeping());
        assertEquals(View.VISIBLE, TestApp.overlay(app).getVisibility());
    }

    @Test
    public void aPickerOpenWhileTheScreenIsRecreatedStillStartsTheCountdown() {
        OTG app = TestApp.grantEverything();
        Injection.provideTutorialRepository(app).setTutorialHomeTimerViewed();
        ActivityController<HomePageActivity> home = Robolectric.buildActivity(HomePageActivity.class).setup();
        home.get().findViewById(R.id.screen_homepage_).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The activity is recreated while the picker dialog is showing.
        home.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).clearNextStartedActivities();

        // Confirms the picker that is showing after recreation with its current values, without
        // changing them.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The recreated screen must still start the countdown from that dialog.
        assertEquals(CountdownActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
