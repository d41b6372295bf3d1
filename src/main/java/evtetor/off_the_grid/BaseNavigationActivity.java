/*
 * Base activity that places every subclass inside a drawer layout, with a toolbar whose home
 * button opens the navigation drawer. Selecting a drawer item logs an analytics event and opens
 * the matching screen without animation; opening and closing the drawer are logged too. Each time
 * the drawer opens while the tutorial repository asks for the schedule tutorial, the tutorial
 * starts with the on-screen bounds of the drawer's menu rows. Above Android 8.0 the whitelist item
 * is hidden, and the tutorial pages and highlighted rows drop from four to three to match.
 */
package evtetor.off_the_grid;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import evtetor.off_the_grid.about.AboutActivity;
import evtetor.off_the_grid.data.source.TutorialRepository;
import evtetor.off_the_grid.data.source.analytics.AnalyticsDataSource;
import evtetor.off_the_grid.installedapps.InstalledAppsActivity;
import evtetor.off_the_grid.schedules.SchedulesActivity;
import evtetor.off_the_grid.settings.SettingsActivity;
import evtetor.off_the_grid.tutorial.TutorialActivity;
import evtetor.off_the_grid.whitelist.WhiteListActivity;

public class BaseNavigationActivity extends BaseActivity {
    public Toolbar mToolbar;
    private DrawerLayout mDrawerLayout;
    private NavigationView mNavigationView;
    public FrameLayout mFrameLayout;
    private final int TIME_BEFORE_TUTORIAL = 1;
    private Handler mTutorialHandler;
    private TutorialRepository mTutorialRepository;
    private AnalyticsDataSource mAnalyticRepository;
    /**
     * Run directly from the drawer-open callback, once the drawer's rows are laid out, so
     * getPoints reads real positions.
     */
    private Runnable mDisplayTutorial = () ->
            startActivity(TutorialActivity.getIntent(getLayouts(), getPoints(), getApplicationContext()));

    /**
     * Page order must match the rectangles from getPoints, with one tutorial page per highlighted
     * row. The whitelist page is present only up to Android 8.0.
     */
    private int[] getLayouts() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.O ?
                new int[]{
                        R.layout.tutorial_schedule_screen,
                        R.layout.tutorial_installed_apps_screen,
                        R.layout.tutorial_settings_screen
                }
                : new int[]{
                    R.layout.tutorial_schedule_screen,
                    R.layout.tutorial_whitelist_screen,
                    R.layout.tutorial_installed_apps_screen,
                    R.layout.tutorial_settings_screen
        };
    }

    /**
     * Returns four ints per highlighted row: window x, window y, width and height. Rows are read
     * by child index from the NavigationView's first child. Index 2 is schedules, and when the
     * whitelist is hidden each later index shifts down by one. Example: above Android 8.0 the
     * offset is -1, so installed apps is child 3, settings is child 4, and the result has 12 ints;
     * otherwise children 2 to 5 give 16 ints. Sizes and positions are only meaningful once the
     * drawer is laid out.
     */
    private int[] getPoints() {
        boolean isWhiteListHidden = Build.VERSION.SDK_INT > Build.VERSION_CODES.O;
        int offset = isWhiteListHidden ? -1 : 0;
        ViewGroup menuItems = ((ViewGroup) mNavigationView.getChildAt(0));
        View schedulesMenuItem = menuItems.getChildAt(2);
        View whiteListMenuItem = menuItems.getChildAt( 3 + offset);
        View installedMenuItem = menuItems.getChildAt(4 + offset);
        View settingsMenuItem = menuItems.getChildAt(5 + offset);
        int[] position = new int[2];
        int[] positionWhiteList = new int[2];
        int[] positionInstalled = new int[2];
        int[] positionSettings = new int[2];
        schedulesMenuItem.getLocationInWindow(position);
        whiteListMenuItem.getLocationInWindow(positionWhiteList);
        installedMenuItem.getLocationInWindow(positionInstalled);
        settingsMenuItem.getLocationInWindow(positionSettings);

        if (isWhiteListHidden) {
            return new int[]{
                    position[0], position[1], schedulesMenuItem.getWidth(), schedulesMenuItem.getHeight(),
                    positionInstalled[0], positionInstalled[1], installedMenuItem.getWidth(), installedMenuItem.getHeight(),
                    positionSettings[0], positionSettings[1], settingsMenuItem.getWidth(), settingsMenuItem.getHeight()
            };
        } else {
            return new int[]{
                    position[0], position[1], schedulesMenuItem.getWidth(), schedulesMenuItem.getHeight(),
                    positionWhiteList[0], positionWhiteList[1], whiteListMenuItem.getWidth(), whiteListMenuItem.getHeight(),
                    positionInstalled[0], positionInstalled[1], installedMenuItem.getWidth(), installedMenuItem.getHeight(),
                    positionSettings[0], positionSettings[1], settingsMenuItem.getWidth(), settingsMenuItem.getHeight()
            };
        }
    }

    /**
     * Each known item logs its analytics event and opens its screen. Any item still closes the
     * drawer and returns true, which marks it as the selected item.
     */
    private void setupDrawerContent(@NonNull NavigationView navigationView) {
        navigationView.setNavigationItemSelectedListener(
                menuItem -> {
                    Intent intentToActivate = null;
                    if(menuItem.getItemId() == R.id.about_navigation_menu_item) {
                        intentToActivate = new Intent(getApplicationContext(), AboutActivity.class);
                        mAnalyticRepository.sendMenuAboutTapped();
                    }
                    else if(menuItem.getItemId() == R.id.schedule_navigation_menu_item) {
                        intentToActivate = new Intent(getApplicationContext(), SchedulesActivity.class);
                        mAnalyticRepository.sendMenuScheduleTapped();
                    }
                    else if(menuItem.getItemId() == R.id.whitelist_navigation_menu_item) {
                        intentToActivate = new Intent(getApplicationContext(), WhiteListActivity.class);
                        mAnalyticRepository.sendMenuWhitelistTapped();
                    }
                    else if(menuItem.getItemId() == R.id.installed_apps_navigation_menu_item) {
                        intentToActivate = new Intent(getApplicationContext(), InstalledAppsActivity.class);
                        mAnalyticRepository.sendMenuInstalledAppsTapped();
                    }
                    else if(menuItem.getItemId() == R.id.settings_navigation_menu_item) {
                        intentToActivate = new Intent(getApplicationContext(), SettingsActivity.class);
                        mAnalyticRepository.sendMenuSettingsTapped();
                    }

                    mDrawerLayout.closeDrawers();
                    if(intentToActivate != null) {
                        // The intent flag and overridePendingTransition(0, 0) together suppress
                        // the transition, so switching screens shows no animation.
                        intentToActivate.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intentToActivate);
                        overridePendingTransition(0, 0);
                    }

                    return true;
                });
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // While the drawer is open, Back only closes it; the default Back handling runs only when
        // the drawer is already closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the shared drawer layout. mFrameLayout below holds its content container.
        super.setContentView(R.layout.activity_base_navigation);

        mToolbar = this.findViewById(R.id.toolbar);
        mTutorialRepository = Injection.provideTutorialRepository(getApplicationContext());
        mAnalyticRepository = Injection.provideAnalyticsRepository(this);

        mTutorialHandler = new Handler();

        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.ic_menu);
        actionBar.setDisplayHomeAsUpEnabled(true);
        setTitle("");

        // Used as a drawer listener whose callbacks log analytics. Opening the drawer also
        // launches the tutorial while the repository asks for it.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, 0, 0) {
            @Override
            public void onDrawerClosed(View view) {
                mAnalyticRepository.sendMenuClosed();
            }

            @Override
            public void onDrawerOpened(View view) {
                mAnalyticRepository.sendMenuOpened();
                if (mTutorialRepository.getShouldDisplayTutorialSchedule()) {
                    mDisplayTutorial.run();
                }
            }
        };

        mDrawerLayout = this.findViewById(R.id.drawer_layout);
        mDrawerLayout.setStatusBarBackground(R.color.colorPrimaryDark);
        mDrawerLayout.addDrawerListener(actionBarDrawerToggle);
        mFrameLayout = findViewById(R.id.content_main_fragment);

        mNavigationView = findViewById(R.id.nav_view);
        // Setup drawer view
        if (mNavigationView != null) {
            setupDrawerContent(mNavigationView);
            // Hides the whitelist item above Android 8.0, matching the page list in getLayouts and
            // the index offset in getPoints.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                mNavigationView.getMenu().findItem(R.id.whitelist_navigation_menu_item).setVisible(false);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            // The toolbar home button, shown with the menu icon, opens the drawer instead of
            // navigating up.
            case android.R.id.home:
                mDrawerLayout.openDrawer(GravityCompat.START);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Drops any pending tutorial runnable from the handler when the screen leaves the
        // foreground.
        mTutorialHandler.removeCallbacks(mDisplayTutorial);
        super.onPause();
    }
}
