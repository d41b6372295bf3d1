/*
 * Pairs the view and presenter interfaces of the locked screen. The view shows the countdown,
 * clock, price, schedule name and app list and carries out unlocking. The presenter receives user
 * actions such as unlock, add time, open an app or the camera.
 */
package evtetor.off_the_grid.lockedscreen;

import java.util.List;

import evtetor.off_the_grid.BasePresenter;
import evtetor.off_the_grid.BaseView;
import evtetor.off_the_grid.data.App;

public interface LockedScreenContract {

    interface View extends BaseView<Presenter> {
        /**
         * LockedScreenPresenter fills these with the years, months, days, hours, minutes and
         * seconds of the time left.
         */
        void showTimeToUnlock(long years, long months, long days, long hours,
                              long minutes, long seconds);

        void showPurchase(String unlockKey);

        void showScheduleName(String scheduleName);

        void showApp(App app);

        void showCamera();

        /**
         * LockedScreenPresenter passes false when its countdown finishes by itself.
         */
        void unLockDevice(boolean fullyUnlock);

        void showEmergency();

        void showCallsText(boolean calls);

        void showNoApplications();

        void showApplicationList(List<App> appList);

        void enforceLifeMonitoringRunning();

        void showVideoAd();

        void hideUnlockCost();

        void showPriceNotAvailable(String price);

        void showTotalToUnlock(String totalToUnlock);

        /**
         * Receives epoch milliseconds about once a second from the presenter's clock thread, which
         * is not the main thread.
         */
        void showCurrentTime(long currentTime);
    }

    interface Presenter extends BasePresenter {

        void unLockRequired();

        void addTime(long timeToUnlock, String scheduleName);

        void applicationRequired(App app);

        void cameraRequired();

        void emergencyCall();

        void handleNoIntent();

        /**
         * LockedScreenPresenter raises the count kept by increaseTimesViolatedTroll when this is
         * true and lowers it when false.
         */
        void stop(boolean fullyUnlock);

    }
}
