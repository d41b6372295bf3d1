/*
 * Declares writing the app configuration row and reading it as a stream.
 */
package evtetor.off_the_grid.data.source.local.dao;

import io.reactivex.Flowable;

import java.util.List;

import evtetor.off_the_grid.data.AppConfig;

public interface AppConfigDao {
    void saveLimit(AppConfig appConfig);

    Flowable<List<AppConfig>> getLimit();
}
