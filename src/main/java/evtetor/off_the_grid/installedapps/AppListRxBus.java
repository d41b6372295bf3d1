package evtetor.off_the_grid.installedapps;

import c4.m_2;

import java.util.List;

import y4.a_2;

import evtetor.off_the_grid.data.App;

/**
 * One shared instance, so the screen presenter and both list presenters that get it from the
 * activity see the same app list events.
 */
public class AppListRxBus {
    private a_2 subject = a_2.r();
    private static AppListRxBus instance;

    public m_2 getEvents() {
        return subject;
    }

    public static AppListRxBus getInstance() {
        if (instance == null) {
            instance = new AppListRxBus();
        }
        return instance;
    }

    public void setApps(List<App> apps) {
        subject.e(apps);
    }
}
