/*
 * Implements the shared data-source interface on top of the local database by passing each call to
 * AppDao or AppConfigDao. One lazily created instance keeps the DAOs passed on its first
 * getInstance call. Only getLimit adds logic of its own: it swaps an empty config result for a
 * default one.
 */
package evtetor.off_the_grid.data.source.local;

import io.reactivex.Flowable;

import com.google.common.base.Preconditions;

import java.util.Collections;
import java.util.List;

import evtetor.off_the_grid.data.App;
import evtetor.off_the_grid.data.AppConfig;
import evtetor.off_the_grid.data.source.InstalledAppsDataSource;
import evtetor.off_the_grid.data.source.local.dao.AppConfigDao;
import evtetor.off_the_grid.data.source.local.dao.AppDao;

public class InstalledAppsLocalDataSource implements InstalledAppsDataSource {
    private static final String STRING_SEPARATOR = ",";
    private static final String TAG = "InstalledAppsLocalDataSource";

    private static InstalledAppsLocalDataSource INSTANCE;

    private AppDao mAppDao;
    private AppConfigDao mAppConfigDao;

    private InstalledAppsLocalDataSource(AppDao appDao, AppConfigDao appConfigDao) {
        // A null appDao makes Preconditions throw NullPointerException. appConfigDao is not
        // checked, so getLimit and setLimit rely on the caller supplying it.
        Preconditions.checkNotNull(appDao);
        mAppDao = appDao;
        mAppConfigDao = appConfigDao;
    }

    public static InstalledAppsLocalDataSource getInstance(AppDao appDao, AppConfigDao appConfigDao) {
        if (INSTANCE == null) {
            INSTANCE = new InstalledAppsLocalDataSource(appDao, appConfigDao);
        }
        return INSTANCE;
    }

    @Override
    public void deleteApps() {
        mAppDao.deleteApps();
    }

    @Override
    public Flowable<List<App>> getApps() {
        return mAppDao.loadAllApps();
    }

    /**
     * Example: if the DAO emits [], the subscriber receives a list holding one AppConfig(1). A
     * non-empty list passes through unchanged, and every later emission is mapped the same way.
     */
    @Override
    public Flowable<List<AppConfig>> getLimit() {
        // An empty config table yields a default config with limit 1
        return mAppConfigDao.getLimit().map(list -> list.isEmpty() ? Collections.singletonList(new AppConfig(1)) : list);
    }

    @Override
    public Flowable<List<App>> getApps(boolean isSelectable) {
        return mAppDao.loadApps(isSelectable);
    }

    @Override
    public void setActiveInstalledApps(List<App> apps) {
        mAppDao.saveUserApps(apps);
    }

    @Override
    public void setInstalledApps(List<App> apps) {
        mAppDao.saveAllApps(apps);
    }

    @Override
    public void setLimit(AppConfig appConfig) {
        mAppConfigDao.saveLimit(appConfig);
    }

    @Override
    public void updateSelectedApps(int limit) {
        // The limit goes to the DAO unchanged; this class does not check its range.
        mAppDao.updateSelectedApps(limit);
    }
}
