/*
 * Base activity that gates every screen extending it behind permission and system-setting checks.
 * On each resume it registers the screen-change listener and runs checkPermission. If a runtime
 * permission, overlay, notification access, usage access or battery-whitelist check fails, it
 * finishes the current screen and opens a permission screen, unless the current screen already is
 * one. The runtime permission list is built once from the OS version. First-time flags kept in
 * SettingRepository, and cleared in onRequestPermissionsResult, decide whether a denial counts as
 * ordinary or permanent.
 */
package evtetor.off_the_grid;

import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.MODIFY_AUDIO_SETTINGS;
import static android.Manifest.permission.PACKAGE_USAGE_STATS;
import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_MEDIA_AUDIO;
import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static android.Manifest.permission.READ_MEDIA_VIDEO;
import static android.Manifest.permission.READ_PHONE_STATE;

import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.NotificationManagerCompat;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import evtetor.off_the_grid.autoreply.AutoReplyNotificationListenerServiceV50;
import evtetor.off_the_grid.data.Setting;
import evtetor.off_the_grid.data.source.SettingDataSource;
import evtetor.off_the_grid.data.source.SettingRepository;
import evtetor.off_the_grid.permission.PermissionActivity;
import evtetor.off_the_grid.permission.PermissionsMessageActivity;
import evtetor.off_the_grid.permission.PermissionsTranslucentActivity;
import evtetor.off_the_grid.util.ActivityUtils;
import evtetor.off_the_grid.util.PowerSaveManager;

public class BaseActivity extends AppCompatActivity {
    private static final String TAG = BaseActivity.class.getSimpleName();
    /**
     * Class names of the permission screens themselves. checkPermission skips the redirect for
     * these, so a permission screen never finishes itself to relaunch the permission flow.
     */
    public static final List<String> ACTIVITIES_ALLOWED = new ArrayList<>(Arrays.asList(
            PermissionsMessageActivity.class.getName(),
            PermissionActivity.class.getName(),
            PermissionsTranslucentActivity.class.getName()
    ));
    /**
     * Result codes of canWeNormalPermissions, ordered by severity: a permanent denial (2)
     * overrides an ordinary one (1), which overrides all granted (0).
     */
    public static final int CODE_PERMISSIONS_ACCEPTED = 0;
    public static final int CODE_ANY_PERMISSION_DENIED = 1;
    public static final int CODE_ANY_PERMISSION_DENIED_FOREVER = 2;
    public static final int PERMISSIONS_MULTIPLE_REQUEST = 123;
    /**
     * Computed once when the class is initialised, so it reflects the device's OS version and
     * stays fixed for the process.
     */
    public final static String[] PERMISSIONS = BaseActivity.getPermissions();
    private SettingRepository mSettingRepository;
    private Setting mSetting;

    /**
     * Unlike allPermissionsGranted, this does not check exact-alarm scheduling, so a missing
     * exact-alarm grant alone never triggers the redirect. Before the user has answered any
     * permission dialog, the message screen is shown; afterwards PermissionActivity is shown.
     */
    private void checkPermission() {
        // The && chain stops at the first failed check, so the later checks are not evaluated once
        // one fails.
        boolean allPermissionsAreGranted = canWeNormalPermissions() == CODE_PERMISSIONS_ACCEPTED && canWeOverDraw() && canWeWriteNotifications() && canWeReadNotifications() && canWeReadForegroundProcessName() && !mustShowBatteryOptimizationDialog();
        if (!allPermissionsAreGranted) {
            boolean isAllowed = ACTIVITIES_ALLOWED.contains(getClass().getName());
            if (!isAllowed) {
                Intent activityIntent = mSettingRepository.isFirstTimePermissions() ? new Intent(this, PermissionsMessageActivity.class) :
                        PermissionActivity.getIntent(this, PermissionActivity.class);
                startActivity(activityIntent);
                // Finishing removes the unpermitted screen from the back stack.
                // overridePendingTransition(0, 0) suppresses the switch animation.
                finish();
                overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * From Android 13 (TIRAMISU) storage access is split into three media permissions, so
     * READ_EXTERNAL_STORAGE is only added below it. READ_CONTACTS is only added up to Android 8.0
     * (O). Example: on API 33 the list is CALL_PHONE, READ_PHONE_STATE, MODIFY_AUDIO_SETTINGS and
     * the three READ_MEDIA entries, six in all.
     */
    private static String[] getPermissions() {
        ArrayList<String> permissions = new ArrayList<>();
        permissions.add(CALL_PHONE);
        permissions.add(READ_PHONE_STATE);
        permissions.add(MODIFY_AUDIO_SETTINGS);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            permissions.add(READ_EXTERNAL_STORAGE);
        }
        else {
            permissions.add(READ_MEDIA_AUDIO);
            permissions.add(READ_MEDIA_IMAGES);
            permissions.add(READ_MEDIA_VIDEO);
        }
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
            permissions.add(READ_CONTACTS);
        }
        return permissions.toArray(new String[0]);
    }

    /**
     * Checks whether the auto-reply listener's flattened component name occurs in the secure
     * setting listing enabled notification listeners. A null setting counts as not enabled.
     */
    private boolean isServiceRunning() {
        ComponentName cn = new ComponentName(this, AutoReplyNotificationListenerServiceV50.class);
        String flat = Settings.Secure.getString(this.getContentResolver(), "enabled_notification_listeners");
        return flat != null && flat.contains(cn.flattenToString());
    }

    /**
     * Same checks as checkPermission plus exact-alarm scheduling, chained so that later checks are
     * skipped once one is false.
     */
    protected boolean allPermissionsGranted() {
        boolean permissionsGranted = canWeOverDraw();
        permissionsGranted = permissionsGranted && canWeWriteNotifications();
        permissionsGranted = permissionsGranted && canWeReadNotifications();
        permissionsGranted = permissionsGranted && canWeReadForegroundProcessName();
        permissionsGranted = permissionsGranted && !mustShowBatteryOptimizationDialog();
        permissionsGranted = permissionsGranted && canWeNormalPermissions() == CODE_PERMISSIONS_ACCEPTED;
        permissionsGranted = permissionsGranted && canWeScheduleExactAlarms();

        return permissionsGranted;
    }

    @Override
    protected void attachBaseContext(Context baseContext) {
        // The context is wrapped with ViewPump here, before any layout is inflated, so inflation
        // for this activity goes through ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(baseContext));
    }

    /**
     * Walks every entry in PERMISSIONS and returns the worst state found. Below Android 6.0
     * permissions are granted at install, so it returns 0 at once. Example: CALL_PHONE denied with
     * a rationale gives 1; READ_PHONE_STATE then denied without a rationale, and not first time,
     * raises the result to 2.
     */
    public int canWeNormalPermissions() {
        int permissionGranted = CODE_PERMISSIONS_ACCEPTED;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : PERMISSIONS) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    // The rationale flag is false both before the first request and after a
                    // permanent denial. The stored first-time flag tells these two cases apart.
                    if (shouldShowRequestPermissionRationale(permission)
                            || mSettingRepository.isFirstTimePermission(permission)) {
                        // Only upgrades from 0, so an earlier result of 2 is never lowered back to
                        // 1.
                        if (permissionGranted == CODE_PERMISSIONS_ACCEPTED) {
                            permissionGranted = CODE_ANY_PERMISSION_DENIED;
                        }
                    }
                    else { // Permission forever denied
                        Log.i(getLocalClassName(), "Permission forever denied: " + permission + " " + mSettingRepository.isFirstTimePermission(permission));
                        permissionGranted = CODE_ANY_PERMISSION_DENIED_FOREVER;
                    }
                }
            }
        }

        return permissionGranted;
    }

    /**
     * Overlay permission exists only from Android 6.0. Earlier versions, and any exception thrown
     * by the check, count as granted.
     */
    public boolean canWeOverDraw() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                return Settings.canDrawOverlays(this);
            } catch (Exception e) {
                Log.i(TAG, e.toString());
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * From Android 6.0 usage access is read through AppOpsManager. Below that, the code probes
     * whether foreground apps can be listed.
     */
    public boolean canWeReadForegroundProcessName() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? canWeReadProcessMarshmallow() : canWeReadProcessLollipop();
    }

    /**
     * Notification access counts as granted when this package is among the enabled notification
     * listener packages.
     */
    public boolean canWeReadNotifications() {
        return NotificationManagerCompat.getEnabledListenerPackages(BaseActivity.this)
                .contains(getApplicationContext().getPackageName());
    }

    public boolean canWeReadProcessLollipop() {
        final List<String> activePackages = ActivityUtils.getForegroundApps(getApplicationContext());

        // A single blank entry means the foreground apps could not be read. An empty list or any
        // other content counts as success.
        return activePackages.size() != 1 || !activePackages.get(0).isBlank();

    }

    public boolean canWeReadProcessMarshmallow() {

        AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
        int granted = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), getPackageName());
        // MODE_DEFAULT falls back to whether PACKAGE_USAGE_STATS is granted as a permission.
        // Otherwise only MODE_ALLOWED passes, so MODE_IGNORED or MODE_ERRORED fail.
        if (granted == AppOpsManager.MODE_DEFAULT) {
            return (checkCallingOrSelfPermission(PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED);
        }

        return granted == AppOpsManager.MODE_ALLOWED;
    }

    public boolean canWeScheduleExactAlarms() {
        // Exact alarms need a special grant only from Android 12 (S).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return true;
        }
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        return alarmManager.canScheduleExactAlarms();
    }

    public boolean canWeWriteNotifications() {
        return NotificationManagerCompat.from(BaseActivity.this)
                .areNotificationsEnabled();
    }

    /**
     * True unless PowerSaveManager reports an API too old for battery optimisation settings.
     */
    protected boolean isCompatibleWithBatteryOptimizations() {
        return PowerSaveManager.getInstance(getApplicationContext()).getWhiteListState() !=
                PowerSaveManager.WhiteListedState.OLD_ANDROID_API;
    }

    protected boolean isNotBatteryWhitelisted() {
        return PowerSaveManager.getInstance(getApplicationContext()).getWhiteListState() ==
                PowerSaveManager.WhiteListedState.NOT_WHITE_LISTED;
    }

    /**
     * Only the NOT_WHITE_LISTED state requires the dialog; any other state, including
     * OLD_ANDROID_API, counts as satisfied.
     */
    protected boolean mustShowBatteryOptimizationDialog() {
        Log.d("Battery", "mustShowBatteryOptimizationDialog: " + isNotBatteryWhitelisted());
        return isNotBatteryWhitelisted();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // The public check methods and checkPermission read mSettingRepository, so they need
        // onCreate to have run first.
        mSettingRepository = Injection.provideSettingRepository(getApplicationContext());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Clears the global and per-permission first-time flags after any dialog result. From then
        // on, a denial without a rationale counts as permanent, and checkPermission opens
        // PermissionActivity instead of the message screen.
        mSettingRepository.setNoFirstTime();
        for (String permission : permissions) {
            mSettingRepository.setNoFirstTimePermission(permission);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered before the permission check, so registration happens even when
        // checkPermission finishes this activity.
        ScreenChangesService.registerListener(getApplicationContext());
        checkPermission();

        mSettingRepository.setFirstUnlockPaid(true);
        // The Setting arrives through a callback. When no data is available, mSetting keeps its
        // previous value, which is null before the first successful load.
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
}
