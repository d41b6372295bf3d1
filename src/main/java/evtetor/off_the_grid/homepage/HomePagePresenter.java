package evtetor.off_the_grid.homepage;

import java.util.Calendar;

import evtetor.off_the_grid.data.source.SettingRepository;
import evtetor.off_the_grid.data.source.TutorialRepository;
import evtetor.off_the_grid.data.source.WhitelistRepository;
import evtetor.off_the_grid.data.source.analytics.AnalyticsDataSource;
import evtetor.off_the_grid.lockedscreen.LockedScreenService;
import evtetor.off_the_grid.util.Constants;
import evtetor.off_the_grid.util.TimeDuration;
import evtetor.off_the_grid.util.TimeManagement;

/**
 * Created by the activity. It registers itself with the view inside its constructor.
 */
public class HomePagePresenter implements HomePageContract.Presenter  {

    private final HomePageContract.View mHomePageView;
    private final SettingRepository mSettingsRepository;
    private final AnalyticsDataSource mAnalyticsRepository;
    private final WhitelistRepository mWhitelistRepository;
    private final TutorialRepository mTutorialRepository;

    public HomePagePresenter(SettingRepository settingRepository,
                             AnalyticsDataSource analyticsRepository,
                             WhitelistRepository whitelistRepository,
                             HomePageContract.View homePageView,
                             TutorialRepository tutorialRepository) {
        mAnalyticsRepository = analyticsRepository;
        mSettingsRepository = settingRepository;
        mHomePageView = homePageView;
        mWhitelistRepository = whitelistRepository;
        mTutorialRepository = tutorialRepository;

        // Must stay last: setPresenter calls start() at once, which may read the fields above.
        mHomePageView.setPresenter(HomePagePresenter.this);
    }

    @Override
    public void start() {
        getWhitelistedCount();
    }

    @Override
    public void destroy() {
        mWhitelistRepository.close();
    }

    @Override
    public void openStartDialog() {
        // Runs once per home page creation, through viewsReady. At launches 5, 10, 15 the feedback
        // dialog is offered while not yet opened; at 7, 14, 21 the auto reply dialog is offered.
        // At 35 both match, and feedback wins while still pending.
        int launchTimes = mSettingsRepository.increaseLaunchTimes();
        if ((launchTimes % Constants.TIMES_TO_OPEN_FEEDBACK_DIALOG) == 0 && !mSettingsRepository.isFeedbackDialogOpened())
        {
            //Send to analytics
            mAnalyticsRepository.sendFeedbackDialogOpened();

            //Initialize feedback dialog and show
            mHomePageView.showDialogFeedback();
            // The return keeps two dialogs from opening on the same launch.
            return;
        }

        if ((launchTimes % Constants.TIMES_TO_OPEN_ENABLE_AUTO_REPLY_DIALOG) == 0 &&
                mSettingsRepository.isShowEnableAutoReplyDialog()) {

            //Send to analytics
            mAnalyticsRepository.sendEnableAutoReplyDialogOpened();

            //Initialize auto reply dialog and show
            mHomePageView.showEnableAutoReplyDialog();
            return;
        }
    }

    @Override
    public void feedbackDialogOptionClicked(boolean clicked) {
        // Analytics is sent before the next screen opens.
        mAnalyticsRepository.sendFirstFeedbackDialogAnswer(clicked);
        if (clicked) {
            mHomePageView.showRateDialog();
        } else {
            mHomePageView.openFeedbackScreen();
        }
    }

    @Override
    public void rateDialogOptionClicked(boolean followDialog) {
        // Both answers mark the feedback dialog as opened, which the check in openStartDialog
        // reads.
        if (followDialog)
            mHomePageView.openPlayStore();

        //Send to analytics
        mAnalyticsRepository.sendSecondFeedbackDialogAnswer(followDialog ? "rate" : "no");

        //Update setting value
        mSettingsRepository.setFeedbackDialogOpened();
    }

    @Override
    public void canceledDialog() {
        mAnalyticsRepository.sendOTGCancelInTimerTapped();
    }

    @Override
    public void enableAutoReplyOptionClicked(boolean clicked) {
        //Open settings activity if the user clicked OK
        if(clicked){
            mHomePageView.openSettingsActivity();
        }

        //Send to analytics
        mAnalyticsRepository.sendEnableAutoReplyDialogAnswer(clicked);

        //Start dialog has been setted and should not be shown again
        mSettingsRepository.shutDownEnableAutoReplyDialog();
    }


    @Override
    public void requireDatePicker() {
        //Send to analytics
        mAnalyticsRepository.sendOTGTapped();

        //Open the time picker dialog
        mHomePageView.showDatePicker();

    }

    @Override
    public void openLockedActivity(TimeDuration timeDuration) {
        mAnalyticsRepository.sendOTGOkInTimerTapped();

        // While a lock is already running, the tap does nothing, not even a toast.
        if (!LockedScreenService.serviceIsActive()) {

            Calendar currentTime = Calendar.getInstance();

            int currentHour = currentTime.get(Calendar.HOUR_OF_DAY);
            int currentMinute = currentTime.get(Calendar.MINUTE);

            // A difference of half a day or more is rejected with the wrong time toast.
            TimeManagement time = new TimeManagement(
                    currentHour,
                    currentMinute,
                    timeDuration);

            //Only a lock shorter than 12 hours is accepted
            if (time.getDifferenceInMilliseconds() < TimeManagement.HALF_DAY_IN_MILLISECONDS) {

                //Correspond if the user tapped the button without having the tutorial on homepage
                if(!mTutorialRepository.getShouldDisplayTutorialHomeTimer()) {
                    mHomePageView.openLockedActivity(time.getDifferenceInMilliseconds() - 3000L);
                }else{
                    // The last argument 2 makes the view keep the time, so onResume starts the
                    // lock once the tutorial is closed.
                    mHomePageView
                            .showTutorial(time.getDifferenceInMilliseconds() - 3000L,
                                    300,
                                    2,
                                    2,
                                    2);
                }

            } else {
                mHomePageView.showWrongDateSelected();
            }
        }
    }

    @Override
    public void getWhitelistedCount() {
        mWhitelistRepository.getActiveWhitelistCount(count ->
                mHomePageView.showWhitelistedCount(count, mSettingsRepository.isEnabledAllPhoneCalls()));
    }

    @Override
    public void shouldStartTimer(long timePending) {
        //If the user viewed the tutorial and clicked on OTG then immediately the app fires the timer
        if(timePending != -1 && mTutorialRepository.getShouldDisplayTutorialHomeTimer()){

            // Runs only when a time is pending and the timer tutorial flag is still set. The flag
            // is then marked viewed.
            mHomePageView.openLockedActivity(timePending);

            //Set viewed so we do not display the tutorial again
            mTutorialRepository.setTutorialHomeTimerViewed();
        }
    }

    @Override
    public void viewsReady(int x, int y, int width, int height, int tutorialId) {
        //If will show the tutorial if setting is on
        if (mTutorialRepository.getShouldDisplayTutorialHome()) {
            // Arguments shift into showTutorial's time, x, y and width slots. showTutorial reads
            // type 1 accordingly.
            mHomePageView.showTutorial(x, y, width, height, tutorialId);
        }

        // Runs whether or not the tutorial is shown.
        openStartDialog();
    }
}
