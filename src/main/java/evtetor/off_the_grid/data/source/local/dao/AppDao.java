/*
 * Declares reading, saving, clearing and limiting the stored list of apps.
 */
package evtetor.off_the_grid.data.source.local.dao;

import io.reactivex.Flowable;

import java.util.List;

import evtetor.off_the_grid.data.App;

/**
 * The Flowable loads emit updated lists, while the plain loadApps returns one snapshot on the
 * calling thread.
 */
public interface AppDao {

    Flowable<List<App>> loadAllApps();

    Flowable<List<App>> loadApps(boolean isSelected);

    List<App> loadApps();

    void saveAllApps(List<App> apps);

    void saveUserApps(List<App> apps);

    void deleteApps();

    void updateSelectedApps(int limit);

}
