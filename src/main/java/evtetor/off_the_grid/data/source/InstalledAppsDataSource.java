/*
 * Contract for reading and writing the list of apps with their selected flags, plus stored limit
 * configs; reads come back as RxJava Flowables and writes are void calls.
 */
package evtetor.off_the_grid.data.source;

import io.reactivex.Flowable;

import java.util.List;

import evtetor.off_the_grid.data.App;
import evtetor.off_the_grid.data.AppConfig;

public interface InstalledAppsDataSource {

    Flowable<List<AppConfig>> getLimit();

    Flowable<List<App>> getApps();

    Flowable<List<App>> getApps(boolean selected);

    void setActiveInstalledApps(List<App> installedApps);

    void deleteApps();

    void setInstalledApps(List<App> installedApps);

    void setLimit(AppConfig appConfig);

    void updateSelectedApps(int limit);
}
