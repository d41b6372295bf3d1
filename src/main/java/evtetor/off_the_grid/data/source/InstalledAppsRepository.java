/*
 * Combines the apps found on the device with the selected flags kept in local storage, and writes
 * the combined, name-sorted list back to local storage. getApps() with no argument is the only
 * read that uses both sources. Every other method, including the limit and selected-flag calls,
 * forwards directly to the local source. The singleton's sources are fixed by the first
 * getInstance call.
 */
package evtetor.off_the_grid.data.source;

import io.reactivex.Flowable;

import com.google.common.base.Preconditions;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import evtetor.off_the_grid.data.App;
import evtetor.off_the_grid.data.AppConfig;
import evtetor.off_the_grid.data.source.device.InstalledAppsDeviceDataSource;
import evtetor.off_the_grid.util.BaseSchedulerProvider;

public class InstalledAppsRepository implements InstalledAppsDataSource {
    private static InstalledAppsRepository INSTANCE = null;

    private final InstalledAppsDataSource mInstalledAppsLocalDataSource;

    private final InstalledAppsDeviceDataSource mInstalledAppsDeviceDataSource;

    private final BaseSchedulerProvider mSchedulerProvider;

    @Override
    public Flowable<List<AppConfig>> getLimit() {
        return mInstalledAppsLocalDataSource.getLimit();
    }

    @Override
    public Flowable<List<App>> getApps() {
        // zip pairs the n-th device emission with the n-th stored emission, so it emits only once
        // both have emitted and stops when either completes. For each pair the stored rows are
        // deleted first and then replaced by the merged list, so storage ends up holding the
        // current installed apps with earlier selections carried over.
        return Flowable.zip(mInstalledAppsDeviceDataSource.getApps(), mInstalledAppsLocalDataSource.getApps(), (installedApps, preferredApps) -> {
            deleteApps();
            List<App> merged = merge (installedApps, preferredApps);
            Collections.sort(merged, new CustomComparator());
            setInstalledApps(merged);
            return merged;
        });
    }

    @Override
    public Flowable<List<App>> getApps(boolean activated) {
        return mInstalledAppsLocalDataSource.getApps(activated);
    }

    // Prevent direct instantiation.
    private InstalledAppsRepository(InstalledAppsDataSource installedAppsLocalDataSource,
                                    InstalledAppsDeviceDataSource installedAppsDeviceDataSource,
                                    BaseSchedulerProvider schedulerProvider) {
        this.mInstalledAppsLocalDataSource = Preconditions.checkNotNull(installedAppsLocalDataSource);
        this.mInstalledAppsDeviceDataSource = Preconditions.checkNotNull(installedAppsDeviceDataSource);
        this.mSchedulerProvider = schedulerProvider;
    }

    /**
     * Returns the single instance of this class, creating it if necessary.
     *
     * @param mInstalledAppsLocalDataSource  the local data source
     * @param mInstalledAppsDeviceDataSource the data source reading the apps installed on the device
     */
    public static InstalledAppsRepository getInstance(InstalledAppsDataSource installedAppsLocalDataSource,
                                                      InstalledAppsDeviceDataSource installedAppsDeviceDataSource,
                                                      BaseSchedulerProvider schedulerProvider) {
        if (INSTANCE == null) {
            INSTANCE = new InstalledAppsRepository(installedAppsLocalDataSource, installedAppsDeviceDataSource, schedulerProvider);
        }
        return INSTANCE;
    }

    /**
     * Copies each stored selected flag onto the installed app with the same package name, compared
     * ignoring case. It returns the installed list itself, changed in place. Stored apps that are
     * no longer installed are dropped, and installed apps with no stored match keep their own
     * flag. If two stored rows match, the later one wins. Example: installed com.a (unselected)
     * plus stored COM.A (selected) gives com.a selected.
     */
    private List<App> merge(List<App> installedApps, List<App> preferredApps){
        for (App item : installedApps) {
            for (App selectedItem : preferredApps) {
                if (item.getPackageName().equalsIgnoreCase(selectedItem.getPackageName())) {
                    item.setSelected(selectedItem.isSelected());
                }
            }
        }
        return installedApps;
    }

    @Override
    public void deleteApps() {
        mInstalledAppsLocalDataSource.deleteApps();
    }

    @Override
    public void setActiveInstalledApps(List<App> installedApps) {
        mInstalledAppsLocalDataSource.setActiveInstalledApps(installedApps);
    }

    @Override
    public void setInstalledApps(List<App> installedApps) {
        mInstalledAppsLocalDataSource.setInstalledApps(installedApps);
    }

    @Override
    public void setLimit(AppConfig appConfig){
        mInstalledAppsLocalDataSource.setLimit(appConfig);
    }

    @Override
    public void updateSelectedApps(int limit) {
        mInstalledAppsLocalDataSource.updateSelectedApps(limit);
    }

    /**
     * Orders apps by name ignoring case, so "apple" sorts before "Banana"; a null name throws
     * NullPointerException.
     */
    class CustomComparator implements Comparator<App> {
        @Override
        public int compare(App o1, App o2) {
            return o1.getName().compareToIgnoreCase(o2.getName());
        }
    }
}
