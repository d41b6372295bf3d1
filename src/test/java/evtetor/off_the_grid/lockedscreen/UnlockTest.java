/*
 * Covers leaving a lock early by dragging the lock icon: with ads on, the reward of the video ends
 * the period; with ads off, the purchase screen opens and the lock holds; and with no network, the
 * video ends the period only while the stay-locked preference is off. Each test starts a 10-minute
 * period, triggers the path and then checks the service's own stop flag, its sleeping flag and the
 * stored end time.
 */
package evtetor.off_the_grid.lockedscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.preference.PreferenceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

import evtetor.off_the_grid.Injection;
import evtetor.off_the_grid.OTG;
import evtetor.off_the_grid.R;
import evtetor.off_the_grid.TestApp;
import evtetor.off_the_grid.advideo.AdVideoActivity;
import evtetor.off_the_grid.charge.ChargeActivity;

@RunWith(RobolectricTestRunner.class)
public class UnlockTest {

    /**
     * 600,000 ms, the length of every period in these tests.
     */
    private static final long TEN_MINUTES = 600_000L;

    @After
    public void tearDown() throws Exception {
        TestApp.clearSingletons();
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Drags the lock icon out of its ring and lets go, as a user asks to leave early. */
    private static Intent dragToUnlock(OTG app) {
        // Down at (0, 0) and up 300 ms later at (−500, −500) carries the touch well outside the
        // icon's ring, which counts as asking to unlock.
        View icon = TestApp.overlay(app).findViewById(R.id.view_locked_guideline_unlock_button);
        long now = SystemClock.uptimeMillis();
        icon.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, -500, -500, 0));
        // One second of looper time lets the activity the unlock opens be queued before it is
        // read.
        idleFor(1000);
        return shadowOf(app).getNextStartedActivity();
    }

    /** The settings screen's switch: it writes the key that the app reads. */
    private static void stayLockedWithoutConnection(OTG app, boolean on) {
        // Commit writes at once, so the app sees the new value before the next step runs.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("OTG_STAY_LOCKED", on).commit();
    }

    private static boolean periodRuns(OTG app) {
        // A period runs while its stored end time is still in the future; after an end it reads 0.
        return TestApp.setting(app).getOTGUntil() > System.currentTimeMillis();
    }

    @Test
    public void withAdsTheRewardOfTheVideoEndsThePeriod() {
        OTG app = TestApp.grantEverything();
        ServiceController<LockedScreenService> service = TestApp.startPeriod(app, TEN_MINUTES);

        Intent video = dragToUnlock(app);
        assertEquals(AdVideoActivity.class.getName(), video.getComponent().getClassName());
        // While the video is shown the lock sleeps instead of ending.
        assertTrue(LockedScreenService.serviceIsSleeping());

        Robolectric.buildActivity(AdVideoActivity.class, video).setup();
        idleFor(1000);
        // The video's reward must stop the service, reset the stored end to 0 and count one early
        // unlock.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertEquals(0, TestApp.setting(app).getOTGUntil());
        assertEquals(1, TestApp.setting(app).getTimesViolatedTroll());
    }

    @Test
    public void withAdsOffThePurchaseScreenOpensAndTheUnpaidAnswerKeepsTheLock() {
        OTG app = TestApp.grantEverything();
        // With ads turned off, unlocking must lead to the purchase screen instead of a video.
        Injection.provideSettingRepository(app).turnAdsOff(true);
        ServiceController<LockedScreenService> service = TestApp.startPeriod(app, TEN_MINUTES);

        Intent charge = dragToUnlock(app);
        assertEquals(ChargeActivity.class.getName(), charge.getComponent().getClassName());
        Robolectric.buildActivity(ChargeActivity.class, charge).setup();
        idleFor(1000);

        // The charge screen is built with no purchase made, and the period must go on: still
        // running, not stopped and awake again.
        assertTrue(periodRuns(app));
        assertTrue(!shadowOf(service.get()).isStoppedBySelf());
        assertTrue(!LockedScreenService.serviceIsSleeping());
    }

    @Test
    public void withoutAConnectionTheVideoEndsThePeriodUnlessStayingLockedIsOn() {
        OTG app = TestApp.grantEverything();
        // No active network, so the video cannot play an ad.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        stayLockedWithoutConnection(app, true);
        ServiceController<LockedScreenService> service = TestApp.startPeriod(app, TEN_MINUTES);
        // The video activity is opened straight from its own intent rather than by dragging, since
        // only its result is tested here.
        Robolectric.buildActivity(AdVideoActivity.class, AdVideoActivity.getIntentVideo(app)).setup();
        idleFor(1000);
        // With staying locked on, the failed video leaves the period running.
        assertTrue(periodRuns(app));

        stayLockedWithoutConnection(app, false);
        Robolectric.buildActivity(AdVideoActivity.class, AdVideoActivity.getIntentVideo(app)).setup();
        idleFor(1000);
        // The same service, with the preference now off, must stop itself after a second video
        // attempt.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
