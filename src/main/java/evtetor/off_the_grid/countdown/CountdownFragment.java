/*
 * Shows a short countdown before going off the grid, together with the total time the device will
 * stay locked. When the countdown completes, it launches the next service or activity named in its
 * arguments. The arguments are the launching intent's extras: onCreateView reads the next class,
 * its type and the locked time from them. onResume starts the presenter's timer and then hands it
 * that time to format. The presenter calls back with tick values, with the final continueTask, or
 * with cancelAction when the cancel button or back key is used.
 */
package evtetor.off_the_grid.countdown;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.common.base.Preconditions;

import evtetor.off_the_grid.AppResources;
import evtetor.off_the_grid.homepage.HomePageActivity;
import evtetor.off_the_grid.lockedscreen.LockedScreenService;
import evtetor.off_the_grid.util.Constants;
import evtetor.off_the_grid.util.TextUtils;
import evtetor.off_the_grid.util.ViewFormat;

public class CountdownFragment extends Fragment implements CountdownContract.View, View.OnClickListener {

    private static final String TAG = CountdownFragment.class.getSimpleName();
    /**
     * Main-looper handler used by updateTick, so text changes run on the UI thread whichever
     * thread delivers the tick.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    AlphaAnimation mAnimation;
    AlphaAnimation mAnimationVisibility;
    TextView mCountdownText;
    TextView mCompleteText;
    TextView mTimeOffTheGrid;
    CountdownContract.Presenter mPresenter;
    /**
     * Locked duration in milliseconds, passed to the presenter on each resume.
     */
    long mTime;
    private String mDayFormat;
    private String mHourFormat;
    private String mMinuteFormat;
    private String mMonthFormat;
    private String mSecondFormat;
    private String mYearFormat;
    /**
     * Resolved in onCreateView and read by continueTask, so continueTask relies on the view having
     * been created.
     */
    private Class<?> mNextClass;
    private String mNextType;

    @Override
    public void setPresenter(CountdownContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Creates new instance of countdown fragment.
     *
     * @param intent Intent
     * @return Instance of countdown fragment with intent.
     */
    public static CountdownFragment newInstance(Intent intent) {
        Preconditions.checkNotNull(intent, "Next activity cannot be null");

        CountdownFragment fragment = new CountdownFragment();
        // All intent extras, including the next class, its type and the locked time, become
        // arguments and are passed on again when the countdown finishes.
        fragment.setArguments(intent.getExtras());

        return fragment;
    }

    /**
     * Animates the countdown text and sets its value.
     */
    public void animTime(String value) {
        // The fade restarts for each new value, so every tick fades the newly set number from full
        // to zero opacity over one second.
        mCountdownText.startAnimation(mAnimation);
        mCountdownText.setText(value);
    }

    public void backButtonPressed() {
        mPresenter.requestCancel();
    }

    @Override
    public void cancelAction() {
        // The activity finishes before the home page is started from it.
        getActivity().finish();

        // Go back to home page
        getActivity().startActivity(new Intent(getActivity(), HomePageActivity.class));
    }

    /**
     * Continues task because countdown is done.
     */
    @Override
    public void continueTask() {
        FragmentActivity activity = getActivity();
        Bundle bundle = getArguments();
        // Without an activity or arguments there is nothing to launch or pass on, so the method
        // stops with only a log entry.
        if (activity == null || bundle == null) {
            Log.e(TAG, "Activity or argument are null! Aborting task continuation!");
            return;
        }
        Intent intent = new Intent(getActivity(),mNextClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // The next target receives the same extras this screen got, e.g. the locked time.
        intent.putExtras(getArguments());

        // mNextType defaults to the service marker, so a missing type starts a service.
        if(mNextType.equalsIgnoreCase(CountdownActivity.EXTRA_NEXT_TYPE_SERVICE)) {
            getActivity().startService(intent);
        }else{
            getActivity().startActivity(intent);
        }


        // This screen finishes after launching the next target in both branches.
        getActivity().finish();
    }

    /**
     * Shows the message that the countdown has ended.
     */
    @Override
    public void countdownEnded() {
        mCompleteText.setText(getString(AppResources.string.screen_countdown_message_end));
    }

    @Override
    public void onClick(View v) {
        mPresenter.requestCancel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set animation for countdown text view.
        mAnimation = new AlphaAnimation(1.0f, 0.0f);
        mAnimation.setFillAfter(true);
        mAnimation.setDuration(1000);

        mAnimationVisibility = new AlphaAnimation(0.0f, 1.0f);
        mAnimation.setFillAfter(true);
        mAnimation.setDuration(1000);


        // Field for time string format
        mYearFormat = getString(AppResources.string.countdown_year);
        mMonthFormat = getString(AppResources.string.countdown_month);
        mDayFormat = getString(AppResources.string.countdown_day);
        mHourFormat = getString(AppResources.string.countdown_hour);
        mMinuteFormat = getString(AppResources.string.countdown_min);
        mSecondFormat = getString(AppResources.string.countdown_seconds);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(AppResources.layout.fragment_countdown, container, false);

        mCountdownText = rootView.findViewById(AppResources.id.screen_countdown_message_value);
        mCompleteText = rootView.findViewById(AppResources.id.screen_countdown_complete_value);
        mTimeOffTheGrid = rootView.findViewById(AppResources.id.screen_countdown_time_locked_value);

        // A missing or null class argument falls back to LockedScreenService.
        mNextClass = getArguments() != null && getArguments().getSerializable(CountdownActivity.EXTRA_NEXT_CLASS) != null ?
                (Class<?>) getArguments().getSerializable(CountdownActivity.EXTRA_NEXT_CLASS) : LockedScreenService.class;

        mNextType = getArguments() != null && getArguments().getString(CountdownActivity.EXTRA_NEXT_TYPE) != null ?
                getArguments().getString(CountdownActivity.EXTRA_NEXT_TYPE) : CountdownActivity.EXTRA_NEXT_TYPE_SERVICE;

        // The default time applies only when there are no arguments at all; if arguments exist but
        // lack the time key, getLong yields 0.
        mTime =  getArguments() != null ? getArguments().getLong(LockedScreenService.PARAMETER_TIME_LOCKED) :
                Constants.DEFAULT_LOCKED_TIME;

        rootView.findViewById(AppResources.id.screen_countdown_cancel_button).setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // start comes before setTime, so the countdown begins before the locked-duration text is
        // shown.
        mPresenter.start();
        mPresenter.setTime(mTime);
    }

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
    @Override
    public void showTimeOffTheGrid(boolean isHardcore, long timeLockedYears,
                                   long timeLockedMonths, long timeLockedDay, long timeLockedHour, long
                                           timeLockedMinutes, long timeLockedSeconds) {

        // Hardcore mode picks a different message template; both templates receive the same
        // formatted duration.
        int stringFormatID = isHardcore ?
                AppResources.string.screen_countdown_message_off_the_grid_for_hardcore_mode : AppResources.string
                .screen_countdown_message_off_the_grid_for;

        String stringFormat = getString(stringFormatID);

        String timeFormat = ViewFormat.getDateFormat(
                mYearFormat,
                mMonthFormat,
                mDayFormat,
                mHourFormat,
                mMinuteFormat,
                mSecondFormat,
                timeLockedYears,
                timeLockedMonths,
                timeLockedDay,
                timeLockedHour,
                timeLockedMinutes,
                timeLockedSeconds);

        // The duration is inserted into the template with String.format, then converted to styled
        // text for display.
        mTimeOffTheGrid.setText(TextUtils.getSpannedText(String.format(stringFormat, timeFormat)));
    }

    @Override
    public void updateTick(final String value) {
        // Posting keeps animTime, which touches views, on the main thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                animTime(value);

            }
        });
    }

}
