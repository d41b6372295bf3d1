package evtetor.off_the_grid.countdown;

import evtetor.off_the_grid.BasePresenter;
import evtetor.off_the_grid.BaseView;

public class CountdownContract {
    interface View extends BaseView<CountdownContract.Presenter> {

        /**
         * Cancels countdown and goes back to the home page.
         */
        void cancelAction();

        /**
         * Continues task because countdown is done.
         */
        void continueTask();

        /**
         * Shows the message that the countdown has ended.
         */
        void countdownEnded();

        /**
         * Show time locked on the device.
         *
         * @param isHardcore        Flag indicating that hardcore mode is enabled.
         * @param timeLockedYears   Time locked since the device is locked for years.
         * @param timeLockedMonths  Time locked since the device is locked for months.
         * @param timeLockedDay     Time locked since the device is locked for days.
         * @param timeLockedHour    Time locked since the device is locked for hours.
         * @param timeLockedMinutes Time locked since the device is locked for minutes.
         * @param timeLockedSeconds Time locked since the device is locked for seconds.
         */
        void showTimeOffTheGrid(boolean isHardcore, long timeLockedYears,
                                long timeLockedMonths, long timeLockedDay, long timeLockedHour, long
                                        timeLockedMinutes, long timeLockedSeconds);

        /**
         * When countdown time is changed, by updating the string
         *
         * @param value String to be displayed in countdown.
         */
        void updateTick(String value);

    }

    interface Presenter extends BasePresenter {

        void requestCancel();

        /**
         * Shows the time the device will stay off the grid.
         *
         * @param timeLockedMillis Time the device stays locked (in milliseconds).
         */
        void setTime(long timeLockedMillis);

    }
}
