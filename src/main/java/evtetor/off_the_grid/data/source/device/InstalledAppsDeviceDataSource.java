/*
 * Reads the apps installed on the device through PackageManager and returns them as a list emitted
 * once. The write and config methods required by the shared data-source interface do nothing here,
 * or only log. A single lazily created instance keeps the PackageManager and Context passed on the
 * first getInstance call. getApps builds the list right away, leaving out this app's own package
 * and any package that has no launch intent and is not listed in the apps_allowed string array.
 */
package evtetor.off_the_grid.data.source.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import evtetor.off_the_grid.BuildConfig;
import evtetor.off_the_grid.R;
import evtetor.off_the_grid.data.App;
import evtetor.off_the_grid.data.AppConfig;
import evtetor.off_the_grid.data.source.InstalledAppsDataSource;

public class InstalledAppsDeviceDataSource implements InstalledAppsDataSource {
    private static InstalledAppsDeviceDataSource mInstance;
    private final PackageManager mPackageManager;
    private final Context mContext;

    @Override
    public void deleteApps() {
        //do nothing
    }

    @Override
    public Flowable<List<App>> getApps() {
        // Flowable.just takes a value that is already computed, so the scan runs when getApps is
        // called, not when a subscriber arrives. Apps installed later appear only after getApps is
        // called again.
        return Flowable.just(getInstalledApps());
    }

    @Override
    public Flowable<List<AppConfig>> getLimit() {
        return null;
    }

    @Override
    public Flowable<List<App>> getApps(boolean isSelectable) {
        //not implemented for device
        return null;
    }

    @Override
    public void setActiveInstalledApps(List<App> apps) {
        //do nothing
    }

    private InstalledAppsDeviceDataSource(PackageManager packageManager, Context context) {
        mPackageManager = packageManager;
        mContext = context;
    }

    private boolean canLaunchApp(String packageName) {
        // The allowed-package array is read from resources again on every call, so once per
        // installed application during a scan. A package listed there counts as launchable even if
        // it has no launcher intent.
        List<String> forcedApps = Arrays.asList(mContext.getResources().getStringArray(R.array.apps_allowed));
        return forcedApps.contains(packageName) || mPackageManager.getLaunchIntentForPackage(packageName) != null;
    }

    private List<App> getInstalledApps() {
        List<App> installedApps = new ArrayList<>();

        List<ApplicationInfo> applications = mPackageManager.getInstalledApplications(PackageManager.GET_META_DATA);

        for(ApplicationInfo applicationInfo : applications) {
            // The comparison with this app's own id ignores case, so the app never lists itself.
            if(!applicationInfo.packageName.equalsIgnoreCase(BuildConfig.APPLICATION_ID) && canLaunchApp(applicationInfo.packageName)) {
                CharSequence applicationName = applicationInfo.loadLabel(mPackageManager);
                installedApps.add(new App(applicationInfo.packageName, false, applicationName.toString()));
            }
        }

        return installedApps;
    }

    @Override
    public void setInstalledApps(List<App> apps) {
        //do nothing
    }

    @Override
    public void setLimit(AppConfig appConfig) {
        // Only logs a warning. This source never stores the limit.
        Log.w("InstalledAppsDeviceData", "Trying to set allowed apps limit to: " + appConfig.getLimit());
    }

    /**
     * The first call's arguments are kept. Later calls return that same instance whatever they
     * pass.
     */
    public static InstalledAppsDeviceDataSource getInstance(PackageManager packageManager, Context context) {
        if (mInstance == null) {
            mInstance = new InstalledAppsDeviceDataSource(packageManager, context);
        }

        return mInstance;
    }

    @Override
    public void updateSelectedApps(int limit) {
        //do nothing
    }
}
