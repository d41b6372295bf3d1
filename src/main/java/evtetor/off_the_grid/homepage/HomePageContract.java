package evtetor.off_the_grid.homepage;

import evtetor.off_the_grid.BasePresenter;
import evtetor.off_the_grid.BaseView;
import evtetor.off_the_grid.util.TimeDuration;

/**
 * This specifies the contract between the view and the presenter.
 */
public interface HomePageContract {

    /**
     * Screen operations the presenter calls. The activity implements them.
     */
    interface View extends BaseView<Presenter> {


        void openFeedbackScreen();


        void openPlayStore();

        void openSettingsActivity();

        void showDialogFeedback();

        void showEnableAutoReplyDialog();

        /**
         * isGold takes precedence over the count. A count of 0 or less shows no number.
         */
        void showWhitelistedCount(long whitelistsCount, boolean isGold);

        void showRateDialog();

        void showDatePicker();

        void showWrongDateSelected();

        /**
         * With tutorialId 1, time actually carries the button's x coordinate. Other values treat
         * time as the milliseconds of a lock to start after the tutorial.
         */
        void showTutorial(long time, int x, int y, int width, int tutorialId);

        /**
         * time is the lock length in milliseconds, handed to the countdown screen.
         */
        void openLockedActivity(long time);
    }

    /**
     * Home screen logic. Every result is reported back through View.
     */
    interface Presenter extends BasePresenter {

        /**
         * Called from the activity's onDestroy. It closes the whitelist repository.
         */
        void destroy();

        /**
         * Method which triggers the open of the First dialog feedback (The one that comes
         * with a message "enjoying...")
         */
        void openStartDialog();

        /**
         * Method which contains the logic to execute in the next steps:
         * -User accepts feedback dialog and chooses the rate option (third dialog rate us).
         * -User accepts feedback dialog and chooses the No, write feedback option.
         * @param clicked Decides what the user clicked
         */
        void feedbackDialogOptionClicked(boolean clicked);

        /**
         * Method which contains the logic to execute in the next steps:
         * -The user follow with the rate option.
         * -The user follow with the No, thanks.
         * @param followDialog    Decides if the user follow with the process of opening the
         *                        Play Store activity or if user does not follow.
         */
        void rateDialogOptionClicked(boolean followDialog);

        /**
         * Method which is called when the user taps on OTG (OFF THE GRID )
         */
        void requireDatePicker();

        /**
         * Method which handles the response of the user tapping either ok or cancel button of the
         * start dialog that asks if the user wants to follow to the auto answer settings screen.
         * @param clicked   If the user clicked on the ok button
         *                  OR
         *                  If the user clicked on the cancel button
         */
        void enableAutoReplyOptionClicked(boolean clicked);

        /**
         * Method which gets the logic for when the date picker is canceled.
         */
        void canceledDialog();

        /**
         * Method which retrieves the number of whitelisted and if applies the features related with
         * this part depending if the user is plus or not
         */
        void getWhitelistedCount();

        /**
         * Method which contains the logic to open or not open the timer depending on specific
         * conditions
         * @param timePending   Time left in the tutorial
         */
        void shouldStartTimer(long timePending);

        /**
         * Method which is called once the OTG button has been laid out
         * @param x             Left position of the OTG button in the window
         * @param y             Top position of the OTG button in the window
         * @param width         Width of the OTG button
         * @param height        Height of the OTG button
         * @param tutorialId   ID of the tutorial to show
         */
        void viewsReady(int x, int y, int width, int height, int tutorialId);

        /**
         * Method which contains the logic to open the Locked screen
         * @param timeDuration  Value containing the date when the user wants to start the lock
         */
        void openLockedActivity(TimeDuration timeDuration);
    }
}
