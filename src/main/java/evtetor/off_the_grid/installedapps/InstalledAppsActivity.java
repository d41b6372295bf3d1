/*
 * Hosts two tabs of app lists and serves as the view for InstalledAppsPresenter, passing back
 * presses, menu clicks and lifecycle events to it. onCreate builds that presenter and two
 * AppsListPresenter instances. All three share the scheduler provider, the repository and the
 * AppListRxBus singleton; the first list presenter gets false and the second gets true. The
 * presenter subscribes in onResume and unsubscribes in onPause. In between it calls back here to
 * update the menu and the second tab's title, show the upgrade dialog or tutorial, start the
 * subscriptions loader, or finish.
 */
package evtetor.off_the_grid.installedapps;

import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import evtetor.off_the_grid.BaseDialog;
import evtetor.off_the_grid.BaseTabsActivity;
import evtetor.off_the_grid.Injection;
import evtetor.off_the_grid.R;
import evtetor.off_the_grid.billing.PurchasesLoader;
import evtetor.off_the_grid.data.source.InstalledAppsRepository;
import evtetor.off_the_grid.data.source.TutorialRepository;
import evtetor.off_the_grid.installedapps.AppsList.AppsListFragment;
import evtetor.off_the_grid.installedapps.AppsList.AppsListPresenter;
import evtetor.off_the_grid.subscriptionslist.SubscriptionsListActivity;
import evtetor.off_the_grid.tutorial.TutorialActivity;
import evtetor.off_the_grid.util.BaseSchedulerProvider;
import evtetor.off_the_grid.util.DialogUtils;

public class InstalledAppsActivity extends BaseTabsActivity implements InstalledAppsContract.View {

    private static final String TAG = "InstalledAppsActivity";

    /**
     * Stays null until onCreateOptionsMenu runs, which is why validateMenu checks it before use.
     */
    private MenuItem mUpgradeOption;

    /**
     * Assigned when the InstalledAppsPresenter constructor calls setPresenter(this) during
     * onCreate, before any lifecycle or click callback uses it.
     */
    private InstalledAppsContract.Presenter mPresenter;

    @Override
    public void setPresenter(InstalledAppsContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Fills a Point with the default display's size, which showTutorial uses to place its
     * clickable area near the bottom-right corner.
     */
    private Point getSize() {
        final WindowManager windowManager = getWindowManager();
        final Display defaultDisplay = windowManager.getDefaultDisplay();
        final Point size = new Point();
        defaultDisplay.getSize(size);
        return size;
    }

    @Override
    public void finishView() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Skips super, so the screen closes only when the presenter calls finishView, either after
        // saving or after the user ignores changes.
        mPresenter.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.installed_apps_title));

        BaseSchedulerProvider schedulerProvider = Injection.provideSchedulerProvider();
        InstalledAppsRepository registeredAppRepository =
                Injection.provideInstalledAppsRepository(getApplicationContext());
        AppListRxBus bus = AppListRxBus.getInstance();
        TutorialRepository tutorialRepository = Injection.provideTutorialRepository(this);

        // The constructor calls setPresenter on this activity, which is how mPresenter gets set.
        InstalledAppsPresenter installedApps = new InstalledAppsPresenter(schedulerProvider, registeredAppRepository,
                bus, tutorialRepository, this);

        final AppsListFragment appsListFragment = AppsListFragment.newInstance();
        final AppsListPresenter listPresenter = new AppsListPresenter(false, schedulerProvider,
                registeredAppRepository, bus, appsListFragment);

        AppsListFragment whitelistFragment = AppsListFragment.newInstance();
        AppsListPresenter whitelistPresenter = new AppsListPresenter(true, schedulerProvider,
                registeredAppRepository, bus, whitelistFragment);
        // Tab order matters: updateWhitelistedTitle rewrites tab index 1, which is the second
        // fragment added here.
        mFragments.add(new BaseTabsActivity.FragmentWithTitle(appsListFragment,
                getString(R.string.fragment_whitelist_all_apps_title)));
        mFragments.add(new BaseTabsActivity.FragmentWithTitle(whitelistFragment,
                getString(R.string.fragment_whitelist_whitelisted_contacts_title_infinity)));
        updateViewPager();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_apps, menu);
        mUpgradeOption = menu.findItem(R.id.action_upgrade);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        // The home/up button follows the same presenter path as the back button and skips super,
        // so it never closes the screen directly.
        if (id == android.R.id.home) {
            mPresenter.onBackPressed();
            return false;
        }

        if (id == R.id.action_upgrade) {
            mPresenter.onUpgradeClicked();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageSelected(int position) {
        // The cast below holds because both tabs added in onCreate are AppsListFragment instances;
        // notifying the selected one lets it react to becoming visible.
        super.onPageSelected(position);
        Log.e("asdasdasd", position + " asdasd");
        ((AppsListFragment) mFragments.get(position).fragment).onVisible();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with subscribe in onResume; the bus replays the latest list on the next resume,
        // so nothing is lost while paused.
        mPresenter.unSubscribe();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.subscribe();
    }

    @Override
    public void openSubscriptionsView(final int whitelistSize) {
        startActivity(SubscriptionsListActivity.getIntent(this, whitelistSize));
    }

    @Override
    public void sendErrorMessage(final Throwable throwable) {
        // Records a breadcrumb naming the exception type and this class, then reports the
        // throwable itself as a non-fatal crash.
        FirebaseCrashlytics.getInstance().log(String.format("Exception of type %s was caught in class %s during subscription to apps list.",
                throwable.getClass().getSimpleName(), getClass().getSimpleName()));
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    @Override
    public void showTutorial() {
        final Point deviceSize = getSize();

        final int[] layouts = {R.layout.tutorial_apps_whitelist_screen};

        // Four values, starting one pixel in from the bottom-right corner; on a 1080x1920 display
        // this gives {1079, 1919, 2, 2}.
        final int[] clickableAreas = new int[]{
                deviceSize.x - 1,
                deviceSize.y - 1,
                2,
                2,
        };

        startActivity(TutorialActivity.getIntent(layouts, clickableAreas, getApplicationContext()));
    }

    @Override
    public void showUpgradeView() {

        BaseDialog upgradeDialog = DialogUtils.with(this)
                .getUpgradeDialog();
        // Positive opens subscriptions through onUpgradeClicked, negative finishes without saving,
        // and neutral does nothing.
        upgradeDialog.setListener(new BaseDialog.DialogListener() {
                    @Override
                    public void onPositive() {
                        mPresenter.onUpgradeClicked();
                    }

                    @Override
                    public void onNegative() {
                        mPresenter.onIgnoreChangesPressed();
                    }

                    @Override
                    public void onNeutral() {

                    }
                });
        upgradeDialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Casts the Application to PurchasesLoader, so the app's Application class must implement it
     * or this throws ClassCastException.
     */
    @Override
    public void startSubscriptionsService() {
        ((PurchasesLoader) getApplication()).loadSubs();
    }

    @Override
    public void updateWhitelistedTitle(final int selectedAppsCount) {
        // Fills the count into the format string, so 3 selected apps put 3 into the second tab's
        // title.
        mTabs.getTabAt(1).setText(String.format(getString(R.string.fragment_whitelist_whitelisted_contacts_title),
                selectedAppsCount));
    }

    @Override
    public void validateMenu(final boolean shouldDisplayUpgradeOption) {
        // The presenter may emit before the menu is inflated; such calls are dropped, and the item
        // keeps its inflated visibility.
        if (mUpgradeOption != null) {
            mUpgradeOption.setVisible(shouldDisplayUpgradeOption);
        }
    }
}
