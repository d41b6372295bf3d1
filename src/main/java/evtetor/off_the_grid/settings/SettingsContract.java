/*
 * Pairs the settings screen's view and presenter: the view renders per-app auto-reply rows, toggle
 * states and confirmation dialogs, and the presenter reacts to toggle changes and dialog answers.
 */
package evtetor.off_the_grid.settings;

import evtetor.off_the_grid.BasePresenter;
import evtetor.off_the_grid.BaseView;
import evtetor.off_the_grid.data.ProductDescription;

interface SettingsContract {

    interface View extends BaseView<Presenter> {

        void showPreferences(String appName, boolean active, String replyText, boolean isAutoReplyActive);

        void showHardcoreModeConfirmDialog(ProductDescription productDescription);

        void showAdsConfirmDialog();

        void uncheckHardcoreModeOption();

        /**
         * A true argument switches the ads-related options off.
         */
        void disableUnlockWithAdsOption(boolean alreadyOff);

        void uncheckAdsOption();
    }

    interface Presenter extends BasePresenter {

        void adsDialogOptionClicked(boolean accepts);

        void hardcoreModeDialogOptionClicked(boolean accepts);

        void onHardcoreModeClicked();

        void onRemoveAdsClicked();
    }

}
