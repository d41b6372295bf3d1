/*
 * Keeps one shared BehaviorSubject holding the latest app list: setApps pushes a list, and each
 * subscriber to getEvents first receives the most recent list, then every later one.
 */
package evtetor.off_the_grid.installedapps;

import io.reactivex.Observable;

import java.util.List;

import io.reactivex.subjects.BehaviorSubject;

import evtetor.off_the_grid.data.App;

public class AppListRxBus {
    /**
     * A BehaviorSubject replays its last value, so presenters that resubscribe on resume get the
     * current list at once.
     */
    private BehaviorSubject<List<App>> subject = BehaviorSubject.create();
    private static AppListRxBus instance;

    public Observable<List<App>> getEvents() {
        return subject;
    }

    public static AppListRxBus getInstance() {
        if (instance == null) {
            instance = new AppListRxBus();
        }
        return instance;
    }

    public void setApps(List<App> apps) {
        subject.onNext(apps);
    }
}
