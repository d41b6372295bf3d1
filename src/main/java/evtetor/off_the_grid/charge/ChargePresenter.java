/*
 * Decides what the charge screen does from the network state, the purchase ID and the
 * stay-out-without-connection setting, and forwards billing outcomes to analytics. The view drives
 * it by calling start on resume, requirePurchase once billing is ready, and the callbacks for
 * cancel, error, disconnect and success.
 */
package evtetor.off_the_grid.charge;

import com.google.common.base.Preconditions;

import evtetor.off_the_grid.data.source.SettingRepository;
import evtetor.off_the_grid.data.source.analytics.AnalyticsDataSource;

/**
 * Presenter for charging in the application.
 */
public class ChargePresenter implements ChargeContract.Presenter {

    private AnalyticsDataSource mAnalyticsRepository;

    private SettingRepository mSettingRepository;

    private String mItemID;

    private boolean mIsAvailable;

    private ChargeContract.View mView;

    public ChargePresenter(String purchaseID, ChargeContract.View view, SettingRepository settingRepository,
                           AnalyticsDataSource
            analyticsRepository, boolean isADAvailable) {
        mItemID = purchaseID;
        mView = view;
        // Registers with the view before the repository checks. A null view therefore fails here,
        // while a null repository fails only after the view already holds this presenter.
        mView.setPresenter(this);
        // When false, start unlocks without opening billing, even with network and an item ID.
        mIsAvailable = isADAvailable;

        mAnalyticsRepository = Preconditions.checkNotNull(analyticsRepository, "analyticsRepository cannot be null");
        mSettingRepository = Preconditions.checkNotNull(settingRepository, "SettingRepository cannot be null");
    }

    @Override
    public void canceled() {
        mAnalyticsRepository.sendUnlockPaymentCanceled();
    }

    @Override
    public void handlePaymentError() {
        mView.showBillingClientUnknownErrorDialog();
    }

    @Override
    public void onDisconnect() {
        // A lost billing connection keeps the device locked only if the user chose to stay out
        // without connection; otherwise it unlocks.
        if (mSettingRepository.isEnabledStayOutWithoutConnection()) {
            mView.showLockedScreen();
        } else {
            mView.unlockDevice();
        }
    }

    @Override
    public void paySuccessful() {
        mAnalyticsRepository.sendUnlockViaPayment();
    }

    @Override
    public void requirePurchase() {
        mView.showPurchase(mItemID);
    }

    @Override
    public void start() {
        // With network, a null item ID shows the locked screen; a non-null ID starts billing when
        // available and unlocks otherwise. With no network, the setting picks between the
        // no-network dialog and unlocking.
        if (mView.isNetworkConnected()) {
            if (mItemID == null) {
                mView.showLockedScreen();
            } else {
                if (mIsAvailable) {

                    mView.initialiseBilling();

                } else {
                    mView.unlockDevice();
                }
            }
        } else {
            if (mSettingRepository.isEnabledStayOutWithoutConnection()) {
                // No network and staying out without connection selected
                // -> need network connection
                mView.showNoNetworkConnection();
            } else {
                // No network and staying out without connection not selected
                // -> can unlock
                mView.unlockDevice();
            }
        }
    }
}
