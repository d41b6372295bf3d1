/*
 * Drives one apps list in one of two modes chosen by shouldLoadAll, and shares app lists through
 * an AppListRxBus. When the flag is false, subscribe loads installed apps from the repository,
 * carries earlier selections over to them and hands them to the bus; bus events then show all apps
 * and disable the list once the selected count reaches the limit. When true, it only listens to
 * the bus, keeps the full list and shows just the selected apps. All subscriptions live in one
 * CompositeDisposable that unSubscribe clears.
 */
package evtetor.off_the_grid.installedapps.AppsList;

import com.google.common.base.Preconditions;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import evtetor.off_the_grid.data.App;
import evtetor.off_the_grid.data.source.InstalledAppsRepository;
import evtetor.off_the_grid.installedapps.AppListRxBus;
import evtetor.off_the_grid.util.BaseSchedulerProvider;
import evtetor.off_the_grid.util.BillingItems;

public class AppsListPresenter implements AppsListContract.Presenter {
    public final static boolean LOAD_ACTIVE = true;
    public final static boolean LOAD_INACTIVE = false;
    private final boolean mShouldLoadAll;
    private final BaseSchedulerProvider mSchedulerProvider;
    private final InstalledAppsRepository mInstalledAppsRepository;
    private final AppListRxBus mAppBus;
    private final AppsListContract.View mInstalledAppsView;
    private final CompositeDisposable mDisposable = new CompositeDisposable();
    /**
     * Latest full list: set from the repository when shouldLoadAll is false and from bus events
     * when it is true; null until the first one arrives.
     */
    private List<App> mAllApps;

    public AppsListPresenter(boolean shouldLoadAll, BaseSchedulerProvider schedulerProvider,
                             InstalledAppsRepository installedAppsRepository,
                             AppListRxBus appBus,
                             AppsListContract.View appsListView) {

        this.mShouldLoadAll = shouldLoadAll;
        mSchedulerProvider = schedulerProvider;
        mAppBus = appBus;
        mInstalledAppsRepository = Preconditions.checkNotNull(installedAppsRepository, "schedulesRepository cannot be null");
        mInstalledAppsView = Preconditions.checkNotNull(appsListView, "schedulesView cannot be null!");

        mInstalledAppsView.setPresenter(this);
    }

    private List<App> getSelectedApps(List<App> apps) {
        // Filter by selected
        List<App> selected = new ArrayList<>();
        if (apps  != null) {
            for (App app : apps) {
                if (app.isSelected()) {
                    selected.add(app);
                }
            }
        }
        return selected;
    }

    private void onAllAppsLoaded(List<App> apps) {
        /***
         * Carry the selection of the previously loaded apps over to the new list
         */
        if (mAllApps != null) {
            for (App a : mAllApps) {
                for (App changedApp : apps) {
                    // Matching relies on App.equals; each new entry equal to an old one takes that
                    // old entry's selection.
                    if (changedApp.equals(a)) {
                        changedApp.setSelected(a.isSelected());
                    }
                }
            }
        }
        mAllApps = apps;
        // Hands the merged list to the bus, which is where onAppsEvent reads its lists from.
        mAppBus.setApps(apps);
    }

    private void onAppsEvent(List<App> apps) {
        if (mShouldLoadAll) {
            mAllApps = apps;
            /***
             * Show only selected apps
             */
            mInstalledAppsView.showInstalledApps(getSelectedApps(apps));
        } else {
            /***
             * Show all apps
             */
            mInstalledAppsView.showInstalledApps(apps);
            // Stays enabled while the selected count is below SKU_SUBSCRIPTION_IDS.size() + 1;
            // with 2 ids, 2 selected keeps it enabled and 3 disables it.
            mInstalledAppsView.enableList(getSelectedApps(apps).size() < (BillingItems.SKU_SUBSCRIPTION_IDS.size() + 1) );

        }
    }

    @Override
    public void saveChanges(List<App> changes) {
        // Here changes holds only the shown, selected subset, so it is merged into mAllApps before
        // publishing; an earlier bus event must have set mAllApps.
        if (mShouldLoadAll) {
            // The new changes may not include all apps, only the selected, so we only update all apps that are in changes
            for (App c : changes) {
                for (App a : mAllApps) {
                    if (a.equals(c)) {
                        a.setSelected(c.isSelected());
                    }
                }
            }
            mAppBus.setApps(mAllApps);
        } else {
            // In this mode the adapter shows all apps, so changes is already the full list.
            mAppBus.setApps(changes);
        }
    }

    @Override
    public void subscribe() {

        // Only the mode that shows all apps queries the repository.
        if (!mShouldLoadAll) {
            /* Load all apps */
            mDisposable.add(mInstalledAppsRepository.getApps()
                    .subscribeOn(mSchedulerProvider.io())
                    .observeOn(mSchedulerProvider.ui())
                    .subscribe(this::onAllAppsLoaded));
        }

        // Work runs on the io scheduler and results arrive on the ui scheduler, so view calls
        // happen on the UI thread.
        mDisposable.add(mAppBus.getEvents()
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(this::onAppsEvent));
    }

    @Override
    public void unSubscribe() {
        // clear() disposes the current subscriptions but leaves the composite usable, so a later
        // subscribe can add new ones.
        mDisposable.clear();
    }
}
