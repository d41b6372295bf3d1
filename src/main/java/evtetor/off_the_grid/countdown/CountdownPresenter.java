/*
 * Runs a fixed five-second countdown before going off the grid and connects it to the view and to
 * analytics. Each tick sends the view a seconds label, and finishing reports the end and tells the
 * view to continue. Cancelling reports the tap, sends the view home and cancels the timer. setTime
 * separately splits the locked duration into units and shows it together with the hardcore-mode
 * flag.
 */
package evtetor.off_the_grid.countdown;

import android.util.Log;

import com.google.common.base.Preconditions;

import evtetor.off_the_grid.data.source.SettingRepository;
import evtetor.off_the_grid.data.source.analytics.AnalyticsDataSource;
import evtetor.off_the_grid.util.ActivityUtils;
import evtetor.off_the_grid.util.CountDown;

/**
 * Presenter which handles the countdown for the off the grid mode.
 */
public class CountdownPresenter implements CountdownContract.Presenter {

    /**
     * Countdown length in milliseconds: 5000 ms, i.e. five seconds.
     */
    public static final long TIME_COUNTDOWN = 5000L;

    private static final String TAG = CountdownPresenter.class.getSimpleName();

    private final AnalyticsDataSource mAnalyticsRepository;

    private final SettingRepository mSettingRepository;

    private final CountdownContract.View mCountdownView;

    private final CountDown mCountdown;

    public CountdownPresenter(AnalyticsDataSource analyticsRepository, SettingRepository
            settingRepository, CountdownContract.View countdownView) {
        mAnalyticsRepository = Preconditions.checkNotNull(analyticsRepository, "mAnalyticsRepository cannot be null");
        mSettingRepository = Preconditions.checkNotNull(settingRepository, "mSettingRepository cannot be null");
        mCountdownView = Preconditions.checkNotNull(countdownView, "countDownView cannot be null");

        // Registers before the countdown is built, so the view already holds this presenter when
        // its onResume calls start.
        mCountdownView.setPresenter(this);

        mCountdown = new CountDown(TIME_COUNTDOWN, CountDown.DEFAULT_INTERVAL, new CountDown.OnTickChangedListener() {
            @Override
            public void onFinish() {
                Log.i(TAG,"TAg END");
                mAnalyticsRepository.sendCountdownEnds();
                // Analytics records the end before the view leaves this screen.
                mCountdownView.continueTask();
            }

            @Override
            public void onTick(long years, long months, long days, long hours, long minutes,
                               long seconds, long miliseconds) {
                // Adding one shifts the label, so a seconds value of 4 shows as 5 and 0 shows as
                // 1.
                mCountdownView.updateTick(String.valueOf(seconds + 1));
            }
        });
    }

    /**
     * Cancels countdown and goes back to the home page.
     */
    @Override
    public void requestCancel() {
        mAnalyticsRepository.sendCountdownCancelTapped();
        mCountdownView.cancelAction();
        // The timer is cancelled last, after the view has already finished the screen and opened
        // the home page.
        mCountdown.cancel();
    }

    /**
     * Shows the time the device will stay off the grid.
     *
     * @param millis Time the device stays locked (in milliseconds).
     */
    @Override
    public void setTime(long millis) {

        // Array positions 0 to 5 are passed as years, months, days, hours, minutes and seconds, in
        // that order.
        long[] timeArray = ActivityUtils.divideTimeFromLong(millis);

        mCountdownView.showTimeOffTheGrid(
                mSettingRepository.isHardcoreModeEnabled(),
                timeArray[0],
                timeArray[1],
                timeArray[2],
                timeArray[3],
                timeArray[4],
                timeArray[5]);


    }

    @Override
    public void start() {
        // Called from the view's onResume, so each resume calls start again on the same CountDown
        // object.
        mCountdown.start();
    }

}
