package evtetor.off_the_grid.charge;

import evtetor.off_the_grid.BasePresenter;
import evtetor.off_the_grid.BaseView;

public interface ChargeContract {

    interface View extends BaseView<Presenter> {

        /**
         * Starts the purchase process.
         */
        void initialiseBilling();

        /**
         * Checks if network connection is available.
         *
         * @return Flag indicating whether network connection is available (true = available).
         */
        boolean isNetworkConnected();

        /**
         * Shows error dialog informing that google payments service is not available.
         */
        void showBillingClientUnknownErrorDialog();

        /**
         * Shows locked screen if user want to stay off the grid.
         */
        void showLockedScreen();

        /**
         * Shows error dialog informing that network is not available.
         */
        void showNoNetworkConnection();

        /**
         * Called when the purchase is not available.
         */
        void showNotAvailable();

        /**
         * Shows available purchases in order to make purchase and unlock device or stay off the grid.
         *
         * @param purchaseID Purchase identification
         */
        void showPurchase(String purchaseID);

        /**
         * Unlocks the device.
         */
        void unlockDevice();
    }

    interface Presenter extends BasePresenter {

        /**
         * Procedure when user canceled the purchase. Reports the cancellation.
         */
        void canceled();

        /**
         * Procedure when the payment fails with an unknown error.
         * Calls {@link View#showBillingClientUnknownErrorDialog()}.
         */
        void handlePaymentError();

        /**
         * Procedure when the billing client is disconnected. Locks the device if the user
         * wants to stay off the grid without connection, otherwise unlocks it.
         */
        void onDisconnect();

        /**
         * Procedure in case of successful in app purchase. Reports the unlock via payment.
         */
        void paySuccessful();

        /**
         * Starts process of charges. Calls {@link View#showPurchase(String)} method.
         */
        void requirePurchase();
    }

}
