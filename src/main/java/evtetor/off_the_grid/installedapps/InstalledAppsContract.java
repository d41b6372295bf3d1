/*
 * Defines the two-way contract for the installed-apps screen: the presenter takes back,
 * ignore-changes and upgrade actions, while the view exposes the screen operations the presenter
 * drives.
 */
package evtetor.off_the_grid.installedapps;

import evtetor.off_the_grid.BaseReactivePresenter;
import evtetor.off_the_grid.BaseView;

public interface InstalledAppsContract {

    interface Presenter extends BaseReactivePresenter {

        void onBackPressed();

        void onIgnoreChangesPressed();

        void onUpgradeClicked();
    }

    interface View extends BaseView<Presenter> {

        void finishView();

        /**
         * whitelistSize is the number of currently selected apps.
         */
        void openSubscriptionsView(final int whitelistSize);

        void sendErrorMessage(final Throwable throwable);

        void showTutorial();

        void showUpgradeView();

        void startSubscriptionsService();

        void updateWhitelistedTitle(final int selectedAppsCount);

        void validateMenu(final boolean shouldDisplayUpgradeOption);
    }
}
