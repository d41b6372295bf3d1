package evtetor.off_the_grid.data.source;

import c4.f_2;

import java.util.List;

import evtetor.off_the_grid.data.App;
import evtetor.off_the_grid.data.AppConfig;

/**
 * App store contract. The repository reads installed apps from the device and the stored selection
 * from this.
 */
public interface InstalledAppsDataSource {

    f_2 getLimit();

    f_2 getApps();

    f_2 getApps(boolean selected);

    void setActiveInstalledApps(List<App> mInstalledApps);

    void deleteApps();

    void setInstalledApps(List<App> mInstalledApps);

    void setLimit(AppConfig appConfig);

    void updateSelectedApps(int id);
}
