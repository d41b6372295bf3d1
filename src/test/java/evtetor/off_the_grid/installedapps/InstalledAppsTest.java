/*
 * Tests the installed apps picker, the app limit with its upgrade path, and the subscription
 * presenter, with three launcher apps installed in setUp. Helpers lay out the picker's list so its
 * rows exist, tick a row by its label, and read the stored selection and limit back from the
 * repository with blockingFirst. The tests wait with TestApp.await, because loading and saving
 * finish off the main thread. tearDown clears static singletons, so the selection and limit do not
 * carry into the next test.
 */
package evtetor.off_the_grid.installedapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import evtetor.off_the_grid.BaseDialog;
import evtetor.off_the_grid.Injection;
import evtetor.off_the_grid.OTG;
import evtetor.off_the_grid.R;
import evtetor.off_the_grid.TestApp;
import evtetor.off_the_grid.data.App;
import evtetor.off_the_grid.data.AppConfig;
import evtetor.off_the_grid.data.Schedule;
import evtetor.off_the_grid.subscriptionslist.SubscriptionsListActivity;
import evtetor.off_the_grid.subscriptionslist.SubscriptionsListContract;
import evtetor.off_the_grid.subscriptionslist.SubscriptionsListPresenter;

@RunWith(RobolectricTestRunner.class)
public class InstalledAppsTest {

    /**
     * installLauncherApp labels these alpha, beta and gamma, the part after the last dot, and tick
     * matches rows by that label.
     */
    private static final String[] PACKAGES = {"com.example.alpha", "com.example.beta", "com.example.gamma"};

    private OTG app;

    @Before
    public void setUp() {
        app = TestApp.grantEverything();
        // Marks the whitelist tutorial as viewed before any screen is opened.
        Injection.provideTutorialRepository(app).setTutorialAppsWhitelistViewed();
        for (String name : PACKAGES) {
            TestApp.installLauncherApp(app, name);
        }
    }

    @After
    public void tearDown() throws Exception {
        TestApp.clearSingletons();
    }

    private static RecyclerView allApps(InstalledAppsActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = fragment.getView().findViewById(R.id.screen_installed_apps_list);
        // A fixed 1000 by 5000 layout binds the rows, so getChildCount and getChildAt can see
        // them. All three rows fit.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return list;
    }

    private static void tick(InstalledAppsActivity activity, String label) {
        RecyclerView list = allApps(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Clicks the checkbox wrapper on every row whose label matches. A label shared by two
            // rows would tick both.
            if (label.equals(((TextView) row.findViewById(R.id.item_installed_app_name)).getText().toString())) {
                row.findViewById(R.id.item_installed_app_checkbox_wrapper).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> selected() {
        List<String> packages = new ArrayList<>();
        // blockingFirst blocks until the repository's first emission and iterates the apps it
        // holds.
        for (App chosen : Injection.provideInstalledAppsRepository(app).getApps(true).blockingFirst()) {
            packages.add(chosen.getPackageName());
        }
        return packages;
    }

    private int limit() {
        List<AppConfig> config = Injection.provideInstalledAppsRepository(app).getLimit().blockingFirst();
        // Reads the limit from the first config entry only. An empty list would throw here.
        return config.get(0).getLimit();
    }

    private InstalledAppsActivity open() {
        ActivityController<InstalledAppsActivity> controller = Robolectric.buildActivity(InstalledAppsActivity.class).setup();
        // Waits until the adapter exists and holds all three installed apps, since the list loads
        // asynchronously.
        TestApp.await(() -> allApps(controller.get()).getAdapter() != null && allApps(controller.get()).getAdapter().getItemCount() >= PACKAGES.length);
        return controller.get();
    }

    @Test
    public void oneTickedAppIsSavedOnBackAndShowsOnTheLockedScreen() {
        InstalledAppsActivity activity = open();
        assertEquals(PACKAGES.length, allApps(activity).getAdapter().getItemCount());
        tick(activity, "alpha");
        activity.onBackPressed();
        // The screen closes once the selection is stored, not before.
        assertFalse(activity.isFinishing());
        TestApp.await(activity::isFinishing);
        // The stored selection must be exactly the one ticked package.
        assertEquals(List.of("com.example.alpha"), selected());

        TestApp.startPeriod(app, 600_000L);
        // The locked screen overlay must appear, and its app list must reach exactly one entry,
        // the ticked app.
        TestApp.await(() -> {
            View view = TestApp.overlay(app);
            return view != null && ((RecyclerView) view.findViewById(R.id.view_locked_application_list)).getAdapter().getItemCount() == 1;
        });
    }

    @Test
    public void overTheLimitBackOffersTheUpgradeAndAnUnpaidPurchaseKeepsTheLimit() {
        InstalledAppsActivity activity = open();
        // The test waits for the limit to read 1, so that ticking two apps goes over it.
        TestApp.await(() -> limit() == 1);
        tick(activity, "alpha");
        tick(activity, "beta");
        // Going back with two apps ticked must offer a BaseDialog instead of saving.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        BaseDialog upgrade = null;
        // The last BaseDialog among the fragments is taken as the upgrade offer. Calling its
        // listener's onPositive through reflection acts like pressing the positive button.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseDialog) {
                upgrade = (BaseDialog) fragment;
            }
        }
        ((BaseDialog.DialogListener) ReflectionHelpers.getField(upgrade, "mListener")).onPositive();
        Intent subscriptions = shadowOf(app).getNextStartedActivity();
        assertEquals(SubscriptionsListActivity.class.getName(), subscriptions.getComponent().getClassName());

        SubscriptionsListActivity plans = Robolectric.buildActivity(SubscriptionsListActivity.class, subscriptions).setup().get();
        RecyclerView rows = plans.findViewById(R.id.list);
        TestApp.await(() -> rows.getAdapter() != null);
        // The plans list must show exactly one row.
        assertEquals(1, rows.getAdapter().getItemCount());

        // A purchase that is never paid leaves the limit at 1. Because the over-limit selection
        // was never stored, nothing is selected either.
        plans.purchaseItem("subscription_1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, limit());
        assertTrue(selected().isEmpty());
    }

    @Test
    public void anUpgradeAfterTheSubscriptionLapsedStartsANewPurchase() {
        List<String> calls = new ArrayList<>();
        // This view records only the two billing calls, purchaseItem and updateItem, in the order
        // they happen; its other callbacks do nothing.
        SubscriptionsListContract.View plans = new SubscriptionsListContract.View() {
            @Override
            public void setPresenter(SubscriptionsListContract.Presenter presenter) {
            }

            @Override
            public void getBillingInfo() {
            }

            @Override
            public void purchaseItem(String itemId) {
                calls.add("purchase " + itemId);
            }

            @Override
            public void showBillingClientUnknownErrorDialog() {
            }

            @Override
            public void showWhitelistAppView() {
            }

            @Override
            public void updateItem(String activeId, String newId) {
                calls.add("update " + activeId + " to " + newId);
            }
        };
        SubscriptionsListPresenter presenter = new SubscriptionsListPresenter(Injection.provideSchedulerProvider(),
                Injection.provideInstalledAppsRepository(app), Injection.provideAnalyticsRepository(app), plans);

        // While subscription_1 is restored as active, an upgrade must replace it through
        // updateItem.
        presenter.onRestoredSubscriptions(new ArrayList<>(List.of("subscription_1")), new ArrayList<>());
        presenter.onUpgradeClicked("subscription_2", "2.00");
        // Once the restore reports no subscriptions, the same upgrade must start a new purchase
        // instead of updating the lapsed plan.
        presenter.onRestoredSubscriptions(new ArrayList<>(), new ArrayList<>());
        presenter.onUpgradeClicked("subscription_2", "2.00");
        assertEquals(List.of("update subscription_1 to subscription_2", "purchase subscription_2"), calls);
    }

    @Test
    public void equalAppsAndSchedulesAreOneInASet() {
        Set<App> apps = new HashSet<>(List.of(new App("com.example.alpha", true, "alpha")));
        // An App with the same package but a different flag still counts as equal, so add returns
        // false.
        assertFalse(apps.add(new App("com.example.alpha", false, "alpha")));

        Schedule schedule = new Schedule("Focus", 9, 0, 10, 0, new int[]{0, 1, 1, 1, 1, 1, 0}, "id", true, 0);
        Set<Schedule> schedules = new HashSet<>(List.of(schedule));
        // Two schedules built from equal fields are one set element, even though each holds its
        // own day array. Equality therefore compares the array's contents, not the array object.
        assertFalse(schedules.add(new Schedule("Focus", 9, 0, 10, 0, new int[]{0, 1, 1, 1, 1, 1, 0}, "id", true, 0)));
    }
}
