package evtetor.off_the_grid.installedapps;

import static org.junit.Assert.assertEquals;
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
import java.util.List;

import evtetor.off_the_grid.BaseDialog;
import evtetor.off_the_grid.Injection;
import evtetor.off_the_grid.OTG;
import evtetor.off_the_grid.R;
import evtetor.off_the_grid.TestApp;
import evtetor.off_the_grid.data.App;
import evtetor.off_the_grid.data.AppConfig;
import evtetor.off_the_grid.subscriptionslist.SubscriptionsListActivity;

@RunWith(RobolectricTestRunner.class)
public class InstalledAppsTest {

    private static final String[] PACKAGES = {"com.example.alpha", "com.example.beta", "com.example.gamma"};

    private OTG app;

    @Before
    public void setUp() {
        app = TestApp.grantEverything();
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
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return list;
    }

    private static void tick(InstalledAppsActivity activity, String label) {
        RecyclerView list = allApps(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (label.equals(((TextView) row.findViewById(R.id.item_installed_app_name)).getText().toString())) {
                row.findViewById(R.id.item_installed_app_checkbox_wrapper).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> selected() {
        List<String> packages = new ArrayList<>();
        for (App chosen : Injection.provideInstalledAppsRepository(app).getApps(true).blockingFirst()) {
            packages.add(chosen.getPackageName());
        }
        return packages;
    }

    private int limit() {
        List<AppConfig> config = Injection.provideInstalledAppsRepository(app).getLimit().blockingFirst();
        return config.get(0).getLimit();
    }

    private InstalledAppsActivity open() {
        ActivityController<InstalledAppsActivity> controller = Robolectric.buildActivity(InstalledAppsActivity.class).setup();
        TestApp.await(() -> allApps(controller.get()).getAdapter() != null && allApps(controller.get()).getAdapter().getItemCount() >= PACKAGES.length);
        return controller.get();
    }

    @Test
    public void oneTickedAppIsSavedOnBackAndShowsOnTheLockedScreen() {
        InstalledAppsActivity activity = open();
        assertEquals(PACKAGES.length, allApps(activity).getAdapter().getItemCount());
        tick(activity, "alpha");
        activity.onBackPressed();
        TestApp.await(activity::isFinishing);
        TestApp.await(() -> selected().equals(List.of("com.example.alpha")));

        TestApp.startPeriod(app, 600_000L);
        TestApp.await(() -> {
            View view = TestApp.overlay(app);
            return view != null && ((RecyclerView) view.findViewById(R.id.view_locked_application_list)).getAdapter().getItemCount() == 1;
        });
    }

    @Test
    public void overTheLimitBackOffersTheUpgradeAndAnUnpaidPurchaseKeepsTheLimit() {
        InstalledAppsActivity activity = open();
        TestApp.await(() -> limit() == 1);
        tick(activity, "alpha");
        tick(activity, "beta");
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        BaseDialog upgrade = null;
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
        assertEquals(1, rows.getAdapter().getItemCount());

        plans.purchaseItem("subscription_1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, limit());
        assertTrue(selected().isEmpty());
    }
}
