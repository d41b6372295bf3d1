/*
 * Defines the two sides of the installed-apps list: a view that shows apps, an empty state, a
 * loader and an enabled or disabled list, and a reactive presenter that stores selection changes.
 */
package evtetor.off_the_grid.installedapps.AppsList;

import java.util.List;

import evtetor.off_the_grid.BaseReactivePresenter;
import evtetor.off_the_grid.BaseView;
import evtetor.off_the_grid.data.App;

public interface AppsListContract {
    interface View extends BaseView<Presenter> {
        void setLoader(boolean active);

        void showEmpty();

        void showInstalledApps(List<App> apps);

        void enableList(boolean enabled);
    }

    interface Presenter extends BaseReactivePresenter {
        void saveChanges(List<App> changes);
    }
}
