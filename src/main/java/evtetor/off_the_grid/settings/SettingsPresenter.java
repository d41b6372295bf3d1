/*
 * Mediates the settings screen between the view and two repositories. start pushes every supported
 * app's auto-reply state to the view and disables the ads options when ads are turned off. The
 * toggle handlers are called from the fragment's preference listener after a key is written, so
 * they read the repository to decide whether to ask for confirmation. Hardcore mode first fetches
 * a product description, passing it or null to the dialog, and each declined dialog unchecks its
 * option.
 */
package evtetor.off_the_grid.settings;

import evtetor.off_the_grid.data.ProductDescription;
import evtetor.off_the_grid.data.source.ProductDataSource;
import evtetor.off_the_grid.data.source.ProductRepository;
import evtetor.off_the_grid.data.source.SettingRepository;

public class SettingsPresenter implements SettingsContract.Presenter {

    private final String[] mSupportedApps;
    private final SettingsContract.View mView;
    private final SettingRepository mSettingRepository;
    private final ProductRepository mProductRepository;


    SettingsPresenter(SettingsContract.View settingsView,
                      String[] supportedApps,
                      SettingRepository settingRepository,
                      ProductRepository productRepository) {

        mView = settingsView;
        mSettingRepository = settingRepository;
        mProductRepository = productRepository;
        mSupportedApps = supportedApps;

        // Hands the view its presenter; the fragment does not keep any other reference to this
        // object.
        mView.setPresenter(this);
    }

    @Override
    public void start() {

        for (String appName : mSupportedApps) {

            // The per-app flag sets the row summary while the global no-argument flag decides
            // whether the row is enabled.
            mView.showPreferences(
                    appName,
                    mSettingRepository.isActiveAutoReply(appName),
                    mSettingRepository.getAutoReplyText(appName), mSettingRepository.isActiveAutoReply());

        }

        if (mSettingRepository.isAdsTurnedOff()) {
            mView.disableUnlockWithAdsOption(true);
        }
    }

    @Override
    public void adsDialogOptionClicked(boolean accepts) {

        if (!accepts) {
            mView.uncheckAdsOption();
        }

        // Accepting disables both ads options; declining unchecks remove-ads and passes false,
        // leaving both enabled.
        mView.disableUnlockWithAdsOption(accepts);

    }

    @Override
    public void hardcoreModeDialogOptionClicked(boolean accepts) {

        if (!accepts) {
            mView.uncheckHardcoreModeOption();
        }
    }

    @Override
    public void onHardcoreModeClicked() {

        // Only a switch to enabled asks for confirmation; switching hardcore mode off shows
        // nothing.
        if (mSettingRepository.isHardcoreModeEnabled()) {


            // Either callback ends in the same dialog call, with null selecting the error message
            // in the view.
            mProductRepository.getProduct("unlock__hc__25", new ProductDataSource.GetProductDescriptionCallback() {
                @Override
                public void onProductDescriptionLoaded(ProductDescription productDescription) {
                    mView.showHardcoreModeConfirmDialog(productDescription);
                }

                @Override
                public void onDataNotAvailable() {
                    mView.showHardcoreModeConfirmDialog(null);
                }
            });

        }
    }

    @Override
    public void onRemoveAdsClicked() {

        if (mSettingRepository.isAdsTurnedOff()) {
            mView.showAdsConfirmDialog();
        }

        // Re-reads the flag after any dialog request, so turning remove-ads back off immediately
        // re-enables the unlock-via-ad option.
        mView.disableUnlockWithAdsOption(mSettingRepository.isAdsTurnedOff());
    }
}
