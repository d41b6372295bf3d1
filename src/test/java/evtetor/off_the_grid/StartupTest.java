/*
 * Drives the app's start-up under Robolectric and checks which screens it opens. With every
 * permission granted, home stays open and starts the tutorial. With permissions missing, home
 * finishes and leads to the permission screens. The tutorial appears only on the first launch.
 * Started activities are read from the application's queue of started intents, which nextStarted
 * drains one at a time. Each test ends by clearing the singletons through TestApp, so state held
 * in them does not carry into the next test.
 */
package evtetor.off_the_grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import evtetor.off_the_grid.about.AboutActivity;
import evtetor.off_the_grid.homepage.HomePageActivity;
import evtetor.off_the_grid.installedapps.InstalledAppsActivity;
import evtetor.off_the_grid.permission.PermissionActivity;
import evtetor.off_the_grid.permission.PermissionsMessageActivity;
import evtetor.off_the_grid.schedules.SchedulesActivity;
import evtetor.off_the_grid.settings.SettingsActivity;
import evtetor.off_the_grid.tutorial.TutorialActivity;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    private OTG app;

    @Before
    public void setUp() {
        app = (OTG) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        TestApp.clearSingletons();
    }

    private HomePageActivity launchHome() {
        return TestApp.launch(HomePageActivity.class, null).get();
    }

    /**
     * Drains the whole queue, so a later call sees only activities started after this one. An
     * empty queue gives an empty list.
     */
    private List<String> allStarted() {
        List<String> started = new ArrayList<>();
        for (String next = nextStarted(); next != null; next = nextStarted()) {
            started.add(next);
        }
        return started;
    }

    private String nextStarted() {
        Intent next = shadowOf(app).getNextStartedActivity();
        // Gives null once the queue is empty. Otherwise it gives the fully qualified class name of
        // the next started activity.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void withEverythingGrantedHomeShowsItsButtonAndTheDrawerOpensEachScreen() {
        TestApp.grantEverything();
        HomePageActivity home = launchHome();
        assertFalse(home.isFinishing());
        // On a first launch with permissions in place, the first start is the tutorial.
        assertEquals(TutorialActivity.class.getName(), nextStarted());

        Button offTheGrid = home.findViewById(R.id.screen_homepage_);
        assertEquals(home.getString(R.string.screen_homepage_go_off_the_grid_text), offTheGrid.getText().toString());

        NavigationView drawer = home.findViewById(R.id.nav_view);
        int[] entries = {R.id.about_navigation_menu_item, R.id.schedule_navigation_menu_item,
                R.id.installed_apps_navigation_menu_item, R.id.settings_navigation_menu_item};
        Class<?>[] screens = {AboutActivity.class, SchedulesActivity.class, InstalledAppsActivity.class, SettingsActivity.class};
        // entries and screens are parallel arrays: menu item i must start screens[i]. Each start
        // is read before the next item is tapped, so a mismatch shows up at that index.
        for (int i = 0; i < entries.length; i++) {
            drawer.getMenu().performIdentifierAction(entries[i], 0);
            assertEquals(screens[i].getName(), nextStarted());
        }
    }

    @Test
    public void aMissingPermissionLeadsToTheMessageFirstAndToTheListAfterwards() {
        HomePageActivity home = launchHome();
        // Without permissions home closes itself. contains, rather than equality, allows other
        // starts in the same launch.
        assertTrue(home.isFinishing());
        assertTrue(allStarted().contains(PermissionsMessageActivity.class.getName()));

        // Once the first-time flag is cleared, the same missing permissions lead to the permission
        // list and skip the message.
        Injection.provideSettingRepository(app).setNoFirstTime();
        launchHome();
        List<String> started = allStarted();
        assertTrue(started.contains(PermissionActivity.class.getName()));
        assertFalse(started.contains(PermissionsMessageActivity.class.getName()));
    }

    @Test
    public void theHomeTutorialIsShownOnce() {
        TestApp.grantEverything();
        launchHome();
        Intent tutorial = shadowOf(app).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), tutorial.getComponent().getClassName());
        // The tutorial runs through setup, and idling the main looper lets its posted work finish.
        // The queue is then cleared, so the assertion below sees only what the second launch
        // starts, which must be nothing.
        Robolectric.buildActivity(TutorialActivity.class, tutorial).setup();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).clearNextStartedActivities();

        launchHome();
        assertNull(nextStarted());
    }

    @Test
    public void aPermissionScreenLeftWhileWatchingUsageAccessNoLongerWatches() {
        TestApp.grantEverything();
        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        // MODE_IGNORED makes usage access count as missing, so the permission list shows a row for
        // it.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        ActivityController<PermissionActivity> permissions = Robolectric.buildActivity(PermissionActivity.class).setup();
        RecyclerView list = permissions.get().findViewById(R.id.screen_permission_list_list);
        // Measuring and laying the list out in a 1000 by 5000 box creates its rows, so the usage
        // access row exists to be clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows are matched by their title text, not by position, so the order of the list does
            // not matter.
            if (app.getString(R.string.screen_permission_usage_access).contentEquals(((TextView) row.findViewById(R.id.item_permission_title)).getText())) {
                row.performClick();
            }
        }
        // The click begins watching usage access. The screen is then taken all the way to
        // destroyed, and anything it started is cleared.
        permissions.pause().stop().destroy();
        shadowOf(app).clearNextStartedActivities();

        // Granting usage access after the screen is gone must start nothing. A watch left running
        // would open a screen when the mode flips.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        assertNull(nextStarted());
    }
}
