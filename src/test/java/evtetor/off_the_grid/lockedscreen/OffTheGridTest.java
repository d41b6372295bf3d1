package evtetor.off_the_grid.lockedscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import evtetor.off_the_grid.Injection;
import evtetor.off_the_grid.OTG;
import evtetor.off_the_grid.R;
import evtetor.off_the_grid.TestApp;
import evtetor.off_the_grid.countdown.CountdownActivity;
import evtetor.off_the_grid.homepage.HomePageActivity;

@RunWith(RobolectricTestRunner.class)
public class OffTheGridTest {

    @After
    public void tearDown() throws Exception {
        TestApp.clearSingletons();
    }

    @Test
    public void aPickedDurationCountsDownThenLocksTheScreenUntilItEnds() {
        OTG app = TestApp.grantEverything();
        Injection.provideTutorialRepository(app).setTutorialHomeTimerViewed();
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).clearNextStartedActivities();

        home.findViewById(R.id.screen_homepage_).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.appcompat.app.AlertDialog picker = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.dialog_duration_np_hours)).setValue(0);
        ((NumberPicker) picker.findViewById(R.id.dialog_duration_np_minutes)).setValue(30);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent countdown = shadowOf(app).getNextStartedActivity();
        assertEquals(CountdownActivity.class.getName(), countdown.getComponent().getClassName());
        Robolectric.buildActivity(CountdownActivity.class, countdown).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        Intent lock = TestApp.nextStartedService(app, LockedScreenService.class);
        assertNotNull(lock);
        ServiceController<LockedScreenService> service = Robolectric.buildService(LockedScreenService.class, lock).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        View overlay = TestApp.overlay(app);
        assertNotNull(overlay);
        String left = ((TextView) overlay.findViewById(R.id.view_locked_time_left_value)).getText().toString();
        assertTrue(left, left.contains("29"));
        assertTrue(TestApp.setting(app).getOTGUntil() > System.currentTimeMillis());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        assertNull(TestApp.overlay(app));
        assertEquals(0, TestApp.setting(app).getOTGUntil());
        assertNotNull(shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm());
    }

    @Test
    public void anAllowedAppLetsTheUserOutUntilAnotherAppComesToTheFront() {
        OTG app = TestApp.grantEverything();
        TestApp.installLauncherApp(app, "com.example.alpha");
        io.reactivex.Completable.fromAction(() -> Injection.provideInstalledAppsRepository(app).setActiveInstalledApps(
                java.util.Collections.singletonList(new evtetor.off_the_grid.data.App("com.example.alpha", true, "alpha"))))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).blockingAwait();
        TestApp.startPeriod(app, 600_000L);
        androidx.recyclerview.widget.RecyclerView row = TestApp.overlay(app).findViewById(R.id.view_locked_application_list);
        TestApp.await(() -> row.getAdapter().getItemCount() == 1);
        row.measure(0, 0);
        row.layout(0, 0, 1000, 200);

        row.getChildAt(0).findViewById(R.id.item_app_picture).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(LockedScreenService.serviceIsSleeping());
        assertEquals(View.INVISIBLE, TestApp.overlay(app).getVisibility());

        org.robolectric.shadows.ShadowUsageStatsManager usage = shadowOf(app.getSystemService(android.app.usage.UsageStatsManager.class));
        usage.addEvent("com.example.alpha", System.currentTimeMillis() - 1000, android.app.usage.UsageEvents.Event.ACTIVITY_RESUMED);
        Robolectric.buildService(LockedScreenMonitorService.class, TestApp.nextStartedService(app, LockedScreenMonitorService.class)).create().startCommand(0, 1);
        usage.addEvent("com.example.beta", System.currentTimeMillis() + 1500, android.app.usage.UsageEvents.Event.ACTIVITY_RESUMED);

        TestApp.await(() -> !LockedScreenService.serviceIsSleeping());
        assertEquals(View.VISIBLE, TestApp.overlay(app).getVisibility());
    }
}
