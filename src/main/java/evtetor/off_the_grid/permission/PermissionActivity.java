/*
 * Shows a numbered checklist of the permissions and special accesses the app needs, each row a
 * PermissionsAdapter.Permission with a granted flag and a click action. updateAdapter rebuilds the
 * rows from BaseActivity's grant checks on every onResume and after the battery-whitelist prompt.
 * redirect runs first in that refresh: once everything is granted, it finishes and hands the
 * incoming extras to mNextClass as an activity or a service. Rows tied to an app op also register
 * an AppOpsManager watcher through startListen, which brings this screen back once usage access or
 * overlay is granted. Two static flags keep state while the user is away in system settings.
 */
package evtetor.off_the_grid.permission;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import evtetor.off_the_grid.BaseActivity;
import evtetor.off_the_grid.Injection;
import evtetor.off_the_grid.R;
import evtetor.off_the_grid.data.Setting;
import evtetor.off_the_grid.data.source.SettingDataSource;
import evtetor.off_the_grid.data.source.SettingRepository;
import evtetor.off_the_grid.homepage.HomePageActivity;
import evtetor.off_the_grid.util.PowerSaveManager;

public class PermissionActivity extends BaseActivity {

    /**
     * Set to true when the notification-read row opens the listener settings, and reset to false
     * in onDestroy.
     */
    public static boolean mAskingNotificationAccess = false;
    public static final String EXTRA_NEXT_CLASS = "EXTRA_NEXT_CLASS";
    /**
     * Its value is compared case-insensitively with EXTRA_NEXT_TYPE_ACTIVITY, and any other value
     * starts the target as a service.
     */
    public static final String EXTRA_NEXT_TYPE = "EXTRA_NEXT_TYPE";
    public static final String EXTRA_NEXT_TYPE_ACTIVITY = "EXTRA_NEXT_TYPE_ACTIVITY";
    public static final String EXTRA_NEXT_TYPE_SERVICE = "EXTRA_NEXT_TYPE_SERVICE";

    /**
     * This delay and the one below are both passed to Thread.sleep on the UI thread.
     */
    public static final int DEFAULT_SLEEP_FOR_BACKGROUND_PERMISSION_CHECK = 1000;
    public static final int DEFAULT_SLEEP_TIME_SECOND_ACTIVITY = 800;

    /**
     * Static, so it survives the trip out to the battery settings. The battery row sets it and
     * onWindowFocusChanged consumes it.
     */
    private static boolean justAskedForRunInBackgroundPermission = false;
    private static final String TAG = "PermissionActivity";

    /**
     * Starts empty for the adapter, then updateAdapter replaces it with a new list on each
     * refresh.
     */
    private List<PermissionsAdapter.Permission> mPermissions = new ArrayList<>();
    private PermissionsAdapter mAdapter;
    private AppOpsManager mAppOpsManager;
    /**
     * Holds at most one watcher at a time. startListen replaces it and onDestroy unregisters it.
     */
    private AppOpsManager.OnOpChangedListener mOpChangedListener;

    private Setting mSetting;
    private Class<?> mNextClass;
    private String mNextType;
    private SettingRepository mSettingRepository;

    /**
     * Only true changes the button background; false leaves it as it is.
     */
    private void enableButton(boolean isEnabled) {
        if (isEnabled) {
            findViewById(R.id.screen_permission_list_button).setBackground(ContextCompat.getDrawable(this, R.drawable.shape_radius_primary));
        }
    }

    /**
     * A static overload of getIntent; the no-argument getIntent() calls elsewhere still return
     * this activity's own intent. REORDER_TO_FRONT brings an existing instance forward instead of
     * stacking a new one.
     */
    public static Intent getIntent(Context packageContext, Class<?> cls) {
        Intent intent = new Intent(packageContext, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }

    private void getSettings() {
        // mSetting keeps its previous value when the data is not available.
        mSettingRepository.getSetting(new SettingDataSource.GetSettingCallback() {
            @Override
            public void onSettingLoaded(Setting setting) {
                mSetting = setting;
            }

            @Override
            public void onDataNotAvailable() {

            }
        });
    }

    private void redirect() {
        // mNextClass is set in onCreate, with HomePageActivity as the default.
        if (allPermissionsGranted() && mNextClass != null) {
            finish();
            Intent intent = new Intent(this, mNextClass);
            // Copies every extra from the incoming intent, EXTRA_NEXT_* included, onto the
            // forwarded intent.
            intent.putExtras(getIntent());
            if (mNextType.equalsIgnoreCase(EXTRA_NEXT_TYPE_ACTIVITY)) {
                startActivity(intent);
            } else {
                startService(intent);
            }
            // Passing zero for both resources suppresses the transition animation.
            overridePendingTransition(0, 0);
        }
    }

    private void refreshActivityAfterPermissionRequest() {
        // redirect runs first so a fully granted state leaves this screen; otherwise the rows are
        // rebuilt with the fresh grant states.
        redirect();
        getSettings();
        updateAdapter();
    }

    /**
     * Opens a settings screen, waits 800 ms, optionally watches an app op, then opens the
     * translucent hint activity after the settings screen. Any exception, including a missing
     * settings screen, is logged and skips the remaining steps.
     */
    private void setIntent(Intent intent, Uri uri, String op, PermissionsTranslucentActivity.PERMISSION permission) {
        if (uri != null) {
            intent.setData(uri);
        }
        try {
            startActivity(intent);
            Thread.sleep(PermissionActivity.DEFAULT_SLEEP_TIME_SECOND_ACTIVITY);
            if(op != null) {
                startListen(op);
            }
            PermissionsTranslucentActivity.createInstance(this, permission);

        } catch (Exception exception) {
            Log.i(TAG, exception.toString());
        }
    }

    private void setupRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.screen_permission_list_list);

        // The adapter gets the initial empty list here, and updateAdapter later swaps in the real
        // rows.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PermissionsAdapter(mPermissions, this);
        recyclerView.setAdapter(mAdapter);
    }

    private void startListen(String op) {
        Log.i(TAG, "startListen " + op);
        // One watcher at a time: a new tap replaces the earlier one.
        if (mOpChangedListener != null) {
            mAppOpsManager.stopWatchingMode(mOpChangedListener);
        }
        mOpChangedListener = new AppOpsManager.OnOpChangedListener() {
            @Override
            public void onOpChanged(String op, String packageName) {
                // The listener unregisters itself on its first callback, so it fires only once.
                mAppOpsManager.stopWatchingMode(this);
                // Either check is enough, whichever op was actually watched.
                if (canWeReadForegroundProcessName() || canWeOverDraw()) {
                    Intent intent = PermissionActivity.getIntent(PermissionActivity.this, PermissionActivity.class);
                    PermissionActivity.this.startActivity(intent);
                }
            }
        };
        // Watches the op for this app's package only.
        mAppOpsManager.startWatchingMode(op, getApplicationContext().getPackageName(), mOpChangedListener);
    }

    private void updateAdapter() {
        // A "package:" URI naming this app, used by the app-details and overlay screens.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        this.mPermissions = new ArrayList<>();

        // Whether this row appears depends on BaseActivity's battery-optimization check; it counts
        // as granted once the app is whitelisted.
        if (isCompatibleWithBatteryOptimizations()) {
            this.mPermissions.add(new PermissionsAdapter.Permission(
                    getString(R.string.screen_permission_run_in_background),
                    !isNotBatteryWhitelisted(),
                    v -> {
                        if (isNotBatteryWhitelisted()) {
                            try {
                                Intent intent = PowerSaveManager.getInstance(this).getWhiteListIntent();
                                startActivity(intent);
                                // Set only after startActivity succeeds, so a failed launch does
                                // not trigger the delayed refresh.
                                justAskedForRunInBackgroundPermission = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // canWeNormalPermissions(): 0 = granted, 1 = can still be requested, otherwise only via app settings
            this.mPermissions.add(new PermissionsAdapter.Permission(
                    getString(R.string.screen_permission_runtime),
                    canWeNormalPermissions() == CODE_PERMISSIONS_ACCEPTED,
                    v -> {
                        // Re-checks at click time because the row's granted flag may be stale.
                        int check = canWeNormalPermissions();
                        if (check != CODE_PERMISSIONS_ACCEPTED) {
                            if (check == CODE_ANY_PERMISSION_DENIED) {
                                // Only a state that can still be requested gets the system dialog;
                                // every other non-granted state goes to the app-details screen.
                                requestPermissions(PERMISSIONS, PERMISSIONS_MULTIPLE_REQUEST);
                            } else {
                                Intent appSettingIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                setIntent(appSettingIntent, uri, null, PermissionsTranslucentActivity.PERMISSION.BASIC_PERMISSIONS);
                            }
                        }
                    }));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The row is added only while access is missing, so once it is granted the row
            // disappears and the numbers of the later rows shift down by one.
            if (!canWeWriteNotifications()) {
                this.mPermissions.add(new PermissionsAdapter.Permission(
                        getString(R.string.screen_permission_notification_write),
                        canWeWriteNotifications(),
                        v -> {
                            if (!canWeWriteNotifications()) {
                                Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                                setIntent(intent, null, null, PermissionsTranslucentActivity.PERMISSION.NOTIFICATIONS_WRITE_ACCESS);
                            }
                        }));
            }
        }
        // This row is always listed, but tapping it opens settings only on API 22 and up.
        this.mPermissions.add(new PermissionsAdapter.Permission(
                getString(R.string.screen_permission_notification_read),
                canWeReadNotifications(),
                v -> {
                    if (!canWeReadNotifications()) {
                        // Set before the version check, so it becomes true even when no settings
                        // screen opens.
                        mAskingNotificationAccess = true;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                            setIntent(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), null, null, PermissionsTranslucentActivity.PERMISSION.NOTIFICATIONS_READ_ACCESS);
                        }
                    }
                }));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.mPermissions.add(new PermissionsAdapter.Permission(
                    getString(R.string.screen_permission_overdraw),
                    canWeOverDraw(),
                    v -> {
                        if (!canWeOverDraw()) {
                            // Passes the overlay op so the watcher can bring this screen back once
                            // overlay access is granted.
                            setIntent(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION), uri, AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, PermissionsTranslucentActivity.PERMISSION.OVERDRAW_PERMISSION);
                        }
                    }));
        }
        // Added on every version; tapping it watches the usage-stats op.
        this.mPermissions.add(new PermissionsAdapter.Permission(
                getString(R.string.screen_permission_usage_access),
                canWeReadForegroundProcessName(),
                v -> {
                    if (!canWeReadForegroundProcessName()) {
                        setIntent(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), null, AppOpsManager.OPSTR_GET_USAGE_STATS, PermissionsTranslucentActivity.PERMISSION.USAGE_PERMISSION);
                    }
                }));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Like the notification-write row, this one is added only while the permission is
            // missing.
            if (!canWeScheduleExactAlarms()) {
                this.mPermissions.add(new PermissionsAdapter.Permission(
                        getString(R.string.screen_permission_schedule_exact_alarm),
                        canWeScheduleExactAlarms(),
                        v -> {
                            if (!canWeScheduleExactAlarms()) {
                                setIntent(new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM), null, null, PermissionsTranslucentActivity.PERMISSION.SCHEDULE_EXACT_ALARM_PERMISSION);
                            }
                        }));
            }
        }

        // List order sets the 1-based numbers shown on the rows.
        mAdapter.setData(mPermissions);
    }

    /**
     * Does nothing unless everything is granted. It always opens HomePageActivity, whatever
     * mNextClass is, and CLEAR_TASK removes the rest of the task.
     */
    public void next(View view) {
        if (allPermissionsGranted()) {
            Intent intent = new Intent(this, HomePageActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permissions_list);

        mSettingRepository = Injection.provideSettingRepository(getApplicationContext());
        // Both the repository and the AppOpsManager are set here, before any refresh or row click
        // can use them.
        mAppOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);

        getSettings();
        // The adapter must exist before onResume calls updateAdapter.
        setupRecyclerView();

        if (getIntent() != null) {
            // With no extras, the defaults are HomePageActivity started as an activity.
            mNextClass = getIntent().getSerializableExtra(EXTRA_NEXT_CLASS) != null ? (Class<?>) getIntent().getSerializableExtra(EXTRA_NEXT_CLASS) : HomePageActivity.class;
            mNextType = getIntent().getStringExtra(EXTRA_NEXT_TYPE) != null ? getIntent().getStringExtra(EXTRA_NEXT_TYPE) : EXTRA_NEXT_TYPE_ACTIVITY;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAskingNotificationAccess = false;
        if (mAppOpsManager != null) {
            if (mOpChangedListener != null) {
                mAppOpsManager.stopWatchingMode(mOpChangedListener);
            }
            // The manager is dropped after its watcher is removed.
            mAppOpsManager = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return from a settings screen lands here, so the rows and the redirect reflect the
        // new grants.
        refreshActivityAfterPermissionRequest();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && justAskedForRunInBackgroundPermission) {
            try {
                // The flag is cleared before the wait, so later focus changes do not repeat the
                // refresh.
                justAskedForRunInBackgroundPermission = false;
                Thread.sleep(DEFAULT_SLEEP_FOR_BACKGROUND_PERMISSION_CHECK);
                refreshActivityAfterPermissionRequest();
            } catch (InterruptedException e) {
                Log.w(TAG, "Error while trying to sleep after asking for run in background permission", e);
            }
        }
    }
}
