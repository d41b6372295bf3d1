/*
 * Decides whether the installed-apps screen may close or should offer an upgrade, by comparing the
 * number of selected apps with a limit. subscribe combines the repository's limit configs with its
 * active apps to set mLimit, and listens to AppListRxBus for the current list, kept in mApps. On
 * back, a selection over the limit shows the upgrade dialog. Otherwise the list is saved on the io
 * scheduler and the view finishes on the ui scheduler. All subscriptions live in one
 * CompositeDisposable, which unSubscribe clears.
 */
package evtetor.off_the_grid.installedapps;

import io.reactivex.Completable;
import io.reactivex.Flowable;

import com.google.common.base.Preconditions;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import evtetor.off_the_grid.data.App;
import evtetor.off_the_grid.data.source.InstalledAppsRepository;
import evtetor.off_the_grid.data.source.TutorialRepository;
import evtetor.off_the_grid.util.BaseSchedulerProvider;
import evtetor.off_the_grid.util.BiAppLimit;

public class InstalledAppsPresenter implements InstalledAppsContract.Presenter {

    private final CompositeDisposable mDisposable = new CompositeDisposable();

    private final AppListRxBus mAppBus;
    /**
     * Null until the bus first emits; getSelectedApps treats null as an empty list.
     */
    private List<App> mApps;

    private BaseSchedulerProvider mSchedulerProvider;

    private final InstalledAppsRepository mInstalledAppsRepository;

    private final InstalledAppsContract.View mInstalledAppsView;

    private final TutorialRepository mTutorialRepository;
    /**
     * Stays 0 until the combined config stream first emits.
     */
    private int mLimit;

    public InstalledAppsPresenter(BaseSchedulerProvider schedulerProvider,
            InstalledAppsRepository installedAppsRepository,
            AppListRxBus bus,
            TutorialRepository tutorialRepository,
            InstalledAppsContract.View installedAppsView) {
        mSchedulerProvider = schedulerProvider;
        mInstalledAppsRepository = Preconditions
                .checkNotNull(installedAppsRepository, "schedulesRepository cannot be null");
        mAppBus = Preconditions
                .checkNotNull(bus, "AppBus cannot be null");
        mInstalledAppsView = Preconditions
                .checkNotNull(installedAppsView, "schedulesView cannot be null!");
        mTutorialRepository = Preconditions.checkNotNull(tutorialRepository, "Tutorial cannot be null");
        mInstalledAppsView.setPresenter(this);
    }

        /**
         * Returns a new list holding only apps whose isSelected is true; null input yields an
         * empty list.
         */
        private List<App> getSelectedApps(final List<App> installedApps) {
            final List<App> selectedApps = new ArrayList<>();
            if (installedApps != null)
                for (App app : installedApps) {
                    if (app.isSelected())
                        selectedApps.add(app);
                }
            return selectedApps;
        }

        private boolean isInitialState(final int selectedAppsSize, final int appsLimit) {
            // True only for zero selected apps with a limit of exactly 1.
            return selectedAppsSize == 0 && appsLimit == 1;
        }

        private void saveChanges() {
            // On completion the view finishes; on error the throwable is reported and the view
            // stays open. Because the save is added to mDisposable, an onPause before completion
            // disposes it and finishView is not called.
            mDisposable.add(Completable.fromAction(() -> {
                mInstalledAppsRepository
                        .setActiveInstalledApps(mApps);
            }).subscribeOn(mSchedulerProvider
                    .io())
                    .observeOn(mSchedulerProvider
                            .ui())
                    .subscribe(
                            mInstalledAppsView::finishView, mInstalledAppsView::sendErrorMessage));
        }

        private boolean shouldDisplayUpgradeOption(final int selectedAppsCount,
                final int limit) {
            // Examples: 3 selected with limit 1 gives true; 2 with limit 2 gives false; 1 with any
            // limit gives false; 0 with limit 1 gives false.
            return !isInitialState(selectedAppsCount, limit) && selectedAppsCount != limit && selectedAppsCount > 1;
        }

        @Override
        public void onBackPressed() {
            // With limit 1, 3 selected apps show the dialog, while 1 selected app saves and
            // closes.
            if (getSelectedApps(mApps).size() > mLimit && !isInitialState(getSelectedApps(mApps).size(), mLimit)) {
                // If the count exceeds the limit but is at most 1, for example 1 selected while
                // mLimit is still 0, neither the dialog nor a save happens.
                if (getSelectedApps(mApps).size() > 1)
                    mInstalledAppsView.showUpgradeView();
            } else {
                // The view finishes once the save has completed.
                saveChanges();
            }
        }

        @Override
        public void onIgnoreChangesPressed() {
            // Closes without writing mApps to the repository.
            mInstalledAppsView.finishView();
        }

        @Override
        public void onUpgradeClicked() {
            mInstalledAppsView.openSubscriptionsView(getSelectedApps(mApps).size());
        }

        @Override
        public void subscribe() {
            // Pairs the number of active apps with the limit from the first app config
            Disposable configSubscription = Flowable.combineLatest(mInstalledAppsRepository.getLimit(), mInstalledAppsRepository
                    .getApps(true), (configs, apps) -> new BiAppLimit(apps.size(),
                    configs.get(0).getLimit()))
                    .subscribeOn(mSchedulerProvider.io())
                    .observeOn(mSchedulerProvider.ui())
                    .subscribe((uiBiAppLimit) -> {
                        mLimit = uiBiAppLimit.mLimit;
                        // Repository counts drive the menu only until the bus delivers a list;
                        // after that, the bus handler recomputes the menu from mApps.
                        if (mApps == null) {
                            mInstalledAppsView.validateMenu(shouldDisplayUpgradeOption(uiBiAppLimit.mApps, uiBiAppLimit.mLimit));
                        }
                    });

            Disposable appsSubscription = mAppBus.getEvents()
                    .subscribeOn(mSchedulerProvider.io())
                    .observeOn(mSchedulerProvider.ui())
                    .subscribe((uiApps) -> {
                        mApps = uiApps;
                        mInstalledAppsView.validateMenu(shouldDisplayUpgradeOption(getSelectedApps(mApps).size(), mLimit));
                        mInstalledAppsView.updateWhitelistedTitle(getSelectedApps(mApps).size());
                        // The tutorial is shown at most once, because the repository flag is
                        // cleared right after showing it.
                        if (mTutorialRepository.getShouldDisplayTutorialAppsWhitelist()) {
                            mInstalledAppsView.showTutorial();
                            mTutorialRepository.setTutorialAppsWhitelistViewed();
                        }
                    });
            mDisposable.add(appsSubscription);
            mDisposable.add(configSubscription);
            mInstalledAppsView.startSubscriptionsService();
        }

        @Override
        public void unSubscribe() {
            // clear disposes the current subscriptions but leaves the CompositeDisposable usable,
            // so the next subscribe can add new ones.
            mDisposable.clear();
        }
    }
